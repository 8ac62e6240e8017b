/*
 * Builds the session event JSON from a token and a profile. It also builds the
 * {"errorCode":...,"message":...} object that the Account Kit, game request and share errors
 * reuse.
 */
package com.elsarix.extension.facebookapi.events;

import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;
import com.facebook.AccessToken;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON text of the session events; the error form is shared by the other events' errors.
 */
public class FacebookAPISessionEvent
{
	/**
	 * The token and the profile, each left out when null.
	 */
	public static String formatForSessionEvent( AccessToken accessToken, Profile profile )
	{
		JSONObject event = new JSONObject();
		try
		{
			if (accessToken != null)
			{
				// If the token conversion throws, the catch returns what was built so far, with
				// neither token nor profile.
				event.put( "accessToken", FacebookAPIJSONUtils.accessTokenToJSONObject( accessToken ) );
			}
			if (profile != null)
			{
				JSONObject p = new JSONObject();
				// A null name part is dropped by put, so a profile without a middle name has no
				// middleName key.
				p.put( "id", profile.getId() );
				p.put( "firstName", profile.getFirstName() );
				p.put( "middleName", profile.getMiddleName() );
				p.put( "lastName", profile.getLastName() );
				p.put( "name", profile.getName() );
				p.put( "linkUri", profile.getLinkUri() == null ? null : profile.getLinkUri().toString() );
				event.put( "profile", p );
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return event.toString();
	}

	public static String formatForSessionErrorEvent( int errorCode, String message )
	{
		JSONObject event = new JSONObject();
		try
		{
			// A JSONException is only printed, and the text returned may then lack the message.
			event.put( "errorCode", errorCode );
			event.put( "message", message );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return event.toString();
	}
}
