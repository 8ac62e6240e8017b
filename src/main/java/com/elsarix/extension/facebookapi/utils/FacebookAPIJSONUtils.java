/*
 * Serializes a Facebook access token into the JSON object that session events embed.
 */
package com.elsarix.extension.facebookapi.utils;

import com.facebook.AccessToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAPIJSONUtils
{
	/**
	 * The token's fields; dates as milliseconds since 1970.
	 */
	public static JSONObject accessTokenToJSONObject( AccessToken accessToken ) throws JSONException
	{
		// A JSONException is thrown to the caller rather than caught here.
		JSONObject token = new JSONObject();
		token.put( "token", accessToken.getToken() );
		token.put( "userId", accessToken.getUserId() );
		token.put( "applicationId", accessToken.getApplicationId() );
		// Permissions and declined permissions become JSON arrays of their names.
		token.put( "permissions", new JSONArray( accessToken.getPermissions() ) );
		token.put( "declinedPermissions", new JSONArray( accessToken.getDeclinedPermissions() ) );
		token.put( "expires", accessToken.getExpires().getTime() );
		token.put( "lastRefresh", accessToken.getLastRefresh().getTime() );
		return token;
	}
}
