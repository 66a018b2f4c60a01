/*
 * Turns the saved float icon position from pixels into whole percentages of the screen size.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;

/**
 * 类介绍：工具方法
 */
public class Util {

    /**
     * 悬浮框保存的位置（solsavio_float_location，像素"x|y"）换算成屏幕宽高的百分比
     * @return {x, y}，没有保存时在左上角
     */
    public static int[] getFloatPosition(Activity activity) {
        int[] position = new int[]{0, 0};
        String location = SPUtil.getString("solsavio_float_location");
        // Without a bar the saved value is ignored, and {0, 0} is returned.
        if (location.contains("|")) {
            String[] xy = location.split("\\|");
            // Integer math truncates: "540|960" on a 1080x1920 screen gives {50, 50}, and x=100
            // gives 9. A side that is not a number makes parseInt throw.
            position[0] = Integer.parseInt(xy[0]) * 100 / ScreenUtils.getScreenWidth(activity);
            position[1] = Integer.parseInt(xy[1]) * 100 / ScreenUtils.getScreenHeight(activity);
        }
        return position;
    }
}
