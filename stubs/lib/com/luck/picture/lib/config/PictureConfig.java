// Stand-in for com.luck.picture.lib (PictureSelector): the served versions are AndroidX. Called members only.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One picture at a time. */
    public static final int SINGLE = 1;
    /** The request code the album screen answers under when none is given. */
    public static final int CHOOSE_REQUEST = 188;
    /** The result intent's extra holding the picked pictures. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
