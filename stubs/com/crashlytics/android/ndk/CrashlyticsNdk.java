package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics NDK kit (crash reporting is not rebuilt here). */
public class CrashlyticsNdk extends Kit {
}
