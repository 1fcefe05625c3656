/*
 * A plain data holder for one selectable item: its text, type, subtype, optional tag, icon path,
 * upload flag, guid and a selected flag. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.cytavel.bundlelibrary.business.view.swh.model.entity;

import lombok.Data;

@Data
public class SelectItemData
{
    private static final String TAG = "SelectItemData";
    private String text;
    /**
     * Every new item starts unselected.
     */
    private boolean selected = false;
    private int type;
    /**
     * Stays -1 when the item is built with a constructor that takes no subtype.
     */
    private int subType = -1;
    private Object tag;
    private String typeIconPath;
    private boolean isUploadImg;
    private String guid;

    public SelectItemData()
    {
    }

    public SelectItemData(String name)
    {
        this.text = name;
    }

    public SelectItemData(String name,int selectType){
        this.text = name;
        this.type = selectType;
    }
    
    public SelectItemData(String name,int selectType,int selectSubType, String guid) {
        this.text = name;
        this.type = selectType;
        this.subType = selectSubType;
        this.guid = guid;
    }

    public SelectItemData(String name, int selectType, int selectSubType, String typeIconPath, boolean isUploadImg, String guid)
    {
        this.text = name;
        this.type = selectType;
        this.subType = selectSubType;
        this.typeIconPath = typeIconPath;
        this.isUploadImg = isUploadImg;
        this.guid = guid;
    }
}
