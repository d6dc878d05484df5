/*
 * Model of an on-screen keyboard grid. It builds a list of keys (A to Z, the digits, then Del and
 * Clr) and derives the grid's rows and pixel size from the key size, spacing and column count. It
 * also tracks a current key index and answers position questions for key navigation. reInit
 * rebuilds the keys with sizes recomputed from the stored keyboard width and height;
 * setKeyboardSize and setColumn change those inputs without rebuilding.
 */
package com.priletra.market.view;

import com.priletra.market.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘工具类
 * 
 */
public final class Keyboard {

	private static final int KEYBOARD_TYPE_NORMAL = -1;

	/**
	 * Letters get codes 1 to 26 in order; digits get 53 to 62, with "1" first and "0" last.
	 */
	private static final int KEY_LETTER_START = 1;// A
	private static final int KEY_LETTER_LOWER_START = 26;// a
	private static final int KEY_BUNBER_START = 53;

	public static final int KEY_CODE_CLEAR = 100;
	public static final int KEY_CODE_DELETE = 101;
	public static final int NOT_A_KEY = -1;
	private int normalKeySize;
	// 26 big letters
	private static final String[] KEYS_LETTER_UPPER = { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// 26 small letters
	private static final String[] KEYS_LETTER_LOWER = { "a", "b", "c", "d",
			"e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
			"r", "s", "t", "u", "v", "w", "x", "y", "z" };
	// 10 numbers
	private static final String[] KEYS_NUMBERS = { "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "0" };

	/**
	 * Spacing in pixels; the constructor divides both values by the screen scale.
	 */
	private int KB_VERTICAL_SPACE = 15;
	private int KB_HORIZATAL_SPACE = 17;
	private int DEFAULT_KEY_WIDTH = 70;
	private int DEFAULT_KEY_HEIGHT = 50;
	public int currentKeyboard = KEYBOARD_TYPE_NORMAL;
	public String currentKeyLable;
	public int currentKeyCode;
	private int keySizeWidth = DEFAULT_KEY_WIDTH;
	private int keySizeHeight = DEFAULT_KEY_HEIGHT;
	private int currentKeyIndex = NOT_A_KEY;
	private List<Key> keys = null;
	private int keyCols = 5;
	private boolean needRedraw = false;

	private int keyRows;

	private int kbWidth;
	private int kbHeight;

	private int keysNum;

	public Keyboard() {
		keys = new ArrayList<Key>();
		initKeys();

		int keyCount = keys.size();

		// Ceiling division: 38 keys in 5 columns gives 7 full rows plus one, so 8 rows.
		keyRows = keyCount % keyCols == 0 ? keyCount / keyCols : (keyCount / keyCols)
				+ 1;

		Key mKey = keys.get(0);
		float screenScale=BaseApplication.screenScale;
		KB_VERTICAL_SPACE=(int)(KB_VERTICAL_SPACE/screenScale);
		KB_HORIZATAL_SPACE=(int)(KB_HORIZATAL_SPACE/screenScale);
		// With a scale of 1 and the default sizes, width is 70*5 + 17*5 = 435 and height is (50 +
		// 15) * 8 = 520.
		kbWidth = mKey.getWidth() * keyCols + KB_HORIZATAL_SPACE * keyCols;
		kbHeight = (mKey.getHeight() + KB_VERTICAL_SPACE) * keyRows;
		keysNum = keys.size();
	}

	private void initKeys() {
		keys.clear();
		// init normal keyboard
		if (currentKeyboard == KEYBOARD_TYPE_NORMAL) {
			initNormalKeyboard();
		}
		// init special key
		initSpecial();
	}

	private void initNormalKeyboard() {
		int index = -1;
		int keyCode = -1;
		// add letter
		for (String lable : KEYS_LETTER_UPPER) {
			keyCode = KEY_LETTER_START + (++index);
			Key key = new Key(keyCode, lable, keySizeWidth, keySizeHeight);
			keys.add(key);
		}

		index = -1;
		for (String lable : KEYS_NUMBERS) {
			keyCode = KEY_BUNBER_START + (++index);
			Key key = new Key(keyCode, lable, keySizeWidth, keySizeHeight);
			keys.add(key);
		}

		// 36: the 26 letters plus 10 digits, which is also the index where Del starts.
		normalKeySize = KEYS_NUMBERS.length + KEYS_LETTER_UPPER.length;
	}

	private void initSpecial() {
		Key delKey = new Key(KEY_CODE_DELETE, "Del", keySizeWidth,
				keySizeHeight);
		keys.add(delKey);
		Key clrKey = new Key(KEY_CODE_CLEAR, "Clr", keySizeWidth,
				keySizeHeight);
		keys.add(clrKey);
	}

	public void reInit() {
		needRedraw = true;
		int screenWidth = BaseApplication.screenWidth;
		// needRedraw is set even on this early return, which happens when the keyboard is wider
		// than half the screen; the keys then keep their sizes.
		if (kbWidth > screenWidth / 2) {
			return;
		} else {
			keySizeWidth = caculateKeyWidth();
			keySizeHeight = caculateKeyHeight();
			initKeys();
		}
	}

	public boolean isRedraw() {
		return needRedraw;
	}

	private int caculateKeyWidth() {
		// With the constructor's values this gives the default again, 435 / 5 - 17 = 70.
		return kbWidth / keyCols - KB_HORIZATAL_SPACE;
	}

	private int caculateKeyHeight() {
		int rows = keysNum % keyCols == 0 ? keysNum / keyCols : (keysNum / keyCols) + 1;
		// With the constructor's values, 520 / 8 - 15 = 50.
		return kbHeight / (rows) - KB_VERTICAL_SPACE;
	}

	public List<Key> getKeys() {
		return keys;
	}

	public void setKeyboardSize(int wid, int hei) {
		kbWidth = wid;
		kbHeight = hei;

	}

	public int getNormalKeySize() {
		return normalKeySize;
	}

	/**
	 * Changes the column count and the row count that follows from it. kbWidth and kbHeight keep
	 * the values worked out in the constructor.
	 */
	public void setColumn(int cols) {
		keyCols = cols;
		keyRows = keysNum % keyCols == 0 ? keysNum / keyCols : (keysNum / keyCols) + 1;
	}

	public int getColumns(){
		return keyCols;
	}
	
	public int getWidth() {
		return kbWidth;
	}

	public int getHeight() {
		return kbHeight;
	}

	public int getVerticalSpace() {
		return KB_VERTICAL_SPACE;
	}

	public int getHoriztalSpace() {
		return KB_HORIZATAL_SPACE;
	}

	public void setCurrentKeyIndex(int index) {
		// Any negative index becomes NOT_A_KEY and any index past the end becomes the last key;
		// with 38 keys, 40 becomes 37.
		if (index < 0) {
			currentKeyIndex = NOT_A_KEY;
		} else if (index > keysNum - 1) {
			currentKeyIndex = keysNum - 1;
		} else {
			currentKeyIndex = index;
		}
	}

	public int getCurrentKeyIndex() {
		return currentKeyIndex;
	}

	public boolean isValidKey(int index) {
		return index < keys.size() && index > -1;
	}

	public boolean isTopRow(int index) {
		// Fixed to indices 0 to 4, whatever keyCols is.
		return index >= 0 && index < 5;

	}

	public boolean isRightColumn(int index) {
		boolean isIn = false;
		// Matches the index one before each multiple of keyCols, for keyRows rows: with 5 columns
		// and 8 rows, that is 4, 9, …, 39.
		for (int i = 1; i <= keyRows; i++) {
			if (index == keyCols * i - 1) {
				isIn = true;
				break;
			}
		}
		return isIn;

	}
}
