/*
 * Shows a full-width pop-up bar of actions for one app, built from an inflated layout. The
 * constructor points six buttons at the one listener passed in, which must tell clicks apart by
 * view id. It fixes the window size and starts in the update state. The flag setters can only hide
 * a button; only setAppStatus makes the update or install button visible again.
 */
package com.priletra.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

@SuppressLint("ViewConstructor")
public class AppManagerMenu extends PopupWindow {

	private View mDeleteBtn;
	private View mUpdateBtn;
	private View mInstallBtn;
	private View mRunBtn;
	private View mDetailBtn;
	private View mUninstallBtn;
	private View mCommentBtn;

	public AppManagerMenu(Context context, View.OnClickListener listener) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, layout parameters on the layout's top element are ignored, so the
		// window size is set explicitly below.
		View mMenuView = inflater.inflate(
				R.layout.popup_app_manager_bottom, null);

		mUpdateBtn = mMenuView.findViewById(R.id.market_app_update);
		mInstallBtn = mMenuView.findViewById(R.id.market_app_install);
		mRunBtn = mMenuView.findViewById(R.id.market_app_run);
		mDetailBtn = mMenuView.findViewById(R.id.market_app_detail);
		mUninstallBtn = mMenuView.findViewById(R.id.market_app_uninstall);
		mCommentBtn = mMenuView.findViewById(R.id.market_app_comment);
		

		mUpdateBtn.setOnClickListener(listener);
		mInstallBtn.setOnClickListener(listener);
		mRunBtn.setOnClickListener(listener);
		mDetailBtn.setOnClickListener(listener);
		mUninstallBtn.setOnClickListener(listener);
		mCommentBtn.setOnClickListener(listener);


		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight((int) context.getResources().getDimension(
				R.dimen.app_manager_bottom_height));

		// Focusable lets the popup take key events, such as back to dismiss it, away from the
		// activity underneath.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setBackgroundDrawable(new ColorDrawable(Color.BLACK));


		// 2: show update button, hide install button
		setAppStatus(2);

	}
	
	/**
	 * 2 shows update and hides install, 1 does the reverse, and any other value leaves both
	 * buttons as they were.
	 */
	public void setAppStatus(int tabsId){
		switch (tabsId) {
		case 2: {
			mUpdateBtn.setVisibility(View.VISIBLE);
			mInstallBtn.setVisibility(View.GONE);
			break;
		}
		case 1: {
			mUpdateBtn.setVisibility(View.GONE);
			mInstallBtn.setVisibility(View.VISIBLE);
			break;
		}
		
		}
	}
	
	/**
	 * Passing true does nothing, so a button hidden by an earlier call stays hidden.
	 */
	public void setDetailFlag(boolean showDetail){
		if(!showDetail){
			mDetailBtn.setVisibility(View.GONE);
		}
	}
	
	public void setCommentFlag(boolean showComment){
		if(!showComment){
			mCommentBtn.setVisibility(View.GONE);
		}
	}
	
	public void setUpdateFlag(boolean showUpdate){
		if(!showUpdate){
			mUpdateBtn.setVisibility(View.GONE);
		}
	}
}
