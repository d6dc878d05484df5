/*
 * ListView subclass adding only the constructor used when inflating from XML.
 */
package com.priletra.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HomeList extends ListView {
	
	public HomeList(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
