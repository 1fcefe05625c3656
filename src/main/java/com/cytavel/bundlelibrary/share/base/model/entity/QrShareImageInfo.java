/*
 * Serializable layout of a QR share image: the QR code text, its width and left/top offset, plus
 * the background image URL and size.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class QrShareImageInfo implements Serializable {
    private int qrBitmapLeft;
    private int qrBitmapTop;
    private String qrCode;
    private int qrCodeWidth;
    private String bgImgUrl;
    private int bgWidth;
    private int bgHeight;

    public boolean canEqual(Object o) {
        return o instanceof QrShareImageInfo;
    }
}
