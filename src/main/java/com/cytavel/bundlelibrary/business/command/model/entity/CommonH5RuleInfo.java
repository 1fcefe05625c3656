package com.cytavel.bundlelibrary.business.command.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * A rule page answered by user.guide.getFAQByGuid: its title and text, as CommonRuleDialog shows
 * them.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonH5RuleInfo {
    private String title;
    private String content;
}
