/*
 * Process-wide holder for the session returned by login. It stays null until setSessionObj runs,
 * and GrFloatMenuDialog checks for that before reading page URLs.
 */
package com.solsavio.sdk.bean;

/**
 * 类介绍：登录后保存的会话
 */
public class GrBaseInfo {
    private static GrBaseInfo instance = null;
    private LoginReturn sessionObj;

    public static GrBaseInfo getInstance() {
        if (instance == null) {
            synchronized (GrBaseInfo.class) {
                if (instance == null) {
                    instance = new GrBaseInfo();
                }
            }
        }
        return instance;
    }

    public LoginReturn getSessionObj() {
        return sessionObj;
    }

    public void setSessionObj(LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
    }
}
