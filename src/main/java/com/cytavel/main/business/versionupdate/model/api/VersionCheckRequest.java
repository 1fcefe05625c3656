/*
 * Describes the request that asks the server whether a newer app version exists, sending sourceId
 * and appVersion under the method "client.version.check". getDataClazz tells the base request to
 * decode the reply as a VersionCheckResult, and the chained accessors let setters be called in
 * sequence.
 */
package com.cytavel.main.business.versionupdate.model.api;

import com.cytavel.main.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.main.netapi.AppApiRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class VersionCheckRequest extends AppApiRequest<VersionCheckResult>{

    private String sourceId;

    private String appVersion;

    public VersionCheckRequest(){
        super("client.version.check");
    }

    @Override
    public boolean canEqual(Object o){
        return o instanceof VersionCheckRequest;
    }

    @Override
    public Class<VersionCheckResult> getDataClazz(){
        return VersionCheckResult.class;
    }

}
