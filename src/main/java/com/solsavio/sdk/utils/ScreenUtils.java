/*
 * Screen helpers: pixel width and height from the display metrics, which swap with orientation; a
 * check for a vendor notch system feature; and a reflective reader for system properties.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

/**
 * 类介绍：屏幕工具
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * OPPO刘海屏
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 读取系统属性（android.os.SystemProperties不在公开API中，通过反射调用）
     */
    public static class SystemProperties {
        /**
         * @return 属性值，没有时为""
         */
        public static String get(String key) {
            try {
                // Any reflection failure, such as a missing class or method, is caught and yields
                // "".
                Class<?> c = Class.forName("android.os.SystemProperties");
                return (String) c.getMethod("get", String.class).invoke(null, key);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
