/*
 * Base for typed network requests. Callers chain the callback setters, attach a data source and
 * call execute. execute builds one ApiCommandImpl lazily and registers it with the data source, so
 * the data source's clear can cancel it. The inner ApiCallback passes results on to the stored
 * lambdas and unregisters the command on cancel, failure or interrupted response. Jackson
 * annotations ignore unknown properties and keep the callbacks and plumbing out of serialization.
 */
package com.cytavel.corebundle.net.model.api

import android.content.Context
import com.talrelia.cknetworking.api.BaseApiRequest
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.corebundle.net.command.callback.ApiCallback
import com.cytavel.corebundle.net.command.callback.ApiCommand
import com.cytavel.corebundle.net.command.callback.CommandListeners
import com.cytavel.corebundle.net.command.impl.ApiCommandImpl
import org.codehaus.jackson.annotate.JsonIgnore
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * ApiRequest 基类
 * 业务开发可继承该类
 */

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class ApiRequest<Data>(action: String, var apiUrl: String) :
    BaseApiRequest<ApiResponse>(action), CommandListeners.Listener {

    /**
     * current token
     */
    var token: String? = null

    /**
     *  system code
     */
    var systemCode: String? = null

    /**
     * 表示这是一个必须要登录后才能访问的网络请求
     */
    @JsonIgnore
    protected var isMustLoginRequest = true

    /**
     * 强制走http请求
     */
    @get:JvmName("isForceHttp")
    @get:JsonIgnore
    var forceHttp = false

    /**
     * Built once by buildCmd and reused afterwards, so a second execute runs the same command
     * object.
     */
    @JsonIgnore
    private var apiCommand: ApiCommandImpl<Data>? = null

    //所属数据源
    @JsonIgnore
    private var datasouce: AbstractYTaxiDataSource? = null

    /**
     * Class of the Data payload that this request expects back.
     */
    @JsonIgnore
    abstract fun getDataClazz(): Class<Data>

    @JsonIgnore
    protected var onApiSuccess: ((data: Data?) -> Unit)? = null

    @JsonIgnore
    protected var onCanceled: (() -> Unit)? = null

    @JsonIgnore
    protected var onFailed: ((errCode: Int, msg: String?) -> Unit)? = null

    /**
     * Its Boolean result goes back to the command; when no handler is set, the callback returns
     * false.
     */
    @JsonIgnore
    protected var onInterruptResponse: ((code: Int, msg: String?, data: Data?) -> Boolean)? = null

    @JsonIgnore
    protected var onTokenInvalid: (() -> Unit)? = null

    @JsonIgnore
    protected var notLoginOrTokenInvalidError: (() -> Unit)? = null


    /**
     * Connects command results to the lambdas stored by the fluent setters. buildCmd hands it to
     * the command only after apiCommand is assigned, so the casts below see a non-null command.
     */
    @JsonIgnore
    private var apiCallback: ApiCallback<Data> = object : ApiCallback<Data> {

        override fun onApiSuccess(data: Data?) {
            onApiSuccess?.invoke(data)
        }

        override fun onCanceled() {
            // The cast matches how the data source stores commands. Unregistering happens before
            // the caller's lambda runs.
            datasouce?.onApiRequestCallback(apiCommand as ApiCommandImpl<Any>)
            onCanceled?.invoke()
        }

        override fun onFailed(errCode: Int, msg: String?) {
            datasouce?.onApiRequestCallback(apiCommand as ApiCommandImpl<Any>)
            onFailed?.invoke(errCode, msg)
        }

        override fun onInterruptResponse(code: Int, msg: String?, data: Data?): Boolean {
            datasouce?.onApiRequestCallback(apiCommand as ApiCommandImpl<Any>)
            return onInterruptResponse?.invoke(code, msg, data) ?: false
        }

        override fun onTokenInvalid() {
            onTokenInvalid?.invoke()
        }

        // Always false; this callback has no lifecycle of its own.
        override fun isDestroy(): Boolean {
            return false
        }
    }

    /**
     * Every request decodes into the common ApiResponse wrapper; the payload type comes separately
     * from getDataClazz.
     */
    override fun getResponseClazz(): Class<ApiResponse> {
        return ApiResponse::class.java
    }

    /**
     * Returns the cached command if there is one. Otherwise it creates one with this request, the
     * URL and the callback, adds this request as a command listener and attaches the command to
     * the data source, if one is set.
     */
    @JsonIgnore
    private fun buildCmd(context:Context, needMsgCode:Boolean = true) : ApiCommand {
       apiCommand
           ?.let { return it }
           ?: run {
               apiCommand = ApiCommandImpl(context, this, apiUrl, needMsgCode, apiCallback)
               apiCommand?.addListener(this)
               datasouce?.attachApiCommand(apiCommand as ApiCommandImpl<Any>)
               return apiCommand!!
           }
    }

    /**
     * Must happen before execute, which throws without a data source.
     */
    fun attach(datasouce: AbstractYTaxiDataSource) {
        this.datasouce = datasouce
    }

    /**
     * Passes needMsgCode = false, overriding buildCmd's default of true.
     */
    fun execute(context: Context) {
        datasouce ?: run {
            throw RuntimeException("ApiRequest must be attacted with An DataSource")
        }
        buildCmd(context,false).execute()
    }

    /**
     * Each setter stores its lambda and returns this, so calls chain before execute; passing null
     * removes the handler.
     */
    open fun onSuccess(onApiSuccess: ((data: Data?) -> Unit)? = null): ApiRequest<Data> {
        this.onApiSuccess = onApiSuccess
        return this
    }

    open fun onCanceled(onCanceled: (() -> Unit)? = null): ApiRequest<Data> {
        this.onCanceled = onCanceled
        return this
    }

    open fun onFailed(onFailed: ((errCode: Int, msg: String?) -> Unit)? = null): ApiRequest<Data> {
        this.onFailed = onFailed
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null handler and has no default.
     */
    open fun onInterruptResponse(onInterruptResponse: (code: Int, msg: String?, data: Data?) -> Boolean): ApiRequest<Data> {
        this.onInterruptResponse = onInterruptResponse
        return this
    }

    open fun onTokenInvalid(onTokenInvalid: (() -> Unit)? = null): ApiRequest<Data> {
        this.onTokenInvalid = onTokenInvalid
        return this
    }

    open fun onNotLoginOrTokenInvalidError(notLoginOrTokenInvalidError: (() -> Unit)? = null): ApiRequest<Data> {
        this.notLoginOrTokenInvalidError = notLoginOrTokenInvalidError
        return this
    }

    /**
     * Only sets isMustLoginRequest and returns this for chaining.
     */
    open fun isMustLogin(mustLogin: Boolean): ApiRequest<Data> {
        this.isMustLoginRequest = mustLogin
        return this
    }


    override fun textNetCallback(context: Context) {
        //do nothing
    }

}
