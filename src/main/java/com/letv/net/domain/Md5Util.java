/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters. An unsupported encoding gives "", and a missing MD5 algorithm becomes a
 * RuntimeException.
 */
package com.letv.net.domain;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(text.getBytes("utf-8"));
            byte[] md5 = md.digest();
            return toHex(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            // Adding 256 maps a signed byte to 0..255, so -1 becomes 255, "ff". Values below 16,
            // such as 10, get a leading zero, "0a", keeping two characters per byte.
            int value = b < 0 ? b + 256 : b;
            if (value < 16) {
                ret.append("0");
            }
            ret.append(Integer.toHexString(value));
        }
        return ret.toString();
    }

}
