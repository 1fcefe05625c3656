/*
 * Integer codes for share media kinds, numbered 1 to 5: text, image, music, video and web.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

/**
 * Interface fields are implicitly public static final constants.
 */
public interface ShareMediaTypeConfig {
    /**
     * 分享文本格式
     */
    int MEDIA_TYPE_SHARE_TEXT = 0x1;

    /**
     * 分享图片格式
     */
    int MEDIA_TYPE_SHARE_IMAGE = 0x2;

    /**
     * 分享音乐格式
     */
    int MEDIA_TYPE_SHARE_MUSIC = 0x3;

    /**
     * 分享视频格式
     */
    int MEDIA_TYPE_SHARE_VIDEO = 0x4;

    /**
     * 分享网页格式
     */
    int MEDIA_TYPE_SHARE_WEB = 0x5;
}
