/*
 * Static helpers: debug logging under one tag, opening a URL in another app, analytics events for
 * cross promotion and a simple OK dialog.
 */
package it.galsatia.redbitsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Helpers shared by the SDK classes.
 */
public class RBUtils {

	/**
	 * Log searches by this tag, as the tests make, find every debug line of the SDK.
	 */
	private static final String TAG = "rbdebug";

	public static void debugLog(String message) {
		Log.d(TAG, message);
	}

	public static void openUrl(Activity activity, String url) {
		// An ACTION_VIEW intent, so the system picks the app that handles the URL's scheme.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Sends a cross promotion event through the app's global tracker: the source is the action, the URL the label.
	 */
	public static void trackCrossPromotion(Activity activity, String source, String url) {
		((RedBitApp) activity.getApplication()).getGlobalTracker().send(
				new HitBuilders.EventBuilder("CrossPromotion", source).setLabel(url).build());
	}

	public static void displayAlert(final Activity activity, final String title, final String message) {
		// Posted to the UI thread, so it can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
			}
		});
	}
}
