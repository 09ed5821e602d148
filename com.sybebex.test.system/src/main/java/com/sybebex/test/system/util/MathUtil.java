/*
 * Rounds a double to a given number of decimal places.
 */
package com.sybebex.test.system.util;

import java.math.BigDecimal;

/**
 * Util class for Math
 */
public class MathUtil
{
	public static double round( double inputVal, int decimalPlace )
	{
		BigDecimal bd;
		
		// The exact binary value is used, so round(2.675, 2) gives 2.67.
		bd = new BigDecimal( inputVal );
		bd = bd.setScale( decimalPlace, BigDecimal.ROUND_HALF_EVEN );
		
		return bd.doubleValue();
	}
}
