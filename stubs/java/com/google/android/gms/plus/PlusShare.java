/*
 * Stand-in for the Google Play services class of this name (sign-in and sharing service, not
 * rebuilt): only the members NetKnown calls. There are no Play services here.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The share Intent goes to the Google+ app and carries the text and the deep-link id; a post's
 * link brings the id back in its address, vnd.google.deeplink://link/?deep_link_id=<id>.
 */
public class PlusShare {
    public static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
    public static final String EXTRA_DEEP_LINK_ID = "deep_link_id";
    public static final String EXTRA_DESCRIPTION = "description";

    public static String getDeepLinkId(Intent intent) {
        return intent == null || intent.getData() == null ? null : intent.getData().getQueryParameter(EXTRA_DEEP_LINK_ID);
    }

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(GOOGLE_PLUS_PACKAGE)
                .setType("text/plain");

        public Builder(Activity activity) {
        }

        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            intent.putExtra(EXTRA_DEEP_LINK_ID, deepLinkId);
            intent.putExtra(Intent.EXTRA_TEXT, title);
            intent.putExtra(EXTRA_DESCRIPTION, description);
            intent.putExtra(Intent.EXTRA_STREAM, thumbnailUri);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
