/*
 * Renders text as a size-by-size QR code bitmap with a logo drawn over its center. Encoding uses
 * UTF-8 and error correction level H, so the code can still be read with the center covered. The
 * static moduleSize is shared state: it is reset to size / 10 on every call and used as half the
 * logo's side. A WriterException yields null.
 */
package com.cytavel.bundlelibrary.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {

    private static int moduleSize = 50;

    public static Bitmap generate(String content, int size, Bitmap logo) {
        // Margin 0 means no quiet zone around the code.
        return generate(content, size, logo, 0);
    }

    public static Bitmap generate(String content, int size, Bitmap logo, int m) {

        Bitmap bitmap = null;

        try {
            // For size 500, moduleSize is 50 and the logo is scaled to 100 by 100 pixels.
            moduleSize = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 二维码纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, m);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    size, size, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            //二维码中心点位置
            int cx = width / 2;
            int cy = height / 2;
            //logo区域
            Matrix matrix = new Matrix();
            // Scales the logo to a square of 2 * moduleSize on each axis, regardless of its aspect
            // ratio.
            matrix.setScale((moduleSize * 2.0f  / logo.getWidth()),
                    (moduleSize * 2.0f / logo.getHeight()));
            logo = Bitmap.createBitmap(logo, 0, 0,
                    logo.getWidth(), logo.getHeight(), matrix, false);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {

                for (int x = 0; x < size; x++) {
                    // Strict bounds keep x and y within cx-moduleSize+1 to cx+moduleSize-1, so the
                    // logo coordinates run from 1 to 2*moduleSize-1 and stay inside the scaled
                    // logo. With size 500 and cx 250, that is x 201 to 299.
                    if (x > cx - moduleSize && x < (moduleSize + cx) && y > cy - moduleSize && y < (moduleSize + cy)) {
                        //在中心区域显示logo
                        pixels[y * width + x] = logo.getPixel(x - cx + moduleSize, y - cy + moduleSize);
                    } else if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and empty ones opaque white.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
