/*
 * Holds the custom map style ID that MapViewController applies to each map it configures.
 */
package com.cytavel.mapbundle;

/**
 * @desc 地图样式配置
 */
public class MapStyleConfig {
    private String styleId = "YOUR_AMAP_CUSTOM_STYLE_ID";//默认的自定义地图样式ID

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
