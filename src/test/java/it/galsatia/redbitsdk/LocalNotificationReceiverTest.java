/*
 * Sends explicit broadcasts to the local notification receiver and checks the notification it
 * posts: its text, icon, colour and defaults, the activity it opens, and the sound when a sound id
 * is given.
 */
package it.galsatia.redbitsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import it.galsatia.cookieclickers.CookieActivity;

import org.junit.Test;

public class LocalNotificationReceiverTest extends CookieTest {

    private Notification deliver(Intent intent) {
        // Explicit by class, so only this receiver gets it; the message extra becomes the big
        // text.
        app.sendBroadcast(intent.setClass(app, LocalNotificationReceiver.class).putExtra("message", "Your cookies are ready"));
        // Runs the main looper so the receiver has posted before the notification with id 0 is
        // read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void notificationOpensTheGameWithDefaultsOrTheGivenSound() {
        Notification notification = deliver(new Intent());
        assertEquals("Cookie Clickers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your cookies are ready", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.icon_notification, notification.getSmallIcon().getResId());
        assertEquals(0xFF8B4513, notification.color);
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);
        assertEquals(CookieActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With a sound id, the sound is a resource URI in the app's package ending in that id, and
        // the default sound drops out of the defaults.
        notification = deliver(new Intent().putExtra("soundId", 7));
        assertEquals(Uri.parse("android.resource://it.seltator.cookieclickers/7"), notification.sound);
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
    }
}
