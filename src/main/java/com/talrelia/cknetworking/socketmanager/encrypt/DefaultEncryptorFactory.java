/*
 * Creates the AES encryptor for a user. Each MD5 digest is 16 bytes, which gives an AES-128 key
 * from the body key and a 16-byte CBC iv from the token. Each encrypt or decrypt call builds a
 * fresh Cipher, so the encryptor keeps only its key and iv.
 */
package com.talrelia.cknetworking.socketmanager.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryptor of the logged-in user, agreed with the server:
 * AES/CBC/PKCS5Padding, key = MD5(login key), iv = MD5(token), text UTF-8, cipher text Base64
 * (no line wraps). An empty string stays empty.
 */
public class DefaultEncryptorFactory implements IEncryptorFactory {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public IEncryptor createEncryptor(String token, String bodyKey) {
        return new AesEncryptor(md5(bodyKey), md5(token));
    }

    private static byte[] md5(String value) {
        try {
            // A null value is hashed as the empty string, so a missing token or body key still
            // gives a 16-byte digest.
            return MessageDigest.getInstance("MD5").digest((value == null ? "" : value).getBytes(UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class AesEncryptor implements IEncryptor {

        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

        private final SecretKeySpec key;
        private final IvParameterSpec iv;

        AesEncryptor(byte[] key, byte[] iv) {
            this.key = new SecretKeySpec(key, "AES");
            this.iv = new IvParameterSpec(iv);
        }

        @Override
        public String encrypt(String content) {
            // Null and empty input come back unchanged, so an empty body is never encrypted and
            // stays empty both ways.
            if (content == null || content.isEmpty()) {
                return content;
            }
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                // Example: a 5-byte text pads to one 16-byte block, which Base64 turns into 24
                // characters.
                return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException("encrypt failed", e);
            }
        }

        @Override
        public String decrypt(String content) {
            if (content == null || content.isEmpty()) {
                return content;
            }
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                // Bad Base64, a wrong key or iv, and bad padding all surface as an
                // IllegalStateException.
                return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException("decrypt failed", e);
            }
        }
    }
}
