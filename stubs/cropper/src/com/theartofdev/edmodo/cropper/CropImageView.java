package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stand-in for the Android Image Cropper library's CropImageView (not served here): the types the
 * app uses.
 */
public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * A crop's outcome: the cropped image, or the error.
     */
    public static class CropResult {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }
}
