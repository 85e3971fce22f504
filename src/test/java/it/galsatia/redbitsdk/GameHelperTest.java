/*
 * Exercises game sign-in through the activity with a shadow account manager. A Google account lets
 * the client connect, no account makes it ask for a resolution, and no network keeps it from
 * starting at all. The shared proxy's request flag is set first, so the tests can check that it is
 * cleared when sign-in ends.
 */
package it.galsatia.redbitsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;

import com.google.android.gms.common.ConnectionResult;

import it.galsatia.cookieclickers.CookieActivity;
import it.galsatia.redbitsdk.basegameutils.GameHelper;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class GameHelperTest extends CookieTest {

    private CookieActivity launchWithSignInRequested() {
        CookieActivity activity = launch(null).get();
        // Marks a pending sign-in request on the shared proxy; the tests expect the flag cleared
        // once sign-in succeeds or fails.
        RedBitFWProxy.getInstance(activity).loginGameNetworkRequested = true;
        return activity;
    }

    private void addGoogleAccount() {
        // An account of type com.google is what lets the client connect without a resolution.
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
    }

    @Test
    public void signInWithAnAccountSucceedsAndSignOutEndsIt() {
        addGoogleAccount();
        CookieActivity activity = launchWithSignInRequested();
        activity.beginUserInitiatedSignIn();
        assertTrue(activity.isSignedIn());
        assertFalse(RedBitFWProxy.getInstance(activity).loginGameNetworkRequested);

        activity.signOut();
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void aStopAndStartSignsInAgainUntilSignOut() {
        // A one-element array, so the lambda below can count activity starts.
        int[] starts = {0};
        ((Application) app).registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> method.getName().equals("onActivityStarted") ? starts[0]++ : null));
        addGoogleAccount();
        ActivityController<CookieActivity> controller = launch(null);
        controller.get().beginUserInitiatedSignIn();
        // Stopping disconnects, so the client reads as signed out until the next start.
        controller.pause().stop();
        assertFalse(controller.get().isSignedIn());
        // The restart reconnects because the client was connected at the stop. The start count
        // reaches 2: the launch and the restart.
        controller.restart().resume();
        assertTrue(controller.get().isSignedIn());
        assertEquals(2, starts[0]);

        controller.get().signOut();
        // After signOut the stop records no connection, so the next start stays signed out.
        controller.pause().stop().restart().resume();
        assertFalse(controller.get().isSignedIn());
    }

    @Test
    public void withoutAnAccountTheChooserDecides() {
        CookieActivity activity = launchWithSignInRequested();
        activity.beginUserInitiatedSignIn();
        // With no account, the connection needs a resolution, which is started under RC_RESOLVE.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameHelper.RC_RESOLVE, chooser.requestCode);

        // Cancelling the chooser fails the sign-in with SIGN_IN_REQUIRED as the service code and
        // RESULT_CANCELED as the result code.
        activity.onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(RedBitFWProxy.getInstance(activity).loginGameNetworkRequested);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, activity.getSignInError().getServiceErrorCode());
        assertEquals(Activity.RESULT_CANCELED, activity.getSignInError().getActivityResultCode());

        // A new attempt clears the stored failure. With an account now added, a RESULT_OK from the
        // resolution connects.
        activity.beginUserInitiatedSignIn();
        addGoogleAccount();
        activity.onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_OK, null);
        assertTrue(activity.isSignedIn());
        assertFalse(activity.hasSignInError());
    }

    @Test
    public void withoutANetworkNothingStarts() {
        addGoogleAccount();
        CookieActivity activity = launchWithSignInRequested();
        setOnline(false);
        // Offline, the attempt neither connects nor starts a resolution.
        activity.beginUserInitiatedSignIn();
        assertFalse(activity.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
