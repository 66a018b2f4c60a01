/*
 * Bridge object exposed to the red-packet page, letting the page's script close its
 * GrNewRedPacketDialog.
 */
package com.solsavio.gamesdk.impl;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;

/**
 * 类介绍：红包网页的JS接口，网页可以关闭对话框
 */
public class NewRedPacketJsInterfaceImpl {

    private Activity activity;
    private GrNewRedPacketDialog dialog;

    public NewRedPacketJsInterfaceImpl(Activity activity, GrNewRedPacketDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * 网页调用：关闭对话框（JS线程调用，切换到UI线程）
     */
    @JavascriptInterface
    public void closeDialog() {
        // The call returns to the page at once; the dismiss runs later, when the activity's UI
        // thread gets to the posted task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
