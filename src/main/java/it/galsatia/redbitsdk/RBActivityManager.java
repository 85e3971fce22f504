package it.galsatia.redbitsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.galsatia.redbitsdk.admob.RBAdMobManager;
import it.galsatia.redbitsdk.campaignmanagement.AdManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class RBActivityManager.
 */
public class RBActivityManager {
	
	private IRedBitActivity redBitActivity;
	
	/** The framework proxy. */
	private RedBitFWProxy proxy;
	
	/** The private instance. */
	private static RBActivityManager instance = null;
	
	/** The url to open. */
	private String urlToOpen;
	
	/** The open url. */
	private boolean openUrl = false;
	
	/** The internal interstitial manager. */
	private AdManager internalInterstitialManager;
	
	/** The user logged in. */
	private boolean userLoggedIn = false; 
	
	/** The custom alert view. */
	private RBCustomAlertView rbCustomAlertView;
	
	/** The ad mob manager. */
	private RBAdMobManager adMobManager;
	
	/** The video ads manager. */
	private RBVideoAdsManager videoAdsManager;
	
	/** The in app manager. */
	private RBIABManager iabManager;
	
	/** The popup displayed. */
	private boolean popupDisplayed = false;
	
	/** The interstitial displayed. */
	private boolean interstitialDisplayed = false;
	
	/** The interstitial on screen. */
	private boolean interstitialOnScreen = false;					
	
	/** The screen width. */
	private int screenWidth;
	
	/** The screen height. */
	private int screenHeight;
	
	/** The screen width pixel. */
	private int screenWidthPixel;
	
	/** The screen height pixel. */
	private int screenHeightPixel;
	
	/** The splash start time. */	
	private long startTime;
	
	/** The splash. */
	private ImageView splash;
	
	/** The is first execution. */
	private boolean isFirstExecution = true;					
	
	private long lastOrientationChange;
    
    private FirebaseAnalytics mFirebaseAnalytics;
    
    private OrientationEventListener orientationListener;
	
	private Timer gaTimer;
	
	private TimerTask gaScreenTask;
	
    private String gaScreenName = "Start";
    
    private Tracker gaTracker;
			
	/**
	 * Instantiates a new RB activity manager.
	 */
	private RBActivityManager(IRedBitActivity activity) {
		
		redBitActivity = activity;		
		lastOrientationChange = 0;
	}
	
	/**
	 * Gets the single instance of RBActivityManager.
	 *
	 * @return single instance of RBActivityManager
	 */
	public static RBActivityManager getInstance() 
	{				
		// Returns null until instantiate has been called.
		return instance;
	}	
	
	/**
	 * Instantiate.
	 *
	 * @param activity the activity
	 * @return the RB activity manager
	 */
	public static RBActivityManager instantiate(IRedBitActivity activity)
	{
		// Only the first activity passed is kept; later calls return the existing instance and
		// ignore their argument.
		if(instance == null)
		{			
			instance = new RBActivityManager(activity);
		}
		return instance;
	}
	
	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		Bundle bundle = redBitActivity.getActivity().getIntent().getExtras();
		// A push "url" extra on the launch intent is stored here and opened on the next onResume.
		checkPushData(bundle);
        
		// Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(redBitActivity.getActivity());	
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		redBitActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
						
		redBitActivity.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//if isFirstExecution, get the current time and store it as the first execution
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(redBitActivity.getActivity());
		// This flag is cleared only in onStop, so every onCreate before the first stop still
		// counts as a first execution.
		isFirstExecution = settings.getBoolean("rb_isFirstExecution", true);
		
		if(isFirstExecution)
		{
			SharedPreferences.Editor editor = settings.edit();
			
			// Written while the flag is true, so repeated creates before the first stop overwrite
			// this time.
			editor.putLong("rb_appExecutionTime", System.currentTimeMillis());         //set the first execution time               
	        editor.commit();                
		}
		
		FrameLayout layout = (FrameLayout) (redBitActivity.getActivity()).getWindow().getDecorView().findViewById(android.R.id.content);
		
		FrameLayout.LayoutParams framelayout_params =	new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);		
		
		splash = new ImageView(redBitActivity.getActivity());		
		splash.setLayoutParams(framelayout_params);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setTag("splash");
		// Consumes every touch so the game underneath gets no input while the splash is shown.
		splash.setOnTouchListener(new View.OnTouchListener() {				
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        return true;
				}
		});
		
		layout.addView(splash);
		
		splash.bringToFront();
		
		//get current time in milliseconds for drawing the splash image
		startTime = System.currentTimeMillis();
		
		//set screen not to lock
		redBitActivity.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	  
		
		//set fullscreen
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
        {           
        	// The same flags are reapplied in onResume and onWindowFocusChanged because the system
        	// can reset them while the window is away.
        	redBitActivity.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
						
		//Init the remote config defaults
		RBRemoteConfig.getInstance(redBitActivity.getActivity()).initDefaultsIfNeeded();
		
		//get the instance of the framework proxy				
		proxy = RedBitFWProxy.getInstance(redBitActivity);
		
		//get the instance of the Interstitial Manager
		internalInterstitialManager = new AdManager(redBitActivity);
		
		//get the instance of the Custom Alert View
		rbCustomAlertView = RBCustomAlertView.getInstance(redBitActivity.getActivity());
		rbCustomAlertView.init();
		
		adMobManager = RBAdMobManager.getInstance(redBitActivity.getActivity());
		
		videoAdsManager = RBVideoAdsManager.getInstance(redBitActivity.getActivity());
		
		//get the instance of the In App Manager
		iabManager = RBIABManager.getInstance(redBitActivity.getActivity());
		iabManager.init();
	}
	
	/**
	 * On start.
	 */
	public void onStart() {
		sendGAScreenView();
	    // The timer's first run comes one period after the hit above.
	    scheduleGAScreenHit();		
		if(iabManager != null)
		{
			iabManager.onStart();
		}
	}
	
	/**
	 * on resume.
	 */
	public void onResume() {
		
		// A pending push URL takes precedence: the flags are cleared first so only this resume
		// opens it, and the usual resume work is skipped this time.
		if(openUrl && urlToOpen != null)
		{
			String url = urlToOpen;
			openUrl = false;
			urlToOpen = null;
			
			RBUtils.trackCrossPromotion(redBitActivity.getActivity(), "Push", url);
			RBUtils.openUrl(redBitActivity.getActivity(), url);
		}
		else
		{
			RBRemoteConfig.getInstance(redBitActivity.getActivity()).loadRemoteConfig();		
			
			//set fullscreen
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
	        {
	            redBitActivity.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	        }
	        	        	        
	        // Used without a null check, so onCreate must have run first.
	        adMobManager.displayBanner(true, false);	  
	        adMobManager.onResume();
	        
	        if(videoAdsManager != null)
	        {
	        	videoAdsManager.onResume();
	        }
	        
	        rbCustomAlertView.displayAlertViewIfNeeded();
	        
	        if(internalInterstitialManager != null)
			{				
	        	internalInterstitialManager.updateDataIfNeeded();
	        	internalInterstitialManager.showInterstitialIfNeeded();
			}	        								  	        					
	        
	        if(iabManager != null)
			{
				iabManager.onResume();
			}
		}		
	}
	
	/**
	 * On pause.
	 */
	public void onPause() {
		
		if(videoAdsManager != null)
		{
			videoAdsManager.onPause();
		}
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(redBitActivity.getActivity()).edit();
        // Records when the app last paused; commit writes synchronously before returning.
        editor.putLong("ON_PAUSE_TIME", System.currentTimeMillis());
        editor.commit();                
		
		if(iabManager != null)
		{
			iabManager.onPause();
		}		
	}
	
	/**
	 * on stop.
	 */
	public void onStop() {
		
		// Only reported when a network is available; otherwise the call is skipped for this stop.
		if(isNetworkAvailable() && internalInterstitialManager != null)
		{
			internalInterstitialManager.setFirstExecution();
		}	
				
		if(iabManager != null)
		{
			iabManager.onStop();
		}
		
		// Stops the periodic screen hits; onStart creates a new timer.
		if(gaTimer != null)
		{
			gaTimer.cancel();
			gaTimer = null;
		}
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(redBitActivity.getActivity()).edit();		            		           
        
        // From here on, onCreate reads false for rb_isFirstExecution.
        editor.putBoolean("rb_isFirstExecution", false);    
        
        editor.commit();
	}
	
	/**
	 * on destroy.
	 */
	protected void onDestroy() {
		
		if(videoAdsManager != null)
		{
			videoAdsManager.onDestroy();
		}
		
		if(iabManager != null)
		{
			iabManager.onDestroy();
		}
		
		// Ends the whole process, so static state such as the singleton instance does not carry
		// over to a new activity.
		System.exit(0);						
	}
	
	/**
	 * on new intent.
	 *
	 * @param intent the intent
	 */
	public void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		checkPushData(bundle);
	}
	
	/**
	 * on save instance state.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	public void onSaveInstanceState(Bundle savedInstanceState){}
	
	/**
	 * on restore instance state.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState){}	
	
	/**
	 * on window focus changed.
	 *
	 * @param hasFocus the has focus
	 */
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		
	    if(hasFocus && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) 
		{
	    	redBitActivity.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }	    
	}
		
	/**
	 * Check push data.
	 *
	 * @param bundle the bundle
	 */
	private void checkPushData(Bundle bundle)
	{
		// A "url" key holding null sets openUrl, but onResume opens nothing because urlToOpen
		// stays null.
		if(bundle != null && bundle.containsKey("url"))
		{
			openUrl = true;
			urlToOpen = bundle.getString("url");
		}
	}
	
	/**
	 * Checks if is network available.
	 *
	 * @return true, if is network available
	 */
	public boolean isNetworkAvailable() {
    	
        ConnectivityManager connectivityManager = 
              (ConnectivityManager) redBitActivity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        // Null when there is no active network, which counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	/**
	 * Removes the splash.
	 */
	public void removeSplash()
	{
		if(splash != null)
		{
			// Removing a view must happen on the UI thread that owns the layout.
			ViewGroup vg = (ViewGroup) (splash.getParent());
			
			vg.removeView(splash);
			splash = null;
		}		
	}
	
	/**
	 * Check splash.
	 */
	public void checkSplash()
	{
		if(splash != null)
		{
			long currentTime = System.currentTimeMillis();
			
			// Keeps the splash for at least 3000 ms. Example: checked 1200 ms after it appeared,
			// removal is posted 1800 ms later. The Handler binds to the calling thread's Looper,
			// so callers need one.
			if(currentTime - startTime < 3000)
			{
				// keep the splash until 3 seconds have passed since it was shown
				new Handler().postDelayed(new Runnable() {                
		            @Override
		            public void run() {                
		            	removeSplash();
		            } 
		        }, 3000 - (currentTime - startTime));
			}
			else
			{
				removeSplash();
			}
		}		
	}

	/**
	 * Checks if is splash activated.
	 *
	 * @return true, if is splash activated
	 */
	public boolean isSplashOnScreen()
	{
		return splash != null;
	}
	
	/**
	 * Schedule ga screen hit.
	 */
	public void scheduleGAScreenHit() {
		
		gaScreenTask = new TimerTask() {
		    
			// Runs on the Timer's own background thread, not the UI thread.
			public void run() {
				
		    	RBUtils.debugLog("RBActivityManager:: Sending GA screen view: " + gaScreenName);
		    	
		    	sendGAScreenView();
		    }
		};
		
		gaTimer = new Timer();
		// 120000 ms is two minutes between screen views.
		gaTimer.scheduleAtFixedRate(gaScreenTask, 120000, 120000);				
	}
	
	/**
	 * Send ga screen view.
	 */
	public void sendGAScreenView() {
					 
	     // Fetched lazily; the application must be a RedBitApp, or the cast fails.
	     if(gaTracker == null)
	     {
		     gaTracker = ((RedBitApp)redBitActivity.getActivity().getApplication()).getGlobalTracker();
	     }
	     
	     RBUtils.debugLog("RBActivityManager::sendGAScreenView -> " + gaScreenName);
	    
	     gaTracker.setScreenName(gaScreenName);
	     gaTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * On sign in failed.
	 */
	public void onSignInFailed(){
		
		userLoggedIn = false;
		// proxy is set in onCreate, so sign-in callbacks must come after it.
		proxy.loginGameNetworkRequested = false;
	}

	/**
	 * On sign in succeeded.
	 */
	public void onSignInSucceeded(){
		
		userLoggedIn = true;
		proxy.loginGameNetworkRequested = false;
	}		


	/**
	 * Sets the popup displayed.
	 *
	 * @param newValue the new popup displayed
	 */
	public void setPopupDisplayed(boolean newValue)
	{
		popupDisplayed = newValue;
	}
	
	/**
	 * Sets the interstitial displayed.
	 *
	 * @param newValue the new interstitial displayed
	 */
	public void setInterstitialDisplayed(boolean newValue)
	{
		interstitialDisplayed = newValue;
	}
	
	/**
	 * Sets the real device size in pixels.
	 */
	void setRealDeviceSizeInPixels() 
	{	    
	    
	    WindowManager windowManager = redBitActivity.getActivity().getWindowManager();
	    
	    Display display = windowManager.getDefaultDisplay();
	    
	    // Defaults to the onCreate metrics size, which excludes system bars; the branches below
	    // replace it with the full size, and a reflection failure silently keeps the default.
	    screenWidthPixel = screenWidth;
	    screenHeightPixel = screenHeight;

	    // includes window decorations (statusbar bar/menu bar)
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
	    	try {
		        screenWidthPixel = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
		        screenHeightPixel = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
	    	} catch (Exception e) {	}

	    // includes window decorations (statusbar bar/menu bar)
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	    	try {	    		
		        Point realSize = new Point();
		        Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
		        screenWidthPixel = realSize.x;
		        screenHeightPixel = realSize.y;
	    	} catch (Exception e) {	}
	}
	
	/**
	 * @return the screenWidth
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * @return the screenHeight
	 */
	public int getScreenHeight() {
		return screenHeight;
	}	
	
	public double getScreenInches()
	{
		// Refreshes the pixel size first so the diagonal uses the full display, not the app area.
		setRealDeviceSizeInPixels();

		DisplayMetrics dm = new DisplayMetrics();
		
	    redBitActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

	    // Pixels divided by dpi give inches. Example: 1080 x 1920 px at 420 dpi gives 2.571 and
	    // 4.571 in, a diagonal of sqrt(6.61 + 20.90), about 5.24 in.
	    double x = Math.pow(screenWidthPixel/dm.xdpi,2);
	    double y = Math.pow(screenHeightPixel/dm.ydpi,2);
	    
	    double screenInches = Math.sqrt(x+y);
	    
	    return screenInches;
	}

	/**
	 * @return the activity
	 */
	public Activity getActivity() {
		return redBitActivity.getActivity();
	}

	/**
	 * @return the iabManager
	 */
	public RBIABManager getIabManager() {
		return iabManager;
	}

	/**
	 * @return the screenWidthPixel
	 */
	public int getScreenWidthPixel() {
		return screenWidthPixel;
	}

	/**
	 * @return the screenHeightPixel
	 */
	public int getScreenHeightPixel() {
		return screenHeightPixel;
	}

	/**
	 * @return whether the interstitial is on screen
	 */
	public boolean isInterstitialOnScreen() {
		return interstitialDisplayed;
	}

	/**
	 * @return the gaScreenName
	 */
	public String getGAScreenName() {
		return gaScreenName;
	}

	/**
	 * @param gaScreenName the gaScreenName to set
	 */
	public void setGAScreenName(String gaScreenName) {
		this.gaScreenName = gaScreenName;
	}
}
