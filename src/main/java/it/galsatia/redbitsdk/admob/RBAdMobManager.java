/*
 * Places one AdMob banner over the activity's content frame. The first displayBanner call creates
 * and loads the banner, and later calls only toggle its visibility. onResume forwards to the
 * banner once it exists.
 */
package it.galsatia.redbitsdk.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The AdMob banner over the game's content.
 */
public class RBAdMobManager {

	private static RBAdMobManager instance = null;

	private Activity activity;

	private AdView banner;

	private RBAdMobManager(Activity activity) {
		this.activity = activity;
	}

	public static RBAdMobManager getInstance(Activity activity) {
		if(instance == null)
		{
			instance = new RBAdMobManager(activity);
		}
		return instance;
	}

	/**
	 * Adds the banner to the content once, at the top or at the bottom, and shows or hides it.
	 */
	public void displayBanner(boolean show, boolean top) {
		// The top argument counts only on this first call; later calls cannot move the banner.
		if(banner == null)
		{
			banner = new AdView(activity);
			banner.setAdSize(AdSize.BANNER);
			banner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
			// Centred horizontally at the top or bottom edge of the content FrameLayout, drawn
			// over views added before it.
			layout.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL | (top ? Gravity.TOP : Gravity.BOTTOM)));
			banner.loadAd(new AdRequest.Builder().build());
		}
		// GONE frees the space as well as hiding the banner; the loaded ad is kept.
		banner.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void onResume() {
		if(banner != null)
		{
			banner.resume();
		}
	}
}
