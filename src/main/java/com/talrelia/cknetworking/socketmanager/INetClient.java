/*
 * Lets callers send a typed API request over HTTP, with or without body encryption, or over the
 * long TCP connection. The answer is parsed into the request's response class and delivered
 * through a NetCallback. The TCP overloads differ only in whether a timeout, a retry count or both
 * are given.
 */
package com.talrelia.cknetworking.socketmanager;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptor;

/**
 * Entry of HTTP and TCP requests.
 */
public interface INetClient {

    /**
     * Takes the IEncryptor that encrypts request bodies and decrypts response bodies, such as one
     * DefaultEncryptorFactory makes for the logged-in user.
     */
    void setEncryptor(IEncryptor encryptor);

    <T extends BaseApiResponse> void submitHttpEncryptRequest(String action, BaseApiRequest<T> request,
                                                              NetCallback<T> callback);

    <T extends BaseApiResponse> void submitHttpRequest(String action, BaseApiRequest<T> request,
                                                       NetCallback<T> callback);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback,
                                                      int retryCount);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback,
                                                      long timeout);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback,
                                                      long timeout, int retryCount);
}
