/*
 * Drives GrNewRedPacketDialog under Robolectric. Each test opens the dialog through open(), which
 * shows it and runs the main looper, then takes its WebView and calls the WebViewClient callbacks
 * by hand, because the shadow WebView loads nothing. After each step the test reads the visibility
 * of the progress, error and page views, so the expected order of states is fixed: loading first,
 * then the page or the error panel. Other tests press buttons or the back key and check the
 * intents, toasts, dialogs and behaviour uploads that follow. The dialog field always holds the
 * most recently opened dialog, and visibility() and click() act on it.
 */
package com.solsavio.gamesdk.dialog;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.solsavio.gamesdk.R;
import com.solsavio.gamesdk.SdkTestBase;
import com.solsavio.gamesdk.impl.NewRedPacketJsInterfaceImpl;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The red-packet page dialog: loading, errors, back, the JS bridge and customer service. */
@RunWith(RobolectricTestRunner.class)
public class GrNewRedPacketDialogTest extends SdkTestBase {
    private static final String URL = "https://game.test/red";

    private GrNewRedPacketDialog dialog;

    /**
     * Replaces the dialog field, so later helper calls act on this dialog. The idle runs anything
     * posted to the main looper while showing, so it has happened before the first assertion.
     */
    private GrNewRedPacketDialog open(String url) {
        dialog = new GrNewRedPacketDialog(activity, url);
        dialog.show();
        idle();
        return dialog;
    }

    /**
     * Looks the view up in the current dialog, so the id must belong to its layout.
     */
    private int visibility(int id) {
        return dialog.findViewById(id).getVisibility();
    }

    /**
     * performClick runs the listener at once. The idle then runs anything the listener posted to
     * the main looper.
     */
    private void click(int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showLoadsUrlWithBridgeAndRevealsPageWhenFinished() {
        WebView web = webViewOf(open(URL));
        // The window attributes must carry the fixed size 320 by 376 once show() has run.
        assertEquals(320, dialog.getWindow().getAttributes().width);
        assertEquals(376, dialog.getWindow().getAttributes().height);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("solsavio") instanceof NewRedPacketJsInterfaceImpl);
        assertEquals(View.VISIBLE, visibility(R.id.gr_new_red_packet_load_progress));
        assertEquals(View.GONE, web.getVisibility());

        // The callbacks are called in the order a real load produces them: started, then finished.
        // The page is revealed only after the finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, visibility(R.id.gr_new_red_packet_load_progress));
        assertEquals(View.GONE, visibility(R.id.gr_new_red_packet_network_error));
    }

    @Test
    public void loadErrorShowsErrorPanelOnlyAndRetryLoadsAgain() {
        WebView web = webViewOf(open(URL));
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        // The error arrives between start and finish, as it does on a failed load. The finish that
        // follows must keep the error panel up and the page hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", URL);
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.VISIBLE, visibility(R.id.gr_new_red_packet_network_error));
        assertEquals(View.GONE, web.getVisibility());

        // Loading another address first means the last-loaded assertion can only pass if retry
        // loaded URL again.
        web.loadUrl("about:blank");
        click(R.id.gr_new_red_packet_retry);
        assertEquals(View.GONE, visibility(R.id.gr_new_red_packet_network_error));
        assertEquals(View.VISIBLE, visibility(R.id.gr_new_red_packet_load_progress));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void emptyUrlShowsErrorPanelWithoutRetry() {
        // An empty address is never loaded. The error panel is shown straight away, with its retry
        // button hidden.
        WebView web = webViewOf(open(""));
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(R.id.gr_new_red_packet_network_error));
        assertEquals(View.GONE, visibility(R.id.gr_new_red_packet_retry));
        assertEquals(View.GONE, visibility(R.id.gr_new_red_packet_load_progress));
    }

    @Test
    public void closeButtonAndPageBridgeDismissAndFreeWebView() {
        WebView web = webViewOf(open(URL));
        click(R.id.gr_new_red_packet_close);
        assertFalse(dialog.isShowing());
        // Closing must also destroy the WebView, not just dismiss the dialog.
        assertTrue(shadowOf(web).wasDestroyCalled());

        web = webViewOf(open(URL));
        ((NewRedPacketJsInterfaceImpl) shadowOf(web).getJavascriptInterface("solsavio")).closeDialog();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksPageWhenItHasHistoryElseCloses() {
        WebView web = webViewOf(open(URL));
        // With two history entries, back does not close the dialog. It evaluates script in the
        // page, and the dialog closes only when that script's callback returns the JSON empty
        // string.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "/next");
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertNotNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
        assertFalse(dialog.isShowing());

        // A fresh dialog has no history, so back closes it at once.
        open(URL);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customerServiceEntries() {
        // An empty address keeps the page from loading, so only the customer-service buttons
        // matter here.
        open("");
        click(R.id.gr_new_red_packet_phone_kf);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Once a number is stored under this key, the phone button starts a dial intent for "tel:"
        // plus that number instead of showing the toast.
        SPUtil.share("solsavio_kfaddress_phonenum", "4001234567");
        click(R.id.gr_new_red_packet_phone_kf);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        click(R.id.gr_new_red_packet_qq_kf);
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // The upload list has two entries after the phone and QQ taps. The installed-QQ tap and
        // the online tap then add 41 and 42, in that order.
        assertEquals(Arrays.asList(40, 40), uploads());
        // Installing a package with this name is what makes the QQ button open
        // GrOnlineServiceDialog instead of the toast.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        click(R.id.gr_new_red_packet_qq_kf);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GrOnlineServiceDialog);

        click(R.id.gr_new_red_packet_online_kf);
        assertEquals(GrOnlineServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(40, 40, 41, 42), uploads());
    }

    /**
     * Opens a new dialog on every call, so the margin is computed under the feature flag, property
     * and orientation set at that moment.
     */
    private int webViewTopMargin() {
        return ((FrameLayout.LayoutParams) webViewOf(open(URL)).getLayoutParams()).topMargin;
    }

    @Test
    public void oppoNotchSetsTopMarginInPortraitOnly() {
        // The margin is set only when the feature is reported and the property parses.
        // "378,0:702,80" gives 80, the value after the comma in the second pair. A malformed
        // second pair gives 0, and landscape gives 0 even with a valid value.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:702,80");
        assertEquals(80, webViewTopMargin());
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:bad");
        assertEquals(0, webViewTopMargin());

        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:702,80");
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(0, webViewTopMargin());
    }
}
