/*
 * Image helpers for sharing. They decode a Bitmap from Base64, a file path, a resource or a URL,
 * shrink it to a pixel limit, and encode it to bytes under a byte cap; the size constants are byte
 * limits meant for those encoders. conversionImage and conversionThum run on a new thread and
 * deliver the result through ImageLoadListener on that thread, and conversionThum tries the
 * ShareInfo image sources in a fixed order. The other methods are synchronous.
 */
package com.talrelia.ckshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageConversion {
    /**
     * Local image只允许不超过2M
     */
    public static int MAX_SIZE_LARGE_BYTE = (int) (2 * 1024 * 1024);
    /**
     * Thumbnail image只允许不超过32K
     */
    public static int MAX_SIZE_THUMBNAIL_BYTE = (int) (32 * 1024);
    /**
     * Thumbnail minpragam image只允许不超过128K
     */
    public static final int MAX_WX_MINIPROGRAM_THUM_SIZE = (int) 128 * 1024; // 131072字节
    
    /**
     * base64文件流转bitmap
     *
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Empty input returns null. Undecodable text or bytes also end in null, because the
        // exception is swallowed and BitmapFactory returns null for data it cannot read.
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap bitmapForPath(String image, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels; the
        // second decode uses them to pick a sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, options);
        options.inJustDecodeBounds = false;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The smaller of the two whole-number ratios is used so that neither side drops below the
        // request. Example: 4000x3000 toward 150x150 gives 26 and 20, so inSampleSize is 20 and
        // the decode is about 200x150.
        if (width / reqWidth < height / reqHeight) {
            inSampleSize = width / reqWidth;
        } else {
            inSampleSize = height / reqHeight;
        }

        // An image smaller than the request gives a ratio of 0, which is raised to 1 for a
        // full-size decode.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(image, options);

        // extractThumbnail scales and centre-crops to exactly reqWidth x reqHeight, recycling the
        // intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

    }

    /**
     * 将bitmap转换为byte数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null || bmp.isRecycled()) {
            // Null or recycled input gives an empty array, not null.
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the output size is not
        // capped.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling can happen here because the pixels are already encoded into output.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 将bitmap转换为byte数组，超过maxSize时逐步降低JPEG质量压缩
     *
     * @param image   图片
     * @param isSina  未使用
     * @param maxSize 最大字节数
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap image, boolean isSina, int maxSize) {
        if (image == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is tried first; the loop switches to JPEG only when the PNG exceeds maxSize.
        image.compress(Bitmap.CompressFormat.PNG, 100, bos);
        int quality = 100;
        // Each pass re-encodes as JPEG at quality 100, 90 and so on down to 20. After the pass at
        // 20, quality becomes 10 and the loop stops, so the result can still exceed maxSize.
        // Example: with maxSize 32768, a 90000-byte PNG is retried as JPEG until a pass comes in
        // at or under 32768 bytes.
        while (bos.toByteArray().length > maxSize && quality != 10) {
            // reset discards the previous attempt, so each size check sees only the latest
            // encoding.
            bos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            quality -= 10;
        }
        byte[] data = bos.toByteArray();
        return data;
    }

    /**
     * 从文件读取图片，宽或高超过限制时按比例缩放
     *
     * @return
     */
    public static Bitmap compressSinaThumbImg(String path, boolean isCompressThumb) {
        // The limit is sqrt(dpi * 1000) pixels per side: about 894 for 800, about 179 for 32. The
        // smaller of the two ratios is applied to both sides. Example: 2000x1000 with 800 gives
        // ratios 0.447 and 0.894, so about 894x447.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        double dpi = isCompressThumb ? 800 : 32;
        if (bitmap.getWidth() > Math.sqrt(dpi * 1000)
                || bitmap.getHeight() > (Math.sqrt(dpi * 1000))) {// 如果宽高像素超过接口限制则进行压缩
            Matrix matrix = new Matrix();
            float reducedWidth = (float) (Math.sqrt(dpi * 1000) / bitmap.getWidth());
            float reducedHeight = (float) (Math.sqrt(dpi * 1000) / bitmap.getHeight());
            float targetWidthAndHeight = Math.min(reducedWidth, reducedHeight);
            matrix.postScale(targetWidthAndHeight, targetWidthAndHeight);
            // The filter flag true makes the scaling smooth rather than nearest-neighbour.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
        }
        return bitmap;
    }

    /**
     * Glide图片加载回调
     */
    public interface ImageLoadListener {
        void onLoad(Bitmap bitmap);
    }

    /**
     * 图片转换成Bitmap
     *
     * @param context
     * @param orignalUrl
     * @param imageLoadListener
     */
    public static void conversionImage(final Context context, final String orignalUrl, final ImageLoadListener imageLoadListener) {
        // An empty URL returns without ever calling the listener.
        if (TextUtils.isEmpty(orignalUrl)) {
            return;
        }
        // Glide's get() blocks, so loading runs on a new thread, and the listener is called on
        // that thread rather than the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // into(150, 150) asks Glide for a 150x150 target. On failure the error is only
                    // printed and the listener is not called.
                    Bitmap bmp = Glide.with(context).load(orignalUrl).asBitmap().into(150, 150).get();
                    if (imageLoadListener != null) {
                        imageLoadListener.onLoad(bmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 根据ShareInfo 生成缩略图
     *
     * @param context
     * @param shareInfo
     * @param imageLoadListener
     */
    public static void conversionThum(final Context context, final ShareInfo shareInfo, final ImageLoadListener imageLoadListener) {

        if (null == shareInfo) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sources are tried in the order resource id, Base64, file path, URL. The
                    // first one set is used and the rest are ignored; -1 means no resource.
                    int res = shareInfo.getImageResId();
                    if (res != -1) {
                        // The decoded resource is cropped to 150x150, and OPTIONS_RECYCLE_INPUT
                        // recycles the full-size decode.
                        Bitmap bmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(), res), 150, 150, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoad(bmp);
                        }
                        return;
                    }

                    String base64 = shareInfo.getImageBase64();
                    if (!TextUtils.isEmpty(base64)) {
                        // Unlike the other branches, Base64 data is not resized to 150x150 here.
                        Bitmap bmp = base64ToBitmap(base64);
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoad(bmp);
                        }
                        return;
                    }

                    String path = shareInfo.getImagePath();
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bmp = bitmapForPath(path, 150, 150);
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoad(bmp);
                        }
                        return;
                    }

                    // If no source is set, the thread ends without calling the listener.
                    String url = shareInfo.getImageUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Bitmap bmp = Glide.with(context).load(url).asBitmap().into(150, 150).get();
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoad(bmp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public static Bitmap decodeThumbBitmapForUrl(String urlPath) {
        // Null or blank paths return null without opening a connection.
        if (urlPath == null || urlPath.trim().length() == 0) {
            return null;
        }
        Bitmap bitmap = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(urlPath);
            httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // The connection must be made within 3000 ms. The method blocks, and Android rejects
            // network calls on the main thread.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setRequestMethod("GET");
            int responseCode = httpURLConnection.getResponseCode();
            // Any status other than 200 leaves bitmap null.
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                // disconnect runs on every path, including after an exception.
                httpURLConnection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * 宽或高超过 sqrt(dstSizeLK * 1000) 时按比例缩放
     *
     * @param dstSizeLK
     * @param bitmap
     * @return
     */
    public static Bitmap imageCompressL(double dstSizeLK, Bitmap bitmap) {
        double dstSizeK = dstSizeLK;
        double dpi = dstSizeK;
        // Example: dstSizeLK 32 gives a limit of about 178.9. A 400x200 bitmap yields ratios 0.447
        // and 0.894, so 0.447 scales it to about 179x89. A bitmap within the limit is returned as
        // the same object.
        if (bitmap.getWidth() > Math.sqrt(dpi * 1000)
                || bitmap.getHeight() > (Math.sqrt(dpi * 1000))) {// 如果宽高像素超过接口限制则进行压缩
            Matrix matrix = new Matrix();
            float reducedWidth = (float) (Math.sqrt(dpi * 1000) / bitmap.getWidth());
            float reducedHeight = (float) (Math.sqrt(dpi * 1000) / bitmap.getHeight());
            float targetWidthAndHeight = Math.min(reducedWidth, reducedHeight);
            matrix.postScale(targetWidthAndHeight, targetWidthAndHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
        }

        return bitmap;
    }
}
