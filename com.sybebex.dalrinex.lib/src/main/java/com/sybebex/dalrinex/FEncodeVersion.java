/*
 * Turns a dotted three-part version string into four ASCII base-36 characters. parseVersionString
 * splits the string, parses each part and range-checks it, returning null on any failure;
 * encodeVersion turns that null into an IllegalArgumentException. The first two parts each become
 * one digit from the lookup table, and the third becomes two digits (quotient and remainder by
 * 36). main encodes a command-line argument and prints it as hex, cross-checks the table against
 * arithmetic, and runs boundary cases.
 */
package com.sybebex.dalrinex;

public class FEncodeVersion {

	final static int MIN_VERSION_1 = 0;
	final static int MAX_VERSION_1 = 35;
	
	final static int MIN_VERSION_2 = 0;
	/**
	 * Two base-36 digits hold at most 36*36-1 = 1295, so any third part in range gives encode2 an
	 * index of at most 35.
	 */
	final static int MAX_VERSION_2 = 36*36-1;
	
	/**
	 * A regular expression, as String.split expects, that matches a literal dot.
	 */
	final static String VersionSeperator = "\\.";
	
	private static int[] parseVersionString(String versionString) {
		if ( null == versionString ) {
			return null;
		}
		
		String version = versionString.trim();
		// split drops trailing empty strings, so "1.2." gives two parts and is rejected below.
		String[] versionArray = version.split(VersionSeperator);
		int[] intVersionArray = new int[3];
		
		if ( versionArray.length != 3) {
			return null;
		}
		
		try {
			intVersionArray[0] = Integer.parseInt(versionArray[0]);
			intVersionArray[1] = Integer.parseInt(versionArray[1]);
			intVersionArray[2] = Integer.parseInt(versionArray[2]);
		} catch ( Exception e) {
			return null;
		}
		
		if ( intVersionArray[0] < MIN_VERSION_1 || intVersionArray[0] > MAX_VERSION_1 ) {
			return null;
		}
		
		if ( intVersionArray[1] < MIN_VERSION_1 || intVersionArray[1] > MAX_VERSION_1 ) {
			return null;
		}
		
		if ( intVersionArray[2] < MIN_VERSION_2 || intVersionArray[2] > MAX_VERSION_2 ) {
			return null;
		}
		
		return intVersionArray;
	}
	
	private static byte[] encodeTable = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
			'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z'
	};
	
	/**
	 * Computes the same digit arithmetically, e.g. 28 gives 'a' + 28 - 10 = 's'; values outside
	 * 0..35 give -1.
	 */
	private static byte lookup2(int value) {
		if ( value >= 0 && value <= 9) {
			return (byte) ((byte) (value & 0x00FF) + (byte) '0');
		}
		
		if ( value >= 10 && value <= 35) {
			return (byte) ((byte) (value & 0x00FF) + ((byte) 'a') - 0x0A);
		}
		
		return -1;
	}
	
	private static byte lookup(int index) {
		return encodeTable[index];
	}
	
	private static void testTable() {
		boolean mismatched = false;
		
		for(int i = 0; i < 36; i++) {
				if ( lookup(i) != lookup2(i)) {
					System.out.println("mismatch at " + i);
					mismatched = true;
				}
		}
		
		if ( ! mismatched ) {
			System.out.println("matched!");
		}
	}
	
	private static byte encode1(int index) {
		return lookup(index);
	}
	
	private static byte encode2(int value) {
		return lookup(value / 36);
	}
	
	private static byte encode3(int value) {
		return lookup(value % 36);
	}
	
	/**
	 * Example: "1.2.100" gives '1', '2', then 100/36 = 2 -> '2' and 100%36 = 28 -> 's'.
	 */
	public static byte[] encodeVersion(String version) throws IllegalArgumentException, Exception {
		int[] versionArray = null;
		versionArray =  parseVersionString(version);
		
		if (versionArray == null ) {
			throw new IllegalArgumentException(version + " is not valid version");
		}
		
		// first two parts as one base-36 digit each, the third as two base-36 digits
		return
			new byte[] {
					encode1(versionArray[0]),
					encode1(versionArray[1]),
					encode2(versionArray[2]),
					encode3(versionArray[2])
			}
		;
	}
	
	public static void main(String[] args) {
		try {
			byte[] version = encodeVersion(args[0]);
			
			System.out.println("version string :" + args[0]);
			System.out.println("version encoded:" + FHashBinary.getHexString(version));
			
			testTable();
			
			// Each out-of-range case prints its exception message; the last three are exact upper
			// bounds, which encode without output.
			String[] test = {
				"36.0.0",
				"-1.0.0",
				"0.36.0",
				"0.-1.0",
				"0.0.1296",
				"0.0.-1",
				"35.0.0",
				"0.35.0",
				"0.0.1295"
			};
			
			for ( String aTest : test) {
				try {
					encodeVersion(aTest);
				} catch ( IllegalArgumentException e) {
					System.out.println(e.getMessage());
				}
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
	
}
