/*
 * Returns the MD5 of a string's default-charset bytes as 32 lowercase hex characters, or "" if MD5
 * is unavailable.
 */
package com.cyvotia.app384036.util;

import com.cyvotia.app384036.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static final String md5Hex(String message) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder result_sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                String h = Integer.toHexString(0xFF & digest[i]);
                // toHexString drops leading zeros, so byte 0x0A gives "a". It is padded to "0a" to
                // keep two characters per byte.
                if (h.length() == 1) {
                    result_sb.append("0");
                }
                result_sb.append(h);
            }
            result = result_sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.reportError(e);
            result = "";
        }
        return result;
    }
}
