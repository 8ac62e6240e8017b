/*
 * Only prints the stack trace; each caller then returns its own failure value.
 */
package com.elsarix.extension.facebookapi.utils;

public class Errors
{
	public static void handleException( Exception e )
	{
		e.printStackTrace();
	}
}
