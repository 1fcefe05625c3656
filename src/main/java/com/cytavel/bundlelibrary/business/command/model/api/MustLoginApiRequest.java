/*
 * Base class for API requests that need a logged-in user. buildCmd first checks that a forced-HTTP
 * request has a URL. It then fills in the cached user's token when none is set and wraps the
 * request in an ApiCommandImpl that the request also listens to. Subclasses pass the action and
 * version to the constructor and supply the data class, while the response class is fixed to
 * ApiResponse.
 */
package com.cytavel.bundlelibrary.business.command.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.corebundle.net.command.callback.ApiCommand;
import com.cytavel.corebundle.net.command.impl.ApiCommandImpl;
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
    public ApiCommand buildCmd(Context context, ApiCallback<Result> callback) {
        // Delegates with needSwitchLoginSt set to true.
        return buildCmd(context, true, callback);
    }

    /**
     * 通过请求来构建
     *
     * @param needSwitchLoginSt  是否需切换登录状态
     * @param callback           回调
     */
    @JsonIgnore
    public ApiCommand buildCmd(Context context, boolean needSwitchLoginSt, ApiCallback<Result> callback) {
        // Fails before any command is built, so a forced-HTTP request never goes out without an
        // endpoint.
        if (isForceHttp() && TextUtils.isEmpty(getApiUrl())) {
            throw new NullPointerException(getAction() + "'s hasForce is true, then apiUrl must be not null!");
        }
        // the logged-in driver's token goes with the request (over the long connection when set)
        if (TextUtils.isEmpty(getToken())) {
            // A token already set on the request is kept; only an empty one is replaced from the
            // user data cache.
            setToken(UserDataCache.getUserData().token);
        }
        ApiCommandImpl<Result> cmd = new ApiCommandImpl<Result>(context, this, getApiUrl(), false, callback);
        // The request registers itself as a listener on the command it just built, so it receives
        // that command's events.
        cmd.addListener(this);
        return cmd;
    }

    @Override
    public Class<ApiResponse> getResponseClazz() {
        return ApiResponse.class;
    }
}
