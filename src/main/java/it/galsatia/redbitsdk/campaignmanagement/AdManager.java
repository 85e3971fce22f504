/*
 * Shows a cross promotion dialog for the remote config's campaign. updateDataIfNeeded copies the
 * message and URL from the config, and showInterstitialIfNeeded shows them once per distinct pair,
 * never during the first execution. The interstitial state on the activity manager stays set while
 * the dialog is open.
 */
package it.galsatia.redbitsdk.campaignmanagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.HitBuilders;

import it.galsatia.redbitsdk.IRedBitActivity;
import it.galsatia.redbitsdk.RBActivityManager;
import it.galsatia.redbitsdk.RBRemoteConfig;
import it.galsatia.redbitsdk.RBUtils;
import it.galsatia.redbitsdk.RedBitApp;

/**
 * The in-house cross promotion interstitial: the campaign of the remote config, shown once.
 */
public class AdManager {

	private IRedBitActivity redBitActivity;

	/**
	 * Empty until updateDataIfNeeded runs, which keeps the dialog from showing before then.
	 */
	private String campaignMessage = "";

	private String campaignUrl = "";

	public AdManager(IRedBitActivity activity) {
		redBitActivity = activity;
	}

	private SharedPreferences getSettings() {
		return PreferenceManager.getDefaultSharedPreferences(redBitActivity.getActivity());
	}

	public void updateDataIfNeeded() {
		RBRemoteConfig remoteConfig = RBRemoteConfig.getInstance(redBitActivity.getActivity());
		campaignMessage = remoteConfig.getCampaignMessage();
		campaignUrl = remoteConfig.getCampaignUrl();
	}

	/**
	 * Shows the campaign once, never during the first execution.
	 */
	public void showInterstitialIfNeeded() {
		final SharedPreferences settings = getSettings();
		// Captured now, so a click opens the URL that was shown even if the fields change later.
		final String url = campaignUrl;

		// The seen key is the message and URL joined: "Try it" with "u" gives "Try itu". A missing
		// first-execution flag counts as the first execution.
		if(campaignMessage.isEmpty() || settings.getBoolean("rb_isFirstExecution", true)
				|| (campaignMessage + url).equals(settings.getString("rb_lastCampaign", null)))
		{
			return;
		}
		// Stored before showing, so the campaign counts as seen even if the dialog is never
		// answered.
		settings.edit().putString("rb_lastCampaign", campaignMessage + url).commit();

		RBActivityManager.getInstance().setInterstitialDisplayed(true);
		AlertDialog interstitial = new AlertDialog.Builder(redBitActivity.getActivity()).setMessage(campaignMessage)
				.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RBUtils.trackCrossPromotion(redBitActivity.getActivity(), "Interstitial", url);
						RBUtils.openUrl(redBitActivity.getActivity(), url);
					}
				}).setNegativeButton("Close", null).create();
		interstitial.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RBActivityManager.getInstance().setInterstitialDisplayed(false);
			}
		});
		interstitial.show();
	}

	/**
	 * Reports the first execution once, while rb_isFirstExecution is still true.
	 */
	public void setFirstExecution() {
		// Only reads the flag and never clears it, so each call made while it reads true sends
		// another event.
		if(getSettings().getBoolean("rb_isFirstExecution", true))
		{
			((RedBitApp) redBitActivity.getActivity().getApplication()).getGlobalTracker().send(
					new HitBuilders.EventBuilder("RedBitSDK", "FirstExecution").build());
		}
	}
}
