/*
 * Builds the share result JSON as {"postId":...}, leaving postId out when it is null. Its errors
 * reuse the session error form.
 */
package com.elsarix.extension.facebookapi.events;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAPIEvent
{
	public static String formatForEvent( String postId )
	{
		JSONObject event = new JSONObject();
		try
		{
			event.put( "postId", postId );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return event.toString();
	}

	public static String formatErrorForEvent( int errorCode, String message )
	{
		return FacebookAPISessionEvent.formatForSessionErrorEvent( errorCode, message );
	}
}
