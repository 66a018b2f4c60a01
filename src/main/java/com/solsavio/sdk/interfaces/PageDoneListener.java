package com.solsavio.sdk.interfaces;

/**
 * 类介绍：网页加载结果，每次加载只回调其中一个
 */
public interface PageDoneListener {

    /**
     * 网页加载完成
     */
    void handle(String url) throws Exception;

    /**
     * 网页加载失败
     */
    void fail() throws Exception;
}
