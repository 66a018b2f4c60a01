package com.solsavio.sdk.widget;

import android.widget.PopupWindow;

/**
 * 类介绍：SDK悬浮框使用的PopupWindow
 */
public class GrFixedPopupWindow extends PopupWindow {
}
