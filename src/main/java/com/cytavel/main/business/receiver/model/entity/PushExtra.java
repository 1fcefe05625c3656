/*
 * Jackson model of push extras whose snake_case field names match the JSON keys as written, so
 * Lombok getters read as getMsg_content and similar; metric_info stays a raw string.
 */
package com.cytavel.main.business.receiver.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * Description: 推送的附参信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class PushExtra {

    private String url;
    private String msg_content;
    private String push_channel;
    private String metric_info;




}
