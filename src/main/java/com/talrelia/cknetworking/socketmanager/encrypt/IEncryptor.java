package com.talrelia.cknetworking.socketmanager.encrypt;

/**
 * Encrypts request bodies and decrypts response bodies.
 */
public interface IEncryptor {

    String encrypt(String content);

    String decrypt(String content);
}
