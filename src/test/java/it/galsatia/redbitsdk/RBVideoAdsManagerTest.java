/*
 * Checks RBVideoAdsManager against the RewardedVideoAd stub by recording every local broadcast it
 * sends for a finished fetch, a failed fetch, a reward and a hidden video. Each test takes the
 * manager for a newly launched activity, which has already made its first load. Connectivity is
 * set with setOnline because the stub reads it at load time. The main looper is idled so the
 * stub's posted listener calls are delivered before the recorded action names are compared.
 */
package it.galsatia.redbitsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RBVideoAdsManagerTest extends CookieTest {

    /**
     * Intents are kept in arrival order, which actions() and broadcasts.get(1) rely on.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {RBVideoAdsManager.VideoAdFetchCompleted, RBVideoAdsManager.VideoAdFetchFailed,
                RBVideoAdsManager.VideoAdReward, RBVideoAdsManager.VideoAdDidHide}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : broadcasts) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private RBVideoAdsManager launchAds() {
        return RBVideoAdsManager.getInstance(launch(null).get());
    }

    @Test
    public void loadedVideoIsShownAndRewarded() {
        RBVideoAdsManager ads = launchAds();
        // The launch-time load succeeded while online, so a video is ready; after it is shown,
        // both checks must turn false.
        assertTrue(ads.isVideoReady() && ads.canShowAds());

        ads.showIncentVideo();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("VideoAdFetchCompleted", "VideoAdReward", "VideoAdDidHide"), actions());
        // 10 is the amount in the stub's REWARD, sent as the float extra named reward.
        assertEquals(10f, broadcasts.get(1).getFloatExtra("reward", 0), 0);
        assertFalse(ads.isVideoReady() || ads.canShowAds());
    }

    @Test
    public void withoutConnectionTheFetchFailsAndShowAsksToRetryWithOneLoad() {
        setOnline(false);
        RBVideoAdsManager ads = launchAds();
        assertEquals(Arrays.asList("VideoAdFetchFailed"), actions());

        // Showing with nothing loaded brings up the Retry later! dialog; together with the
        // explicit load, it must add exactly one more failure broadcast.
        ads.showIncentVideo();
        ads.loadRewardedVideoAd();
        shadowOf(getMainLooper()).idle();
        assertEquals("Retry later!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(Arrays.asList("VideoAdFetchFailed", "VideoAdFetchFailed"), actions());
    }

    @Test
    public void aNewConnectionReloadsTheVideo() {
        setOnline(false);
        RBVideoAdsManager ads = launchAds();
        setOnline(true);
        // The connectivity broadcast is what should trigger the reload; the stub now finds a
        // connection and reports success.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("VideoAdFetchFailed", "VideoAdFetchCompleted"), actions());
        assertTrue(ads.isVideoReady());
    }
}
