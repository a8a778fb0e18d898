package com.brivavik.bizranking.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感字段加密：AES/ECB/PKCS5Padding，密钥取字符串的 UTF-8 字节（16、24 或 32 字节），结果为 Base64。
 */
public class AESEncrypt {

    /**
     * Null when the text is null or the key is missing or not a valid AES key, so the field is
     * left unset rather than sent in plain text.
     */
    public static String encrypt(String text, String key) {
        if (text == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
