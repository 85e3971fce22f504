package it.galsatia.redbitsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Singleton around the rewarded video ad. Ad events reach the rest of the app as local broadcasts
 * whose actions are the constants below.
 */
public class RBVideoAdsManager implements RewardedVideoAdListener
{
    private Activity activity;
    /**
     * Cached readiness. It is refreshed from isLoaded on show, open, start and close, set true on
     * load and false on a failed load.
     */
    private boolean  videoReady  = false;
    private RewardedVideoAd videoAd;

    public static final String VideoAdDidHide    = "VideoAdDidHide";
    public static final String VideoAdReward     = "VideoAdReward";
    public static final String VideoAdFetchCompleted = "VideoAdFetchCompleted";
    public static final String VideoAdFetchFailed    = "VideoAdFetchFailed";

    private static RBVideoAdsManager mInstance;

    private RBVideoAdsManager(Activity activity)
    {
        this.activity = activity;
        videoAd = MobileAds.getRewardedVideoAdInstance(this.activity);
        videoAd.setRewardedVideoAdListener(this);
    }

    /**
     * Double-checked creation. Only the first caller's Activity is kept; later calls with another
     * Activity still get this instance.
     */
    static RBVideoAdsManager getInstance(Activity activity)
    {
        if(mInstance == null)
        {
            synchronized(RBVideoAdsManager.class) {
                if(mInstance == null)
                    mInstance = new RBVideoAdsManager(activity);
            }
        }

        return mInstance;
    }


    public void loadRewardedVideoAd() {
        RBUtils.debugLog("RBVideoAdsManager::loadRewardedVideoAd isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);
        // loadingVideo blocks a second loadAd while one is pending. Only the loaded and
        // failed-to-load callbacks clear it, so if neither arrives no further load starts.
        synchronized (loadingVideoLock)
        {
            if(!loadingVideo)
            {
                loadingVideo = true;
                videoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
            }
        }
    }

    public boolean canShowAds()
    {
        RBUtils.debugLog("RBVideoAdsManager::canShowAds isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);

        // Reads the ad directly rather than videoReady, which is only refreshed at certain events.
        return videoAd.isLoaded();
    }

    public boolean isVideoReady()
    {
        RBUtils.debugLog("RBVideoAdsManager::isVideoReady videoReady " + videoReady);

        return videoReady;
    }

    public void showIncentVideo()
    {
        // If no video is loaded, a load is requested and the user is always shown the retry alert,
        // even when a load is already pending.
        videoReady = videoAd.isLoaded();

        if(videoAd.isLoaded())
        {
            RBUtils.debugLog("RBVideoAdsManager::showIncentVideo");
            videoAd.show();

        }else{
            loadRewardedVideoAd();
            RBUtils.debugLog("RBVideoAdsManager::showIncentVideo video is not ready");
            RBUtils.displayAlert(activity, "Retry later!", "The video is not ready at the moment.");
        }
    }



    @Override
    public void onRewarded(RewardItem reward)
    {
        RBUtils.debugLog("RBVideoAdsManager::onRewarded currency: " + reward.getType() + "  amount: " + reward.getAmount());

        // The amount, not the type, goes into the "reward" extra as a float. The type is only
        // logged.
        float rewardAmount = reward.getAmount();

        Intent intent = new Intent(VideoAdReward);
        intent.putExtra("reward", rewardAmount);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdClosed");
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdClosed isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);

        // Refreshed from the ad so that onResume and the connection receiver start a new load when
        // nothing is loaded.
        videoReady = videoAd.isLoaded();

        Intent intent = new Intent(VideoAdDidHide);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdFailedToLoad errorCode: " + errorCode);
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdFailedToLoad isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);

        videoReady = false;

        // Clearing the flag lets the next loadRewardedVideoAd call retry.
        synchronized (loadingVideoLock) {
            loadingVideo = false;
        }

        Intent intent = new Intent(VideoAdFetchFailed);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdLoaded");
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdLoaded isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);

        videoReady = true;

        synchronized (loadingVideoLock) {
            loadingVideo = false;
        }

        Intent intent = new Intent(VideoAdFetchCompleted);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        videoReady = videoAd.isLoaded();

        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        videoReady = videoAd.isLoaded();

        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoStarted");
        RBUtils.debugLog("RBVideoAdsManager::onRewardedVideoStarted isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);
    }

    private boolean loadingVideo = false;
    private final Object loadingVideoLock = new Object();



    public void onResume()
    {
        RBUtils.debugLog("RBVideoAdsManager::onResume");

        videoAd.resume(activity);

        if (!isVideoReady()) {
            RBUtils.debugLog("RBVideoAdsManager::onResume video not ready start loading");
            loadRewardedVideoAd();
        }

        // Registered here and removed in onPause, so reloading on a new connection only happens
        // while resumed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(connectionAvailableReceiver, new IntentFilter("ConnectionAvailable"));
    }

    public void onPause()
    {
        videoAd.pause(activity);

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectionAvailableReceiver);
    }

    public void onDestroy()
    {
        videoAd.destroy(activity);
    }

    /**
     * On a local "ConnectionAvailable" broadcast, starts a load when no video is ready.
     */
    private BroadcastReceiver connectionAvailableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            RBUtils.debugLog("RBVideoAdsManager::connectionAvailableReceiver isLoaded " + videoAd.isLoaded() + " videoReady " + videoReady);

            if(!isVideoReady())
            {
                RBUtils.debugLog("RBVideoAdsManager::connectionAvailableReceiver video not ready start loading");

                RBVideoAdsManager.this.loadRewardedVideoAd();
            }
        }
    };

}
