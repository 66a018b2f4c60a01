/*
 * Menu dialog opened from the float icon, with a red-packet button that startRedPacketModel can
 * hide and an H5 button. Both buttons share one listener: it picks a URL from the login session
 * according to which view was clicked, closes the menu and opens a new GrNewRedPacketDialog with
 * that URL. Showing reports true with 10020 to GrFloatViewOntouch, and every dismiss reports false
 * with 10025, so opening a page from the menu also sends the dismiss report.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;

/**
 * 类介绍：悬浮框菜单，红包模式下有红包页，总有H5页，打开时悬浮框停止计时
 */
public class GrFloatMenuDialog extends Dialog {
    private static GrFloatMenuDialog instance = null;
    private Activity activity;
    private View redPacketBtn;

    private GrFloatMenuDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GRR.layout.solsavio_float_menu);
        redPacketBtn = findViewById(GRR.id.gr_float_menu_red_packet);
        // 按钮对应会话中的红包页或H5页
        View.OnClickListener openPage = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
                // Without a session, both buttons open the page with an empty URL.
                String url = session == null ? "" : view == redPacketBtn ? session.getRed_packet_url() : session.getH5_sdk_url();
                // Dismissing before the page opens triggers the dismiss listener's report first.
                dismiss();
                new GrNewRedPacketDialog(activity, url).show();
            }
        };
        redPacketBtn.setOnClickListener(openPage);
        findViewById(GRR.id.gr_float_menu_h5).setOnClickListener(openPage);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                GrFloatViewOntouch.getInstance().isFloatHint(false, 10025);
            }
        });
    }

    /**
     * 每个Activity共用一个菜单
     */
    public static GrFloatMenuDialog getInstance(Activity activity) {
        // A new menu is built whenever the activity changes, so a menu tied to an earlier activity
        // is no longer returned.
        if (instance == null || instance.activity != activity) {
            instance = new GrFloatMenuDialog(activity);
        }
        return instance;
    }

    public void startRedPacketModel(boolean isRedPacket) {
        // GONE also removes the button from the layout, so the H5 button takes its place.
        redPacketBtn.setVisibility(isRedPacket ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        GrFloatViewOntouch.getInstance().isFloatHint(true, 10020);
    }
}
