/*
 * Writes a header followed by SHA-1 digests of the source file. The header holds the magic,
 * version and header-length words, then the service ID, service version and security key, each
 * preceded by a four-byte length word. The source is then read through a FileChannel into a
 * 4096-byte buffer, and each read's 20-byte digest is appended. Returns true when everything is
 * written and false on an IOException.
 */
package com.sybebex.dalrinex.lib;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class SecurityUtil {
    /**
     * Digests the bytes between the buffer's position and limit, prints them as hex without a
     * newline and returns the raw 20 bytes. The mask turns a negative byte such as -1 into "ff".
     */
    private static byte[] sha1(ByteBuffer byteBuffer) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
        messageDigest.update(byteBuffer);

        byte[] digest = messageDigest.digest();
        StringBuffer hash = new StringBuffer();

        for(byte b : digest) {
            hash.append(String.format("%02x", 0xFF & (char)b));
        }

        System.out.print(hash.toString());

        return digest;
    }

    public static boolean convertToHashData(
        byte[] applicationServiceID,
    	byte[] applicationServiceVersion,
    	byte[] applicationSecurityKey,
    	String sourceFile,
    	String outputFile
    )
        throws Exception {
        boolean result = false;
        ByteBuffer byteBuffer = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fc = null;

        try{
            byteBuffer = ByteBuffer.allocateDirect(4096);
            byteBuffer.clear();

            fis = new FileInputStream(sourceFile);
            // The source is opened before the output, so a missing source returns false without
            // creating or emptying outputFile.
            fos = new FileOutputStream(outputFile);
            fc = fis.getChannel();

            // Magic Code
            byte[] magicCode = {0x48, 0x61, 0x73, 0x68}; // {'H', 'a', 's', 'h'}

            // Version
            byte[] hashTableVersion = {0x01, 0x00, 0x00, 0x00};

            // Header Length
            byte[] headerLength = {0x46, 0x00, 0x00, 0x00};

            // ApplicationServiceId

            System.out.println("Integer.toHexString(applicationServiceID.length() : " + Integer.toHexString(applicationServiceID.length));
            // The length round-trips through hex back to its own value and goes into the first
            // byte, followed by three zero bytes: 16 becomes "10", decodes to 16 and is written as
            // 0x10 0x00 0x00 0x00. A length above 127 throws NumberFormatException, which reaches
            // the caller.
            byte[] applicationServiceIDLength = {Byte.parseByte(String.valueOf(Long.decode("0x" + Integer.toHexString(applicationServiceID.length)))), 0x00, 0x00, 0x00};
            byte[] applicationServiceIDForByteArray = applicationServiceID;


            // ApplicationServiceVersion
            System.out.println("applicationServiceVersion.length() : " + applicationServiceVersion.length);
            System.out.println("Integer.toHexString(applicationServiceVersion.length() : " + Integer.toHexString(applicationServiceVersion.length));
            byte[] applicationServiceVersionLength = {Byte.parseByte(String.valueOf(Long.decode("0x" + Integer.toHexString(applicationServiceVersion.length)))), 0x00, 0x00, 0x00};
            byte[] applicationServiceVersionForByteArray = applicationServiceVersion;

            // ApplicationSecurityKey
            System.out.println("applicationSecurityKey.length() : " + applicationSecurityKey.length);
            System.out.println("Integer.toHexString(applicationSecurityKey.length() : " + Integer.toHexString(applicationSecurityKey.length));
            byte[] applicationSecurityKeyLength = {Byte.parseByte(String.valueOf(Long.decode("0x" + Integer.toHexString(applicationSecurityKey.length)))), 0x00, 0x00, 0x00};
            byte[] applicationSecurityKeyForByteArray = applicationSecurityKey;

            byte[][] header = new byte[9][];

            header[0] = magicCode;
            header[1] = hashTableVersion;
            header[2] = headerLength;
            header[3] = applicationServiceIDLength;
            header[4] = applicationServiceIDForByteArray;
            header[5] = applicationServiceVersionLength;
            header[6] = applicationServiceVersionForByteArray;
            header[7] = applicationSecurityKeyLength;
            header[8] = applicationSecurityKeyForByteArray;


            // Fields are written whole in array order, so the header's size depends on the three
            // field lengths.
            for(byte[] entry : header) {
                fos.write(entry);
            }


            // flip limits the digest to the bytes just read, and clear empties the buffer for the
            // next read. If every read fills the buffer, a 10000-byte file yields chunks of 4096,
            // 4096 and 1808 bytes, and so 60 bytes of digests. An empty file gets only the header.
            for (int read = -1; (read=fc.read(byteBuffer)) != -1; byteBuffer.clear()) {
                byteBuffer.flip();
                fos.write(sha1(byteBuffer));
            }

            result = true;
        }
        catch(IOException e) {
            System.out.println("convertToHashData : " + e.toString());
        }
        finally {
            if ( fc != null ) {
                try {
                    fc.close();
                } catch( IOException e ){}
                fc = null;
            }

            if ( fis != null ) {
                try {
                    fis.close();
                } catch( IOException e ){}
                fis = null;
            }

            if ( fos != null ) {
                try {
                    fos.close();
                } catch( IOException e ){}
                fos = null;
            }
        }

        return result;
    }


    /**
     * Copies src into an array of exactly maxByteLength, cutting a longer src and filling the rest
     * with zeros. It prints each byte in signed decimal followed by a dot: {1, 2} at 4 gives {1,
     * 2, 0, 0} and prints "1.2.0.0.".
     */
    private static byte[] pad0x00ByteArray(byte[] src, int maxByteLength) {
    	byte[] paddedByteArray = null;

        paddedByteArray = new byte[maxByteLength];

        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@");

        for(int idx = 0; idx < maxByteLength; idx++) {
            if(idx < src.length) {
                paddedByteArray[idx] = src[idx];
                System.out.print(paddedByteArray[idx] + ".");
            }
            //0x00 pad
            else {
                paddedByteArray[idx] = 0;
                System.out.print(paddedByteArray[idx] + ".");
            }
        }

        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@");

        return paddedByteArray;
    }

}
