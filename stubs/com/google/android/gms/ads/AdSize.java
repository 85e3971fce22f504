package com.google.android.gms.ads;

/** Stand-in for a banner size in dp (ad services are not rebuilt here). */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
