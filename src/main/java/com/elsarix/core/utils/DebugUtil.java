/*
 * Formats a Bundle for log lines.
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
	/**
	 * The bundle's keys and values for a log line, such as "{ key=value }"; "null" for no bundle.
	 */
	public static String bundleToString( Bundle bundle )
	{
		if (bundle == null)
		{
			return "null";
		}
		// Each entry is prefixed by a space, so an empty bundle gives "{ }". A null value prints
		// as "null" through StringBuilder.append.
		StringBuilder sb = new StringBuilder( "{" );
		for (String key : bundle.keySet())
		{
			sb.append( " " ).append( key ).append( "=" ).append( bundle.get( key ) );
		}
		return sb.append( " }" ).toString();
	}
}
