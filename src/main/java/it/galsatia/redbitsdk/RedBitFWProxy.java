/*
 * Holds one shared instance with the hosting activity, taken from the first getInstance call. It
 * also carries a public flag that other code sets and clears around a game network sign-in.
 */
package it.galsatia.redbitsdk;

/**
 * The framework proxy: the hosting activity and the state of the requests to the game network.
 */
public class RedBitFWProxy {

	private static RedBitFWProxy instance = null;

	private IRedBitActivity redBitActivity;

	/** A sign-in to the game network was requested and has not ended yet. */
	public boolean loginGameNetworkRequested = false;

	private RedBitFWProxy(IRedBitActivity activity) {
		redBitActivity = activity;
	}

	public static RedBitFWProxy getInstance(IRedBitActivity activity) {
		if(instance == null)
		{
			instance = new RedBitFWProxy(activity);
		}
		return instance;
	}
}
