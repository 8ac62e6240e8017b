/*
 * Builds the completed Account Kit login event's JSON. A JSONException is only printed, and the
 * object built so far is still returned.
 */
package com.elsarix.extension.facebookapi.events;

import com.facebook.accountkit.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountKitEvent
{
	public static String formatForEvent( AccessToken accessToken )
	{
		JSONObject event = new JSONObject();
		try
		{
			event.put( "token", accessToken.getToken() );
			event.put( "accountId", accessToken.getAccountId() );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return event.toString();
	}
}
