package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Fabric SDK (crash reporting is not rebuilt here): it only logs the kits it starts. */
public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            // Only logs; Fabric itself initializes kits.
            Log.i("Fabric", "Initializing " + kit.getClass().getName() + " for " + context.getPackageName());
        }
    }
}
