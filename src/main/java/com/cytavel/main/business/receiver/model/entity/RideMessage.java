/*
 * Jackson model of a push message whose body carries a lock or ride status, a timestamp and a
 * message text. The status constants sit on the outer class and are compared against
 * RideMessageBody.status. Unknown keys are ignored, and Lombok equals includes PushMessage's
 * fields.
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
public class RideMessage extends PushMessage<RideMessage.RideMessageBody> {
    /**
     * 开锁成功
     */
    public static final int STATUS_OPEN_LOCK_SUCCESS = 1;
    /**
     * 关锁成功
     */
    public static final int STATUS_CLOSE_LOCK_SUCCESS = 2;
    /**
     * 开锁失败
     */
    public static final int STATUS_OPEN_LOCK_FAIL = 3;
    /**
     * 关锁失败
     */
    public static final int STATUS_CLOSE_LOCK_FAIL = 4;
    /**
     * 行程出服务区
     */
    public static final int STATUS_RIDING_OUTSERVICE = 0;



    /**
     * A body with no status key parses to the int default 0, which equals
     * STATUS_RIDING_OUTSERVICE.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Data
    public static class RideMessageBody {

        /**
         *  开闭锁：{@link #STATUS_OPEN_LOCK_SUCCESS}、{@link #STATUS_CLOSE_LOCK_SUCCESS}、{@link #STATUS_OPEN_LOCK_FAIL}、{@link #STATUS_CLOSE_LOCK_FAIL}、
         *  {@link #STATUS_RIDING_OUTSERVICE}
         */
        private int status;
        /**
         * Held as long, so values beyond the int range parse without loss.
         */
        private long timestamp;
        private String msg;

    }
}
