/*
 * Stand-in for the Google Play services class of this name (sign-in and sharing service, not
 * rebuilt): only the members NetKnown calls. There are no Play services here.
 */
package com.google.android.gms.plus;

public class Plus {
    public static final String API = "plus";
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
