package io.fabric.sdk.android;

/** Stand-in for a Fabric kit (crash reporting is not rebuilt here). */
public abstract class Kit {
}
