package com.google.android.gms.ads.reward;

/** Stand-in for a video ad's reward (ad services are not rebuilt here). */
public class RewardItem {

    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
