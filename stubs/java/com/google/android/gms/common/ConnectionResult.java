/*
 * Stand-in for the Google Play services class of this name (sign-in and sharing service, not
 * rebuilt): only the members NetKnown calls. There are no Play services here.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    /** Nothing the user can do brings Play services here. */
    public boolean hasResolution() {
        return false;
    }
}
