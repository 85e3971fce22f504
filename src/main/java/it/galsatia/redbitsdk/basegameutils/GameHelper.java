/*
 * Drives a Google API client sign-in. setup builds the client with this object as both callbacks,
 * and beginUserInitiatedSignIn connects. The outcome reaches the listener either directly or after
 * a resolution activity, whose result the host passes to onActivityResult. A failure is kept until
 * the next user-initiated sign-in clears it. onStop and onStart reconnect only a client that was
 * connected at the stop. setup must run before any call that uses the client.
 */
package it.galsatia.redbitsdk.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import it.galsatia.redbitsdk.RBUtils;

/**
 * Signs the player in to the game services through the Google API client.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why a sign-in failed: the service's error code and, when a resolution ran, its activity result code. */
	public static class SignInFailureReason {
		/**
		 * Means no activity result; used when the failure had no resolution to run.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;

		private final int serviceErrorCode;
		private final int activityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return serviceErrorCode;
		}

		public int getActivityResultCode() {
			return activityResultCode;
		}
	}

	/** The request code of the sign-in resolution. */
	public static final int RC_RESOLVE = 9001;

	/** The connection hint's key of the invitation id. */
	public static final String EXTRA_INVITATION_ID = "invitation_id";

	private Activity activity;

	private int requestedClients;

	private boolean debugLog = false;

	private int maxAutoSignInAttempts;

	private GameHelperListener listener;

	private GoogleApiClient apiClient;

	private String invitationId;

	/**
	 * The last failure's error code, kept so that a cancelled resolution can still report it.
	 */
	private int connectionErrorCode;

	private SignInFailureReason signInFailureReason;

	/**
	 * Whether the client was connected at the last onStop; false until then.
	 */
	private boolean connectOnStart = false;

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
		requestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		apiClient = new GoogleApiClient.Builder(activity, this, this).build();
		debugLog("setup clients " + requestedClients + ", max auto sign-in attempts " + maxAutoSignInAttempts);
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		// When already connected, reports success at once and leaves the stored failure untouched.
		if(apiClient.isConnected())
		{
			listener.onSignInSucceeded();
			return;
		}
		// Cleared first, so a new attempt does not report the previous failure.
		signInFailureReason = null;
		apiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		// The invitation id is null when the hint or its key is missing.
		invitationId = connectionHint == null ? null : connectionHint.getString(EXTRA_INVITATION_ID);
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debugLog("onConnectionSuspended " + cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed " + result.getErrorCode());
		connectionErrorCode = result.getErrorCode();
		// With a resolution, such as an account choice, the user's answer comes back as an
		// activity result under RC_RESOLVE. Without one, the sign-in fails now.
		if(result.hasResolution())
		{
			result.startResolutionForResult(activity, RC_RESOLVE);
		}
		else
		{
			signInFailed(new SignInFailureReason(connectionErrorCode, SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other request codes are left to other handlers.
		if(requestCode != RC_RESOLVE)
		{
			return;
		}
		debugLog("onActivityResult resolution result " + resultCode);
		if(resultCode == Activity.RESULT_OK)
		{
			// Tries again after a successful resolution; the outcome returns through the same
			// callbacks.
			apiClient.connect();
		}
		else
		{
			// Any other result, for example RESULT_CANCELED, fails with the earlier error code and
			// that result code.
			signInFailed(new SignInFailureReason(connectionErrorCode, resultCode));
		}
	}

	private void signInFailed(SignInFailureReason reason) {
		signInFailureReason = reason;
		listener.onSignInFailed();
	}

	public boolean isSignedIn() {
		// False before setup as well as when disconnected.
		return apiClient != null && apiClient.isConnected();
	}

	public void signOut() {
		// After this the next onStop records false, so the following onStart stays signed out.
		apiClient.disconnect();
	}

	public void reconnectClient() {
		apiClient.reconnect();
	}

	/** Signs in again when the player was signed in at the last stop. */
	public void onStart() {
		if(connectOnStart)
		{
			apiClient.connect();
		}
	}

	public void onStop() {
		// Recorded before disconnecting, since disconnecting would make it false.
		connectOnStart = apiClient.isConnected();
		apiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public boolean hasSignInError() {
		return signInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return signInFailureReason;
	}

	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	private void debugLog(String message) {
		// Lines go out only after enableDebugLog(true), prefixed with the class name.
		if(debugLog)
		{
			RBUtils.debugLog("GameHelper: " + message);
		}
	}
}
