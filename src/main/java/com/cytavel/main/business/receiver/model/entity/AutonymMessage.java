/*
 * Jackson model of a push message whose body holds a single int status. Unknown JSON keys are
 * ignored, and Lombok generates accessors and an equals that includes PushMessage's fields.
 */
package com.cytavel.main.business.receiver.model.entity;

import com.cytavel.bundlelibrary.model.PushMessage;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 推送Message
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class AutonymMessage extends PushMessage<AutonymMessage.AutonymMessageBody> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @Data
    public static class AutonymMessageBody {
        private int status;
    }
}
