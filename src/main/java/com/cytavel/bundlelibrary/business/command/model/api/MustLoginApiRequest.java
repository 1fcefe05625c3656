package com.cytavel.bundlelibrary.business.command.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.ApiCallback;
import com.cytavel.bundlelibrary.business.command.ApiCommand;
import com.cytavel.corebundle.net.command.inter.Command;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.corebundle.net.model.api.ApiResponse;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 必须需要登录才能调用的接口
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MustLoginApiRequest<Result> extends ApiRequest<Result> {

    /**
     * 用户行为跟踪的动作描述，构建命令时一并传入
     */
    @JsonIgnore
    private String ubtActionDesc;

    public MustLoginApiRequest(String action, String version) {
        super(action, version);
    }

    /**
     * 通过请求来构建, 默认切换登录状态
     *
     * @param callback 回调
     */
    @JsonIgnore
    public Command buildCmd(Context context, ApiCallback<Result> callback) {
        return buildCmd(context, true, callback);
    }

    /**
     * 通过请求来构建
     *
     * @param needSwitchLoginSt  是否需切换登录状态
     * @param callback           回调
     */
    @JsonIgnore
    public Command buildCmd(Context context, boolean needSwitchLoginSt, ApiCallback<Result> callback) {
        if (isHasForce() && TextUtils.isEmpty(apiUrl)) {
            throw new NullPointerException(getAction() + "'s hasForce is true, then apiUrl must be not null!");
        }
        ApiCommand<Result> cmd = new ApiCommand<Result>(context, apiUrl, this, ubtActionDesc, needSwitchLoginSt,
                callback);
        cmd.setRequest(this);
        return cmd;
    }

    @Override
    public Class<ApiResponse> getResponseClazz() {
        return ApiResponse.class;
    }
}
