/*
 * Turns app-link data into the JSON text of an app-link event.
 */
package com.elsarix.extension.facebookapi.events;

import android.os.Bundle;

import com.elsarix.extension.facebookapi.utils.JSONObjectCompat;
import com.facebook.applinks.AppLinkData;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLinkEvent
{
	/**
	 * The link's target URL, ref, promotion code and arguments; no link gives an empty object.
	 */
	public static String formatForEvent( AppLinkData appLinkData )
	{
		JSONObject event = new JSONObject();
		try
		{
			if (appLinkData != null)
			{
				// The JSON put drops a key whose value is null, so a missing target URI, ref or
				// promotion code leaves its key out. A link that has only a ref gives an object
				// that holds just "ref".
				event.put( "targetUrl", appLinkData.getTargetUri() == null ? null : appLinkData.getTargetUri().toString() );
				event.put( "ref", appLinkData.getRef() );
				event.put( "promotionCode", appLinkData.getPromotionCode() );
				Bundle arguments = appLinkData.getArgumentBundle();
				// The "arguments" key appears only when the link carries an argument bundle.
				if (arguments != null)
				{
					JSONObject args = new JSONObject();
					for (String key : arguments.keySet())
					{
						args.put( key, JSONObjectCompat.wrap( arguments.get( key ) ) );
					}
					event.put( "arguments", args );
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return event.toString();
	}
}
