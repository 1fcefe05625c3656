package com.cytavel.bundlelibrary.business.scancode.manual.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * The bike that a typed or scanned number names (user.ride.bikeInfo).
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckBikeNo {
    /** sn码 */
    private String bikeNo;
    /** The bike opens only over Bluetooth, not by number. */
    private boolean onlyBle;
}
