/*
 * Re-exports the library's generated R resource ids under the same names, grouped into layouts,
 * view ids and drawables, so that SDK code refers to GRR and not to R directly. A resource renamed
 * or removed in R stops this class from compiling. Callers pass these ids to setContentView,
 * findViewById and similar calls.
 */
package com.solsavio.gamesdk.base;

import com.solsavio.gamesdk.R;

/**
 * 类介绍：SDK使用的资源id
 */
public final class GRR {

    /**
     * Layouts for the float icon, the red-packet page dialog, the float menu and the
     * customer-service dialog; the last two are inflated by GrFloatMenuDialog and
     * GrOnlineServiceDialog.
     */
    public static final class layout {
        public static final int solsavio_service_floatwindow = R.layout.solsavio_service_floatwindow;
        public static final int solsavio_new_red_packet = R.layout.solsavio_new_red_packet;
        public static final int solsavio_float_menu = R.layout.solsavio_float_menu;
        public static final int solsavio_online_service = R.layout.solsavio_online_service;
    }

    /**
     * View ids inside those layouts: the float icon image, the red-packet page's web container,
     * progress view, error panel, retry, three customer-service buttons and close, the menu's two
     * buttons, and the service dialog's number text and open button.
     */
    public static final class id {
        public static final int gr_img_floatwindows = R.id.gr_img_floatwindows;
        public static final int gr_new_red_packet_os = R.id.gr_new_red_packet_os;
        public static final int gr_new_red_packet_load_progress = R.id.gr_new_red_packet_load_progress;
        public static final int gr_new_red_packet_network_error = R.id.gr_new_red_packet_network_error;
        public static final int gr_new_red_packet_retry = R.id.gr_new_red_packet_retry;
        public static final int gr_new_red_packet_phone_kf = R.id.gr_new_red_packet_phone_kf;
        public static final int gr_new_red_packet_qq_kf = R.id.gr_new_red_packet_qq_kf;
        public static final int gr_new_red_packet_online_kf = R.id.gr_new_red_packet_online_kf;
        public static final int gr_new_red_packet_close = R.id.gr_new_red_packet_close;
        public static final int gr_float_menu_red_packet = R.id.gr_float_menu_red_packet;
        public static final int gr_float_menu_h5 = R.id.gr_float_menu_h5;
        public static final int gr_online_service_number = R.id.gr_online_service_number;
        public static final int gr_online_service_open = R.id.gr_online_service_open;
    }

    /**
     * Images for the float icon, each in a plain form and a _left form.
     */
    public static final class drawable {
        public static final int solsavio_redpacket = R.drawable.solsavio_redpacket;
        public static final int solsavio_redpacket_left = R.drawable.solsavio_redpacket_left;
        public static final int gr_toolbar_normalbtn = R.drawable.gr_toolbar_normalbtn;
        public static final int gr_toolbar_normalbtn_left = R.drawable.gr_toolbar_normalbtn_left;
    }
}
