/*
 * Plain holder for a user's guid, driver code, key and token, with Lombok getters and setters;
 * unknown JSON fields are ignored.
 */
package com.cytavel.bundlelibrary.business.command.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    private String guid;
    private String driverCode;
    private String key;
    private String token;
}
