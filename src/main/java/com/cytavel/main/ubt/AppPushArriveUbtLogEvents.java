/*
 * Tracking log event with id "appPushTouch" whose only field is the metric_info string given at
 * construction; equality skips the superclass, and unknown JSON fields are ignored.
 */
package com.cytavel.main.ubt;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.corebundle.ubt.LogEvents;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppPushArriveUbtLogEvents extends LogEvents {

    private String metric_info;

    public AppPushArriveUbtLogEvents(String metric_info) {
        this.metric_info = metric_info;
    }

    @Override
    public UBTEvent getEventIdDes() {
        return new UBTEvent("appPushTouch", "APPPUSH到达设备明细");
    }
}
