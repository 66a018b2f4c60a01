package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A game Activity with the SDK set up as a game sets it up; the SDK's singletons start fresh for each test. */
public abstract class SdkTestBase {
    protected Activity activity;

    @Before
    public void setUpGame() throws Exception {
        for (Class<?> c : new Class<?>[]{GrFloatView.class, GrFloatViewOntouch.class, GrAPI.class, GrSDK.class, GrBaseInfo.class, GrFloatMenuDialog.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GrSDK.getInstance().setContext(activity);
    }

    @After
    public void closeFloatIcon() {
        GrFloatView.getInstance().onDestroyFloatView();
    }

    /** Stores the session as login would. */
    protected static void login(String redPacketUrl, String h5Url) {
        LoginReturn session = new LoginReturn();
        session.setRed_packet_url(redPacketUrl);
        session.setH5_sdk_url(h5Url);
        GrBaseInfo.getInstance().setSessionObj(session);
    }

    protected static List<Integer> uploads() {
        return GrAPI.getInstance().getUploadedBehaviors();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the three-second countdown, which runs on a real timer thread. */
    protected static void waitCountdown() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** The web view inside a red-packet page dialog. */
    protected static WebView webViewOf(Dialog page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.gr_new_red_packet_os)).getChildAt(0);
    }

    protected static ImageView icon() {
        return GrFloatView.getInstance().getContentView().findViewById(R.id.gr_img_floatwindows);
    }

    /** The float icon's window, where x and y are its place on the screen. */
    protected static WindowManager.LayoutParams window() {
        return (WindowManager.LayoutParams) GrFloatView.getInstance().getContentView().getRootView().getLayoutParams();
    }

    protected static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the float icon from one screen point to another; the same point is a tap. */
    protected static void drag(int fromX, int fromY, int toX, int toY) {
        touch(icon(), MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(icon(), MotionEvent.ACTION_MOVE, toX, toY);
        idle();
        touch(icon(), MotionEvent.ACTION_UP, toX, toY);
        idle();
    }
}
