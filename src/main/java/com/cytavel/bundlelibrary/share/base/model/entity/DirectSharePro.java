/*
 * Share payload that adds a page, share targets, a QR background and a tap type to SharePro, with
 * unknown JSON fields skipped on reading.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectSharePro extends SharePro {
    private String page;
    private ArrayList<Integer> shareParty;
    private String qrShareBg;
    private int tapType;

    /**
     * Lombok's generated equals calls this on the other object, so a plain SharePro never equals a
     * DirectSharePro.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof DirectSharePro;
    }
}
