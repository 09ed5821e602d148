/*
 * Linear searches over arrays, matched with the element's equals method: contains reports whether
 * a match exists and indexOf gives the first matching position or -1. The two-dimensional forms
 * compare one column of each row, and the batch forms call the single indexOf once per sought
 * element.
 */
package com.sybebex.test.system.util;

import java.util.ArrayList;

/**
 * Util class for Array control
 */
public class ArrayUtil
{	
	public static boolean contains(String[] list, String element)
	{
		for(String checkStr : list)
		{
			// A null element throws NullPointerException, while null entries in the list simply
			// never match.
			if(element.equals(checkStr))
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean contains(Object[] list, Object element)
	{
		for(Object checkObj : list)
		{
			if(element.equals(checkObj))
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean contains(String[][] list, String element, int searchIndex)
	{
		for(int loopIndex=0 ; loopIndex<list.length ; loopIndex++)
		{
			// Every row must have more than searchIndex entries, or this throws
			// ArrayIndexOutOfBoundsException.
			if(element.equals(list[loopIndex][searchIndex]))
			{
				return true;
			}
		}
		return false;
	}
	
	public static int indexOf(String[] list, String element)
	{
		for(int i=0 ; i<list.length ; i++)
		{
			if(element.equals(list[i]))
				return i;
		}
		
		return -1;
	}

	public static int indexOf(Object[] list, Object element)
	{
		for(int i=0 ; i<list.length ; i++)
		{
			if(element.equals(list[i]))
				return i;
		}
		
		return -1;
	}
	
	public static int indexOf(String[][] list, String element, int searchIndex)
	{
		for(int i=0 ; i<list.length ; i++)
		{
			if(element.equals(list[i][searchIndex]))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * The result is parallel to elements: with list {a,b} and elements {b,c}, it is {1,-1}.
	 */
	public static int[] indexOf(Object[] list, Object[] elements)
	{
		int[] returnVal = new int[elements.length];
		
		for(int i=0 ; i<elements.length ; i++)
		{
			returnVal[i] = ArrayUtil.indexOf(list, elements[i]);
		}
		
		return returnVal;
	}
	
	public static int[] indexOf(Object[] list, ArrayList arraylist)
	{
		int[] returnVal = new int[arraylist.size()];
		
		for(int i=0 ; i<arraylist.size() ; i++)
		{
			returnVal[i] = ArrayUtil.indexOf(list, arraylist.get(i));
		}
		
		return returnVal;
	}
}
