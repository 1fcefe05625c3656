/*
 * Holds the whole response of the init-config call as Jackson maps it. The client section is an
 * InitClientResult, and the guide, position, activity and city-restriction sections are generic
 * Model objects; there is also version info, a list of tabs and several flags. Only the client
 * section is consumed by InitConfigDataHelper. equals and hashCode walk all sixteen fields in
 * declaration order, so equality of the whole rests on the equals of InitClientResult, Model,
 * VersionCheckResult and TabItem. Because it is Serializable, Java serialization of an instance
 * only succeeds if every held value is serializable too.
 */
package com.cytavel.main.business.splash.model.entity;

import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem;
import com.cytavel.bundlelibrary.model.Model;
import com.cytavel.main.business.versionupdate.model.entity.VersionCheckResult;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than failing the mapping, so extra sections in a
 * response do not stop the known ones from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InitConfigData  implements Serializable {
    /**
     * This is null when the response has no client section, and persistence then writes nothing.
     */
    private InitClientResult clientInfo;
    /**
     * The Model sections are held as they were mapped; nothing in this class looks inside them.
     */
    private Model guideInfo;
    /**
     * This is held as a VersionCheckResult rather than a Model, so that class's equals decides
     * this field's comparison.
     */
    private VersionCheckResult versionInfo;
    private Model posInfo;
    private Model evPosInfo;
    private Model taxiPosInfo;
    private Model endPosInfo;
    private Model evEndPosInfo;
    private Model pCenterPosInfo;
    private Model parkAwardActivity;
    private Model cityForbiddenInfo;
    /**
     * This is null when the response has no tabs. The list is stored and returned by reference, so
     * changes made through getTabs are seen by equals and hashCode.
     */
    private ArrayList<TabItem> tabs;
    /**
     * Primitive fields keep 0 or false when the JSON omits them, so a missing value cannot be told
     * apart from an explicit 0 or false.
     */
    private int defaultTab;
    /**
     * The three flags use is-prefixed getters, which Jackson maps to the same property names as
     * the fields.
     */
    private boolean showLiveCircle;
    private boolean existOrder;
    private boolean showDiscoverTab;

    /**
     * Jackson needs this no-argument constructor to create the object before calling the setters.
     */
    public InitConfigData() {
    }

    public boolean isShowDiscoverTab() {
        return this.showDiscoverTab;
    }

    public boolean isShowLiveCircle() {
        return this.showLiveCircle;
    }

    public Model getPCenterPosInfo() {
        return this.pCenterPosInfo;
    }

    public Model getParkAwardActivity() {
        return this.parkAwardActivity;
    }

    public InitClientResult getClientInfo() {
        return this.clientInfo;
    }

    public Model getGuideInfo() {
        return this.guideInfo;
    }

    public VersionCheckResult getVersionInfo() {
        return this.versionInfo;
    }

    public Model getPosInfo() {
        return this.posInfo;
    }

    public Model getEvPosInfo() {
        return this.evPosInfo;
    }

    public Model getTaxiPosInfo() {
        return this.taxiPosInfo;
    }

    public Model getEndPosInfo() {
        return this.endPosInfo;
    }

    public Model getEvEndPosInfo() {
        return this.evEndPosInfo;
    }

    public ArrayList<TabItem> getTabs() {
        return this.tabs;
    }

    public int getDefaultTab() {
        return this.defaultTab;
    }

    public boolean isExistOrder() {
        return this.existOrder;
    }

    public Model getCityForbiddenInfo() {
        return this.cityForbiddenInfo;
    }

    public void setShowDiscoverTab(boolean showDiscoverTab) {
        this.showDiscoverTab = showDiscoverTab;
    }

    public void setShowLiveCircle(boolean showLiveCircle) {
        this.showLiveCircle = showLiveCircle;
    }

    public void setpCenterPosInfo(Model pCenterPosInfo) {
        this.pCenterPosInfo = pCenterPosInfo;
    }

    public void setParkAwardActivity(Model parkAwardActivity) {
        this.parkAwardActivity = parkAwardActivity;
    }

    public void setClientInfo(InitClientResult clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setGuideInfo(Model guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setVersionInfo(VersionCheckResult versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setPosInfo(Model posInfo) {
        this.posInfo = posInfo;
    }

    public void setEvPosInfo(Model evPosInfo) {
        this.evPosInfo = evPosInfo;
    }

    public void setTaxiPosInfo(Model taxiPosInfo) {
        this.taxiPosInfo = taxiPosInfo;
    }

    public void setEndPosInfo(Model endPosInfo) {
        this.endPosInfo = endPosInfo;
    }

    public void setEvEndPosInfo(Model evEndPosInfo) {
        this.evEndPosInfo = evEndPosInfo;
    }

    /**
     * Stores the given list without copying. Every setter that takes an object likewise keeps the
     * caller's reference.
     */
    public void setTabs(ArrayList<TabItem> tabs) {
        this.tabs = tabs;
    }

    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }

    public void setExistOrder(boolean existOrder) {
        this.existOrder = existOrder;
    }

    public void setCityForbiddenInfo(Model cityForbiddenInfo) {
        this.cityForbiddenInfo = cityForbiddenInfo;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, so the client section shows its six
        // fields inline.
        return "InitConfigData(clientInfo=" + this.getClientInfo() + ", guideInfo=" + this.getGuideInfo() + ", versionInfo=" + this.getVersionInfo() + ", posInfo=" + this.getPosInfo() + ", evPosInfo=" + this.getEvPosInfo() + ", taxiPosInfo=" + this.getTaxiPosInfo() + ", endPosInfo=" + this.getEndPosInfo() + ", evEndPosInfo=" + this.getEvEndPosInfo() + ", pCenterPosInfo=" + this.getPCenterPosInfo() + ", parkAwardActivity=" + this.getParkAwardActivity() + ", cityForbiddenInfo=" + this.getCityForbiddenInfo() + ", tabs=" + this.getTabs() + ", defaultTab=" + this.getDefaultTab() + ", showLiveCircle=" + this.isShowLiveCircle() + ", existOrder=" + this.isExistOrder() + ", showDiscoverTab=" + this.isShowDiscoverTab() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is read.
        if(o == this) {
            return true;
        } else if(!(o instanceof InitConfigData)) {
            return false;
        } else {
            InitConfigData other = (InitConfigData)o;
            // The other object's canEqual is asked, so a subclass overriding it can refuse to
            // equal a plain instance and the check stays symmetric.
            if(!other.canEqual(this)) {
                return false;
            } else {
                // Each reference field is compared null-safely: both null counts as equal, one
                // null as unequal, and otherwise the field's own equals decides. The first
                // mismatch returns false.
                Object thisClientInfo = this.getClientInfo();
                Object otherClientInfo = other.getClientInfo();
                if(thisClientInfo == null) {
                    if(otherClientInfo != null) {
                        return false;
                    }
                } else if(!thisClientInfo.equals(otherClientInfo)) {
                    return false;
                }

                Object thisGuideInfo = this.getGuideInfo();
                Object otherGuideInfo = other.getGuideInfo();
                if(thisGuideInfo == null) {
                    if(otherGuideInfo != null) {
                        return false;
                    }
                } else if(!thisGuideInfo.equals(otherGuideInfo)) {
                    return false;
                }

                Object thisVersionInfo = this.getVersionInfo();
                Object otherVersionInfo = other.getVersionInfo();
                if(thisVersionInfo == null) {
                    if(otherVersionInfo != null) {
                        return false;
                    }
                } else if(!thisVersionInfo.equals(otherVersionInfo)) {
                    return false;
                }

                Object thisPosInfo = this.getPosInfo();
                Object otherPosInfo = other.getPosInfo();
                if(thisPosInfo == null) {
                    if(otherPosInfo != null) {
                        return false;
                    }
                } else if(!thisPosInfo.equals(otherPosInfo)) {
                    return false;
                }

                Object thisEvPosInfo = this.getEvPosInfo();
                Object otherEvPosInfo = other.getEvPosInfo();
                if(thisEvPosInfo == null) {
                    if(otherEvPosInfo != null) {
                        return false;
                    }
                } else if(!thisEvPosInfo.equals(otherEvPosInfo)) {
                    return false;
                }

                Object thisTaxiPosInfo = this.getTaxiPosInfo();
                Object otherTaxiPosInfo = other.getTaxiPosInfo();
                if(thisTaxiPosInfo == null) {
                    if(otherTaxiPosInfo != null) {
                        return false;
                    }
                } else if(!thisTaxiPosInfo.equals(otherTaxiPosInfo)) {
                    return false;
                }

                Object thisEndPosInfo = this.getEndPosInfo();
                Object otherEndPosInfo = other.getEndPosInfo();
                if(thisEndPosInfo == null) {
                    if(otherEndPosInfo != null) {
                        return false;
                    }
                } else if(!thisEndPosInfo.equals(otherEndPosInfo)) {
                    return false;
                }

                Object thisEvEndPosInfo = this.getEvEndPosInfo();
                Object otherEvEndPosInfo = other.getEvEndPosInfo();
                if(thisEvEndPosInfo == null) {
                    if(otherEvEndPosInfo != null) {
                        return false;
                    }
                } else if(!thisEvEndPosInfo.equals(otherEvEndPosInfo)) {
                    return false;
                }

                // The labelled blocks give the same test in a different shape. A break skips the
                // return false when both values are null or equal, and any other case reaches it.
                pCenterPosInfoCheck: {
                    Object thisPCenterPosInfo = this.getPCenterPosInfo();
                    Object otherPCenterPosInfo = other.getPCenterPosInfo();
                    if(thisPCenterPosInfo == null) {
                        if(otherPCenterPosInfo == null) {
                            break pCenterPosInfoCheck;
                        }
                    } else if(thisPCenterPosInfo.equals(otherPCenterPosInfo)) {
                        break pCenterPosInfoCheck;
                    }

                    return false;
                }

                parkAwardActivityCheck: {
                    Object thisParkAwardActivity = this.getParkAwardActivity();
                    Object otherParkAwardActivity = other.getParkAwardActivity();
                    if(thisParkAwardActivity == null) {
                        if(otherParkAwardActivity == null) {
                            break parkAwardActivityCheck;
                        }
                    } else if(thisParkAwardActivity.equals(otherParkAwardActivity)) {
                        break parkAwardActivityCheck;
                    }

                    return false;
                }

                cityForbiddenInfoCheck: {
                    Object thisCityForbiddenInfo = this.getCityForbiddenInfo();
                    Object otherCityForbiddenInfo = other.getCityForbiddenInfo();
                    if(thisCityForbiddenInfo == null) {
                        if(otherCityForbiddenInfo == null) {
                            break cityForbiddenInfoCheck;
                        }
                    } else if(thisCityForbiddenInfo.equals(otherCityForbiddenInfo)) {
                        break cityForbiddenInfoCheck;
                    }

                    return false;
                }

                // ArrayList.equals needs the same size and pairwise equal elements in the same
                // order, so the same tabs in another order make the objects unequal.
                Object thisTabs = this.getTabs();
                Object otherTabs = other.getTabs();
                if(thisTabs == null) {
                    if(otherTabs != null) {
                        return false;
                    }
                } else if(!thisTabs.equals(otherTabs)) {
                    return false;
                }

                // The primitive fields are compared last and directly, and the result of the final
                // comparison is returned.
                if(this.getDefaultTab() != other.getDefaultTab()) {
                    return false;
                } else if(this.isShowLiveCircle() != other.isShowLiveCircle()) {
                    return false;
                } else if(this.isExistOrder() != other.isExistOrder()) {
                    return false;
                } else {
                    return this.isShowDiscoverTab() == other.isShowDiscoverTab();
                }
            }
        }
    }

    /**
     * This returns true for this class and any subclass; a subclass that narrows it opts out of
     * equality with its parent.
     */
    public boolean canEqual(Object other) {
        return other instanceof InitConfigData;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order that equals checks them, each as result*59 plus its
        // hash, with null contributing 0 and int overflow wrapping silently. Equal objects
        // therefore get equal codes.
        int result = 1;
        Object clientInfo = this.getClientInfo();
        // clientInfo's hash comes from InitClientResult.hashCode, so it changes with any of that
        // object's six fields.
        result = result * 59 + (clientInfo == null?0:clientInfo.hashCode());
        Object guideInfo = this.getGuideInfo();
        result = result * 59 + (guideInfo == null?0:guideInfo.hashCode());
        Object versionInfo = this.getVersionInfo();
        result = result * 59 + (versionInfo == null?0:versionInfo.hashCode());
        Object posInfo = this.getPosInfo();
        result = result * 59 + (posInfo == null?0:posInfo.hashCode());
        Object evPosInfo = this.getEvPosInfo();
        result = result * 59 + (evPosInfo == null?0:evPosInfo.hashCode());
        Object taxiPosInfo = this.getTaxiPosInfo();
        result = result * 59 + (taxiPosInfo == null?0:taxiPosInfo.hashCode());
        Object endPosInfo = this.getEndPosInfo();
        result = result * 59 + (endPosInfo == null?0:endPosInfo.hashCode());
        Object evEndPosInfo = this.getEvEndPosInfo();
        result = result * 59 + (evEndPosInfo == null?0:evEndPosInfo.hashCode());
        Object pCenterPosInfo = this.getPCenterPosInfo();
        result = result * 59 + (pCenterPosInfo == null?0:pCenterPosInfo.hashCode());
        Object parkAwardActivity = this.getParkAwardActivity();
        result = result * 59 + (parkAwardActivity == null?0:parkAwardActivity.hashCode());
        Object cityForbiddenInfo = this.getCityForbiddenInfo();
        result = result * 59 + (cityForbiddenInfo == null?0:cityForbiddenInfo.hashCode());
        Object tabs = this.getTabs();
        // The list hash depends on element order, matching the ordered comparison in equals.
        result = result * 59 + (tabs == null?0:tabs.hashCode());
        // defaultTab enters unchanged: from a running value r, a defaultTab of 2 gives r*59+2.
        result = result * 59 + this.getDefaultTab();
        // Booleans contribute 79 for true and 97 for false rather than 1 and 0, so a false flag
        // still changes the hash. From a running value r, true gives r*59+79 and false gives
        // r*59+97.
        result = result * 59 + (this.isShowLiveCircle()?79:97);
        result = result * 59 + (this.isExistOrder()?79:97);
        result = result * 59 + (this.isShowDiscoverTab()?79:97);
        return result;
    }
}
