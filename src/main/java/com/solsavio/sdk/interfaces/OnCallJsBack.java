/*
 * Receives the result of IWebView.jsRun, as the JSON-encoded value the script returned.
 */
package com.solsavio.sdk.interfaces;

/**
 * 类介绍：网页脚本执行结果
 */
public interface OnCallJsBack {

    void call(String result);
}
