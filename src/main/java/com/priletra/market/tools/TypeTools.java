package com.priletra.market.tools;

/**
 * 对APP类型的获取
 * 
 * 
 */
public class TypeTools {

    // 遥控
    public static final int MODE_REMOTE = 1;
    // 鼠标
    public static final int MODE_MOUSE = 2;
    // 手柄
    public static final int MODE_JOYSTICK = 3;
    // 高清
    public static final int MODE_HD = 4;

    /**
     * 是否是TV Game应用
     *
     * @param controllMode
     * @return
     */
    public static boolean isTvApp(String controllMode) {
        // Substring match: any mode text containing "remote" counts.
        return controllMode.contains("remote");
    }

    /**
     * HD Game
     * 
     * @param mode
     * @return
     */
    public static int getAppType(String mode) {
        // Checked in the order remote, mouse, joystick, so a mode naming several gets the first
        // match. Anything else, including "", is MODE_HD.
        return mode.contains("remote") ? MODE_REMOTE
                : mode.contains("mouse") ? MODE_MOUSE
                        : mode.contains("joystick") ? MODE_JOYSTICK : MODE_HD;
    }
}
