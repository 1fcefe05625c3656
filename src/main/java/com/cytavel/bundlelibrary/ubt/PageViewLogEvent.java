/*
 * Describes a page-view tracking event whose fields are serialized by Jackson, with Lombok
 * generating accessors, equals, hashCode and toString. Callers build it with a page id and
 * optionally a category, then chain addFlag and andAdSource. getEventIdDes then stamps the last
 * known position and the city and area codes from the LocationManager singleton onto the event,
 * and returns the pageview event descriptor.
 */
package com.cytavel.bundlelibrary.ubt;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.corebundle.ubt.LogEvents;
import com.cytavel.mapbundle.LocationManager;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 埋点 页面事件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
public class PageViewLogEvent extends LogEvents {
    private String pageId;               //页面标示
    private String categoryId;            //页面类别
    private String adSource;              //广告来源
    private String flagType;           //标记类型
    private String flagValue;           //标记值
    private String additionType;        //附加字段类型
    private String additionValue;       //附加字段值
    private double latitude;              //纬度
    private double longitude;             //经度
    private String cityCode;              //城市code
    private String adCode;                 //区域code

    public PageViewLogEvent(String pageid) {
        this.pageId = pageid;
    }

    /**
     * Leaves the flag, addition, source and location fields unset, the same as the single-argument
     * constructor does.
     */
    public PageViewLogEvent(String pageid, String categoryid) {
        this.pageId = pageid;
        this.categoryId = categoryid;
    }

    /**
     * Sets type and value as one pair, overwriting any earlier flag, and returns this so calls can
     * chain after the constructor.
     */
    public PageViewLogEvent addFlag(String type, String value) {
        this.flagType = type;
        this.flagValue = value;
        return this;
    }

    public PageViewLogEvent andAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    /**
     * Lombok's generated equals calls this on the other object, so an object that is not a
     * PageViewLogEvent never compares equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof PageViewLogEvent;
    }

    /**
     * Jackson would otherwise read this getter as an eventIdDes property; each call overwrites the
     * four location fields, which keep their defaults of 0.0 and null until it or a setter runs.
     */
    @JsonIgnore
    @Override
    public UBTEvent getEventIdDes() {
        LocationManager locationManager = LocationManager.getInstance();
        setLatitude(locationManager.getLastLatLng().latitude);
        setLongitude(locationManager.getLastLatLng().longitude);
        setCityCode(locationManager.getLastCityCode());
        setAdCode(locationManager.getLastAdCode());
        return new UBTEvent("pageview", "页面埋点");
    }
}
