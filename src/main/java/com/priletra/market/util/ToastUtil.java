/*
 * Shows a short toast whose default view is replaced by a centered TextView with the toast_bg
 * background.
 */
package com.priletra.market.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.priletra.market.R;

/**
 * 自定义Toast
 */
public class ToastUtil {

	/**
	 * 自定义Toast显示信息
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		Toast mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		TextView mView = new TextView(context);
		mView.setBackgroundResource(R.drawable.toast_bg);
		mView.setGravity(Gravity.CENTER);
		// setPadding takes pixels and setTextSize(float) takes sp, so the text scales with the
		// user's font setting while the padding does not scale with density.
		mView.setPadding(15, 15, 15, 15);
		mView.setEllipsize(TextUtils.TruncateAt.END);
		mView.setTextSize(18.0f);
		mView.setText(text);
		mToast.setView(mView);
		mToast.show();
	}
	
}
