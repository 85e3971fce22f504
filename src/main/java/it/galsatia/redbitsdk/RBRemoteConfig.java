/*
 * Wraps the Firebase remote config in one instance. Defaults of empty strings are installed once,
 * a fetch runs asynchronously and is activated when it succeeds, and the getters read the four
 * keys. Until a fetch is activated the getters return the defaults, which callers treat as nothing
 * to show.
 */
package it.galsatia.redbitsdk;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The remote config: the custom alert and the cross promotion campaign. Empty values mean none.
 */
public class RBRemoteConfig {

	public static final String ALERT_TITLE = "rb_alert_title";
	public static final String ALERT_MESSAGE = "rb_alert_message";
	public static final String CAMPAIGN_MESSAGE = "rb_campaign_message";
	public static final String CAMPAIGN_URL = "rb_campaign_url";

	private static RBRemoteConfig instance = null;

	private FirebaseRemoteConfig remoteConfig;

	/**
	 * Set after the first install, so later calls do not install the defaults again.
	 */
	private boolean defaultsSet = false;

	private RBRemoteConfig() {
		remoteConfig = FirebaseRemoteConfig.getInstance();
	}

	public static RBRemoteConfig getInstance(Context context) {
		if(instance == null)
		{
			instance = new RBRemoteConfig();
		}
		return instance;
	}

	public void initDefaultsIfNeeded() {
		if(!defaultsSet)
		{
			// Every key defaults to "", the value callers read as none.
			Map<String, Object> defaults = new HashMap<>();
			defaults.put(ALERT_TITLE, "");
			defaults.put(ALERT_MESSAGE, "");
			defaults.put(CAMPAIGN_MESSAGE, "");
			defaults.put(CAMPAIGN_URL, "");
			remoteConfig.setDefaults(defaults);
			defaultsSet = true;
		}
	}

	public void loadRemoteConfig() {
		// The argument is the cache expiration in seconds, so a result up to an hour old is reused
		// instead of being fetched again. Fetched values become visible only after
		// activateFetched, and a failed fetch leaves the active values as they were.
		remoteConfig.fetch(3600).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				RBUtils.debugLog("RBRemoteConfig::loadRemoteConfig success " + task.isSuccessful());
				if(task.isSuccessful())
				{
					remoteConfig.activateFetched();
				}
			}
		});
	}

	public String getAlertTitle() {
		return remoteConfig.getString(ALERT_TITLE);
	}

	public String getAlertMessage() {
		return remoteConfig.getString(ALERT_MESSAGE);
	}

	public String getCampaignMessage() {
		return remoteConfig.getString(CAMPAIGN_MESSAGE);
	}

	public String getCampaignUrl() {
		return remoteConfig.getString(CAMPAIGN_URL);
	}
}
