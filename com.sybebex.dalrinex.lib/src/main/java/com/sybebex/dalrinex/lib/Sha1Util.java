/*
 * Computes SHA-1 digests of a string or a file and turns a digest into lowercase hex, two
 * characters per byte, so a 20-byte digest gives 40 characters. The digest methods return null
 * when SHA1 is unavailable, and the hex methods need a non-null array.
 */
package com.sybebex.dalrinex.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {
    // 구현시 MD5, SHA-256 등등 선언하면 알고리즘 변경 가능.
    public static synchronized byte[] getStringSHA1(String str) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset, so a non-ASCII string can hash
            // differently on another platform.
            byte[] buffer = str.getBytes();
            md.update(buffer, 0, buffer.length);
            return md.digest();
        } catch (NoSuchAlgorithmException nsae) {
            return null;
        }
    }

    public static synchronized byte[] getFileSHA1(File file)
            throws IOException {
        InputStream is = null;
        byte[] buffer = new byte[8192];
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");

            is = new FileInputStream(file);
            int length;
            while ((length = is.read(buffer)) != -1) {
                // Only the bytes actually read are hashed, so a short final read adds no leftover
                // bytes from the buffer.
                md.update(buffer, 0, length);
            }

            return md.digest();
        } catch (NoSuchAlgorithmException nsae) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // string(문자열)의 sha1(hash) String 값

    public static String getStringSHA1Sum(String str) {
        byte[] sha1 = getStringSHA1(str);
        String hexStr = "";

        for (byte b : sha1) {
            hexStr += toHex(b);
        }

        return hexStr;
    }

    // file의 sha1(hash) String값
    public static String getFileSHA1Sum(File file) throws IOException {
        return getFileSHA1Sum(getFileSHA1(file));
    }

    // sha1(hash) byte[] (바이트 배열)을 16진수 String으로 변환
    public static String getFileSHA1Sum(byte[] sha1) {
        String hexStr = "";

        for (byte b : sha1) {
            hexStr += toHex(b);
        }

        return hexStr;
    }

    // int(정수형)의 하위 4비트를 16진수 문자로 변환
    private static String hexChr(int n) {
        return Integer.toHexString(n & 0x0F);
    }

    // Integer(정수형)을 hex(16진수)로 변환하는 함수.
    private static String toHex(int n) {
        // Joins the high and low nibbles: -1 gives "ff" and 10 gives "0a", keeping the leading
        // zero.
        return Sha1Util.hexChr((n & 0xF0) >> 4) + Sha1Util.hexChr(n & 0x0F);
    }
}
