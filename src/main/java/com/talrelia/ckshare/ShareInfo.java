/*
 * Holds one share's text, links, image sources, mini-program fields and bar visibility code, with
 * Lombok generating getters and setters. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so both must change together or values land in the wrong
 * fields. clone is a shallow Object copy: strings and bitmaps are shared with the original, not
 * duplicated.
 */
package com.talrelia.ckshare;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lombok.Getter;
import lombok.Setter;

/**
 * What one share sends. Passed to the QQ and Sina windows as a Parcelable (their copy has no
 * bitmaps); cloned by BaseShareCore.
 */
@Getter
@Setter
public class ShareInfo implements Parcelable, Cloneable {
    private String title;
    private String desc;
    private String content;
    private String shareUrl;
    private String imageUrl;
    private String imagePath;
    private String imageBase64;
    /** -1: no thumbnail resource. */
    private int imageResId = -1;
    private String shareImageUrl;
    private String audioUrl;
    private String miniProgramUserName;
    private String miniProgramPath;
    private int miniProgramType;
    /** The share bar's visibility code (see BaseView), 1111 = all. */
    private int shareType = 1111;
    private Bitmap bitmapEntity;
    private Bitmap shareImageBtmp;

    public ShareInfo() {
    }

    /**
     * Must mirror writeToParcel field for field; adding a field means adding it at the same
     * position in both.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        content = in.readString();
        shareUrl = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        imageBase64 = in.readString();
        imageResId = in.readInt();
        shareImageUrl = in.readString();
        audioUrl = in.readString();
        miniProgramUserName = in.readString();
        miniProgramPath = in.readString();
        miniProgramType = in.readInt();
        shareType = in.readInt();
        bitmapEntity = in.readParcelable(Bitmap.class.getClassLoader());
        shareImageBtmp = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * True when a thumbnail can be made: a resource, Base64 data, a file path or an image URL.
     */
    public boolean haveThumData() {
        // Checks imageResId against its -1 default; a title, shareUrl or shareImageUrl alone does
        // not count as thumbnail data.
        return imageResId != -1 || !TextUtils.isEmpty(imageBase64) || !TextUtils.isEmpty(imagePath)
                || !TextUtils.isEmpty(imageUrl);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow: the clone points at the same Bitmap objects, so recycling one affects both.
        return super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(content);
        dest.writeString(shareUrl);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeString(imageBase64);
        dest.writeInt(imageResId);
        dest.writeString(shareImageUrl);
        dest.writeString(audioUrl);
        dest.writeString(miniProgramUserName);
        dest.writeString(miniProgramPath);
        dest.writeInt(miniProgramType);
        dest.writeInt(shareType);
        // Bitmaps go last as Parcelables and may be null; the constructor reads them back in the
        // same order.
        dest.writeParcelable(bitmapEntity, flags);
        dest.writeParcelable(shareImageBtmp, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR so getParcelableExtra can rebuild a ShareInfo, as
     * QQShareWindow does in onCreate.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
