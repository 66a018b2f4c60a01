/*
 * Handles taps on the floating icon. A debounced tap reports behavior code 16 and then opens the
 * shared float menu dialog in red packet or normal mode when GrSDK's red packet value is nonzero,
 * or a web dialog on the session's H5 SDK URL when it is zero.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;

/**
 * 类介绍：悬浮框点击
 */
public class GrFloatMenuOnClick implements View.OnClickListener {

    private Activity activity;
    private boolean isRedPacket;
    private long lastClickTime = 0;

    /**
     * The mode is fixed for each listener, so GrFloatView builds a new one whenever it changes
     * isRedPacket.
     */
    public GrFloatMenuOnClick(boolean isRedPacket, Activity activity) {
        this.isRedPacket = isRedPacket;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click is accepted at least one second after the last accepted click.
        if(isClickAccepted()){
            GrPlatform.newInstance().uploadSDKBehavior(16);
            if(GrSDK.getInstance().getGrRedPacket() != 0){
                if (GrFloatMenuDialog.getInstance(activity) != null) {
                    GrFloatMenuDialog.getInstance(activity).startRedPacketModel(isRedPacket);
                    GrFloatMenuDialog.getInstance(activity).show();
                }
            }else {
                GrNewRedPacketDialog mWebDialog = new GrNewRedPacketDialog(activity, GrBaseInfo.getInstance().getSessionObj().getH5_sdk_url());
                mWebDialog.show();
            }

        }else {
            Log.d("dayang","1秒内按钮无效");
        }

    }

    /*******
     * 防止快速点击
     * @return 距上次点击超过1秒时为true
     */
    private boolean isClickAccepted() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected tap leaves lastClickTime alone: taps at 5000, 5600 and 6000 ms are accepted,
        // rejected (600 ms) and accepted (1000 ms). A zero or negative gap, as after a clock
        // change, is accepted.
        if (0 < timeD && timeD < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
