/*
 * Holds one array of 184 caption strings, each initialized to empty.
 */
package com.sybebex.ide.resource.string;

public class STRING_ITEM
{
	public String caption[];
	
	public STRING_ITEM(){
		caption = new String[184];
		for( int ii=0; ii<184; ++ii)
			caption[ii] = "";
	}
};
