/*
 * Shows the SDK's game request dialog and reports its outcome to the host as events. The
 * constructor builds one GameRequestDialog for the context's activity and registers it with the
 * shared CallbackManager. Results reach the callbacks only when that manager receives the activity
 * result. Each outcome maps to a completed, cancelled or error event. The context must be non-null
 * at construction, because getActivity is called at once.
 */
package com.elsarix.extension.facebookapi.controller.games;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GameRequestEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

public class GameRequestController
{
	public static final String TAG = "GameRequestController";

	public GameRequestController( IExtensionContext context, CallbackManager callbackManager )
	{
		_extContext = context;
		_callbackManager = callbackManager;

		_requestDialog = new GameRequestDialog( _extContext.getActivity() );

		_requestDialog.registerCallback( _callbackManager, new FacebookCallback<GameRequestDialog.Result>()
				{
					public void onSuccess( GameRequestDialog.Result result )
					{
						Logger.d( TAG, "onSuccess(): %s", result.getRequestId() );
						// The completed event carries the request ID and the list of recipients.
						_extContext.dispatchEvent( "facebookapi:gamerequest:dialog:completed", GameRequestEvent.formatForEvent( result.getRequestId(), result.getRequestRecipients() ) );
					}

					public void onCancel()
					{
						Logger.d( TAG, "onCancel()" );
						// A cancel carries an empty string as its payload.
						_extContext.dispatchEvent( "facebookapi:gamerequest:dialog:cancelled", "" );
					}

					public void onError( FacebookException error )
					{
						Logger.d( TAG, "onError( %s )", error.getMessage() );
						// Every error is reported with code -1 and the exception's localized
						// message.
						_extContext.dispatchEvent( "facebookapi:gamerequest:dialog:error", GameRequestEvent.formatErrorForEvent( -1, error.getLocalizedMessage() ) );
					}

				}

		);
	}

	/**
	 * show must not be called after this, because it uses the dialog cleared here.
	 */
	public void dispose()
	{
		_requestDialog = null;
		_extContext = null;
		_callbackManager = null;
	}

	public boolean canShow()
	{

		Logger.d( TAG, "canShow()" );
		return GameRequestDialog.canShow();
	}


	public boolean show( GameRequestContent content )
	{
		Logger.d( TAG, "show()" );
		// When the SDK says the dialog can't be shown, nothing is opened and false is returned.
		// True only means the dialog opened; its result comes later through the callbacks.
		if (canShow())
		{
			_requestDialog.show( content );
			return true;
		}
		return false;
	}

	/////////////////////////////////////////////////////////////////
	////////    PRIVATE
	/////////////////////////////////////////////////////////////////

	private IExtensionContext _extContext;
	private CallbackManager _callbackManager;
	private GameRequestDialog _requestDialog;

}
