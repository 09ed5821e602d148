/*
 * Turns a three-part dotted version string into four bytes. parseVersionString checks the text and
 * splits it, and encodeVersion maps each part through encodeTable: the first two parts become one
 * byte each and the third becomes two base-36 digits. lookup2 computes the same bytes
 * arithmetically, and testTable, which main runs, compares it with the table.
 */
package com.sybebex.dalrinex;

public class FEncodeVersion {

	// encode 4 bytes version string

	static final int MIN_VERSION_1		=	0; 
	static final int MAX_VERSION_1		=	35;
	static final int MIN_VERSION_2		=	0; 
	static final int MAX_VERSION_2		=	1295;

	/**
	 * String.split treats this as a regular expression, so the dot must be escaped.
	 */
	static final String VersionSeperator = "\\.";
	
	/**
	 * Returns null for null text, a part count other than three, a part that is not an integer, or
	 * a part out of range. The first two parts must lie in 0..35 and the third in 0..1295. Only
	 * leading and trailing whitespace is trimmed, so "1. 2.3" fails in parseInt. Because split
	 * drops trailing empty strings, "1.2." yields two parts and is rejected.
	 */
	private static int[] parseVersionString(String versionString) {
		if(versionString == null) {
			return null;
		}
		
		String version = versionString.trim(); 
		String[] versionArray = version.split(VersionSeperator);
		int[] intVersionArray = new int[3];
		
		if(versionArray.length != 3) {
			return null;
		}
		
		try {
			intVersionArray[0] = Integer.parseInt(versionArray[0]);
			intVersionArray[1] = Integer.parseInt(versionArray[1]);
			intVersionArray[2] = Integer.parseInt(versionArray[2]);
		} catch (Exception e) {
			return null;
		}
		
		if(intVersionArray[0] < MIN_VERSION_1 || intVersionArray[0] > MAX_VERSION_1) {
			return null;
		}
		
		if(intVersionArray[1] < MIN_VERSION_1 || intVersionArray[1] > MAX_VERSION_1) {
			return null;
		}
		
		if(intVersionArray[2] < MIN_VERSION_2 || intVersionArray[2] > MAX_VERSION_2) {
			return null;
		}
		
		return intVersionArray;
	}
	
	/*
	 * 0 1 2 3 4 5 6 7 8 9 a b c d e f g h i j k l m n o p q r s t u v w x y z
	 */
	private static byte encodeTable[] = {
		(byte)0x30,
		(byte)0x31,
		(byte)0x32,
		(byte)0x33,
		(byte)0x34,
		(byte)0x35,
		(byte)0x36,
		(byte)0x37,
		(byte)0x38,
		(byte)0x39,
		(byte)0x61,
		(byte)0x62,
		(byte)0x63,
		(byte)0x64,
		(byte)0x65,
		(byte)0x66,
		(byte)0x67,
		(byte)0x68,
		(byte)0x69,
		(byte)0x6a,
		(byte)0x6b,
		(byte)0x6c,
		(byte)0x6d,
		(byte)0x6e,
		(byte)0x6f,
		(byte)0x70,
		(byte)0x71,
		(byte)0x72,
		(byte)0x73,
		(byte)0x74,
		(byte)0x75,
		(byte)0x76,
		(byte)0x77,
		(byte)0x78,
		(byte)0x79,
		(byte)0x7a
	};

	
	/**
	 * Values outside 0..35 give -1. Values 0..9 are offset from 0x30, and values 10..35 are offset
	 * from 0x61 after subtracting 10.
	 */
	private static byte lookup2(int value) {
		if(value >= 0 && value <= 9) {
			return (byte) (((byte)0x30) + ((byte)(value & 0xff)));
		} if (value >= 10 && value <= 35) {
			return (byte) ((byte)(((byte)0x61) + ((byte)(value & 0xff)) - 10));
		}
		
		return -1;
	}
	
	/**
	 * Has no range check. Callers pass only values already limited by parseVersionString, so the
	 * index stays within 0..35.
	 */
	private static byte lookup(int index) {
		return encodeTable[index];
	}
	
	private static void testTable() {
	
		boolean mismatched = false;
		
		for(int i=0; i<36; i++) {
			if(lookup(i) != lookup2(i)) {
				System.out.println("mismatch at " + i);
				mismatched = true;
			}
		}
		
		if(!mismatched) {
			System.out.println("matched!");
		}
		
	
	}
	
	private static byte encode1(int index) {
		return lookup(index);
	}
	
	/**
	 * High base-36 digit of the third part. The maximum is 1295 = 35*36+35, so the quotient never
	 * exceeds 35.
	 */
	private static byte encode2(int value) {
		return lookup(value / 36);
	}
	
	/**
	 * Low base-36 digit. For example, 100 gives 100/36 = 2 and 100%36 = 28, so the bytes are
	 * encodeTable[2] and encodeTable[28].
	 */
	private static byte encode3(int value) {
		return lookup(value % 36);
	}
	
	
	/**
	 * The output is always four bytes: "1.2.100" becomes encodeTable[1], encodeTable[2],
	 * encodeTable[2], encodeTable[28]. Invalid input throws IllegalArgumentException with the text
	 * in its message.
	 */
	public static byte[] encodeVersion(String version) throws IllegalArgumentException, Exception {
		int[] versionArray = null;
		
		versionArray = parseVersionString(version);
		if(versionArray == null) {
			throw new IllegalArgumentException(version + " is not valid version");
		}
		
		return new byte[] {encode1(versionArray[0]), 
							            encode1(versionArray[1]),
										encode2(versionArray[2]),
										encode3(versionArray[2])};

	}
	
	public static void main(String[] args)
	{
		try {
			// With no argument, args[0] throws, and the outer catch prints the stack trace.
			byte[] version = encodeVersion(args[0]);
			
			System.out.println("version string :" + args[0]);
			System.out.println("version encoded:" + FHashBinary.getHexString(version));
			
			
			
			testTable();
			
			// Each of the first six entries lies one past a bound and prints an error message. The
			// last three sit exactly on the upper bounds and encode without output.
			String[] test = {
				"36.0.0", "-1.0.0",
				"0.36.0", "0.-1.0",
				"0.0.1296", "0.0.-1",
				"35.0.0",
				"0.35.0",
				"0.0.1295",
			};
			
			for(String aTest : test) {
				try {
					encodeVersion(aTest);
				} catch(IllegalArgumentException  e) {
					System.out.println(e.getMessage());
				}
			}

			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
