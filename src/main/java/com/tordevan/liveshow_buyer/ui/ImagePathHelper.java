/*
 * Delegates to PictureSourceDialog, so both always read one and the same path.
 */
package com.tordevan.liveshow_buyer.ui;

final class ImagePathHelper {

    /**
     * The fixed camera output path, the same one PictureSourceDialog uses.
     */
    static String getImagePath() {
        return PictureSourceDialog.getImagePath();
    }
}
