/*
 * Shows a web page inside a dialog, with a progress bar, a network-error panel and three
 * customer-contact buttons. initView builds the web view, sizes it into the frame and registers a
 * page-done handler. When the page finishes, that handler hides the spinner and reveals either the
 * web view or the error panel. updata then starts the load, or shows the error panel at once when
 * no URL was given. Back presses, the close button and the JavaScript callback all end in dismiss,
 * which also disposes the web view held in the shared field.
 */
package com.solsavio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.impl.NewRedPacketJsInterfaceImpl;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.OnCallJsBack;
import com.solsavio.sdk.interfaces.PageDoneListener;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.WebViewUtil;

/**
 * Every view field is assigned in initView, so onClick, updata and the back handlers rely on
 * initView having run first.
 */
public class GrNewRedPacketDialog extends GrNewRedPacketCustomDialog {


    private LinearLayout close;
    private FrameLayout frame;
    private IWebView webView;

    private ProgressBar loadProgress;

    private FrameLayout netWorkError;
    private Button retryBtn;
    private TextView phoneKf;
    private TextView qqKf;
    private TextView onlineKf;

    /**
     * An empty or null URL makes updata skip loading and show the error panel with the retry
     * button hidden.
     */
    private String h5_sdk_url = "";
    private static Boolean isFirstLoad = false;
    private static volatile GrNewRedPacketDialog instance;

    public GrNewRedPacketDialog(Activity activity, String h5_sdk_url) {
        super(activity);
        this.h5_sdk_url = h5_sdk_url;
    }

    @Override
    public void onStart() {
        onStart(1.0, 0.8);
    }

    @Override
    public void show() {
        onShow();
    }

    /**
     * Disposes the web view right after the base dismissal, so a dismissed instance cannot load
     * pages again.
     */
    @Override
    public void dismiss() {
        onDismiss();
        dispose();
    }

    public void dispose() {
        // If initView never ran, webView is null and the resulting NullPointerException is caught
        // and printed here.
        try {
            webView.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Inflated with a null parent, so layout parameters on the root element are not resolved
        // against a container here.
        return inflater.inflate(GRR.layout.solsavio_new_red_packet, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View mRootView) {

        loadProgress = mRootView.findViewById(GRR.id.gr_new_red_packet_load_progress);
        netWorkError = mRootView.findViewById(GRR.id.gr_new_red_packet_network_error);
        retryBtn = mRootView.findViewById(GRR.id.gr_new_red_packet_retry);
        phoneKf = mRootView.findViewById(GRR.id.gr_new_red_packet_phone_kf);
        qqKf = mRootView.findViewById(GRR.id.gr_new_red_packet_qq_kf);
        onlineKf = mRootView.findViewById(GRR.id.gr_new_red_packet_online_kf);
        close = mRootView.findViewById(GRR.id.gr_new_red_packet_close);
        webView = WebViewUtil.createWebView(getActivity());
        frame = mRootView.findViewById(GRR.id.gr_new_red_packet_os);
        // The margins come from calculatedWebViewSize, which may push the page below an Oppo
        // screen notch in portrait.
        webView.addTo(frame, calculatedWebViewSize());
        webView.noScroll();
        // Whichever of handle or fail runs, the spinner is hidden; success then shows the web
        // view, failure shows the error panel.
        webView.setPageDoneHandler(new PageDoneListener() {

            @Override
            public void handle(String url) throws Exception {
                Log.d("dayang", "call handle");
                loadProgress.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() throws Exception {
                Log.d("dayang", "call fail");
                loadProgress.setVisibility(View.GONE);
                netWorkError.setVisibility(View.VISIBLE);
            }
        });
        // Every clickable view routes to this dialog's onClick, which tells them apart by
        // reference equality.
        close.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        phoneKf.setOnClickListener(this);
        qqKf.setOnClickListener(this);
        onlineKf.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void updata(View view) {
        if (TextUtils.isEmpty(h5_sdk_url)) {
            loadProgress.setVisibility(View.GONE);
            netWorkError.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
        } else {
            netWorkError.setVisibility(View.GONE);
            // The web view stays hidden until the page-done handler reveals it, so a half-loaded
            // page is never shown.
            webView.setVisibility(View.GONE);//加载过程中不显示界面
            loadProgress.setVisibility(View.VISIBLE);
            // The JavaScript bridge receives this dialog, so page scripts can act on it through
            // that object.
            webView.addJavascriptInterface(new NewRedPacketJsInterfaceImpl(getActivity(), this));
            webView.load(h5_sdk_url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On API levels below KitKat the web view is navigated back directly. From KitKat on, a
        // script is run instead, and its callback dismisses the dialog whatever result it returns.
        if (webView.tryGoBack()) {
            Log.d("dayang", "onBackPressed goBack");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.goBack();
            } else {
                webView.jsRun(onCallJsBack);
            }
        } else {
            Log.d("dayang", "onBackPressed dismiss");
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.tryGoBack()) {
                Log.d("dayang", "onKeyDown goBack");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.goBack();
                } else {
                    webView.jsRun(onCallJsBack);
                }
            } else {
                Log.d("dayang", "onKeyDown dismiss");
                dismiss();
            }
        }
        // Returning false leaves the key event unconsumed, so the dialog's own back handling can
        // still run after this.
        return false;
    }

    /**
     * Ignores the script result and always closes the dialog.
     */
    private final OnCallJsBack onCallJsBack = new OnCallJsBack() {

        @Override
        public void call(String result) {
            Log.d("dayang", "OnCallJsBack dismiss");
            GrNewRedPacketDialog.this.dismiss();
        }
    };

    /**
     * Starts from match-parent on both axes and only adds a top margin; on any parse failure the
     * margin stays zero.
     */
    private FrameLayout.LayoutParams calculatedWebViewSize() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        //针对oppo刘海屏处理
        if (ScreenUtils.hasNotchInScreenAtOppo(getActivity())) {
            // Width greater than height is treated as landscape, and the parameters are left
            // unchanged.
            if (ScreenUtils.getScreenWidth(getActivity()) > ScreenUtils.getScreenHeight(getActivity())) {
                //横屏不做适配
            } else {//竖屏下
                try {
                    String tmp = ScreenUtils.SystemProperties.get("ro.oppo.screen.heteromorphism");
                    // For example, a property value "x:10,80" splits on ":" into "x" and "10,80",
                    // then on "," into "10" and "80", giving a topMargin of 80. A null property or
                    // a non-numeric part throws and is caught below.
                    String[] split = tmp.split(":");
                    if (split != null && split.length > 1) {
                        String[] xy = split[1].split(",");
                        if (xy != null && xy.length > 1) {
                            params.topMargin = Integer.valueOf(xy[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;

    }

    @Override
    public void onClick(View view) {
        if (view == close) {// 关闭
            dismiss();
        } else if (view == retryBtn) {//重试
            // Retry resets the same visibility state as updata and reloads the current URL, so the
            // page-done handler decides the outcome again.
            if (webView != null) {
                netWorkError.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                loadProgress.setVisibility(View.VISIBLE);
                webView.reloadUrl();
            }
        } else if (view == phoneKf) {//拨打客服电话
            GrAPI.getInstance().grUploadSDKBehavior(40);
            try {
                // An empty stored number shows a toast instead of dialing; ACTION_DIAL only opens
                // the dialer and does not place the call.
                if (SPUtil.getString("solsavio_kfaddress_phonenum").equals("")) {
                    ToastUtils.toastShow(GrRUtil.string("gr_coming_soon"));
                } else {
                    getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SPUtil.getString("solsavio_kfaddress_phonenum"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == qqKf) {//qq客服
            // The behavior upload is skipped when the QQ client check fails, because the method
            // returns before it.
            if (!AppUtils.isQQClientAvailable(getActivity())) {
                ToastUtils.toastShow(GrRUtil.string("gr_install_qq"));
                return;
            }
            GrAPI.getInstance().grUploadSDKBehavior(41);
            GrOnlineServiceDialog dialog = new GrOnlineServiceDialog(getActivity(), 2);
            dialog.show();
        } else if (view == onlineKf) {//在线客服
            GrAPI.getInstance().grUploadSDKBehavior(42);
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
    }
}
