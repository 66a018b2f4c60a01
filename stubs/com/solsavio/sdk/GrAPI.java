/*
 * Stand-in for the SDK server's behaviour upload, which cannot be had here: it keeps and logs each
 * behaviour code and sends nothing.
 */
package com.solsavio.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GrAPI {
    private static GrAPI instance = null;
    private final List<Integer> behaviors = new ArrayList<Integer>();

    public static synchronized GrAPI getInstance() {
        if (instance == null) {
            instance = new GrAPI();
        }
        return instance;
    }

    public synchronized void grUploadSDKBehavior(int behavior) {
        behaviors.add(behavior);
        Log.d("GrAPI", "uploadSDKBehavior " + behavior);
    }

    /** The codes kept so far, oldest first. */
    public synchronized List<Integer> getUploadedBehaviors() {
        return new ArrayList<Integer>(behaviors);
    }
}
