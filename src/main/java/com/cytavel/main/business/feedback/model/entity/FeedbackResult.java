/*
 * Reply to the feedback request: an ok flag, with unknown JSON fields ignored.
 */
package com.cytavel.main.business.feedback.model.entity;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackResult {
    private boolean ok;
}
