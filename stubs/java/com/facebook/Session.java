/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, String... permissions) {
        }
    }

    /** There is no sign-in here, so there is never an active session. */
    public static Session getActiveSession() {
        return null;
    }

    public List<String> getPermissions() {
        return Collections.emptyList();
    }

    public boolean isOpened() {
        return false;
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
    }
}
