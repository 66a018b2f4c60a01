/*
 * Shows the SDK's floating icon as a popup over the game Activity's content root, placed from a
 * stored per-hundred screen position, and shrinks it after three idle seconds. startFloatView
 * inflates the layout, picks the image, wires GrFloatViewOntouch with this popup's handler, and
 * starts the countdown. startRedPacketModel then sets the red packet or normal mode from the
 * session's red packet URL, once per startFloatView. Message codes sent to the main-thread handler
 * record the docked side, pause the countdown while the menu is open, and restore the full-size
 * icon. onDestroyFloatView stops the countdown and dismisses the popup.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类介绍：悬浮框
 */
public class GrFloatView extends GrFixedPopupWindow {
    // 悬浮对话框的对象
    private static GrFloatView instance = null;
    //悬浮框图片
    private ImageView floatView;
    //对于悬浮框点击
    private GrFloatMenuOnClick floatViewOnClick;
    /**
     * Screen size in pixels, read in initView. The right-docked shrink uses screenWidth for its x.
     */
    private int screenWidth, screenHeight;
    //计时器
    private Timer timer;
    //计时器加一
    private int cnt;
    //悬浮框要去的位置
    private final int POSITIONLEFT = 10013;
    /**
     * These two values are also handler message codes. position keeps the last docked side and is
     * left until initView or a docking message changes it.
     */
    private final int POSITIONRIGHT = 10022;
    private int position = POSITIONLEFT;
    /**
     * Both URLs are read from the session in startRedPacketModel, with "" when absent. Only
     * red_packet_url decides the mode.
     */
    private String red_packet_url = null;
    private String h5_sdk_url = null;
    /**
     * Chooses red packet or normal images and is handed to each click listener. onDestroyFloatView
     * resets it to false.
     */
    private boolean isRedPacket = false;
    /**
     * Once true, startRedPacketModel does nothing until startFloatView clears it.
     */
    private boolean isStart = false;
    /**
     * Set by 10020 and cleared by 10025. While it is true, every handled message ends by
     * cancelling the countdown.
     */
    private boolean isPopMenuShow;
    //是否隐藏悬浮框的一部分在屏幕外（隐藏一部分，消失一部分）
    private boolean isFloatViewSmall;
    /**
     * parentView is the first child of the Activity's decor view and anchors the popup. Its size
     * is read in initView and is 0 if it is not laid out yet.
     */
    private View parentView;
    private int parentWidth, parentHeight;
    private View floatLayout;

    /**
     * Runs on the main looper, so view changes are made on the UI thread whatever thread sent the
     * message.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Hides the whole layout but leaves the countdown running.
                case 10002:
                    floatLayout.setVisibility(View.GONE);
                    break;
                // Docking to a side reports behavior 15, stores the side for the shrink step, and
                // restarts the countdown.
                case POSITIONLEFT:
                    GrPlatform.newInstance().uploadSDKBehavior(15);
                    position = message.what;
                    startTimer();
                    break;
                case POSITIONRIGHT:
                    GrPlatform.newInstance().uploadSDKBehavior(15);
                    position = message.what;
                    startTimer();
                    break;
                // Shows the layout again. The countdown restarts only for a full-size icon,
                // because a shrunk one has already finished it.
                case 10017:
                    if (!isFloatViewSmall) {
                        startTimer();
                    }
                    floatLayout.setVisibility(View.VISIBLE);
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10020:
                    isPopMenuShow = true;
                    GrFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                // Restores the full-size image, which is the red packet image when GrRedPacket is
                // 0, clears the small flag, and restarts the countdown.
                case 10021:
                    cancelTimer();
                    if (GrSDK.getInstance().getGrRedPacket() != 0) {
                        if (isRedPacket) {
                            showGif(GRR.drawable.solsavio_redpacket, floatView, true);
                        } else {
                            showGif(GRR.drawable.gr_toolbar_normalbtn, floatView, false);
                        }
                    } else {
                        showGif(GRR.drawable.solsavio_redpacket, floatView, true);
                    }
                    isFloatViewSmall = false;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                case 10023:
                    cancelTimer();
                    break;
                case 10024:
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10025:
                    isPopMenuShow = false;
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                default:
                    break;
            }
            // A message such as docking that restarted the countdown while the menu is open is
            // stopped here again.
            if(isPopMenuShow){
                cancelTimer();
            }
            return false;
        }
    });

    public GrFloatView(){}

    /**
     * The first startTimer call skips telling the touch helper that a countdown started, and later
     * calls tell it.
     */
    private boolean isFirLogin = true;

    /**
     * Created lazily once and shared by all callers.
     */
    public static GrFloatView getInstance() {
        if (instance == null) {
            synchronized (GrFloatView.class) {
                if (instance == null) {
                    instance = new GrFloatView();
                }
            }
        }
        return instance;
    }

    /**
     * 开始展示悬浮窗
     */
    public void startFloatView() {
        // Clearing isStart lets the next startRedPacketModel read the session again.
        isStart = false;
        initView();
        startTimer();
    }

    public void startRedPacketModel() {
        try {
            // Does nothing until initView has created the icon.
            if (floatView == null) return;
            if (!isStart) {
                LoginReturn sessionObj = GrBaseInfo.getInstance().getSessionObj();
                if(sessionObj != null){
                    red_packet_url = sessionObj.getRed_packet_url() == null ? "" : sessionObj.getRed_packet_url();
                    h5_sdk_url = sessionObj.getH5_sdk_url() == null ? "" : sessionObj.getH5_sdk_url();
                }else{
                    red_packet_url = "";
                    h5_sdk_url = "";
                }
                // A non-empty URL shows the red packet image whatever GrRedPacket is, using the
                // _left image while the icon is shrunk.
                if (!"".equals(red_packet_url)) {
                    if (GrSDK.getInstance().getGrRedPacket() != 0) {
                        if (isFloatViewSmall) {
                            showGif(GRR.drawable.solsavio_redpacket_left, floatView, true);
                        } else {
                            showGif(GRR.drawable.solsavio_redpacket, floatView, true);
                        }
                    } else {
                        if (isFloatViewSmall) {
                            showGif(GRR.drawable.solsavio_redpacket_left, floatView, true);
                        } else {
                            showGif(GRR.drawable.solsavio_redpacket, floatView, true);
                        }
                    }
                    isRedPacket = true;
                } else {
                    // An empty URL shows the normal button when GrRedPacket is nonzero and the red
                    // packet image otherwise, yet isRedPacket is false in both cases.
                    if (GrSDK.getInstance().getGrRedPacket() != 0) {
                        if (isFloatViewSmall) {
                            showGif(GRR.drawable.gr_toolbar_normalbtn_left, floatView, false);
                        } else {
                            showGif(GRR.drawable.gr_toolbar_normalbtn, floatView, false);
                        }
                    } else {
                        if (isFloatViewSmall) {
                            showGif(GRR.drawable.solsavio_redpacket_left, floatView, true);
                        } else {
                            showGif(GRR.drawable.solsavio_redpacket, floatView, true);
                        }
                    }
                    isRedPacket = false;
                }
                // The new listener carries the updated mode, and its debounce starts fresh.
                floatViewOnClick = new GrFloatMenuOnClick(isRedPacket, GrSDK.getInstance().getContext());
                floatView.setOnClickListener(floatViewOnClick);
                isStart = true;
             }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private void initView() {
        try {
            // A showing popup ignores setContentView, so it is closed first and shown again below
            // with the new views.
            if (isShowing()) {
                // Closing first also lets showAtLocation below run for the new views.
                dismiss();
            }
            // With no parent, the popup's WRAP_CONTENT size sets the layout's size.
            floatLayout = LayoutInflater.from(GrSDK.getInstance().getContext()).inflate(GRR.layout.solsavio_service_floatwindow, null, false);
            floatView = floatLayout.findViewById(GRR.id.gr_img_floatwindows);
            if (GrSDK.getInstance().getGrRedPacket() != 0) {
                if (isRedPacket) {
                    showGif(GRR.drawable.solsavio_redpacket, floatView, true);
                } else {
                    showGif(GRR.drawable.gr_toolbar_normalbtn, floatView, false);
                }
            } else {
                showGif(GRR.drawable.solsavio_redpacket, floatView, true);
            }

            parentView = ((ViewGroup) GrSDK.getInstance().getContext().getWindow().getDecorView()).getChildAt(0);
            screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
            screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());
            // The local array shadows the field, so the side is stored through this.position.
            // Values are hundredths of the screen: {100, 50} on 1080x1920 shows at x 1080, y 960.
            // Any nonzero x, even 1, counts as docked right.
            int[] position = Util.getFloatPosition(GrSDK.getInstance().getContext());
            if (position[0] != 0) {
                this.position = POSITIONRIGHT;
            }
            parentWidth = parentView.getWidth();
            parentHeight = parentView.getHeight();

            floatViewOnClick = new GrFloatMenuOnClick(isRedPacket, GrSDK.getInstance().getContext());
            // The touch helper gets the handler to send the codes above, this popup to move, and
            // the parent size as bounds.
            GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(GrSDK.getInstance().getContext(), handler, this, parentWidth, parentHeight);
            floatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
            floatView.setOnClickListener(floatViewOnClick);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(floatLayout);
            if (!isShowing()) {
                showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, (position[0] * screenWidth) / 100, (position[1] * screenHeight) / 100);
                // Records the start point so that drags move from where the icon was shown.
                GrFloatViewOntouch.getInstance().setRecodePosition(true, (position[0] * screenWidth) / 100, (position[1] * screenHeight) / 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startTimer() {
        // Resets the touch helper's small flag, but isFloatViewSmall stays set until message
        // 10021.
        GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
        cnt = 0;
        if (timer != null) {
            timer.cancel();
        }
        if (isFirLogin) {
            isFirLogin = false;
        } else {
            GrFloatViewOntouch.getInstance().isStartTimer(true);
        }
        // Keeping the timer in a local lets the posted shrink compare it with the field.
        final Timer current = new Timer();
        timer = current;
        // Ticks every 100 ms on the Timer thread. Tick 28 (about 2.8 s) marks the icon small for
        // touch handling, and tick 30 (3 s) shrinks it and stops this timer. A shrink posted just
        // before a restart is skipped, as the newer timer shrinks the icon itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // cnt is counted on the Timer thread while startTimer and cancelTimer reset it
                // from the main thread.
                cnt++;
                if (cnt == 28) {
                    isFloatViewSmall = true;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (cnt >= 30) {
                    floatView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (timer != current) return;
                            if (GrSDK.getInstance().getGrRedPacket() != 0) {
                                if (isRedPacket) {
                                    showGif(GRR.drawable.solsavio_redpacket_left, floatView, true);
                                } else {
                                    showGif(GRR.drawable.gr_toolbar_normalbtn_left, floatView, false);
                                }
                            } else {
                                showGif(GRR.drawable.solsavio_redpacket_left, floatView, true);
                            }

                            // A left-docked icon keeps its x, and only its image changes.
                            if (position == POSITIONRIGHT) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                // Keeps 80/162 of the laid-out width on screen. For a 162 px wide
                                // view on a 1080 px screen, width is 80 and dx is 1000.
                                int width = (getContentView().getWidth() * 80) / 162;
                                int dx = screenWidth - width;
                                // A parent narrower than the screen by less than a quarter is used
                                // as the edge: screen 2340 and parent 2220 differ by 120, under
                                // 585, so dx is 2220 - 80 = 2140. A parent width of 0 falls back
                                // to the screen.
                                if (screenWidth > parentWidth && parentWidth != 0 && (screenWidth - parentWidth) < (screenWidth / 4)) {
                                    dx = parentWidth - width;
                                }
                                // y comes from the touch helper's screenY, and -1 keeps the
                                // current size.
                                update(dx, GrFloatViewOntouch.getInstance().screenY, -1, -1);
                            }
                        }
                    });
                    // Cancelling from inside the task ends the ticks after this run.
                    current.cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * The field still points at the cancelled timer, so a shrink it has already posted still runs.
     * Only a newer startTimer makes the posted shrink skip.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        cnt = 0;
    }

    /**
     * 关闭浮层
     */
    public void onDestroyFloatView() {
        GrFloatViewOntouch.getInstance().setIsPopShow(false);
        GrFloatViewOntouch.getInstance().onDestory();
        cancelTimer();
        isRedPacket = false;
        if (isShowing()) {
            // The content view's context is the game Activity or a ContextWrapper around it; any other
            // context makes this cast throw.
            ContextWrapper context = (ContextWrapper) getContentView().getContext();
            // Unwraps one ContextWrapper level to reach the Activity.
            Context baseContext = context instanceof Activity ? context : context.getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                // A finishing or destroyed Activity's popup is left alone, while a non-Activity
                // base context is dismissed unconditionally.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * 设置悬浮框图片
     *
     * @param resId     图片资源
     * @param view      悬浮框图片View
     * @param flag      未使用
     */
    private void showGif(int resId, ImageView view, boolean flag) {
        // Only the background is set. flag is ignored and no animation is started.
        view.setBackgroundResource(resId);
    }
}
