/*
 * Copies an ActionScript Array of Strings into a Java String array.
 */
package com.elsarix.core.utils;

import com.adobe.fre.FREArray;

public class FREUtils
{
	/**
	 * The elements of an ActionScript Array of Strings, in order.
	 */
	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		// getLength returns a long, which the cast turns into the Java array's size. An element
		// that isn't a String makes getAsString throw, and that exception goes to the caller.
		String[] strings = new String[ (int) array.getLength() ];
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = array.getObjectAt( i ).getAsString();
		}
		return strings;
	}
}
