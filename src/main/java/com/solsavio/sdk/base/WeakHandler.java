/*
 * Delivers messages on a given Looper to a Handler.Callback that the inner handler reaches only
 * through a weak reference. The wrapper's own strong field keeps the callback alive while the
 * wrapper is reachable; after that, queued messages are dropped.
 */
package com.solsavio.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 类介绍：只弱引用回调的Handler，消息在给定的Looper上交给回调。
 * 回调由本对象强引用，本对象被回收后，队列里的消息不再持有回调。
 */
public class WeakHandler {
    /**
     * Only job is to keep the callback reachable for as long as this wrapper is.
     */
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /**
     * Static, so it holds no hidden reference to an outer object.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the callback has been collected; the message is then ignored.
            Handler.Callback cb = callback.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
