package com.brivavik.bizranking.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 服务端下发的密钥（如京东 API 密钥）为 RSA 加密的 Base64 文本，这里用客户端私钥解密。
 */
public class BizrankingEncryptUtil {

    /**
     * Base64 PKCS#8 private key paired with the server's public key. It is not kept in the
     * source: until it is set, nothing can be decrypted.
     */
    private static final String RSA_PRIVATE_KEY = "";

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * "" when the text is empty, the key is unset or decryption fails.
     */
    public static String decryptRsaText(String cipherText) {
        if (TextUtils.isEmpty(cipherText) || TextUtils.isEmpty(RSA_PRIVATE_KEY)) {
            return "";
        }
        try {
            byte[] keyBytes = Base64.decode(RSA_PRIVATE_KEY, Base64.DEFAULT);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
