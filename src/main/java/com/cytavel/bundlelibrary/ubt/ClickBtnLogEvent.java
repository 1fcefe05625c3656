/*
 * Carries a button-click tracking record. The constructors and the chaining setFlag and
 * setAddition methods fill in the descriptive strings. When getEventIdDes is called, it first
 * copies the current last known position and city and area codes from the LocationManager
 * singleton into this same object, then returns the event id and description. So the location
 * fields stay at 0.0 and null until that call, and a later call overwrites them. Equality and
 * hashing cover every field, location included, so the same click stamped at two places compares
 * unequal.
 */
package com.cytavel.bundlelibrary.ubt;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.corebundle.ubt.LogEvents;
import com.cytavel.mapbundle.LocationManager;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * UBT 点击按钮之类的事件
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClickBtnLogEvent extends LogEvents {
    private String buttonName;
    private String pageId;
    private String categoryId;
    private String flagType;
    private String flagValue;
    private String additionType;
    private String additionValue;
    private double latitude;
    private double longitude;
    private String cityCode;
    private String adCode;

    /**
     * Leaves every field at its default. The other constructors set only the strings they take,
     * and none of them sets the flag fields.
     */
    public ClickBtnLogEvent() {
    }

    public ClickBtnLogEvent(String buttonName, String pageId) {
        this.buttonName = buttonName;
        this.pageId = pageId;
    }

    public ClickBtnLogEvent(String buttonName, String pageId, String categoryId) {
        this.buttonName = buttonName;
        this.pageId = pageId;
        this.categoryId = categoryId;
    }

    public ClickBtnLogEvent(String buttonName, String pageId, String categoryId, String additionType, String additionValue) {
        this.buttonName = buttonName;
        this.pageId = pageId;
        this.categoryId = categoryId;
        this.additionType = additionType;
        this.additionValue = additionValue;
    }

    @JsonIgnore
    @Override
    public UBTEvent getEventIdDes() {
        LocationManager locationManager = LocationManager.getInstance();
        // The location goes into this event's own fields, not into the returned UBTEvent, so it
        // travels with the object itself.
        setLatitude(locationManager.getLastLatLng().latitude);
        setLongitude(locationManager.getLastLatLng().longitude);
        setCityCode(locationManager.getLastCityCode());
        setAdCode(locationManager.getLastAdCode());

        return new UBTEvent("clickButton", "按钮埋点");
    }

    public ClickBtnLogEvent setFlag(String flagType, String flagValue) {
        this.flagType = flagType;
        this.flagValue = flagValue;
        return this;
    }

    /**
     * Changes only additionType; an additionValue set earlier is kept.
     */
    public ClickBtnLogEvent setAddition(String additionType) {
        this.additionType = additionType;
        return this;
    }

    public ClickBtnLogEvent setAddition(String additionType, String additionValue) {
        this.additionType = additionType;
        this.additionValue = additionValue;
        return this;
    }

    /**
     * equals asks the other object's canEqual as well, so a subclass that overrides this cannot
     * end up equal to a plain instance in one direction only.
     */
    public boolean canEqual(Object o) {
        return o instanceof ClickBtnLogEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClickBtnLogEvent)) {
            return false;
        }
        ClickBtnLogEvent other = (ClickBtnLogEvent) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each string is compared null-safely: two nulls match, while null against non-null does
        // not.
        String buttonName = getButtonName();
        String otherButtonName = other.getButtonName();
        if (buttonName == null ? otherButtonName != null : !buttonName.equals(otherButtonName)) {
            return false;
        }
        String pageId = getPageId();
        String otherPageId = other.getPageId();
        if (pageId == null ? otherPageId != null : !pageId.equals(otherPageId)) {
            return false;
        }
        String categoryId = getCategoryId();
        String otherCategoryId = other.getCategoryId();
        if (categoryId == null ? otherCategoryId != null : !categoryId.equals(otherCategoryId)) {
            return false;
        }
        String flagType = getFlagType();
        String otherFlagType = other.getFlagType();
        if (flagType == null ? otherFlagType != null : !flagType.equals(otherFlagType)) {
            return false;
        }
        String flagValue = getFlagValue();
        String otherFlagValue = other.getFlagValue();
        if (flagValue == null ? otherFlagValue != null : !flagValue.equals(otherFlagValue)) {
            return false;
        }
        String additionType = getAdditionType();
        String otherAdditionType = other.getAdditionType();
        if (additionType == null ? otherAdditionType != null : !additionType.equals(otherAdditionType)) {
            return false;
        }
        String additionValue = getAdditionValue();
        String otherAdditionValue = other.getAdditionValue();
        if (additionValue == null ? otherAdditionValue != null : !additionValue.equals(otherAdditionValue)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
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
        // Each step multiplies by 59 and adds the next field's hash, in the same order that equals
        // checks them; int overflow simply wraps. Each double folds its 64 bits into 32 by XOR of
        // the two halves, so 0.0 adds 0.
        int result = 1;
        String buttonName = getButtonName();
        result = result * 59 + (buttonName == null ? 0 : buttonName.hashCode());
        String pageId = getPageId();
        result = result * 59 + (pageId == null ? 0 : pageId.hashCode());
        String categoryId = getCategoryId();
        result = result * 59 + (categoryId == null ? 0 : categoryId.hashCode());
        String flagType = getFlagType();
        result = result * 59 + (flagType == null ? 0 : flagType.hashCode());
        String flagValue = getFlagValue();
        result = result * 59 + (flagValue == null ? 0 : flagValue.hashCode());
        String additionType = getAdditionType();
        result = result * 59 + (additionType == null ? 0 : additionType.hashCode());
        String additionValue = getAdditionValue();
        result = result * 59 + (additionValue == null ? 0 : additionValue.hashCode());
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
