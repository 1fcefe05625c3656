/*
 * Request for "user.account.feedback" that carries the feedback content and a mobile number.
 * Lombok generates chained setters, and the reply is parsed as FeedbackResult.
 */
package com.cytavel.main.business.feedback.model.api;

import com.cytavel.main.business.feedback.model.entity.FeedbackResult;
import com.cytavel.main.netapi.AppApiRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackRequest extends AppApiRequest<FeedbackResult>
{
    private String content;
    private String mobile;

    public FeedbackRequest(){
        super("user.account.feedback");
    }

    @Override
    public Class<FeedbackResult> getDataClazz()
    {
        return FeedbackResult.class;
    }
}
