/*
 * Makes the encryptor for a user from the session token and the body key.
 */
package com.talrelia.cknetworking.socketmanager.encrypt;

public interface IEncryptorFactory {

    IEncryptor createEncryptor(String token, String bodyKey);
}
