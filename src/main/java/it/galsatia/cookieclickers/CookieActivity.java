/*
 * Game activity that sets up a connection manager and crash reporting before the base activity is
 * created. It then starts Firebase through a native call.
 */
package it.galsatia.cookieclickers;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import it.galsatia.redbitsdk.RedBitCocosGameActivity;

public class CookieActivity extends RedBitCocosGameActivity{
	
	/**
	 * Implemented in native code and called once for each onCreate.
	 */
	public native void initFirebase();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ConnectionManager.getInstance(this).init();
 		Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
		super.onCreate(savedInstanceState);		
		initFirebase();
	}
}
