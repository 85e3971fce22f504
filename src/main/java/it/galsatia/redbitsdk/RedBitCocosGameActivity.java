package it.galsatia.redbitsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import it.galsatia.RBLibs.RBAppActivity;
import it.galsatia.redbitsdk.basegameutils.GameHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Cocos2d-x activity that owns the GameHelper for sign-in and forwards lifecycle, result and
 * sign-in events to RBActivityManager.
 */
public class RedBitCocosGameActivity extends RBAppActivity implements GameHelper.GameHelperListener, IRedBitActivity {

    // GAME CLIENT
    public final static int CLIENT_GAMES = 1;
    public final static int CLIENT_PLUS  = 2;
    public final static int CLIENT_ALL   = 11;

    // GAME DEBUG
    private static final String TAG = "rbdebug";

    // GAME HELPER
    private GameHelper gHelper;

    /**
     * Client flags given to GameHelper. They must be set before getGameHelper first creates it,
     * because later changes don't reach an existing helper.
     */
    protected int mRequestedClients = CLIENT_GAMES;
    protected boolean mDebugLog = false;
    private RBActivityManager activityManager = null;

    public RedBitCocosGameActivity(){
    }

    public RedBitCocosGameActivity(int clientsToUse){
        setRequestedClients(clientsToUse);
    }

    protected void setRequestedClients(int clientsToUse) {
        mRequestedClients = clientsToUse;
    }

    public GameHelper getGameHelper() {
        if (gHelper == null) {
            gHelper = new GameHelper(this, mRequestedClients);
            gHelper.enableDebugLog(mDebugLog);
            // Allows only one automatic sign-in attempt.
            gHelper.setMaxAutoSignInAttempts(1);
        }
        return gHelper;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        RBUtils.debugLog("RedBitCocosGameActivity::onCreate");

        // GAME HELPER
        if(gHelper == null) {
            // getGameHelper assigns gHelper itself, so setup below always has a helper.
            getGameHelper();
        }
        gHelper.setup(this);

        // activityManager is created only here. The forwarding methods below dereference it
        // without a null check, so they assume onCreate has run.
        activityManager = RBActivityManager.instantiate(this);
        activityManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        activityManager.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState )
    {
        // The manager writes its state before super saves the bundle. On restore, super runs first
        // and then the manager reads its state.
        activityManager.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState ) ;
        activityManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        RBUtils.debugLog("RedBitCocosGameActivity::onStart");

        if(gHelper != null) {
            gHelper.onStart();
        }

        activityManager.onStart();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume()
    {
        super.onResume();

        RBUtils.debugLog("RedBitCocosGameActivity::onResume");

        activityManager.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        RBUtils.debugLog("RedBitCocosGameActivity::onPause");

        activityManager.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        RBUtils.debugLog("RedBitCocosGameActivity::onStop");

        if(gHelper != null) {
            gHelper.onStop();
        }

        activityManager.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        RBUtils.debugLog("RedBitCocosGameActivity::onDestroy");

        activityManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        RBUtils.debugLog("RedBitCocosGameActivity::onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        // Results go to the IAB manager first. GameHelper and super see them only when that
        // manager is absent or doesn't handle them.
        if(activityManager.getIabManager()==null || !activityManager.getIabManager().handleActivityResult(requestCode, resultCode, data)) {
            RBUtils.debugLog("onActivityResult not handled by iabManager passing to super class");

            if (gHelper != null) {
                gHelper.onActivityResult(requestCode, resultCode, data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        activityManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSignInFailed() {
        activityManager.onSignInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        activityManager.onSignInSucceeded();
    }

    protected GoogleApiClient getApiClient() {
        return gHelper != null ? gHelper.getApiClient() : null;
    }

    public boolean isSignedIn() {
        return gHelper != null ? gHelper.isSignedIn() : false;
    }

    public void beginUserInitiatedSignIn() {
        // Sign-in starts only when a network is connected or connecting. Otherwise the call does
        // nothing, and no sign-in callback follows.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean isConnected = (ni != null && ni.isConnectedOrConnecting());
        if(isConnected&&gHelper!=null)
            gHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        if (gHelper != null) {
            gHelper.signOut();
        }
    }

    protected void showAlert(String message) {
        if (gHelper != null) {
            gHelper.makeSimpleDialog(message).show();
        }
    }

    protected void showAlert(String title, String message) {
        if (gHelper != null) {
            gHelper.makeSimpleDialog(title, message).show();
        }
    }

    protected void enableDebugLog(boolean enable) {
        mDebugLog = enable;
        if (gHelper != null) {
            gHelper.enableDebugLog(enable);
        }
    }

    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        enableDebugLog(enabled);
    }

    protected String getInvitationId() {
        if (gHelper != null) {
            return gHelper.getInvitationId();
        }
        // Returns an empty string, not null, when there is no helper.
        return "";
    }

    protected void reconnectClient() {
        if (gHelper != null) {
            gHelper.reconnectClient();
        }
    }

    protected boolean hasSignInError() {
        return gHelper != null ? gHelper.hasSignInError() : false;
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return gHelper != null ? gHelper.getSignInError() : null;
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public RBActivityManager getActivityManager()
    {
        return activityManager;
    }

}
