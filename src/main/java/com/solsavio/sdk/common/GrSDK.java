/*
 * Process-wide singleton holding the game's Activity, which SPUtil, ToastUtils and GrRUtil use as
 * their Context, plus the red-packet switch. setContext must run before those helpers are used.
 */
package com.solsavio.sdk.common;

import android.app.Activity;

/**
 * 类介绍：SDK的全局状态：游戏的Activity和红包开关
 */
public class GrSDK {
    private static GrSDK instance = null;
    private Activity context;
    //红包开关，非0时悬浮框点击打开菜单
    private int grRedPacket;

    public static GrSDK getInstance() {
        if (instance == null) {
            synchronized (GrSDK.class) {
                if (instance == null) {
                    instance = new GrSDK();
                }
            }
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Replaces the stored activity; the singleton keeps it referenced until the next call.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    public int getGrRedPacket() {
        return grRedPacket;
    }

    public void setGrRedPacket(int grRedPacket) {
        this.grRedPacket = grRedPacket;
    }
}
