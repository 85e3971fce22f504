/*
 * Owns one billing service connection across the host's lifecycle: init creates and connects it,
 * onResume reconnects it if it dropped, and onDestroy disconnects it. handleActivityResult claims
 * only results of its own request code, so callers can pass every result here first and route the
 * rest elsewhere.
 */
package it.galsatia.redbitsdk;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

/**
 * The in-app billing manager: keeps the connection to the billing service and reads the purchase results.
 */
public class RBIABManager {

	/** The request code of the purchase flow. */
	public static final int RC_REQUEST = 10001;

	private static RBIABManager instance = null;

	private InAppBillingService billingService;

	public static RBIABManager getInstance(Activity activity) {
		if(instance == null)
		{
			instance = new RBIABManager();
		}
		return instance;
	}

	/**
	 * Must run before onResume, onDestroy or handleActivityResult, which all use billingService.
	 */
	public void init() {
		billingService = new InAppBillingService();
		connect();
	}

	private void connect() {
		// Connects only when not already connected, so repeated resumes do not reconnect.
		if(!billingService.isConnected())
		{
			billingService.connect();
			RBUtils.debugLog("RBIABManager::connect connected " + billingService.isConnected());
		}
	}

	public void onStart() {}

	public void onResume() {
		connect();
	}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {
		billingService.disconnect();
	}

	/**
	 * @return true when the result is the answer to this manager's purchase request
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode != RC_REQUEST)
		{
			return false;
		}
		RBUtils.debugLog("RBIABManager::handleActivityResult resultCode " + resultCode + " response " + billingService.getPurchaseResponse(data));
		return true;
	}
}
