/*
 * Drags the floating icon popup with the finger. When the finger lifts, it docks the icon to the
 * nearer screen edge, saves that position, and sends the side code to GrFloatView's handler, with
 * obj telling whether the icon was moved. A touch-down on the small icon only asks GrFloatView to
 * restore it and ignores the rest of that gesture. One shared instance holds the coordinates
 * between gestures; setGrFloatViewOntouch must supply the handler and popup before any touch
 * arrives, and GrFloatView reads screenY when it shrinks the icon.
 */
package com.solsavio.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;

/**
 * 类介绍：悬浮框OnTouchListener
 * ontouch
 */
public class GrFloatViewOntouch implements View.OnTouchListener {
    //按下时手指在悬浮框内的坐标
    private float mTouchStartX;
    private float mTouchStartY;
    //悬浮框停靠的位置(正常位置)
    private int screenX;
    /**
     * Committed y of the icon, set on finger-up and read by GrFloatView.
     */
    public int screenY;
    //暂时存放的位置
    private int recodeX, recodeY;
    //拖动时悬浮框的坐标
    private int dx, dy;
    //按下时手指在屏幕上的坐标
    private int lastX, lastY;
    //屏幕高宽度
    private int screenWidth, screenHeight;
    private GrFloatView floatLayout;
    //悬浮框消息处理机制
    private WeakHandler hander;
    //是否可以发送消息
    private boolean isSendMsg = true;
    //是否是消失一部分的状态
    private boolean isFloatSmall = false;
    //悬浮框的菜单是否显示
    private boolean isPopShow = false;
    // 重新开始计时
    private boolean isStartTimer = false;
    //是否记录位置
    private boolean isRecodePosition = false;
    /**
     * 悬浮框要去的位置
     */
    private final int POSITIONLEFT = 10013;
    private final int POSITIONRIGHT = 10022;
    private int position = POSITIONLEFT;

    private static GrFloatViewOntouch instance = null;

    public static GrFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new GrFloatViewOntouch();
        }
        return instance;
    }

    /**
     * Clamps the drag area to the parent view. In landscape, a 2340 screen with a 2200 parent (gap
     * 140, under a quarter of 585) uses 2200; in portrait, any smaller nonzero parent height is
     * used. A parent size of 0 keeps the screen size.
     */
    public void setGrFloatViewOntouch(Context context, WeakHandler hander, GrFloatView floatLayout, int parentWidth, int parentHeight) {
        this.hander = hander;
        this.floatLayout = floatLayout;
        screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
        screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());

        if(screenWidth > screenHeight ){
            if(screenWidth > parentWidth && parentWidth != 0 && (screenWidth-parentWidth) < (screenWidth/4)){
                screenWidth = parentWidth;
            }
        }else{
            if(screenHeight > parentHeight && parentHeight != 0 ){
                screenHeight = parentHeight;
            }
        }
    }

    public void setIsFloatSmall(boolean isFloat) {
        this.isFloatSmall = isFloat;
    }

    public boolean isRecodePosition() {
        return isRecodePosition;
    }

    /**
     * 记录初始位置，防止二次触摸时，记录则出问题
     * @param recode
     */
    public void setRecodePosition(boolean recode, int x, int y) {
        this.isRecodePosition = recode;
        // A nonzero x means the icon starts on the right side; the coordinates also seed the
        // committed and drag positions.
        if (x != 0) {
            position = POSITIONRIGHT;
        }
        this.recodeX = x;
        this.recodeY = y;

        screenX = x;
        screenY = y;
        dx = x;
        dy = y;
    }

    public void setIsPopShow(boolean b) {
        isPopShow = b;
    }


    /**
     * 悬浮窗自动滑动至左边或右边
     * @param mFloatLayout  悬浮框View
     * @param nowPosition   触摸事件
     * @param message
     * @return
     */
    private Message floatViewToGo(View mFloatLayout, MotionEvent nowPosition, Message message) {
        int[] location = new int[2];
        mFloatLayout.getLocationOnScreen(location);
       // The left half docks at x = 0. Otherwise the icon is placed one content height in from the
       // right: with screenWidth 2200 and height 162, x = 2038. The stored string is the pair x|y.
       if(location[0] < (screenWidth>>1)){
           screenX = 0;
           floatLayout.update(screenX, screenY, -1, -1);
           SPUtil.share("solsavio_float_location", screenX + "|" + screenY);
           message.what = POSITIONLEFT;
           position = POSITIONLEFT;
       }
       else{
           screenX = screenWidth;

           floatLayout.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
           int height = floatLayout.getContentView().getHeight();
           int x = screenX - height;
           floatLayout.update(x, screenY, -1, -1);
           SPUtil.share("solsavio_float_location", x + "|" + screenY);
           message.what = POSITIONRIGHT;
           position = POSITIONRIGHT;
       }
        return message;
    }

    public void isFloatHint(boolean state, int type) {
        if(hander != null){
            // obj carries the boolean state boxed; nothing is sent until a handler has been
            // supplied.
            Message msg = new Message();
            msg.obj = state;
            msg.what = type;
            hander.sendMessage(msg);
        }

    }

    public void isStartTimer(boolean isStartTimer) {
        this.isStartTimer = isStartTimer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isFloatSmall) {
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                } else {
                    // Touching the small icon sends 10021 and clears isSendMsg, so every move of
                    // this gesture is ignored until finger-up; returning true consumes the event.
                    Message message = new Message();
                    message.what = 10021;
                    message.obj = false;
                    hander.sendMessage(message);
                    isSendMsg = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Sent once per countdown restart, on the first move, so GrFloatView pauses the
                // shrink timer while dragging.
                if (isStartTimer) {
                    Message message = new Message();
                    message.what = 10023;
                    hander.sendMessage(message);
                    isStartTimer = false;
                }
                if (!isSendMsg) {
                    return false;
                }
                if (isPopShow) return false;
                // After onDestory zeroes the committed position, the first drag restores the
                // recorded one once, and the recorded value is then cleared.
                if (isRecodePosition) {
                    if (lastX != 0 && screenX == 0 && position == POSITIONRIGHT && recodeX != 0) {
                        screenX = recodeX;
                        recodeX = 0;
                    }
                    if (lastY != 0 && screenY == 0 && recodeY != 0) {
                        screenY = recodeY;
                        recodeY = 0;
                    }
                }
                //根据手指移动的距离计算悬浮框位置
                dx = (int) (event.getRawX() - mTouchStartX);
                dy = (int) ((event.getRawY() - lastY) + screenY);
                // On API 24 and later the position is capped one content height from the far edge,
                // horizontally in landscape and vertically in portrait.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    floatLayout.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int height = floatLayout.getContentView().getHeight();
                    if(screenWidth > screenHeight ){
                        if(dx > screenWidth - height){
                            dx = screenWidth - height;
                        }
                    }else{

                        if(dy > screenHeight - height){
                            dy = screenHeight - height;
                        }
                    }
                }
                floatLayout.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                isSendMsg = true;
                // A gesture with no move leaves dy from the last drag or from setRecodePosition.
                screenY = dy;
                Message hintMessage = new Message();

                hintMessage = floatViewToGo(view, event, hintMessage);

                // Under 10 px of travel on both axes counts as a tap: obj is false, and returning
                // false lets the click listener fire. A real drag sends obj true and consumes the
                // event, so no click follows.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    hintMessage.obj = false;
                    hander.sendMessage(hintMessage);
                    return false;
                }
                hintMessage.obj = true;
                hander.sendMessage(hintMessage);

                // 拦截触摸事件
                return true;
            default:
        }
        return false;
    }

    public void onDestory() {
        // recodeX and recodeY are kept, so the next drag can restore the recorded position.
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        screenX = 0;
        screenY = 0;
    }
}
