/*
 * Holds the permission name for cloud-to-device messaging.
 */
package it.seltator.cookieclickers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.seltator.cookieclickers.permission.C2D_MESSAGE";
    }
}
