/*
 * Logged-in request to the user.ride.bikeInfo API that carries a bike number, city code and area
 * code, with its data typed as CheckBikeNo.
 */
package com.cytavel.bundlelibrary.business.scancode.manual.model.api;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.business.scancode.manual.model.entity.CheckBikeNo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检查车牌是否正确
 */

@EqualsAndHashCode(callSuper = true)
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(chain = true)
public class CheckBikeNoRequest extends MustLoginApiRequest<CheckBikeNo> {

    public CheckBikeNoRequest(String token) {
        super("user.ride.bikeInfo", token);
        // Every instance gets system code 92, the same default CacheLoaderApi holds.
        setSystemCode("92");
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof CheckBikeNoRequest;
    }

    @Override
    public Class<CheckBikeNo> getDataClazz() {
        return CheckBikeNo.class;
    }

    /**
     * sn码
     */
    private String bikeNo;

    /**
     * 城市编码
     */
    private String cityCode;

    /**
     * 区域编码
     */
    private String adCode;

}
