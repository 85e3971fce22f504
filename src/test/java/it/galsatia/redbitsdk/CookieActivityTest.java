package it.galsatia.redbitsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import it.galsatia.cookieclickers.CookieActivity;
import it.galsatia.redbitsdk.basegameutils.GameHelper;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches the game activity with fresh singletons and checks what the launch sets up, how
 * lifecycle calls reach the SDK managers, the splash timing, screen and network queries, and which
 * handler takes each activity result. Analytics hits and debug lines are checked through the base
 * class's log helpers.
 */
public class CookieActivityTest extends CookieTest {

    @Test
    public void launchShowsTheSplashOverTheGame() {
        CookieActivity activity = launch(null).get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game's GL surface sits inside the first child of the content frame. The splash,
        // found by its tag, is added after it, so it draws on top.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals("splash", content.getChildAt(1).getTag());
        assertTrue(prefs().contains("rb_appExecutionTime"));
        // Keep-screen-on and sticky immersive mode are each checked as a single bit of their flag
        // words.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertTrue(logged("Fabric", "Initializing com.crashlytics.android.ndk.CrashlyticsNdk for it.seltator.cookieclickers"));
        // Both the sign-in client and the billing manager exist once setup has run.
        assertTrue(activity.getGameHelper().getApiClient() != null && activity.getActivityManager().getIabManager() != null);
        assertTrue(logged("rbdebug", "RBIABManager::connect connected true"));
        assertTrue(sent("&cd=Start", "&t=screenview"));
    }

    @Test
    public void lifecycleIsForwarded() {
        ActivityController<CookieActivity> controller = launch(null);
        assertTrue(sent("&cd=Start", "&t=screenview"));

        controller.pause();
        assertTrue(prefs().contains("ON_PAUSE_TIME"));

        controller.stop();
        // Stopping clears the manager's gaTimer field, reports the first execution and clears its
        // flag, so the report happens only once.
        assertNull(ReflectionHelpers.getField(controller.get().getActivityManager(), "gaTimer"));
        assertTrue(sent("&ea=FirstExecution"));
        assertFalse(prefs().getBoolean("rb_isFirstExecution", true));
    }

    @Test
    public void firstExecutionIsReportedOnlyOnline() {
        ActivityController<CookieActivity> controller = launch(null);
        // Offline before stopping, no event is sent, yet the flag is still cleared, so this first
        // execution is never reported.
        setOnline(false);
        controller.pause().stop();
        assertFalse(sent("&ea=FirstExecution"));
        assertFalse(prefs().getBoolean("rb_isFirstExecution", true));
    }

    @Test
    public void pushUrlIsOpenedAndTrackedOnTheNextResume() {
        // A url extra at launch is opened in a view activity and tracked as a cross promotion Push
        // event, with the URL as label.
        ActivityController<CookieActivity> controller = launch(new Intent().putExtra("url", "https://example.com/push"));
        assertEquals("https://example.com/push", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(sent("&ec=CrossPromotion", "&ea=Push", "&el=https://example.com/push"));

        // A new intent whose url is null opens nothing on the next resume.
        controller.pause().newIntent(new Intent().putExtra("url", (String) null)).resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashStaysThreeSecondsAndBlocksTouches() {
        CookieActivity activity = launch(null).get();
        RBActivityManager manager = activity.getActivityManager();
        View splash = activity.findViewById(android.R.id.content).findViewWithTag("splash");
        // The splash consumes touches, so none reach the game beneath it.
        assertTrue(splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // After checkSplash the splash is still up at 2000 ms, and by 3000 ms it is gone and
        // detached.
        manager.checkSplash();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(manager.isSplashOnScreen());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(manager.isSplashOnScreen());
        assertNull(splash.getParent());
    }

    @Test
    public void screenInfoScreenNameAndNetwork() {
        CookieActivity activity = launch(null).get();
        RBActivityManager manager = activity.getActivityManager();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, manager.getScreenWidth());
        assertEquals(metrics.heightPixels, manager.getScreenHeight());
        // At 160 dpi, 320 by 470 pixels give a diagonal of hypot(2, 2.9375), about 3.55 inches.
        assertEquals(Math.hypot(320 / 160.0, 470 / 160.0), manager.getScreenInches(), 0.01);
        assertEquals(470, manager.getScreenHeightPixel());

        manager.setGAScreenName("Shop");
        manager.sendGAScreenView();
        assertTrue(sent("&cd=Shop", "&t=screenview"));

        // Network availability follows the active network set through setOnline.
        assertTrue(manager.isNetworkAvailable());
        setOnline(false);
        assertFalse(manager.isNetworkAvailable());
    }

    @Test
    public void purchaseResultsGoToBillingAndOthersToGameHelper() {
        CookieActivity activity = launch(null).get();
        activity.onActivityResult(RBIABManager.RC_REQUEST, Activity.RESULT_OK, new Intent());
        // The billing manager claims RC_REQUEST and logs the result code, -1 for RESULT_OK,
        // without changing the sign-in state.
        assertTrue(logged("rbdebug", "RBIABManager::handleActivityResult resultCode -1 response 1"));
        assertFalse(activity.hasSignInError());

        // A cancelled RC_RESOLVE result passes to the sign-in helper and records a failure.
        activity.onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_CANCELED, null);
        assertTrue(activity.hasSignInError());
    }
}
