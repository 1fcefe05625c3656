/*
 * Push message whose body carries an int status, a reason and a real name; both the message and
 * the body ignore unknown JSON fields, and Lombok generates their accessors and equality.
 */
package com.cytavel.main.business.receiver.model.entity;

import com.cytavel.bundlelibrary.model.PushMessage;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentCertMessage extends PushMessage<StudentCertMessage.StudentCertMessageBody> {

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StudentCertMessageBody {
        private int status;
        private String reason;
        private String realName;
    }
}
