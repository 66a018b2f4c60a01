/*
 * Shows a short toast through the activity stored in GrSDK, so that context must be set first.
 */
package com.solsavio.sdk.utils;

import android.widget.Toast;

import com.solsavio.sdk.common.GrSDK;

/**
 * 类介绍：提示
 */
public class ToastUtils {

    public static void toastShow(String message) {
        Toast.makeText(GrSDK.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
