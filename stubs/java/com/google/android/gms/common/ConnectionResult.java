/*
 * Stand-in for the Google Play services class of this name (sign-in and sharing service, not
 * rebuilt): only the members NetKnown calls. There are no Play services here.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Nothing the user can do brings Play services here. */
    public boolean hasResolution() {
        return false;
    }
}
