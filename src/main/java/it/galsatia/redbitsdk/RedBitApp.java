package it.galsatia.redbitsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class RedBitApp extends MultiDexApplication {
    /**
     * Loads the callback class by name and registers a new instance. Any failure (class missing,
     * wrong type, no usable no-arg constructor) is rethrown unchecked, so app startup fails.
     */
    public static void registerCb(Application app) {
        try {
            app.registerActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) app.getApplicationContext().getClassLoader()
                            .loadClass("com.st.api.ApplicationCallback").newInstance());
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }


    private static Context context;
    private Tracker globalTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        registerCb(this);

        RedBitApp.context = getApplicationContext();
        initAnalytics();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here so that classes in secondary dex files can be loaded before onCreate.
        MultiDex.install(this);
    }

    public void initAnalytics()
    {
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.ERROR);
        globalTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        globalTracker.enableAdvertisingIdCollection(true);
        globalTracker.setScreenName("Start");

        // Sent as the app version if the package lookup fails.
        String appver = "redBitSDK:: error";
        try {
            appver = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            RBUtils.debugLog("RedBitApp:: AppName not found");
            e.printStackTrace();
        }
        globalTracker.setAppVersion(appver);
        globalTracker.setAppName("Cookie Clickers");
    }



    public Tracker getGlobalTracker()
    {
        // Builds the tracker lazily if it is asked for before onCreate has set it up.
        if(globalTracker == null)
            initAnalytics();

        return globalTracker;
    }

    // links and shared content are not forwarded
    @Override
    public void startActivity(Intent intent){
        Uri data = intent.getData();
        String action = intent.getAction();
        // Only intents with no data path and an action other than SEND are started. Others are
        // dropped silently.
        if((data==null||TextUtils.isEmpty(data.getPath())) && !Intent.ACTION_SEND.equals(action)) {
            super.startActivity(intent);
        }
    }
}
