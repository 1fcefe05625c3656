// Stand-in for com.luck.picture.lib (PictureSelector): the served versions are AndroidX. Called members only.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the album for an activity or a fragment; the answer (one picture, its file path) comes
 * back to that caller's onActivityResult and is read with {@link #obtainMultipleResult}.
 */
public final class PictureSelector {
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The pictures of an album answer; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Object medias = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (medias instanceof List) {
                return (List<LocalMedia>) medias;
            }
        }
        return new ArrayList<>();
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
