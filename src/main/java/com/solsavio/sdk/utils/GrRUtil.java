/*
 * Looks up a string resource by name in the package of the activity stored in GrSDK. An unknown
 * name yields id 0, and getString then throws Resources.NotFoundException.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.common.GrSDK;

/**
 * 类介绍：按名字取资源（资源合并进游戏包后id由游戏包决定）
 */
public class GrRUtil {

    public static String string(String name) {
        Context context = GrSDK.getInstance().getContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
