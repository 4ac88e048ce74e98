/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The share dialog hands the post to the Facebook app, when it is installed, as an Intent with
 * the post's name, caption, link and picture as extras.
 */
public class FacebookDialog {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CAPTION = "caption";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_PICTURE = "picture";
    private static final int SHARE_REQUEST_CODE = 0xface;

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
        private final int requestCode;

        public PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * The features argument is ignored and only the Facebook app's presence is checked, whereas
     * the SDK also checks that the installed app supports the requested dialog features.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private final Activity activity;
    private final Intent intent;

    private FacebookDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The returned call carries only the request code, whereas the SDK's PendingCall also holds a
     * call id that is used to match the result to the call.
     */
    public PendingCall present() {
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
        return new PendingCall(SHARE_REQUEST_CODE);
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE)
                .setType("text/plain");

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setName(String name) {
            intent.putExtra(EXTRA_NAME, name);
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            intent.putExtra(EXTRA_CAPTION, caption);
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            intent.putExtra(EXTRA_LINK, link);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            intent.putExtra(EXTRA_PICTURE, picture);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, intent);
        }
    }
}
