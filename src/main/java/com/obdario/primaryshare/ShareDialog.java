/*
 * Builds and opens the system share sheet for one content Uri. The nested builder collects the
 * activity at construction and the type, Uri and title through chained setters, and build() copies
 * them into an immutable ShareDialog. show() then turns these into an ACTION_SEND chooser, or does
 * nothing without an activity or a Uri.
 */
package com.obdario.primaryshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The system share sheet for one piece of content (an image Uri of a MIME type), built with
 * {@link ShareDialogBuilder}.
 */
public class ShareDialog {

    /**
     * Set once from the builder; a null activity or Uri makes show() a no-op.
     */
    private final Activity activity;
    private final String type;
    private final Uri imageUri;
    private final String title;

    private ShareDialog(ShareDialogBuilder builder) {
        this.activity = builder.activity;
        this.type = builder.type;
        this.imageUri = builder.imageUri;
        this.title = builder.title;
    }

    /** Opens the system chooser of the apps that take the content; nothing without content. */
    public void show() {
        if (activity == null || imageUri == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type == null ? "*/*" : type);
        send.putExtra(Intent.EXTRA_STREAM, imageUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, title));
    }

    public static class ShareDialogBuilder {
        /**
         * The only value fixed at construction; type, Uri and title may stay null until build().
         */
        private final Activity activity;
        private String type;
        private Uri imageUri;
        private String title;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ShareDialogBuilder setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }
}
