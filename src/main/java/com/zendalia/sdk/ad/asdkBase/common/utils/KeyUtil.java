/*
 * Hashes strings to MD5 hex and runs AES in CBC mode with PKCS5 padding; aes is the one place that
 * builds the cipher for both directions. encryptAES chains UTF-8 encoding, encrypt with the key
 * also used as the IV, and bytesToHexString. getMD5 and HjAdFileUtils also use bytesToHexString
 * for their output.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5与AES工具类
 */
public class KeyUtil {

    private static final String AES_MODE = "AES/CBC/PKCS5Padding";

    /**
     * 字符串的MD5，32位小写十六进制；null按""计算
     */
    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Any digest or encoding failure is caught and gives "".
            return bytesToHexString(digest.digest((str == null ? "" : str).getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        if (src == null) {
            return "";
        }
        for (byte b : src) {
            // b & 0xff gives a value from 0 to 255, and %02x pads it to two digits, so byte 0x0a
            // prints as "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * AES/CBC加密，key为16、24或32字节，iv取key的前16字节
     */
    public static byte[] encrypt(String key, String iv, byte[] data) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decrypt(String key, String iv, byte[] data) throws Exception {
        return aes(Cipher.DECRYPT_MODE, key, iv, data);
    }

    /**
     * 以key为密钥和向量加密，结果为十六进制字符串
     */
    public static String encryptAES(String key, String data) throws Exception {
        return bytesToHexString(encrypt(key, key, data.getBytes("utf-8")));
    }

    private static byte[] aes(int mode, String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        // The IV is always 16 bytes: the UTF-8 bytes of iv, cut at 16 or padded with zeros. For
        // example, iv "abc" gives three bytes followed by thirteen zeros.
        byte[] ivBytes = new byte[16];
        byte[] ivSrc = iv.getBytes("utf-8");
        System.arraycopy(ivSrc, 0, ivBytes, 0, Math.min(16, ivSrc.length));
        // The key's UTF-8 bytes are used unchanged, so their length must be 16, 24 or 32, or init
        // throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes("utf-8"), "AES"), new IvParameterSpec(ivBytes));
        // When decrypting, bad padding or a wrong input length makes doFinal throw, and the
        // exception reaches the caller.
        return cipher.doFinal(data);
    }
}
