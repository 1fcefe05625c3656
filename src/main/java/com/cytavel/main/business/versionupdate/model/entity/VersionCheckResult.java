/*
 * Holds the server's answer to a version check. Jackson fills it and skips any JSON fields it does
 * not know, and the same JSON form carries it to the update screen. The three constants name the
 * levels 0, 1 and 2: no update, suggested and forced.
 */
package com.cytavel.main.business.versionupdate.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionCheckResult{

    public static final int CHECK_VERSION_NO_UPDATE = 0;

    public static final int CHECK_VERSION_SUGGEST_UPDATE = 1;

    public static final int CHECK_VERSION_FORCE_UPDATE = 2;

    private String url;
    private String version;
    private String desc;
    private int needRemind;
    private int updateType;
    private int size;

    public boolean canEqual(Object o){
        return o instanceof VersionCheckResult;
    }

}
