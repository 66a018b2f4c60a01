/*
 * Reads and writes strings in one private SharedPreferences file. The file is opened through
 * GrSDK's activity on every call, so GrSDK.setContext must have run first.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.sdk.common.GrSDK;

/**
 * 类介绍：SDK的SharedPreferences
 */
public class SPUtil {
    private static final String NAME = "solsavio_sdk";

    private static SharedPreferences preferences() {
        return GrSDK.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的值，没有时为""
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void share(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences().edit().putString(key, value).apply();
    }
}
