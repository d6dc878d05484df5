/*
 * Builds a search panel from a back button, a row holding a read-only text field and a clear
 * button, and an on-screen keyboard underneath, all placed with RelativeLayout rules keyed to the
 * back button's id. The two-argument constructor builds this view tree. Text reaches the field
 * only through mSearchBuff. Keyboard clicks append, delete or reset the buffer, the clear button
 * resets it, and after each change the field is rewritten from the buffer.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.priletra.market.BaseApplication;
import com.priletra.market.R;

/**
 * 搜索输入面板
 * 
 */
public class SearchInputPanel extends RelativeLayout {
	/**
	 * DEFAULT has the same value as PY_ALL_KEY, so a new panel reports the full-key type until
	 * setKeyBoardType changes it.
	 */
	private static final int DEFAULT = 2;

	public static final int PY_NINE_KEY = 1;
	public static final int PY_ALL_KEY = 2;

	private int KEYBOARD_TYPE = DEFAULT;

	/**
	 * Tag value that FunctionClickListener switches on; a tag with any other value falls to the
	 * default case and does nothing.
	 */
	private static final int KEYCODE_CLEAR = 101;

	// layout属性
	private RelativeLayout.LayoutParams mParams = null;

	/**
	 * Pixel sizes already multiplied by the screen scale, so they are applied with COMPLEX_UNIT_PX
	 * to avoid the system scaling them again.
	 */
	private float mTextSize = 0, mTextSmall = 0;

	private int boundMarginLeft = 0, boundMarginTop = 0, marginMedium = 0;

	private StringBuffer mSearchBuff = null;
	private KeyboardView mKeyboardView = null;

	private EditText mSearchKeyEdit = null;

	public SearchInputPanel(Context context) {
		super(context);
	}

	public SearchInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each resource dimension below is multiplied by this scale and, for margins and padding,
		// truncated to int; for example, 15.0 px at scale 1.5 gives 22.
		float scale = BaseApplication.screenScale;
		int btnPadding = (int) (getResources()
				.getDimension(R.dimen.padding_large) * scale);
		boundMarginLeft = (int) (getResources().getDimension(
				R.dimen.margin_large) * scale);
		boundMarginTop = (int) (getResources().getDimension(
				R.dimen.margin_nr) * scale);
		marginMedium = (int) (getResources().getDimension(R.dimen.margin_ls) * scale);

		mTextSize = getResources().getDimension(R.dimen.text_size_xs) * scale;
		mTextSmall = getResources().getDimension(R.dimen.text_size_st) * scale;

		// mParams is replaced with a new object before each addView, so reusing the field never
		// alters the params of a view already added.
		mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParams.setMargins(boundMarginLeft, boundMarginTop, marginMedium,
				marginMedium);
		// 返回按钮
		Button mBackBtn = new Button(getContext());
		// The edit row, the clear button's focus link and the keyboard all position or navigate
		// relative to this id, so it must be set before they are added.
		mBackBtn.setId(R.id.market_back);
		mBackBtn.setText(getResources().getString(R.string.market_back));
		Drawable icBack = getResources().getDrawable(R.drawable.market_back);
		// setCompoundDrawables draws nothing unless the drawable has bounds; the intrinsic size
		// keeps the icon unscaled.
		icBack.setBounds(0, 0, icBack.getIntrinsicWidth(),
				icBack.getIntrinsicHeight());
		mBackBtn.setCompoundDrawables(icBack, null, null, null);
		mBackBtn.setBackgroundResource(R.drawable.btn_selector);
		mBackBtn.setPadding(btnPadding, btnPadding / 2, btnPadding / 2,
				btnPadding / 2);
		mBackBtn.setTextColor(Color.WHITE);
		mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		// Down focus skips the text field, which cannot take focus, and lands on the clear button.
		mBackBtn.setNextFocusDownId(R.id.search_clear_btn);
		addView(mBackBtn, mParams);

		RelativeLayout editLayout = new RelativeLayout(getContext());
		editLayout.setId(R.id.search_edit_lay);
		mParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mParams.rightMargin = marginMedium;
		// The edit row sits below the back button, starts at its left edge and fills the width
		// minus marginMedium on the right.
		mParams.addRule(RelativeLayout.BELOW, R.id.market_back);
		mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_back);
		addView(editLayout, mParams);

		// 清空输入框
		Button clearAll = new Button(getContext());
		clearAll.setId(R.id.search_clear_btn);
		clearAll.setText("清空");
		clearAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		clearAll.setBackgroundResource(R.drawable.btn_selector);
		clearAll.setTextColor(Color.WHITE);
		// The tag routes the click in FunctionClickListener. On this button KEYCODE_CLEAR empties
		// the whole query.
		clearAll.setTag(KEYCODE_CLEAR);
		clearAll.setOnClickListener(new FunctionClickListener());
		clearAll.setFocusable(true);
		clearAll.setPadding(btnPadding, btnPadding / 2, btnPadding,
				btnPadding / 2);
		mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mParams.leftMargin = (int) (5 * scale);
		editLayout.addView(clearAll, mParams);
		clearAll.setNextFocusUpId(R.id.market_back);
		// 搜索的EDITTEXT
		mSearchKeyEdit = new EditText(getContext());
		mSearchKeyEdit.setHint("首字母搜索");
		mSearchKeyEdit
				.setBackgroundResource(R.drawable.selector_search_text_bg);
		mSearchKeyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSmall);
		// With focus, touch focus, clicks and long presses all off, the text can change only
		// through mSearchBuff, not through typing in the field.
		mSearchKeyEdit.setFocusable(false);
		mSearchKeyEdit.setFocusableInTouchMode(false);
		mSearchKeyEdit.setClickable(false);
		mSearchKeyEdit.setLongClickable(false);
		mSearchKeyEdit.setId(R.id.search_edit);
		mSearchKeyEdit.setTextColor(Color.WHITE);
		mSearchKeyEdit.setSingleLine();
		mSearchKeyEdit.setPadding(btnPadding, btnPadding, btnPadding,
				btnPadding);
		mParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The field runs from the row's left edge to the clear button and takes the button's top
		// and bottom, so both share one height.
		mParams.addRule(RelativeLayout.LEFT_OF, R.id.search_clear_btn);
		mParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.search_clear_btn);
		mParams.addRule(RelativeLayout.ALIGN_TOP, R.id.search_clear_btn);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		editLayout.addView(mSearchKeyEdit, mParams);

		// 键盘
		mSearchBuff = new StringBuffer();
		mKeyboardView = new KeyboardView(getContext());
		mKeyboardView.setPadding(marginMedium, marginMedium, marginMedium,
				marginMedium);
		Keyboard mKeyboard = new Keyboard();
		// Five keys per row.
		mKeyboard.setColumn(5);
		mKeyboardView.setKeyboard(mKeyboard);
		mKeyboardView.setId(R.id.keyboard);
		mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.BELOW, R.id.search_edit_lay);
		// The bottom margin reuses the left bound margin, not the top one.
		mParams.bottomMargin = boundMarginLeft;
		mParams.topMargin = boundMarginTop;
		mParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.market_back);
		mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mKeyboardView.setFocusable(true);
		mKeyboardView.setClickable(true);
		mKeyboardView.cancelFocusable();
		addView(mKeyboardView, mParams);
		mKeyboardView
				.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

					@Override
					public void onKeySelected(int primaryCode, CharSequence code) {
					}

					@Override
					public void onKeyPressed(int primaryCode, CharSequence code) {
					}

					@Override
					public void onClick(KeyboardView view, int primaryCode,
							CharSequence code) {
						// KEY_CODE_CLEAR drops the whole query. KEY_CODE_DELETE removes the last
						// character and does nothing on an empty buffer. Any other key appends its
						// label, so "ab" followed by a delete gives "a".
						if (primaryCode == Keyboard.KEY_CODE_CLEAR) {
							mSearchBuff = new StringBuffer();
						} else if (primaryCode == Keyboard.KEY_CODE_DELETE) {
							if (mSearchBuff.length() > 0) {
								mSearchBuff.deleteCharAt(mSearchBuff.length() - 1);
							}
						} else {
							mSearchBuff.append(code);
						}
						mSearchKeyEdit.setText(mSearchBuff.toString());
					}
				});
	}

	public SearchInputPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setKeyBoardType(int type) {
		KEYBOARD_TYPE = type;
	}

	public int getKeyboardType() {
		return KEYBOARD_TYPE;
	}

	/**
	 * Dispatches on the clicked view's Integer tag, so it may only be attached to views tagged
	 * with an Integer; a missing tag fails the unboxing.
	 */
	class FunctionClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			switch (tag) {
			case KEYCODE_CLEAR:
				// Same outcome as the keyboard's KEY_CODE_CLEAR key: an empty buffer and an empty
				// field.
				mSearchBuff = new StringBuffer();
				mSearchKeyEdit.setText(mSearchBuff.toString());
				break;

			default:
				break;
			}
		}

	}
}
