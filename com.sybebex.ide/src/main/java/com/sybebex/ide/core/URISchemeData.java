package com.sybebex.ide.core;

import java.util.List;
import java.util.ArrayList;

/**
 * Keeps URI scheme strings in insertion order without duplicates. Matching uses exact,
 * case-sensitive equals.
 */
public class URISchemeData {
	private List<String> schemeList = new ArrayList<String>();

	//Replace the scheme list
	public void setSchemeList(List<String> schemeList) {
		// The given list is kept, not copied, so later changes made by the caller show up here.
		this.schemeList = schemeList;
	}
	
	//return true if the scheme is not in the list yet
	public boolean checkRedundancy(String scheme)
	{
		for(String curr : this.schemeList)
		{
			if( curr.equals(scheme) ) {
				return false;	
			}
		}
		return true;
	}
	
	//Add a uri scheme if it is not already present
	public void addScheme( String scheme )
	{
		if( checkRedundancy( scheme ) ) {
			this.schemeList.add(scheme);
		}
	}
	
	//Remove a uri scheme
	public void removeScheme( String scheme ) {		
		this.schemeList.remove(scheme);
	}

	//return the list of uri schemes
	public List getScheme() {
		return this.schemeList;
	}
	
	//check if the scheme list is empty.
	public boolean isEmpty() {
		return this.schemeList.isEmpty();
	}

	//Clear the scheme list.
	public void clear() {
		this.schemeList.clear();
	}
}
