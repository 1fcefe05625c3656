// Stand-in for com.luck.picture.lib (PictureSelector): the served versions are AndroidX. Called members only.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * The album request. The system picker chooses one picture and offers none of the real album's
 * own screens (preview, crop frame, camera cell, GIFs, thumbnails, compression), so those
 * settings are accepted and have no effect.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean eggs) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /** Opens the album; its answer comes back under requestCode. */
    public void forResult(int requestCode) {
        forActivityResult(requestCode, PictureSelectorActivity.class);
    }

    public void forActivityResult(int requestCode, Class<? extends Activity> albumActivity) {
        if (selector.activity == null) {
            return;
        }
        Intent intent = new Intent(selector.activity, albumActivity);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
        selector.start(intent, requestCode);
    }
}
