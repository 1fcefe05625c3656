/*
 * Base share payload read from JSON, with unknown fields ignored. Subclasses add their own fields
 * and still compare these base fields in equality. convertToShareInfo copies the fields onto a new
 * ShareInfo for the share library and builds its text content from the title, description and URL.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import com.talrelia.ckshare.ShareInfo;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SharePro implements Serializable {
    private String title;
    private String desc;
    private String imageUrl;
    private String shareUrl;
    private String shareImageUrl;
    private String shareImagePath;
    private String miniProgramId;
    private String miniProgramPath;
    private int miniProgramType;

    public boolean canEqual(Object o) {
        return o instanceof SharePro;
    }

    /**
     * Each call builds a fresh ShareInfo. Content joins title and desc with ';' and then appends
     * shareUrl directly, so "Trip", "Fun ride" and "/s/1" give "Trip;Fun ride/s/1", and a null
     * part becomes the text "null". imagePath comes from shareImagePath, and miniProgramUserName
     * comes from miniProgramId.
     */
    public ShareInfo convertToShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(getTitle());
        shareInfo.setDesc(getDesc());
        shareInfo.setShareUrl(getShareUrl());
        shareInfo.setShareImageUrl(getShareImageUrl());
        shareInfo.setContent(getTitle() + ";" + getDesc() + getShareUrl());
        shareInfo.setImageUrl(getImageUrl());
        shareInfo.setImagePath(getShareImagePath());
        shareInfo.setMiniProgramUserName(getMiniProgramId());
        shareInfo.setMiniProgramPath(getMiniProgramPath());
        shareInfo.setMiniProgramType(getMiniProgramType());
        return shareInfo;
    }
}
