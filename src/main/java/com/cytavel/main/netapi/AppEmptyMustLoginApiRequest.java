/*
 * Fixes the login-required request's data type to Object and routes the two-argument buildCmd to
 * the inherited three-argument form, with false as the flag.
 */
package com.cytavel.main.netapi;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.BusinessApiCallback;
import com.cytavel.corebundle.net.command.base.ApiCommand;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class AppEmptyMustLoginApiRequest extends AppMustLoginApiRequest<Object>{

    public AppEmptyMustLoginApiRequest(String baseUrl) {
        super(baseUrl);
    }

    @Override
    @JsonIgnore
    public ApiCommand buildCmd(Context context, BusinessApiCallback<Object> callback) {
        return buildCmd(context,false,callback);
    }

}
