// Stand-in for com.luck.picture.lib (PictureSelector): the served versions are AndroidX. Called members only.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The album: asks the system picker for one picture, copies it into the app's cache folder when
 * it is not a plain file, and answers with it (path, width, height) under
 * {@link PictureConfig#EXTRA_RESULT_SELECTION}. Nothing picked: RESULT_CANCELED.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        String path = resultCode == RESULT_OK && uri != null ? toPath(uri) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Only the size is decoded; a file that can't be decoded gives -1 for width and
            // height.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setWidth(bounds.outWidth);
            media.setHeight(bounds.outHeight);
            ArrayList<LocalMedia> medias = new ArrayList<>();
            medias.add(media);
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, medias));
        }
        finish();
    }

    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A non-file Uri is copied into the cache under a new .jpg name on each pick, whatever its
        // type; a failed open or copy returns null, and the answer is RESULT_CANCELED.
        File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
