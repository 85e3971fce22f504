package com.android.vending.billing;

import android.content.Intent;

/**
 * Stand-in for the store's in-app billing service (billing services are not rebuilt here). It answers
 * unpaid: whatever a purchase result says, no purchase succeeds and nothing is owned.
 */
public class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Reads the store's answer that a purchase request returned. */
    public int getPurchaseResponse(Intent data) {
        return BILLING_RESPONSE_RESULT_USER_CANCELED;
    }
}
