/*
 * Creates and inspects hash files for an application binary. FHashApplication encodes the version
 * through FEncodeVersion and passes it, with the ID, secret and file paths, to
 * SecurityUtil.convertToHashData, reporting 0 or -1. FDumpHashFile reads a header in the fixed
 * order given by the size constants (magic, app ID, version, secret, a 4-byte block count,
 * reserved), then prints each 20-byte block entry as hex.
 */
package com.sybebex.dalrinex;

import com.sybebex.dalrinex.lib.SecurityUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class FHashBinary {

	private static final int BlockSize = 0x1000;
	
	private static final byte[] MagicNumber = new byte[] {0x34,0x34,0x00,0x00};
	private static final int MagicNumberSize = 4;
	
	private static final int AppIDSize = 10;
	private static final int AppVersionSize = 4;
	private static final int AppSecreteSize = 32;
	private static final int ReservedSize = 32;
	
	
	/**
	 * Writes the int as four big-endian bytes, the order DataOutputStream uses.
	 */
	private static byte[] intToByteArray(int value) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(value);
        dos.flush();
        return bos.toByteArray();
    }
	
	/**
	 * Throws IllegalArgumentException from encodeVersion before any hashing if the version is
	 * invalid; otherwise maps convertToHashData's true to 0 and false to -1.
	 */
	public static int FHashApplication(byte[] appID, String appVersion, byte[] appSecrete, String appFile, String hashFile) throws IllegalArgumentException, Exception  {
		byte[] encodedAppVersion = FEncodeVersion.encodeVersion(appVersion);
		
		return (
				SecurityUtil.convertToHashData(
					appID,
					encodedAppVersion,
					appSecrete,
					appFile,
					hashFile
				) ? 0 : -1
			)
		;
	}
	
	public static String getHexString(byte[] bytes) {
		String result = "";
		for (byte byteValue : bytes) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading zero:
			// 0x0a gives 266 = "10a" -> "0a", and -1 gives 511 = "1ff" -> "ff".
			result += Integer.toString((byteValue & 0xff) + 0x100, 16).substring(1);
		}
		
		return result;
	}

	public static String getHexString(byte[] bytes, int length) {
		String result = "";
		// length must not exceed bytes.length.
		for( int i = 0; i < length; i++) {
			result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
		}
		
		return result;
	}
	
	public static final long unsignedIntToLong(byte[] b)
	{
	    // Joins b[0..3] big-endian, masking each byte so the result stays in 0..4294967295 without
	    // sign extension.
	    long result = 0;
	    result |= ((long)(b[0]&0xFF));
	    result <<= 8;
	    result |= (long)(b[1]&0xFF);
	    result <<= 8;
	    result |= (long)(b[2]&0xFF);
	    result <<= 8;
	    result |= (long)(b[3]&0xFF);
	    return result;
	}

	public static void FDumpHashFile(String filename) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			
			byte[] buf = new byte[1024];
			
			// Each read refills buf from offset 0, so the fields must be read in exactly this
			// header order.
			fis.read(buf, 0, MagicNumberSize);
			System.out.println("Magic:" + getHexString(buf, MagicNumberSize));
			fis.read(buf, 0, AppIDSize);
			System.out.println("AppID:" + getHexString(buf, AppIDSize));
			fis.read(buf, 0, AppVersionSize);
			System.out.println("AppVersion:" + getHexString(buf, AppVersionSize));
			fis.read(buf, 0, AppSecreteSize);
			System.out.println("AppSecrete:" + getHexString(buf, AppSecreteSize));
			
			fis.read(buf, 0, 4);
			long blockNum = unsignedIntToLong(buf);
			System.out.println("Block num:" + blockNum);
			
			// The reserved bytes are read only to reach the first block entry.
			fis.read(buf, 0, ReservedSize);
			for ( int i = 0; i < blockNum; i++) {
				if (fis.read(buf, 0, 20) != 20) {
					System.out.println("Unexpected end of file after " + i + " blocks");
					break;
				}
				System.out.println(String.format("Block #%4d:", i) + getHexString(buf, 20));
			}
		} catch ( Exception e) {
			e.printStackTrace();
		} finally {
			if ( fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
			
				}
			}
		}
	}
	
	
	
	public static void main(String[] args) {
		
		try {
			// Expects five arguments; the ID and secret strings become bytes in the platform
			// default charset.
			int result = FHashApplication(
					args[0].trim().getBytes(),
					args[1].trim(),
					args[2].trim().getBytes(),
					args[3],
					args[4]
				)
			;
			if (result != 0) {
				System.err.println("Hash conversion failed");
				System.exit(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

}
