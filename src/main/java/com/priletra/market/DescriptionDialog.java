/*
 * Builds, fills and shows the dialog inside its constructor, so callers only construct it; a touch
 * outside the dialog closes it.
 */
package com.priletra.market;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows a layout in a dialog, at once.
 */
public class DescriptionDialog extends Dialog {

	public DescriptionDialog(Context context, int layoutId) {
		super(context, R.style.dialog);
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		show();
	}
}
