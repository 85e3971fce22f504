/*
 * Keeps one process-wide receiver for connectivity changes and turns each change that leaves a
 * connected active network into a local "ConnectionAvailable" broadcast. getInstance must be
 * followed by init before anything is received.
 */
package it.galsatia.cookieclickers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Watches the connectivity and sends the local broadcast "ConnectionAvailable" each time a connection comes up.
 */
public class ConnectionManager extends BroadcastReceiver {

	private static ConnectionManager instance = null;

	private Context context;

	private ConnectionManager(Context context) {
		// Holds the application context rather than the caller's, so the receiver does not keep an
		// activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first call's context is kept; arguments of later calls are ignored.
	 */
	public static ConnectionManager getInstance(Context context) {
		if(instance == null)
		{
			instance = new ConnectionManager(context);
		}
		return instance;
	}

	public void init() {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the stored context, not the one passed in; a change to no network, or to one still
		// connecting, sends nothing.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
		{
			LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("ConnectionAvailable"));
		}
	}
}
