/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook;

public enum SessionState {
    OPENED, OPENED_TOKEN_UPDATED
}
