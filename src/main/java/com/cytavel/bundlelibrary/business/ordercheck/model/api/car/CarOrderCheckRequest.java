package com.cytavel.bundlelibrary.business.ordercheck.model.api.car;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.model.Model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class CarOrderCheckRequest extends MustLoginApiRequest<Model> {
    /**
     * Logged-in request for the coopbiz.order.check action, with the system code fixed here; its
     * response data is parsed into the generic Model class.
     */
    public CarOrderCheckRequest(String version) {
        super("coopbiz.order.check" , version);
        setSystemCode("92");
    }

    @Override
    public Class<Model> getDataClazz() {
        return Model.class;
    }
}
