/*
 * A tab entry mapped from JSON, with name, type and icon path; unknown JSON fields are ignored and
 * Lombok supplies the accessors.
 */
package com.cytavel.bundlelibrary.business.view.swh.model.entity;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TabItem {
    private String name;
    private int type;
    private String iconPath;

    public TabItem() {

    }

    public TabItem(String name) {
        this.name = name;
    }
}
