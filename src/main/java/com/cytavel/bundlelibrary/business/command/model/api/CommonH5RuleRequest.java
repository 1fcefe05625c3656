/*
 * Request model for one API method sent to the app environment's API URL, carrying a guid and
 * deserialising into CommonH5RuleInfo. The constructor fixes method name, URL, forced HTTP and
 * system code, and setGuid supplies the only variable field. equals and hashCode both include the
 * superclass state and the guid, so equal requests hash alike.
 */
package com.cytavel.bundlelibrary.business.command.model.api;

import com.cytavel.bundlelibrary.business.command.model.entity.CommonH5RuleInfo;
import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.corebundle.net.model.api.ApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonH5RuleRequest extends ApiRequest<CommonH5RuleInfo> {
    private String guid;

    public CommonH5RuleRequest() {
        // The URL is read from the environment when the request is built, so a later environment
        // switch does not change requests that already exist.
        super("user.guide.getFAQByGuid", EnvironmentManager.instance.getAppEnvironment().getApiUrl());
        setForceHttp(true);
        setSystemCode("92");
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof CommonH5RuleRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CommonH5RuleRequest)) {
            return false;
        }
        CommonH5RuleRequest other = (CommonH5RuleRequest) o;
        // Asking the other object to accept this one keeps equals symmetric when a subclass
        // overrides canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        String thisGuid = getGuid();
        String otherGuid = other.getGuid();
        // Two null guids are treated as equal, while a null guid never equals a non-null one.
        if (thisGuid == null ? otherGuid != null : !thisGuid.equals(otherGuid)) {
            return false;
        }
        return true;
    }

    @Override
    public Class<CommonH5RuleInfo> getDataClazz() {
        return CommonH5RuleInfo.class;
    }

    public String getGuid() {
        return guid;
    }

    @Override
    public int hashCode() {
        // Example: with a super hash of 10 and a null guid, the result is (10 + 59) * 59 + 0 =
        // 4071.
        int result = super.hashCode() + 59;
        String thisGuid = getGuid();
        return result * 59 + (thisGuid == null ? 0 : thisGuid.hashCode());
    }

    /**
     * Returns this, so calls can be chained, as in new CommonH5RuleRequest().setGuid(id).
     */
    public CommonH5RuleRequest setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    @Override
    public String toString() {
        return "CommonH5RuleRequest(guid=" + getGuid() + ")";
    }
}
