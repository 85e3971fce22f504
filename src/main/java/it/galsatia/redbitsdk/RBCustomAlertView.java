/*
 * Shows the remote config's alert message in a dialog at most once per distinct message. The last
 * message shown is remembered in the default shared preferences, and the popup state on the
 * activity manager stays set while the dialog is open. init must run before
 * displayAlertViewIfNeeded, since settings stays null until then.
 */
package it.galsatia.redbitsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shows the alert that the remote config carries, once per message.
 */
public class RBCustomAlertView {

	private static RBCustomAlertView instance = null;

	private Activity activity;

	private SharedPreferences settings;

	private RBCustomAlertView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The first activity passed is kept for all later calls.
	 */
	public static RBCustomAlertView getInstance(Activity activity) {
		if(instance == null)
		{
			instance = new RBCustomAlertView(activity);
		}
		return instance;
	}

	public void init() {
		settings = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public void displayAlertViewIfNeeded() {
		RBRemoteConfig remoteConfig = RBRemoteConfig.getInstance(activity);
		String message = remoteConfig.getAlertMessage();

		// Empty, the config default, means no alert. For example, once "A" has been shown it stays
		// stored, so "A" again returns here, while "B" shows once and replaces it.
		if(message.isEmpty() || message.equals(settings.getString("rb_lastAlertMessage", null)))
		{
			return;
		}
		// Stored synchronously before the dialog shows, so the message counts as seen even if the
		// dialog is never answered.
		settings.edit().putString("rb_lastAlertMessage", message).commit();

		RBActivityManager.getInstance().setPopupDisplayed(true);
		AlertDialog alert = new AlertDialog.Builder(activity).setTitle(remoteConfig.getAlertTitle()).setMessage(message).setPositiveButton("OK", null).create();
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// OK and any other dismissal both reach here and clear the popup flag.
				RBActivityManager.getInstance().setPopupDisplayed(false);
			}
		});
		alert.show();
	}
}
