/*
 * Turns a cumulative delay in seconds into an x pixel position on the timeline for a zoom code,
 * adding a fixed 15-pixel offset. An unknown zoom code gives 0. The one-second and ten-second
 * scales read up to three decimal digits, as milliseconds, from the delay's decimal text. The
 * coarser scales drop the fraction and divide whole seconds.
 */
package com.sybebex.system.internal.ui.editor.event.timeline;

import java.math.BigDecimal;

import com.sybebex.test.system.util.MathUtil;

public class DelayUtil {
	
	public static int computeNextEventLocation(int zoom, double sumOfDelay) {

		if(zoom == DelayUnitCommon.ONE_SEC_BASE) {
			return 15 + computeOneSecBase(sumOfDelay);
			
		}else if(zoom == DelayUnitCommon.TEN_SECS_BASE) {
			return 15 + computeTenSecBase(sumOfDelay);

		}else if(zoom == DelayUnitCommon.ONE_MIN_BASE) {
			return 15 + computeOneMinBase(sumOfDelay);
			
		}else if(zoom == DelayUnitCommon.TEN_MINS_BASE) {
			return 15 + computeTenMinBase(sumOfDelay);
			
		}else if(zoom == DelayUnitCommon.HOUR_BASE) {
			return 15 + computeHourBase(sumOfDelay);
		}
		
		return 0;

	}
	
	public static int[] zoomList = new int[] { 1, 10, 60, 600, 3600 };
	
	/*
	 * 12sec = 1440pixel
	 * 1sec = 120pixel
	 * 80ms = 10pixel
	 */
	private static int computeOneSecBase(double delaySum) {
		
		int sum = 0;
		int firstVal = 0;
		int secondVal = 0;
		
		sum = (int)delaySum;
		// toPlainString avoids exponent notation, so the digits after the point can be read
		// directly even for very small delays.
		String strDS = BigDecimal.valueOf(delaySum).toPlainString();
		int pointIndex = strDS.indexOf(".");
		String underPointVal = "";
		
		firstVal = 0;
		secondVal = 0;		
		
		if(pointIndex > -1){
			
			underPointVal = strDS.substring(pointIndex+1);
			
			if(underPointVal.length() > 3){
				underPointVal = underPointVal.substring(0, 3);				
			}else{
				// The fraction is padded or cut to exactly three digits: ".5" becomes "500" and
				// ".12345" becomes "123".
				underPointVal = underPointVal + "000".substring(0,3-underPointVal.length());				
			}			
	
			firstVal = Integer.parseInt(underPointVal.substring(0, 1));
			secondVal = Integer.parseInt(underPointVal.substring(1));
		}	
		
		// Example: 1.25 s gives sum 1, firstVal 2 and secondVal 50, so 120 + 24 + 6 = 150 pixels.
		return (sum * 120) + (firstVal * 12) + (secondVal/8);
	}
	
	/*
	 * 10sec = 120pixel
	 * 100ms = 1.2pixel
	 */
	private static int computeTenSecBase(double delaySum) {
		
		int sum = (int)delaySum;
		String strDS = BigDecimal.valueOf(delaySum).toPlainString();
		int pointIndex = strDS.indexOf(".");
		String underPointVal = "0.000";
		int firstVal = 0;
		
		if(pointIndex > -1){
			underPointVal = strDS.substring(pointIndex+1);	
			if(underPointVal.length() > 3){
				underPointVal = underPointVal.substring(0, 3);
			}else{
				underPointVal = underPointVal + "000".substring(0,3-underPointVal.length());
			}
	
			firstVal = Integer.parseInt(underPointVal);
		}
		
		// 12 pixels per whole second plus milliseconds divided by 83.3; for 12.5 s, 144 + (int) of
		// about 6.0 gives 150.
		return (sum * 12) + (int)MathUtil.round(firstVal / 83.3, 1);
	}
	
	/**
	 * one minute = 120pixel
	 * 500ms = 1pixel
	 */
	private static int computeOneMinBase(double delaySum) {
		
		int sum = (int)delaySum;
		
		// 2 pixels per whole second with the fraction dropped, so 30.9 s gives 60.
		return sum * 2;
	}
	
	/**
	 * 10 minutes = 120pixel
	 * 5 sec = 1pixel
	 */
	private static int computeTenMinBase(double delaySum) {
		
		int sum = (int)delaySum;
		
		// Integer division, so 0 to 4 seconds all map to 0 extra pixels.
		return sum/5;
		
	}
	
	/**
	 * 1 hour = 120pixel
	 * 30sec = 1pixel
	 */
	private static int computeHourBase(double delaySum) {
		
		int sum = (int)delaySum;
		
		return sum/30;
		
	}

}
