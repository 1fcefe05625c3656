// Stand-in for com.luck.picture.lib (PictureSelector): the served versions are AndroidX. Called members only.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses pictures: each file is decoded and written again as a JPEG of lower quality into the
 * target folder; the media get compressPath and compressed set. Runs on the calling thread.
 */
public class Luban {
    private static final int QUALITY = 60;

    private final Context context;
    private List<LocalMedia> medias = new ArrayList<>();
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban loadLocalMedia(List<LocalMedia> medias) {
        this.medias = new ArrayList<>(medias);
        return this;
    }

    /** Without a target folder the compressed files go to the app's cache folder. */
    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        if (listener != null) {
            listener.onStart();
        }
        try {
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            int index = 0;
            for (LocalMedia media : medias) {
                Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
                if (bitmap == null) {
                    throw new IOException("not a picture: " + media.getPath());
                }
                File out = new File(dir, "luban_" + System.currentTimeMillis() + "_" + (index++) + ".jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
                }
                media.setCompressPath(out.getPath());
                media.setCompressed(true);
                media.setWidth(bitmap.getWidth());
                media.setHeight(bitmap.getHeight());
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(medias);
        }
    }
}
