/*
 * Describes a click on an advertising slot. The constructor sets the slot identifiers and
 * addContentMsg adds the clicked content. When getEventIdDes is called, it stamps the current
 * LocationManager position and city and area codes onto this object before returning the event id
 * and description. With @Accessors(chain = true), every setter Lombok generates returns this, so
 * callers can chain them after the constructor. equals and hashCode cover all nine fields,
 * location included.
 */
package com.cytavel.bundlelibrary.ubt;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.corebundle.ubt.LogEvents;
import com.cytavel.mapbundle.LocationManager;

import lombok.Data;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Latitude:纬度
 * Longitude:经度
 * CategoryId:广告类型ID
 * ResourceId:广告位ID
 * ResourceType:广告位类型
 * ContentName:广告名称
 */
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClickResourceLogEvent extends LogEvents {
    private String categoryId;
    private String resourceId;
    private String resourceType;
    /**
     * Set together with contentName through addContentMsg, or on its own through its generated
     * setter.
     */
    private String contentId;
    private String contentName;
    private double latitude;
    private double longitude;
    private String cityCode;
    private String adCode;

    public ClickResourceLogEvent() {
    }

    /**
     * Leaves the content and location fields unset; content comes from addContentMsg and location
     * from getEventIdDes.
     */
    public ClickResourceLogEvent(String categoryId, String resourceId, String resourceType) {
        this.categoryId = categoryId;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    @Override
    public UBTEvent getEventIdDes() {
        // The singleton is read again on each call, so the recorded location is the one at call
        // time, not at construction, and repeat calls overwrite it.
        LocationManager locationManager = LocationManager.getInstance();
        setLatitude(locationManager.getLastLatLng().latitude);
        setLongitude(locationManager.getLastLatLng().longitude);
        setCityCode(locationManager.getLastCityCode());
        setAdCode(locationManager.getLastAdCode());

        return new UBTEvent("clickResource", "点击广告位埋点");
    }

    /**
     * Sets both content fields at once and returns this, e.g. new ClickResourceLogEvent(c, r,
     * t).addContentMsg(id, name).
     */
    public ClickResourceLogEvent addContentMsg(String contentId, String contentName) {
        this.contentId = contentId;
        this.contentName = contentName;
        return this;
    }

    /**
     * equals asks the other object's canEqual as well, so a subclass that overrides this cannot
     * end up equal to a plain instance in one direction only.
     */
    public boolean canEqual(Object o) {
        return o instanceof ClickResourceLogEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClickResourceLogEvent)) {
            return false;
        }
        ClickResourceLogEvent other = (ClickResourceLogEvent) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Strings are compared null-safely: two nulls match, while null against non-null does not.
        // The checks stop at the first mismatch.
        String categoryId = getCategoryId();
        String otherCategoryId = other.getCategoryId();
        if (categoryId == null ? otherCategoryId != null : !categoryId.equals(otherCategoryId)) {
            return false;
        }
        String resourceId = getResourceId();
        String otherResourceId = other.getResourceId();
        if (resourceId == null ? otherResourceId != null : !resourceId.equals(otherResourceId)) {
            return false;
        }
        String resourceType = getResourceType();
        String otherResourceType = other.getResourceType();
        if (resourceType == null ? otherResourceType != null : !resourceType.equals(otherResourceType)) {
            return false;
        }
        String contentId = getContentId();
        String otherContentId = other.getContentId();
        if (contentId == null ? otherContentId != null : !contentId.equals(otherContentId)) {
            return false;
        }
        String contentName = getContentName();
        String otherContentName = other.getContentName();
        if (contentName == null ? otherContentName != null : !contentName.equals(otherContentName)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the bit-based hash below.
        if (Double.compare(getLatitude(), other.getLatitude()) != 0) {
            return false;
        }
        if (Double.compare(getLongitude(), other.getLongitude()) != 0) {
            return false;
        }
        String cityCode = getCityCode();
        String otherCityCode = other.getCityCode();
        if (cityCode == null ? otherCityCode != null : !cityCode.equals(otherCityCode)) {
            return false;
        }
        String adCode = getAdCode();
        String otherAdCode = other.getAdCode();
        if (adCode == null ? otherAdCode != null : !adCode.equals(otherAdCode)) {
            return false;
        }
        return true;
    }

    // null fields hash to 0
    @Override
    public int hashCode() {
        // Each field is added in the same order that equals checks them, multiplying by 59 each
        // time; overflow wraps. Each double folds its 64 bits into 32 by XOR of the halves, so a
        // 0.0 coordinate adds 0.
        int result = 1;
        String categoryId = getCategoryId();
        result = result * 59 + (categoryId == null ? 0 : categoryId.hashCode());
        String resourceId = getResourceId();
        result = result * 59 + (resourceId == null ? 0 : resourceId.hashCode());
        String resourceType = getResourceType();
        result = result * 59 + (resourceType == null ? 0 : resourceType.hashCode());
        String contentId = getContentId();
        result = result * 59 + (contentId == null ? 0 : contentId.hashCode());
        String contentName = getContentName();
        result = result * 59 + (contentName == null ? 0 : contentName.hashCode());
        long latitudeBits = Double.doubleToLongBits(getLatitude());
        result = result * 59 + (int) (latitudeBits ^ (latitudeBits >>> 32));
        long longitudeBits = Double.doubleToLongBits(getLongitude());
        result = result * 59 + (int) (longitudeBits ^ (longitudeBits >>> 32));
        String cityCode = getCityCode();
        result = result * 59 + (cityCode == null ? 0 : cityCode.hashCode());
        String adCode = getAdCode();
        result = result * 59 + (adCode == null ? 0 : adCode.hashCode());
        return result;
    }
}
