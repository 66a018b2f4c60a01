/*
 * Plain holder for two page addresses from login, the red-packet page and the H5 page; both stay
 * null until set.
 */
package com.solsavio.sdk.bean;

/**
 * 类介绍：登录返回的会话信息
 */
public class LoginReturn {
    private String red_packet_url;
    private String h5_sdk_url;

    public String getRed_packet_url() {
        return red_packet_url;
    }

    public void setRed_packet_url(String red_packet_url) {
        this.red_packet_url = red_packet_url;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }

    public void setH5_sdk_url(String h5_sdk_url) {
        this.h5_sdk_url = h5_sdk_url;
    }
}
