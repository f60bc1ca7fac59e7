/*
 * Encrypts and decrypts bytes and strings with AES, using a 256-bit key that PBKDF2 derives either
 * from a caller's passphrase or from DEFAULT_KEY. It also converts ciphertext to and from
 * uppercase hex. Each public encrypt or decrypt method first calls deriveKey and then calls
 * encryptBytes or decryptBytes. The String variants hex-encode on the way out and hex-decode on
 * the way in, so output from encryptString must go back through decryptString with the same key.
 * FileCache uses the default-key byte forms for its cache files.
 */
package com.fenneza.appstore.install;

import android.annotation.SuppressLint;
import android.os.Build;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密
 * 
 */
@SuppressLint("TrulyRandom")
public class CryptoUtil
{
    /**
     * Indexed by a 4-bit value in the range 0..15, so each byte becomes exactly two characters.
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static final int reserved = Build.VERSION_CODES.JELLY_BEAN_MR1;

    private static final String DEFAULT_KEY = "YOUR_SECRET_KEY";

    /**
     * Both key and content are turned into bytes with the platform default charset, and the result
     * is hex with two characters per ciphertext byte.
     */
    public static String encryptString(String key, String content) throws Exception
    {
        byte[] bkey = deriveKey(key.getBytes());
        byte[] bytes = encryptBytes(bkey, content.getBytes());
        return toHexString(bytes);
    }

    private static void appendHexByte(StringBuffer sb, byte b)
    {
        // The mask after the shift drops the sign bits that a negative byte carries. For example,
        // b = (byte)0xA5 shifts to 0xFFFFFFFA, masks to 0xA, and so appends 'A' and then '5'.
        byte high = (byte) ((b >> 4) & 0xf);
        sb.append(HEX_DIGITS.charAt(high));
        byte low = (byte) (b & 0xf);
        sb.append(HEX_DIGITS.charAt(low));
    }

    public static byte[] encryptDefault(String content) throws Exception
    {
        byte[] bkey = deriveKey(DEFAULT_KEY.getBytes());
        return encryptBytes(bkey, content.getBytes());
    }

    /**
     * 用指定的密钥加密
     * 
     * @param bkey AES密钥
     */
    private static byte[] encryptBytes(byte[] bkey, byte[] m) throws Exception
    {
        SecretKey secretKey = new SecretKeySpec(bkey, "AES");
        // The bare "AES" transformation takes the provider's default mode and padding, so
        // decryptBytes must ask for the same string for bytes to round-trip.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(m);
    }
    public static byte[] decryptDefault(byte[] m) throws Exception
    {
        return decryptBytes(deriveKey(DEFAULT_KEY.getBytes()), m);
    }

    public static String decryptString(String key, String content) throws Exception
    {
        byte[] bkey = deriveKey(key.getBytes());
        byte[] bytes = decryptBytes(bkey, hexToBytes(content));
        return new String(bytes);
    }

    /**
     * 转换为16进制标识
     * 
     */
    public static String toHexString(byte[] b)
    {
        if (b != null)
        {
            // The capacity is sized to the exact output length of two characters per byte.
            StringBuffer sb = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; i++)
            {
                appendHexByte(sb, b[i]);
            }
            return sb.toString();
        } else
        {
            // A null array yields an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 用默认密钥解密16进制字符串
     * 
     * @param content 16进制字符串
     * @return 解密后的字节数组
     * 
     */
    public static byte[] decryptHexDefault(String content) throws Exception
    {
        byte[] bkey = deriveKey(DEFAULT_KEY.getBytes());
        return decryptBytes(bkey, hexToBytes(content));
    }

    /**
     * 用自定义的密钥解密
     * 
     * @param key
     */
    public static byte[] decryptWithKey(byte[] m, String key) throws Exception
    {
        byte[] bkey = deriveKey(key.getBytes());
        return decryptBytes(bkey, m);
    }

    public static byte[] encryptWithKey(byte[] m, String key) throws Exception
    {
        byte[] bkey = deriveKey(key.getBytes());
        return encryptBytes(bkey, m);
    }

    private static byte[] decryptBytes(byte[] bkey, byte[] m) throws Exception
    {
        SecretKeySpec secretKey = new SecretKeySpec(bkey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(m);
    }

    public static String toHexStringOf(String m)
    {
        return toHexString(m.getBytes());
    }

    /**
     * 16进制字符串转换为字符串
     * 
     * @param hexString
     * @return
     * 
     */
    public static String hexToString(String hexString)
    {
        return new String(hexToBytes(hexString));
    }

    /**
     * 16进制字符串转换为字节数组
     * 
     * @param hexStr
     * @return
     * 
     */
    public static byte[] hexToBytes(String hexStr)
    {
        // Integer division ignores an odd trailing character, so "A5F" gives the single byte 0xA5.
        // Pairs parse to 0..255 and the cast wraps values above 127, so "FF" becomes -1. A non-hex
        // pair throws NumberFormatException.
        int byteLength = hexStr.length() / 2;
        byte[] result = new byte[byteLength];
        for (int i = 0; i < byteLength; i++)
        {
            String bs = hexStr.substring(i * 2, i * 2 + 2);
            byte b = (byte) Integer.valueOf(bs, 16).intValue();
            result[i] = b;
        }
        return result;
    }

    @SuppressLint("TrulyRandom")
    private static byte[] deriveKey(byte[] k) throws Exception
    {
        // PBKDF2 (every platform since API 10); the key itself is the salt, as the files keep none
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // The output is deterministic for a given passphrase: 1000 iterations at a 256-bit length
        // give a 32-byte AES key. new String(k) decodes with the default charset, which matches
        // the getBytes calls in the callers.
        SecretKey skey = factory.generateSecret(new PBEKeySpec(new String(k).toCharArray(), k, 1000, 256));
        return skey.getEncoded();
    }

}
