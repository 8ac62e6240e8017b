/*
 * Posts share content straight through the SDK's ShareApi, with no dialog, and reports the outcome
 * to the host as events. share converts the extension's ShareContent to an SDK model and checks
 * canShare. It then starts the share with a callback that dispatches completed, cancelled or error
 * events. dispose clears only the context, and the callbacks check it for null, so a share that
 * finishes after dispose dispatches nothing.
 */
package com.elsarix.extension.facebookapi.controller.share;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.ShareAPIEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;

public class ShareAPIController
{
	public static final String TAG = "ShareAPIController";

	public ShareAPIController( IExtensionContext context, CallbackManager callbackManager )
	{
		_extContext = context;
		_callbackManager = callbackManager;
	}

	public void dispose()
	{
		_extContext = null;
	}

	//
	// ShareAPI
	//

	public boolean share( ShareContent content )
	{
		Logger.d( TAG, "share( %s )", content.contentType );

		// Null means an unknown content type or a builder that failed. In that case false is
		// returned and no event is sent.
		com.facebook.share.model.ShareContent shareContent = content.toShareContent();
		if (shareContent != null)
		{
			Logger.d( TAG, "share() :: ShareApi.share" );
			try
			{
				ShareApi api = new ShareApi( shareContent );
				if (api.canShare() )
				{
					api.share( new FacebookCallback<Sharer.Result>()
							   {
								   @Override
								   public void onSuccess( Sharer.Result result )
								   {
									   Logger.d( TAG, "onSuccess( %s )", result.getPostId() );
									   // The share can finish after dispose has cleared the
									   // context, so each callback checks it before dispatching.
									   if (_extContext != null)
										   _extContext.dispatchEvent( "facebookapi:shareapi:completed", ShareAPIEvent.formatForEvent( result.getPostId() ) );
								   }

								   @Override
								   public void onCancel()
								   {
									   Logger.d( TAG, "onCancel()" );
									   if (_extContext != null)
										   _extContext.dispatchEvent( "facebookapi:shareapi:cancelled", "" );
								   }

								   @Override
								   public void onError( FacebookException error )
								   {
									   Logger.d( TAG, "onError( %s )", error.getMessage() );
									   if (_extContext != null)
										   _extContext.dispatchEvent( "facebookapi:shareapi:error", ShareAPIEvent.formatErrorForEvent( -1, error.getLocalizedMessage() ) );
								   }

							   }
					);

					// True means the share was started; its outcome arrives later through the
					// callback.
					return true;
				}
				else
				{
					// A refusal is reported twice: as an error event with code -1, and as the
					// false return below.
					_extContext.dispatchEvent( "facebookapi:shareapi:error", ShareAPIEvent.formatErrorForEvent( -1, "Cannot share this content" ) );
				}
			}
			catch (Exception e)
			{
				// An exception from ShareApi is handled here and gives false, with no share event
				// dispatched.
				Errors.handleException( e );
			}
		}

		return false;
	}

	/////////////////////////////////////////////////////////////////
	////////    PRIVATE
	/////////////////////////////////////////////////////////////////

	private IExtensionContext _extContext;
	private CallbackManager _callbackManager;


}
