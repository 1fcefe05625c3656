/*
 * Jackson model of a push message whose body, MsgType, holds an int msgCategory and a string t.
 * Unknown keys are ignored at both levels, and Lombok equals includes PushMessage's fields.
 */
package com.cytavel.main.business.receiver.model.entity;

import com.cytavel.bundlelibrary.model.PushMessage;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Description: 动态推送Message
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class MomentsMessage extends PushMessage<MomentsMessage.MsgType> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @Data
    public static class MsgType {
        /**
         * 消息类型
         */
        private int msgCategory;
        /**
         * 具体的推送类型
         */
        private String t;
    }
}
