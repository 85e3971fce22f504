/*
 * Checks what RedBitApp sets up: ApplicationCallback among its lifecycle callbacks, a global
 * tracker that adds the app name, version and Start screen to every hit, a block on some view and
 * send intents, and the push permission the app declares.
 */
package it.galsatia.redbitsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.st.api.ApplicationCallback;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class RedBitAppTest extends CookieTest {

    @Test
    public void startRegistersCallbacksAndSetsUpTheTracker() {
        // mActivityLifecycleCallbacks is Application's private list, so it is read by reflection.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.stream().anyMatch(callback -> callback instanceof ApplicationCallback));

        ((RedBitApp) app).getGlobalTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // The hit itself only holds &t; the other fields must come from the tracker, whose send
        // merges its own fields under the hit.
        assertTrue(sent("&an=Cookie Clickers", "&av=1.0", "&cd=Start", "&t=screenview"));
    }

    @Test
    public void linksAndSharedContentAreNotForwarded() {
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/cookies")));
        app.startActivity(new Intent(Intent.ACTION_SEND));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A link with no path still goes through, so the block depends on the link and does not
        // apply to every view intent.
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushPermissionIsTheDeclaredOne() throws Exception {
        assertEquals(it.seltator.cookieclickers.Manifest.permission.C2D_MESSAGE,
                app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).permissions[0].name);
    }
}
