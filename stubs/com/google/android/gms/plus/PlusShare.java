package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Google+ share builder of the Play services library, which no registry here
 * serves: it builds a plain share intent for the Google+ app from the values given.
 */
public class PlusShare {

    public static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
            intent.setType("text/plain").setPackage(GOOGLE_PLUS_PACKAGE);
        }

        public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
            intent.putExtra("call_to_action_label", label);
            intent.putExtra("call_to_action_url", uri);
            intent.putExtra("call_to_action_deep_link_id", deepLinkId);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra("content_url", uri);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId, String title, String description,
                                            Uri thumbnailUri) {
            intent.putExtra("content_deep_link_id", deepLinkId);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
