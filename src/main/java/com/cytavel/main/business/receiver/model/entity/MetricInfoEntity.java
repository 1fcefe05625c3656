/*
 * Jackson data holder pairing a metric string with a NotifyService; unknown JSON keys are ignored
 * and Lombok supplies accessors.
 */
package com.cytavel.main.business.receiver.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * Description: 埋点信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class MetricInfoEntity {

    private String metric;
    private NotifyService notifyService;


}
