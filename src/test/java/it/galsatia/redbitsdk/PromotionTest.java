/*
 * Drives CookieActivity through Robolectric lifecycle steps and checks the promotions it shows:
 * one banner AdView at the bottom of the content frame, an alert built from the remote config's
 * title and message, and a campaign dialog whose positive button opens the campaign link and logs
 * an Interstitial event. Remote values are put on FirebaseRemoteConfig's server side. The tests
 * expect them to appear only after a later pause/resume or stop/restart cycle, not at launch. Each
 * dialog test ends by clearing ShadowAlertDialog and resuming again, so showing the same promotion
 * a second time would fail it.
 */
package it.galsatia.redbitsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.galsatia.cookieclickers.CookieActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class PromotionTest extends CookieTest {

    @Test
    public void bannerIsAddedOnceAtTheBottomOfTheContent() {
        ActivityController<CookieActivity> controller = launch(null).pause().resume();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        View banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                // Fails as soon as a second AdView child turns up.
                assertNull(banner);
                banner = content.getChildAt(i);
            }
        }
        // With no AdView at all, banner is still null and this line throws, which also fails the
        // test.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void remoteAlertIsShownOnceOnTheNextResume() {
        ActivityController<CookieActivity> controller = launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // These values are set after launch, so the first start has nothing to show and the alert
        // can only come from the next resume.
        FirebaseRemoteConfig.getInstance().setServerValue(RBRemoteConfig.ALERT_TITLE, "News");
        FirebaseRemoteConfig.getInstance().setServerValue(RBRemoteConfig.ALERT_MESSAGE, "Double cookies today!");
        controller.pause().resume();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Double cookies today!", shadowOf(alert).getMessage());
        RBActivityManager manager = controller.get().getActivityManager();
        // popupDisplayed is private, hence the reflection. The test expects it to go back to false
        // only after the main looper has run the work posted by the dismissal, which is why the
        // looper is idled before the second check.
        assertTrue(ReflectionHelpers.<Boolean>getField(manager, "popupDisplayed"));
        alert.dismiss();
        shadowOf(getMainLooper()).idle();
        assertFalse(ReflectionHelpers.<Boolean>getField(manager, "popupDisplayed"));

        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void campaignIsShownOnceAfterTheFirstExecution() {
        FirebaseRemoteConfig.getInstance().setServerValue(RBRemoteConfig.CAMPAIGN_MESSAGE, "Try our new game");
        FirebaseRemoteConfig.getInstance().setServerValue(RBRemoteConfig.CAMPAIGN_URL, "https://example.com/game");
        ActivityController<CookieActivity> controller = launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The campaign values were set before launch, yet only this stop and restart shows the
        // campaign.
        controller.pause().stop().restart().resume();
        AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try our new game", shadowOf(interstitial).getMessage());
        assertTrue(controller.get().getActivityManager().isInterstitialOnScreen());
        interstitial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets posted work finish before the started intent, the logged hit
        // and the on-screen flag are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("https://example.com/game", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(sent("&ea=Interstitial", "&el=https://example.com/game"));
        assertFalse(controller.get().getActivityManager().isInterstitialOnScreen());

        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
