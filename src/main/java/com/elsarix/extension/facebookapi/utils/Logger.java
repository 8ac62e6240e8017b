/*
 * Formats the message with String.format, using args, and then logs it at debug level.
 */
package com.elsarix.extension.facebookapi.utils;

import android.util.Log;

public class Logger
{
	public static void d( String tag, String message, Object... args )
	{
		Log.d( tag, String.format( message, args ) );
	}
}
