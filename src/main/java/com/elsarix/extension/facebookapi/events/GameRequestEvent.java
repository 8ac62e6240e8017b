/*
 * Builds the game request dialog's result JSON, for example
 * {"requestId":"request-77","recipients":["friend-1","friend-2"]}. Its errors reuse the session
 * error form.
 */
package com.elsarix.extension.facebookapi.events;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GameRequestEvent
{
	public static String formatForEvent( String requestId, List<String> recipients )
	{
		JSONObject event = new JSONObject();
		try
		{
			event.put( "requestId", requestId );
			// Recipients keep their list order in the array.
			event.put( "recipients", new JSONArray( recipients ) );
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
