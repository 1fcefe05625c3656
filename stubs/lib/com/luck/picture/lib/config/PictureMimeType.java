// Stand-in for com.luck.picture.lib (PictureSelector): the served versions are AndroidX. Called members only.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Pictures only (the system picker is asked for image/*). */
    public static int ofImage() {
        return 1;
    }
}
