/*
 * Gives SDK classes the hosting activity and its activity manager.
 */
package it.galsatia.redbitsdk;

import android.app.Activity;

/**
 * An activity that hosts the redBit SDK.
 */
public interface IRedBitActivity {

	Activity getActivity();

	RBActivityManager getActivityManager();
}
