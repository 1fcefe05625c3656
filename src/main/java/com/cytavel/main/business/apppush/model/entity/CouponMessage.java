/*
 * Jackson model of a coupon push: a PushMessage whose body is CouponMessageBody, with unknown JSON
 * keys ignored and Lombok accessors and equals covering the parent's fields too.
 */
package com.cytavel.main.business.apppush.model.entity;

import com.cytavel.bundlelibrary.model.PushMessage;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Description: 优惠券推送message
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class CouponMessage extends PushMessage<CouponMessage.CouponMessageBody> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @Data
    public static class CouponMessageBody {

        /**
         * TcpReceiver parses the raw body straight into this class and shows msg only when it is
         * non-empty.
         */
        private long timestamp;
        private String msg;
    }
}
