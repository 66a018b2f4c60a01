/*
 * Checks whether the chat client is installed by asking PackageManager for its package;
 * NameNotFoundException means it is absent.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 类介绍：应用工具
 */
public class AppUtils {

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
