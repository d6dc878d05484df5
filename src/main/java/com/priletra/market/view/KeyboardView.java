/*
 * Custom View that draws a grid keyboard from a Keyboard model and turns touches and D-pad presses
 * into key selections and clicks. Drawing uses two offscreen bitmaps: a key layer that is kept
 * until the keyboard or the view size changes, and a selection layer that is cleared and redrawn
 * in every onDraw with only the highlighted key. The selected index lives in the Keyboard object,
 * so touch handling, the D-pad handlers, focus changes and the selector all read and write that
 * one value. Key positions come from the index, the column count, the key size and the spacing, in
 * both drawing and hit-testing. A keyboard must be set before the first draw, because onDraw reads
 * it directly.
 */
package com.priletra.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.priletra.market.R;

import java.util.List;

public class KeyboardView extends View implements View.OnClickListener,
		View.OnKeyListener {

	/**
	 * The key index that means no key is selected.
	 */
	private static final int NOT_A_KEY = -1;

    //回调接口
	private OnKeyboardActionListener mActionListener = null;

    //键盘
	private Keyboard mKeyboard = null;

    //键盘所有的按键
	private List<Key> mKeysList = null;

    //绘制键盘用的背景图
	private Bitmap mBuff = null;

    //移动按键用的背景图
	private Bitmap mMarkBuff = null;

    //绘图工具
	private Paint mPaint = null;

    //移动按键绘图工具
	private Paint mMarkPaint = null;

    //键盘画布
	private Canvas mCanvas = null;

    //移动按键画布
	private Canvas mMarkCanvas = null;

    //按键文字大小
	private float textSize = 0;

    //移动按键时的字体大小
	private float textSizeSel = 0;

    //按键背景色
	private int keyBgColor;

    //按键文字色
	private int keyTextColor;

	/**
	 * Key background fill, loaded from a color resource in the constructor and copied into
	 * keyBgColor for each key drawn.
	 */
	private int textColor;

    //按键垂直间距
	private int mVerticalSpace= 0;
    //按键水平间距
	private int mHoriztalSpace= 0;

    //键盘是否获得焦点
	private boolean isFocused = false;
    //分别用表示 左,右,上,下边距
	private int mPaddingLeft = getPaddingLeft(), mPaddingRight = getPaddingRight(), mPaddingTop = getPaddingTop(),
            mPaddingBotton = getPaddingBottom();
	
	/**
	 * Replaces any earlier listener; with null, clicks and selections still update the highlight
	 * but nobody is notified.
	 */
	public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
		mActionListener = listener;
	}

    //设置键盘
    //设置键盘的同时获得键盘的所有按键
	public void setKeyboard(Keyboard keyboard) {
		mKeyboard = keyboard;
		// Caches the key list and the spacing, because hit-testing and the selector compute key
		// rectangles from these fields and do not ask the keyboard again.
		mKeysList = mKeyboard.getKeys();
		mVerticalSpace = mKeyboard.getVerticalSpace();
		mHoriztalSpace = mKeyboard.getHoriztalSpace();
		// Dropping the key layer makes the next onDraw rebuild it for the new keyboard.
		mBuff = null;
		// Clears any selection left over from the previous keyboard, whose index might not exist
		// in the new key list.
		mKeyboard.setCurrentKeyIndex(NOT_A_KEY);
		// the new keyboard's keys are sized by the next measure, which the key layer waits for
		requestLayout();
        //绘制键盘
		invalidate();
	}
	
	public KeyboardView(Context context) {
		super(context);
		mBuff = null;
		mMarkBuff = null;
		mPaint = new Paint();
		mMarkPaint = new Paint();
        //打开抗锯齿
		mPaint.setAntiAlias(true);
		mMarkPaint.setAntiAlias(true);

        //设置画笔文字对齐方式
		mPaint.setTextAlign(Paint.Align.CENTER);
		mMarkPaint.setTextAlign(Paint.Align.CENTER);

		mPaint.setTypeface(Typeface.DEFAULT);
		mMarkPaint.setTypeface(Typeface.DEFAULT);
		// Labels on the key layer use textSize; the highlighted key on the selection layer uses
		// the larger textSizeSel.
		textSize = this.getResources().getDimension(R.dimen.text_size_l);
		textSizeSel = this.getResources().getDimension(R.dimen.text_size_xl);
        textColor = getResources().getColor(R.color.black_opacity_70pct);
	}

    /**
     * 计算键盘大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mKeyboard == null) {
			// With no keyboard the view takes up only its padding.
			setMeasuredDimension(mPaddingLeft + mPaddingRight, mPaddingTop + mPaddingBotton);
		}
		else {
			caculateKeybordSize(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(mKeyboard.getWidth()+mPaddingLeft+mPaddingRight,
                    mKeyboard.getHeight()+mPaddingTop+mPaddingBotton);
		}
	}

    /**
     * 计算键盘大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
	private void caculateKeybordSize(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is used whatever the measure mode, minus padding; for example 1000 px wide
		// with 20 px padding on each side gives the keyboard 960 px.
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec) - mPaddingLeft - mPaddingRight;
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec) - mPaddingTop - mPaddingBotton;

		mKeyboard.setKeyboardSize(viewWidth, viewHeight);
		// The keyboard is re-laid out for the new size on every measure pass, before its width and
		// height are read back in onMeasure.
		mKeyboard.reInit();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The key layer is rendered once and reused until the keyboard or the view's size changes.
		// Only the selection layer is rebuilt for every frame.
		if (mBuff != null && (mBuff.getWidth() != getWidth() || mBuff.getHeight() != getHeight())) {
			mBuff = null;
			mMarkBuff = null;
		}
		// The key list is fetched again here because reInit during measuring may have rebuilt the
		// keys.
		if (mBuff == null && mKeyboard.isRedraw()) {
			mKeysList = mKeyboard.getKeys();
			onDrawBuff();
		}
		canvas.drawBitmap(mBuff, 0, 0, mPaint);
		onDrawSelector();
		// The selection layer is drawn last, so the highlighted key covers its normal look on the
		// key layer.
		canvas.drawBitmap(mMarkBuff, 0, 0, mPaint);
	}
	
	private void onDrawBuff() {
		if (mBuff == null) {
			mBuff = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBuff);
		}
		Canvas canvas = mCanvas;
		
		Paint paint = mPaint;
		// Wipes the reused bitmap to transparent so no pixels from an earlier keyboard remain.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		int keyCount = mKeysList.size();
        int keyCols = mKeyboard.getColumns();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
		Log.d("test", "key size : " + keyCount);

		for (int i=0; i< keyCount; i++) {
            Key key = mKeysList.get(i);
			CharSequence lable = key.getLable() == null ? null : key.getLable();
			if (lable != null) {
				// Each key is drawn at the canvas origin; the translate at the end of the loop
				// moves the origin to the next grid cell.
				RectF rectF = new RectF();
                float startX = 0, startY = 0;
				rectF.set(startX, startY, startX+key.getWidth(), startY+key.getHeight());
				keyBgColor = textColor;
				keyTextColor = Color.WHITE;
				paint.setColor(keyBgColor);
				canvas.drawRoundRect(rectF, 8, 8, paint);
				
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(keyTextColor);
				paint.setTextSize(textSize);
                // Centres the text box vertically, giving (height + fontHeight) / 2; for example a
                // 60 px key with a 20 px font puts the baseline at 40.
                float textY = rectF.height() - (rectF.height() - fontHeight)/2;
				canvas.drawText(lable.toString(), rectF.width()/2, textY, paint);
			}
			
			// Distance from the start of the row to this key; after a row's last key it is used to
			// move the origin back to column 0.
			int transX = (i%keyCols)*(key.getWidth()+mKeyboard.getHoriztalSpace());
            //ensure the translate x is zero
            int indexX = (i+1)%keyCols;
            // This is i modulo keyCols, the key's column; indexX is zero only for the last column.
            int indexY = i-(i/keyCols)*keyCols;
            int translateX = indexX == 0 ? 0 : (key.getWidth()+mKeyboard.getHoriztalSpace());

            //ensure the translate y is zero
            int translateY = (indexY+1)/keyCols == 1 ? key.getHeight() + mKeyboard.getVerticalSpace(): 0;

			// The translate runs even for keys without a label, so such keys still take up their
			// cell in the grid.
			if (translateY != 0)
				canvas.translate(-transX, translateY);
			else
				canvas.translate(translateX, translateY);

            canvas.save();
		}
	}
	
	private void onDrawSelector() {
		if (mMarkBuff == null) {
			// The bitmap is the view's size, so onDraw drops it when the view is resized.
			mMarkBuff = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			mMarkCanvas = new Canvas(mMarkBuff);
		}
		
		mMarkCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint paint = mMarkPaint;
		Canvas canvas = mMarkCanvas;
		
		int keyCols = mKeyboard.getColumns();
		
		paint.setTextSize(textSizeSel);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.bottom - fm.top;
		
		int currentIndex = mKeyboard.getCurrentKeyIndex();
		Log.d("test", "current index : " + currentIndex);
		// With no selection the layer stays fully transparent.
		if (currentIndex != NOT_A_KEY) {
			Key key = mKeysList.get(currentIndex);
			RectF mKeyRect = new RectF();
			mKeyRect.setEmpty();
			// Same grid formula as getKeyIndex, so the highlight lands on the cell that a touch at
			// that spot selects.
			mKeyRect.left = (currentIndex%keyCols)*(key.getWidth()+mHoriztalSpace);
			mKeyRect.top = (currentIndex/keyCols)*(key.getHeight()+mVerticalSpace);
			mKeyRect.right = mKeyRect.left + key.getWidth();
			mKeyRect.bottom = mKeyRect.top + key.getHeight();

			paint.setColor(Color.WHITE);
			
			canvas.drawRoundRect(mKeyRect, 8, 8, paint);
			
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.BLACK);
            // Puts the baseline a quarter of the font height below the key's centre; a key at top
            // 0 and 60 px high with a 24 px font gets its baseline at 36.
            float textY = mKeyRect.top + mKeyRect.height()/2 + fontHeight/4;
            if (key.getLable() != null) {
                canvas.drawText(key.getLable().toString(), mKeyRect.left + mKeyRect.width()/2,
                        textY, paint);
            }
		}
	}
	
	/**
	 * Returns the first key whose grid rectangle contains the point, or NOT_A_KEY. Rect.contains
	 * excludes the right and bottom edges, so points in the spacing between keys match no key.
	 */
	private int getKeyIndex(int x, int y) {
		int primaryKey = NOT_A_KEY;
		int keyCount = mKeysList.size();
		int keyCols = mKeyboard.getColumns();
		
		for (int i=0; i<keyCount; i++) {
			Key key = mKeysList.get(i);
			Rect mKeyRect = new Rect();
			mKeyRect.setEmpty();
			mKeyRect.left = (i%keyCols)*(key.getWidth()+mHoriztalSpace);
			mKeyRect.top = (i/keyCols)*(key.getHeight()+mVerticalSpace);
			mKeyRect.right = mKeyRect.left + key.getWidth();
			mKeyRect.bottom = mKeyRect.top + key.getHeight();
			
			if (mKeyRect.contains(x, y)) {
				primaryKey = i;
				break;
			}
		}
		
		return primaryKey;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared as it is, without masking, so only a plain single-pointer down
        // matches ACTION_DOWN below.
        int action = event.getAction();
        boolean result = false;

        int touchX = (int) event.getX() - mPaddingLeft;
        // Keys are drawn from the view's top, so only the padding is subtracted before hit-testing.
        int touchY = (int)event.getY() - mPaddingTop;
        int index = getKeyIndex(touchX, touchY);
		
		switch (action) {
		// Selection and the click callback both happen on press, not on release.
		case MotionEvent.ACTION_DOWN:
		    if (index == NOT_A_KEY) {
                // Returning false for a down outside every key means the rest of that gesture is
                // not delivered to this view.
                result = false;
            }
            else {
                mKeyboard.setCurrentKeyIndex(index);
                Key key = mKeysList.get(index);
                if (mActionListener != null) {
                    mActionListener.onClick(this, key.getCode(), key.getLable());
                }
                invalidate();
                result = true;
            }

			break;
		default:
            // Moves, ups and cancels go to the default View handling, which can fire the view's
            // own click listeners.
            result = super.onTouchEvent(event);
		}
		
		return result;
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // D-pad keys are handled only while the view has focus and only on key down; key ups and
        // other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isFocused) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Each handler's result is returned directly; false reports the key as
                    // unhandled to the parent, for example to let focus leave the keyboard.
                    return dealPressedDpadUp();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return dealPressedDpadDown();
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return dealPressedDpadLeft();
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return dealPressedDpadRight();
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return dealPressedDpadCenter();
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
	}
	
	private boolean dealPressedDpadLeft() {
		int crtIndex = mKeyboard.getCurrentKeyIndex();
		int leftNext = crtIndex - 1;
		// Only index 0, or no selected key, stops leftward movement. From a row's first key the
		// selection goes to the previous row's last key.
		if (leftNext < 0) {
			return false;
		}
		else {
			mKeyboard.setCurrentKeyIndex(leftNext);
			invalidate();

            if (mActionListener != null) {
                // The listener gets the key at the index that was just stored, so it matches the
                // new highlight.
                Key key = mKeysList.get(mKeyboard.getCurrentKeyIndex());
                mActionListener.onKeySelected(key.getCode(), key.getLable());
            }
			return true;

		}
	}
	
	private boolean dealPressedDpadRight() {
		int crtIndex = mKeyboard.getCurrentKeyIndex();
		int rightNext = crtIndex + 1;
		// What counts as the right column is decided by the keyboard; when it holds, the key is
		// left unhandled.
		if (mKeyboard.isRightColumn(crtIndex)) {
			return false;
		}
		else {
			mKeyboard.setCurrentKeyIndex(rightNext);
			invalidate();

            if (mActionListener != null) {
                Key key = mKeysList.get(mKeyboard.getCurrentKeyIndex());
                mActionListener.onKeySelected(key.getCode(), key.getLable());
            }
			return true;
		}
	}
	
	private boolean dealPressedDpadUp() {
		int crtIndex = mKeyboard.getCurrentKeyIndex();
		// At the top row, or with no selected key, the highlight is cleared before focus is allowed
		// to leave.
		if (mKeyboard.isTopRow(crtIndex) || crtIndex < 0) {
            cancelFocusable();
			return false;
		} else {
			int cols = mKeyboard.getColumns();
			// One row up is the index minus the column count; with 6 columns, index 8 goes to 2.
			int upNext = crtIndex-cols;
			
			mKeyboard.setCurrentKeyIndex(upNext);
			invalidate();

            if (mActionListener != null) {
                Key key = mKeysList.get(mKeyboard.getCurrentKeyIndex());
                mActionListener.onKeySelected(key.getCode(), key.getLable());
            }
			return true;
		}
	}

	private boolean dealPressedDpadDown() {
		int crtIndex = mKeyboard.getCurrentKeyIndex();

            int cols = mKeyboard.getColumns();
            // One row down adds the column count; with 6 columns, index 2 goes to 8. No bounds
            // check is made here, and the key is always reported as handled.
            int downNext = crtIndex + cols;
            mKeyboard.setCurrentKeyIndex(downNext);
            invalidate();

            if (mActionListener != null) {
                Key key = mKeysList.get(mKeyboard.getCurrentKeyIndex());
                mActionListener.onKeySelected(key.getCode(), key.getLable());
            }
            return  true;
	}
	
	private boolean dealPressedDpadCenter() {
		int crtIndex = mKeyboard.getCurrentKeyIndex();
		// Center acts like a touch on the highlighted key and fires the same onClick callback, but
		// only for an index the keyboard accepts as valid.
		if (mKeyboard.isValidKey(crtIndex)) {
			Key key = mKeysList.get(crtIndex);

            if (mActionListener != null) {
                mActionListener.onClick(this, key.getCode(), key.getLable());
            }
            return true;
		}
		else
			return false;
	}

    /**
     * Highlights the first key; onFocusChanged calls it when the view gains focus.
     */
    public void setFirstKeyFocusable() {
        mKeyboard.setCurrentKeyIndex(0);
        invalidate();
    }

	public void cancelFocusable() {
        mKeyboard.setCurrentKeyIndex(NOT_A_KEY);
        invalidate();
	}

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Kept here because dispatchKeyEvent reads it to decide whether D-pad keys move the
        // selection.
        isFocused = gainFocus;
        if (gainFocus)
            setFirstKeyFocusable();
        else
            cancelFocusable();
    }

    /**
     * onClick is fired on a touch down on a key and on D-pad center; onKeySelected is fired after
     * each D-pad move that changes the selection.
     */
    public interface OnKeyboardActionListener {
		public void onClick(KeyboardView primaryView, int primaryCode, CharSequence lable);
		public void onKeyPressed(int primaryCode, CharSequence lable);
		public void onKeySelected(int primaryCode, CharSequence lable);
	}
}
