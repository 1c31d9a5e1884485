// Stand-in for Android-Image-Cropper's CropImageView: here only the holder of CropResult (the crop screen is CropImageActivity).
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Holds the result type of a crop.
 */
public class CropImageView {

    /**
     * The outcome of a crop: the cropped image's uri, or the error that stopped it.
     */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        /**
         * Only uri and error; the library's CropResult also has crop rect and rotation.
         */
        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's uri (a PNG in the app's cache), null on error. */
        public Uri getUri() {
            return uri;
        }

        /** The error, null when the crop worked. */
        public Exception getError() {
            return error;
        }
    }
}
