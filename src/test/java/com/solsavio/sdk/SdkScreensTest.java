/*
 * Tests the float menu reached by tapping the icon, and the two customer-service screens.
 * Addresses stored by login feed the menu's red-packet and H5 entries. Each entry opens a
 * GrNewRedPacketDialog, and the test checks the address its WebView loaded last. The QQ number and
 * the online service address come from SPUtil keys that are written before each screen is built.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.gamesdk.R;
import com.solsavio.gamesdk.SdkTestBase;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The float menu and the customer-service screens. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest extends SdkTestBase {

    @Test
    public void menuFromIconTapOpensSessionPagesAndHoldsIconWhileOpen() {
        GrSDK.getInstance().setGrRedPacket(1);
        login("https://game.test/red", "https://game.test/h5");
        GrFloatView.getInstance().startFloatView();
        GrFloatView.getInstance().startRedPacketModel();
        idle();
        drag(50, 50, 50, 50);

        GrFloatMenuDialog menu = GrFloatMenuDialog.getInstance(activity);
        assertTrue(menu.isShowing());
        // While the menu is open, a drag leaves the icon where it is, at y 0.
        drag(10, 10, 20, 100);
        assertEquals("the icon holds while the menu is open", 0, window().y);

        menu.findViewById(R.id.gr_float_menu_red_packet).performClick();
        idle();
        assertFalse(menu.isShowing());
        assertEquals("https://game.test/red", shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
        // Picking an entry dismisses the menu and releases the icon, so the same drag now moves it
        // down to y 90.
        drag(10, 10, 20, 100);
        assertEquals(90, window().y);

        // Passing false hides the red-packet entry the next time the menu is shown. The H5 entry
        // still opens the session's H5 address.
        menu.startRedPacketModel(false);
        menu.show();
        assertEquals(View.GONE, menu.findViewById(R.id.gr_float_menu_red_packet).getVisibility());
        menu.findViewById(R.id.gr_float_menu_h5).performClick();
        idle();
        assertEquals("https://game.test/h5", shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
    }

    @Test
    public void qqServiceDialogShowsStoredNumberAndOpensQqChat() {
        SPUtil.share("solsavio_kfaddress_qq", "800012345");
        // The type argument 2 gives the QQ view. It shows the stored number, and its open button
        // starts a VIEW intent with that number as the uin of an mqqwpa chat address.
        GrOnlineServiceDialog dialog = new GrOnlineServiceDialog(activity, 2);
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.gr_online_service_number)).getText().toString().contains("800012345"));

        dialog.findViewById(R.id.gr_online_service_open).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
    }

    @Test
    public void onlineServiceScreenShowsStoredPage() {
        SPUtil.share("solsavio_kfaddress_online", "https://game.test/kf");
        Activity screen = Robolectric.buildActivity(GrOnlineServiceActivity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The page's WebView is the first child of the first child of the content view.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("https://game.test/kf", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
