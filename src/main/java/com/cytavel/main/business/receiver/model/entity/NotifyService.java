/*
 * Jackson data holder for an action string and a userGuid string, with unknown JSON keys ignored
 * and accessors from Lombok.
 */
package com.cytavel.main.business.receiver.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * Description: 动作封装
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class NotifyService {

    /**
     * 动作
     */
    private String action;
    private String userGuid;





}
