// Part of the server stand-in (stubs/server): the body cipher agreed with the app
// (com.talrelia.cknetworking.socketmanager.encrypt.DefaultEncryptorFactory).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, key = MD5(login key), iv = MD5(token), UTF-8 text, Base64 cipher text.
 * An empty text stays empty.
 */
public final class StubCrypto {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public StubCrypto(String token, String loginKey) {
        this.key = new SecretKeySpec(md5(loginKey), "AES");
        this.iv = new IvParameterSpec(md5(token));
    }

    public String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("cipher failed", e);
        }
    }

    private static byte[] md5(String value) {
        try {
            return MessageDigest.getInstance("MD5").digest((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
