/*
 * Logged-in request for the client.init.checkRide action whose response data is parsed as
 * CheckRide. Callers supply only the version, and the constructor fixes the system code after
 * calling the base constructor.
 */
package com.cytavel.bundlelibrary.business.ordercheck.model.api.bike;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike.CheckRide;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckRideRequest extends MustLoginApiRequest<CheckRide> {

    public CheckRideRequest(String version) {
        super("client.init.checkRide", version);
        setSystemCode("92");
    }

    /**
     * 数据类名称
     */
    @Override
    public Class<CheckRide> getDataClazz() {
        return CheckRide.class;
    }
}
