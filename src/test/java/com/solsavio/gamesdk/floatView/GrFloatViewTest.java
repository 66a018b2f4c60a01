/*
 * Tests the floating icon. GrFloatView puts it in its own window, and GrFloatViewOntouch handles
 * its touches. Tests set the red-packet flag through GrSDK, a saved position through SPUtil, and
 * touches through MotionEvents. Then they read the window's x and y and the resource id of the
 * icon's background. A countdown on a real timer thread swaps in the half-hidden image and slides
 * the icon to the edge, so those tests wait with waitCountdown. Every finger release uploads 15,
 * and a release that counts as a tap also uploads 16.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.gamesdk.R;
import com.solsavio.gamesdk.SdkTestBase;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;
import com.solsavio.sdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The float icon over a 320 x 470 px game screen, its icon 162 px square. */
@RunWith(RobolectricTestRunner.class)
public class GrFloatViewTest extends SdkTestBase {

    private static GrFloatView floatView() {
        return GrFloatView.getInstance();
    }

    /**
     * The resource id the background drawable was built from tells which of the three icon images
     * is showing.
     */
    private static int image() {
        return shadowOf(icon().getBackground()).getCreatedFromResId();
    }

    /**
     * Start and end points are the same, so there is no travel and the touch counts as a tap.
     */
    private static void tap() {
        drag(50, 50, 50, 50);
    }

    @Test
    public void startShowsIconAtSavedPercentPositionWithFlagImage() {
        GrSDK.getInstance().setGrRedPacket(1);
        // The two parts of the stored string become the window's x and y, here 160 and 235.
        SPUtil.share("solsavio_float_location", "160|235");
        floatView().startFloatView();
        idle();

        assertTrue(floatView().isShowing());
        assertEquals(160, window().x);
        assertEquals(235, window().y);
        assertEquals(R.drawable.gr_toolbar_normalbtn, image());

        // The icon is destroyed first, so the second start builds it again with the new flag. With
        // flag 0 it shows the red-packet image.
        floatView().onDestroyFloatView();
        GrSDK.getInstance().setGrRedPacket(0);
        floatView().startFloatView();
        assertEquals(R.drawable.solsavio_redpacket, image());
    }

    @Test
    public void halfHidesAfterThreeSecondsKeeping80Of162OnScreenAtRightEdge() throws Exception {
        GrSDK.getInstance().setGrRedPacket(1);
        SPUtil.share("solsavio_float_location", "160|235");
        floatView().startFloatView();
        idle();
        assertEquals(R.drawable.gr_toolbar_normalbtn, image());

        // After the countdown the image becomes the _left one and x becomes 320 - 80 = 240. That
        // keeps 80 of the icon's 162 px on screen at the right edge.
        waitCountdown();
        assertEquals(R.drawable.gr_toolbar_normalbtn_left, image());
        assertEquals(320 - 80, window().x);
    }

    @Test
    public void secondStartWhileShowingStillHalfHidesTheVisibleIcon() throws Exception {
        GrSDK.getInstance().setGrRedPacket(1);
        floatView().startFloatView();
        idle();
        // Starting again while the icon is showing must not stop the countdown for the icon
        // already on screen.
        floatView().startFloatView();
        idle();

        waitCountdown();
        assertEquals(R.drawable.gr_toolbar_normalbtn_left, image());
    }

    @Test
    public void redPacketModeFollowsSessionUrlOnlyOnceIconExists() {
        GrSDK.getInstance().setGrRedPacket(1);
        login("https://game.test/red", "https://game.test/h5");
        // Called before the icon exists, the mode changes nothing, and start still shows the
        // normal image. Once the icon exists, the same call switches to the red-packet image and
        // makes the menu's red-packet entry visible.
        floatView().startRedPacketModel();
        floatView().startFloatView();
        assertEquals(R.drawable.gr_toolbar_normalbtn, image());

        floatView().startRedPacketModel();
        assertEquals(R.drawable.solsavio_redpacket, image());
        tap();
        assertEquals(View.VISIBLE, GrFloatMenuDialog.getInstance(activity).findViewById(R.id.gr_float_menu_red_packet).getVisibility());
        GrFloatMenuDialog.getInstance(activity).dismiss();

        floatView().onDestroyFloatView();
        // With an empty red-packet address, the mode leaves the normal image in place.
        login("", "https://game.test/h5");
        floatView().startFloatView();
        floatView().startRedPacketModel();
        assertEquals(R.drawable.gr_toolbar_normalbtn, image());
    }

    @Test
    public void dragMovesThenDocksToNearerEdgeAndSavesPosition() {
        floatView().startFloatView();
        idle();

        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        // The window moves by the finger's travel, 240 across and 90 down, before any release.
        touch(icon(), MotionEvent.ACTION_MOVE, 250, 100);
        assertEquals(240, window().x);
        assertEquals(90, window().y);
        idle();
        touch(icon(), MotionEvent.ACTION_UP, 250, 100);
        idle();
        // right of the middle: docked with the icon's 162 px inside the right edge
        assertEquals(320 - 162, window().x);
        // The docked position is saved in the same "x|y" form that start reads back. The release
        // also uploads 15.
        assertEquals("158|90", SPUtil.getString("solsavio_float_location"));
        assertEquals(Collections.singletonList(15), uploads());

        // A 10 px drag from x 158 still docks at 0. The release point's x of 60 lies left of the
        // 160 middle, so the side follows the finger, not the window.
        drag(50, 50, 60, 50);
        assertEquals(0, window().x);
        assertEquals("0|90", SPUtil.getString("solsavio_float_location"));
    }

    @Test
    public void touchOnHalfHiddenIconRestoresFullImageWithoutTap() throws Exception {
        GrSDK.getInstance().setGrRedPacket(1);
        floatView().startFloatView();
        idle();
        waitCountdown();
        assertEquals(R.drawable.gr_toolbar_normalbtn_left, image());

        // A touch-down on the half-hidden icon restores the full image right away. Releasing at
        // the same point still counts as no tap, so 16 is not uploaded.
        touch(icon(), MotionEvent.ACTION_DOWN, 50, 50);
        idle();
        assertEquals(R.drawable.gr_toolbar_normalbtn, image());
        touch(icon(), MotionEvent.ACTION_UP, 50, 50);
        idle();
        assertFalse(uploads().contains(16));
    }

    @Test
    public void tapWithZeroFlagOpensH5PageAndIgnoresSecondTapWithinASecond() {
        // With the flag not set and an empty red-packet address, a tap opens the H5 page in a
        // GrNewRedPacketDialog.
        login("", "https://game.test/h5");
        floatView().startFloatView();
        idle();

        tap();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof GrNewRedPacketDialog);
        assertTrue(page.isShowing());
        // A second tap within a second opens no new dialog. The list 15, 16, 15 shows that this
        // release uploads only 15.
        tap();
        assertSame(page, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(15, 16, 15), uploads());
    }

    @Test
    public void travelOfTenPixelsIsADragNotATap() {
        GrSDK.getInstance().setGrRedPacket(1);
        floatView().startFloatView();
        idle();

        // Ten px along one axis counts as a drag, but 9 px on each axis (about 12.7 px
        // straight-line) counts as a tap. A single distance limit cannot give both results, so
        // travel is judged per axis.
        drag(50, 50, 60, 50);
        assertFalse(uploads().contains(16));
        drag(50, 50, 59, 59);
        assertTrue(uploads().contains(16));
        assertTrue(GrFloatMenuDialog.getInstance(activity).isShowing());
    }

    @Test
    public void hintsHideShowAndHoldTheCountdownWhileMenuIsOpen() throws Exception {
        GrSDK.getInstance().setGrRedPacket(1);
        floatView().startFloatView();
        idle();
        View layout = floatView().getContentView();

        // With false, code 10002 hides the icon's layout; with true, 10017 shows it again.
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10002);
        idle();
        assertEquals(View.GONE, layout.getVisibility());
        GrFloatViewOntouch.getInstance().isFloatHint(true, 10017);
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());

        // Code 10020 with true holds the icon: drags do not move it, and the countdown does not
        // half-hide it.
        GrFloatViewOntouch.getInstance().isFloatHint(true, 10020);
        idle();
        drag(10, 10, 200, 100);
        assertEquals("no drag while the menu is open", 0, window().y);
        waitCountdown();
        assertEquals(R.drawable.gr_toolbar_normalbtn, image());

        // Codes 10024 and 10025 with false release the hold. Dragging and the half-hide countdown
        // then work again.
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10024);
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10025);
        idle();
        drag(10, 10, 20, 100);
        assertEquals(0, window().x);
        assertEquals(90, window().y);
        waitCountdown();
        assertEquals(R.drawable.gr_toolbar_normalbtn_left, image());
    }

    @Test
    public void closeStopsCountdownAndDismissesPopup() throws Exception {
        floatView().startFloatView();
        idle();
        // After destroy the countdown never fires, so the image stays the one set at start.
        floatView().onDestroyFloatView();

        assertFalse(floatView().isShowing());
        waitCountdown();
        assertEquals(R.drawable.solsavio_redpacket, image());

        floatView().startFloatView();
        // With the Activity finishing, destroy leaves the window in place.
        activity.finish();
        floatView().onDestroyFloatView();
        assertTrue("a finishing Activity's window is left to close with it", floatView().isShowing());
    }
}
