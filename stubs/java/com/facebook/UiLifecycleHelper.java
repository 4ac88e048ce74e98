/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }

    /** Hands the Facebook app's answer to the tracked share dialog's callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        if (pendingCall == null || pendingCall.getRequestCode() != requestCode) {
            return;
        }
        FacebookDialog.PendingCall call = pendingCall;
        pendingCall = null;
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (resultCode == Activity.RESULT_OK) {
            callback.onComplete(call, extras);
        } else {
            callback.onError(call, new FacebookOperationCanceledException(), extras);
        }
    }
}
