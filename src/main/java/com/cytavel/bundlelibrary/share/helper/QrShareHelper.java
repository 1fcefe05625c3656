/*
 * Shows a dialog with a QR code built from the configured content, optionally over a background
 * image, and lets the user long-press the code to save a JPEG snapshot to the camera folder.
 * Callers set content and background with setContent, may set a QrShareCallback, then call show2.
 * show2 loads the background through Glide, then showAdvertDialog renders the code and wires a
 * long press to showSaveDialog, whose save button calls saveQrImage. The fields content, bgUrl and
 * resultListener are read at each step, so a change between calls applies to the next show or
 * save.
 */
package com.cytavel.bundlelibrary.share.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrelia.ckshare.dialog.ShareDialog;
import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.dialog.AdvertDialog;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.util.LoadingUtil;
import com.cytavel.bundlelibrary.util.QrCodeGenerator;

import java.io.File;
import java.io.FileOutputStream;

public class QrShareHelper {

    private Context context;

    private String bgUrl;
    private String content;

    /**
     * Built once from the constructor context; shown while the background loads and dismissed in
     * both Glide callbacks.
     */
    private LoadingUtil loadingUtil;

    /**
     * Optional; while null, a save is reported only by toast.
     */
    private QrShareCallback resultListener;

    public QrShareHelper(Context context) {
        this.context = context;
        loadingUtil = new LoadingUtil(getContext());
    }

    /**
     * Fills the inflated share layout and opens it in an AdvertDialog. The QR bitmap is generated
     * from content at 140 dp, converted to pixels by DimenUtils, with the app logo bitmap passed
     * in, and placed in qr_img.
     */
    private void showAdvertDialog(final View view) {
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_share_applogo);
        Bitmap bitmap = QrCodeGenerator.generate(content,
                DimenUtils.dp2px(getContext(), 140.0f), bmp);
        ImageView qrImg = (ImageView) view.findViewById(R.id.qr_img);
        qrImg.setImageBitmap(bitmap);

        // Returning true consumes the long press, so no click is delivered after it.
        view.findViewById(R.id.share_qr_rlt).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View qrView = view.findViewById(R.id.share_qr_rlt);
                showSaveDialog(qrView);
                return true;
            }
        });

        AdvertDialog.Builder builder = new AdvertDialog.Builder(getContext());
        builder.contentView(view);
        final AdvertDialog dialog = builder.build();
        dialog.show();
        // The close listener is attached after build so it can reference the final dialog; the
        // isShowing check skips dismiss when the dialog is already closed.
        view.findViewById(R.id.view_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Save writes the snapshot first and then dismisses; cancel only dismisses.
     */
    private void showSaveDialog(final View qrView) {
        final ShareDialog dialog = new ShareDialog(getContext(), R.style.qrDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_save_photo, null);
        contentView.findViewById(R.id.view_dialog_save).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveQrImage(qrView);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.view_dialog_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Captures qrView as currently drawn through its drawing cache and writes it as a quality-100
     * JPEG into DCIM/Camera, named by the current time in milliseconds plus .jpg.
     */
    private void saveQrImage(View qrView) {
        qrView.buildDrawingCache();
        Bitmap bitmap = qrView.getDrawingCache();
        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        // mkdir creates only the Camera folder itself; if it cannot be created, opening the stream
        // below throws and the failure branch runs.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(fileDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            qrView.destroyDrawingCache();
            MidToast.makeText(getContext(), getContext().getText(R.string.share_save), Toast.LENGTH_SHORT).show();
            // Media store registration and the scan broadcast are best effort: an error here is
            // only logged, and the save is still reported as a success.
            try {
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileDir)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultListener != null) {
                resultListener.onSaveSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MidToast.makeText(getContext(), getContext().getText(R.string.share_save_fail), Toast.LENGTH_SHORT).show();
            if (resultListener != null) {
                resultListener.onSaveFail();
            }
        }
    }

    /**
     * Does nothing when content is empty. With a background URL, the loading indicator shows and
     * the dialog opens only once the image is ready or has failed to load, so after a successful
     * load the frame never appears without its background. Without a URL, the dialog opens at once.
     */
    public void show2() {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_share_qr, null);
        if (!TextUtils.isEmpty(bgUrl)) { // 图片加载完才显示框
            loadingUtil.show();
            final ImageView bgImg = (ImageView) view.findViewById(R.id.qr_bg_img);
            // asBitmap makes Glide hand a decoded Bitmap to a SimpleTarget that is not bound to a
            // view, so the bitmap is set on qr_bg_img by hand.
            Glide.with(getContext()).load(bgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    loadingUtil.dismiss();
                    bgImg.setImageBitmap(resource);
                    showAdvertDialog(view);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    loadingUtil.dismiss();
                    showAdvertDialog(view);
                }
            });
        } else {
            showAdvertDialog(view);
        }
    }

    public void setResultListener(QrShareCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Read by the next show2: empty content makes it return without showing anything, and a null
     * or empty bgUrl skips the image load.
     */
    public void setContent(String content, String bgUrl) {
        this.content = content;
        this.bgUrl = bgUrl;
    }

    public interface QrShareCallback {
        void onSaveSuccess();
        void onSaveFail();
    }

    public Context getContext() {
        return context;
    }
}
