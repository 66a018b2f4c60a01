/*
 * Base dialog for the red-packet web page. Subclasses supply bindLayout, initView and updata; this
 * class inflates and initializes the layout only on the first onShow and calls updata on every
 * show. onStart sizes the window as fractions of the screen's pixel size.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solsavio.sdk.utils.ScreenUtils;

/**
 * 类介绍：红包网页对话框的基类，子类提供布局并初始化、刷新界面
 */
public abstract class GrNewRedPacketCustomDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private View mRootView;

    public GrNewRedPacketCustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must run before any content is set, so it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 按屏幕宽高的比例设置窗口大小
     */
    protected void onStart(double widthRatio, double heightRatio) {
        // Example: on a 1080x1920 screen, ratios 0.8 and 0.5 give an 864x960 window; the casts
        // drop any fraction.
        getWindow().setLayout((int) (ScreenUtils.getScreenWidth(activity) * widthRatio),
                (int) (ScreenUtils.getScreenHeight(activity) * heightRatio));
    }

    /**
     * 显示对话框：第一次时创建界面，每次都刷新
     */
    protected void onShow() {
        // The root view is kept, so later shows reuse the same views and initView runs once per
        // dialog.
        if (mRootView == null) {
            mRootView = bindLayout(LayoutInflater.from(activity), null);
            setContentView(mRootView);
            initView(mRootView);
        }
        super.show();
        updata(mRootView);
    }

    protected void onDismiss() {
        super.dismiss();
    }

    protected abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void initView(View mRootView);

    protected abstract void updata(View view);
}
