package com.cyvotia.app384036.util;

import com.cyvotia.app384036.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Helper {

    private static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Returns s unchanged when an MD5 digest cannot be obtained. Synchronized, since all callers
     * share one digest.
     */
    public static synchronized String md5(final String s) {
        String result = s;
        try {
            // Create MD5 Hash
            if (digest == null) {
                digest = java.security.MessageDigest.getInstance("MD5");
            }
            digest.update(s.getBytes());
            // digest() also resets the shared instance for the next call.
            byte messageDigest[] = digest.digest();
 
            // Create Hex String
            StringBuilder hexString = new StringBuilder(new BigInteger(1, messageDigest).toString(16));
            // zero pad it to the full 32 chars
            while (hexString.length() < 32) {
                hexString.insert(0, "0");
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.reportError(e);
        }
        return result;
    }
}
