/*
 * Button whose background is the download/update dialog selector, set in its only constructor.
 */
package com.priletra.market.view;

import android.content.Context;
import android.widget.Button;

import com.priletra.market.R;

public class DownloadDialogButton extends Button {
	public DownloadDialogButton(Context context){
		super(context);
		setBackgroundResource(R.drawable.selector_btn_download_update_dialog);
	}
}
