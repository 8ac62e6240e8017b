/*
 * Turns inbound and deferred app links into events for the host. activateApp reads the current
 * activity's launch intent, logs any App Link target and data, and dispatches
 * "facebookapi:applink" when the SDK builds AppLinkData from it. fetchDeferredAppLink starts an
 * asynchronous SDK lookup and dispatches "facebookapi:applink:fetch:complete" from its callback.
 * openReferer starts a view intent for a referrer URL read from a JSON object. canShow and show
 * only log and return false.
 */
package com.elsarix.extension.facebookapi.controller.appinvites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.AppLinkEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.AppInviteContent;

import org.json.JSONObject;

public class AppInviteController extends ActivityStateListener
{
	public static final String TAG = "AppInviteController";

	public AppInviteController( IExtensionContext context, CallbackManager callbackManager )
	{
		_extContext = context;
		_callbackManager = callbackManager;
	}

	public void dispose()
	{
		_extContext = null;
		_callbackManager = null;
	}

	//
	// FacebookAppInvite
	//

	public boolean canShow()
	{
		Logger.d( TAG, "canShow()" );
		return false;
	}

	public boolean show( AppInviteContent content )
	{
		Logger.d( TAG, "show()" );
		return false;
	}

	public void activateApp()
	{
		Logger.d( TAG, "activateApp()" );
		// Throwable is caught, so any failure here, errors included, only prints a stack trace.
		// The caller gets no result either way.
		try
		{
			Intent intent = _extContext.getActivity().getIntent();
			if (intent != null)
			{
				Logger.d( TAG, "extras: %s", DebugUtil.bundleToString( intent.getExtras() ) );
				Uri targetUri = AppLinks.getTargetUrlFromInboundIntent( _extContext.getActivity(), intent );
				if (targetUri != null)
				{
					Logger.d( TAG, "App Link Target URL: %s", targetUri.toString() );
				}
				Bundle appLinkData = AppLinks.getAppLinkData( intent );
				Logger.d( TAG, "appLinkData: %s", DebugUtil.bundleToString( appLinkData ) );

				// When the SDK returns null for this intent, no applink event is dispatched.
				AppLinkData alData = AppLinkData.createFromAlApplinkData( intent );
				if (alData != null)
				{
					_extContext.dispatchEvent( "facebookapi:applink", AppLinkEvent.formatForEvent( alData ) );
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	// Opens the "url" of the "referer_app_link" object in the given data, if present
	public boolean openReferer( JSONObject data )
	{
		Logger.d( TAG, "openReferer()" );
		try
		{
			// Both "referer_app_link" and its "url" must be present, or nothing is opened and
			// false is returned. For example {"referer_app_link":{"url":"x"}} opens x. A null data
			// throws, is caught, and also gives false.
			if (data.has( "referer_app_link" ))
			{
				JSONObject refererAppLink = data.getJSONObject( "referer_app_link" );
				if (refererAppLink.has( "url" ))
				{
					Intent gotoReferrerApp = new Intent( Intent.ACTION_VIEW, Uri.parse( refererAppLink.getString( "url" ) ) );
					// If no installed app handles the URI, startActivity throws
					// ActivityNotFoundException, which is caught, so false is returned.
					_extContext.getActivity().startActivity( gotoReferrerApp );
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}


	public boolean fetchDeferredAppLink()
	{
		Logger.d( TAG, "fetchDeferredAppLink()" );
		try
		{
			// True only means the fetch was started. The outcome arrives later through the
			// handler, which is why the application context is passed rather than the activity.
			AppLinkData.fetchDeferredAppLinkData( _extContext.getActivity().getApplicationContext(), new AppLinkData.CompletionHandler()
			{
				@Override
				public void onDeferredAppLinkDataFetched( AppLinkData appLinkData )
				{
					Logger.d( TAG, "onDeferredAppLinkDataFetched( %s )", (appLinkData == null) ? "null" : String.valueOf( appLinkData.getTargetUri() ) );
					// The event is dispatched even when appLinkData is null, so the host gets a
					// completion event whether or not a deferred link exists.
					_extContext.dispatchEvent( "facebookapi:applink:fetch:complete", AppLinkEvent.formatForEvent( appLinkData ) );
				}
			}
			);
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}


	/////////////////////////////////////////////////////////////////
	////////    PRIVATE
	/////////////////////////////////////////////////////////////////

	private IExtensionContext _extContext;
	private CallbackManager _callbackManager;


}
