/*
 * Event share payload read from JSON with unknown fields skipped. It adds a channel, a platform
 * code, a list of share targets and a QR background to SharePro's fields, and its equality also
 * compares the inherited fields.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventSharePro extends SharePro {
    /**
     * These are candidate values for channel, but the generated setter accepts any string.
     */
    public static final String CHANNEL_TC = "tc";
    public static final String CHANNEL_DBYYW = "dbyyw";
    public static final String CHANNEL_HDZX = "hdzx";
    public static final String CHANNEL_JSYYW = "jsyyw";
    public static final String CHANNEL_GRZX = "grzx";
    public static final String CHANNEL_KPGG = "kpgg";

    private String channel;
    private int platForm;
    private ArrayList<Integer> shareParty;
    private String qrShareBg;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof EventSharePro;
    }
}
