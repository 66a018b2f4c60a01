/*
 * Game-facing entry point: a lazily created singleton whose one action hands a behavior number to
 * the GrAPI singleton for reporting.
 */
package com.solsavio.gamesdk;

import com.solsavio.sdk.GrAPI;

/**
 * 类介绍：游戏调用的平台入口
 */
public class GrPlatform {
    private static GrPlatform instance = null;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static GrPlatform newInstance() {
        if (instance == null) {
            synchronized (GrPlatform.class) {
                if (instance == null) {
                    instance = new GrPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * 上报SDK行为
     * @param behavior 行为编号
     */
    public void uploadSDKBehavior(int behavior) {
        GrAPI.getInstance().grUploadSDKBehavior(behavior);
    }
}
