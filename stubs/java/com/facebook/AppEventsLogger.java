/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    /** Nothing is logged: no Facebook service is reached. */
    public static void activateApp(Context context) {
    }
}
