/*
 * Base of the activity tests under Robolectric. Before each test it empties the static instance
 * fields of every singleton the activity touches. It also offers a full launch, the default
 * preferences, a network switch and searches of the captured log.
 */
package it.galsatia.redbitsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.galsatia.cookieclickers.ConnectionManager;
import it.galsatia.cookieclickers.CookieActivity;
import it.galsatia.redbitsdk.admob.RBAdMobManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Each test is a new process: the app as the manifest joins it, with the singletons empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class CookieTest {

    protected final Context app = RuntimeEnvironment.getApplication();

    private NetworkInfo connectedNetwork;

    @Before
    public void newProcess() {
        // Each of these classes holds its singleton in a static field named instance; leaving one
        // set would carry its activity and state into the next test.
        for (Class<?> singleton : new Class<?>[] {RBActivityManager.class, RBAdMobManager.class, RBCustomAlertView.class,
                RBIABManager.class, RBRemoteConfig.class, RedBitFWProxy.class, ConnectionManager.class, FirebaseRemoteConfig.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        // These two classes name the field mInstance instead.
        ReflectionHelpers.setStaticField(RBVideoAdsManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The host's launch: create, start and resume. */
    protected static ActivityController<CookieActivity> launch(Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the activity is on screen
        // when returned.
        return Robolectric.buildActivity(CookieActivity.class, intent).setup();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // The current network is saved when going offline, so setOnline(true) restores it.
            // Called without an earlier setOnline(false), setOnline(true) sets no network.
            connectedNetwork = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? connectedNetwork : null);
    }

    /** Whether the analytics stand-in logged a hit holding all the given fields. */
    protected static boolean sent(String... fields) {
        // True when any single logged line under the GAv4 tag contains every field, in any order;
        // false when no line does.
        return ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> {
            for (String field : fields) {
                if (!log.msg.contains(field)) {
                    return false;
                }
            }
            return true;
        });
    }

    protected static boolean logged(String tag, String message) {
        // Needs an exact match of the whole message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }
}
