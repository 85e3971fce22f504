package it.galsatia.redbitsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;

import it.galsatia.cookieclickers.CookieActivity;
import it.galsatia.redbitsdk.basegameutils.GameHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GameHelperTest extends CookieTest {

    private CookieActivity launchWithSignInRequested() {
        CookieActivity activity = launch(null).get();
        RedBitFWProxy.getInstance(activity).loginGameNetworkRequested = true;
        return activity;
    }

    private void addGoogleAccount() {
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
    public void withoutAnAccountTheChooserDecides() {
        CookieActivity activity = launchWithSignInRequested();
        activity.beginUserInitiatedSignIn();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameHelper.RC_RESOLVE, chooser.requestCode);

        activity.onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(RedBitFWProxy.getInstance(activity).loginGameNetworkRequested);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, activity.getSignInError().getServiceErrorCode());
        assertEquals(Activity.RESULT_CANCELED, activity.getSignInError().getActivityResultCode());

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
        activity.beginUserInitiatedSignIn();
        assertFalse(activity.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
