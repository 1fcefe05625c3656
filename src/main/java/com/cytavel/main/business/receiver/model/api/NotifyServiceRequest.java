/*
 * Request for a notify service API whose name the caller passes in. It is sent to the base URL
 * from the app config over forced HTTP, carries a user guid set through a chained setter, and
 * leaves the response data as a plain Object.
 */
package com.cytavel.main.business.receiver.model.api;

import com.cytavel.main.config.AppManager;
import com.cytavel.main.netapi.AppEmptyApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotifyServiceRequest extends AppEmptyApiRequest {


    private String userGuid;

    public NotifyServiceRequest(String apiName) {
        super(apiName, AppManager.getInstance().getAppConfig().getBaseUrl());
        setForceHttp(true);
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof NotifyServiceRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NotifyServiceRequest)) {
            return false;
        }
        NotifyServiceRequest other = (NotifyServiceRequest) o;
        // canEqual is asked of the other object, so a subclass that narrows canEqual never equals
        // this class and equals stays symmetric. Superclass fields are compared before userGuid.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        String userGuid = getUserGuid();
        String otherUserGuid = other.getUserGuid();
        if (userGuid == null ? otherUserGuid != null : !userGuid.equals(otherUserGuid)) {
            return false;
        }
        return true;
    }

    @Override
    public Class<Object> getDataClazz() {
        return Object.class;
    }

    public String getUserGuid() {
        return userGuid;
    }

    @Override
    public int hashCode() {
        // For example, with a null userGuid the hash is (super.hashCode() + 59) * 59.
        int result = super.hashCode() + 59;
        String userGuid = getUserGuid();
        return result * 59 + (userGuid == null ? 0 : userGuid.hashCode());
    }

    public NotifyServiceRequest setUserGuid(String userGuid) {
        this.userGuid = userGuid;
        return this;
    }

    @Override
    public String toString() {
        return "NotifyServiceRequest(userGuid=" + getUserGuid() + ")";
    }

}
