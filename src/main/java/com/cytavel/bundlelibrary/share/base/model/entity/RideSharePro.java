/*
 * Ride share payload that adds a background image, rideGuid, creation time and bike type to
 * SharePro, with equality covering inherited fields too.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RideSharePro extends SharePro {
    private String backgroundImg;
    private String rideGuid;
    private long createTime;
    private String bikeType;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof RideSharePro;
    }
}
