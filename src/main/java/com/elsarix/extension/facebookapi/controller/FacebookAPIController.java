/*
 * Connects an extension context to the Facebook SDK: it sets up the SDK, runs login and permission
 * requests, and reports session changes as string-named events through the context. The login
 * callback, the two trackers and closeSession are the only places that dispatch session events,
 * and the _reauthorise flag decides whether a login result is reported as a session or as a
 * permissions event. Results come back through onActivityResult, which hands them to the shared
 * CallbackManager, which in turn calls the login callback. Sub-controllers are created lazily,
 * share the same context and callback manager, and are released by dispose.
 */
package com.elsarix.extension.facebookapi.controller;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.controller.appevents.AppEventsController;
import com.elsarix.extension.facebookapi.controller.appinvites.AppInviteController;
import com.elsarix.extension.facebookapi.controller.games.GameRequestController;
import com.elsarix.extension.facebookapi.controller.graphapi.GraphAPIController;
import com.elsarix.extension.facebookapi.controller.share.MessageDialogController;
import com.elsarix.extension.facebookapi.controller.share.ShareAPIController;
import com.elsarix.extension.facebookapi.controller.share.ShareDialogController;
import com.elsarix.extension.facebookapi.events.FacebookAPISessionEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookAPIController extends ActivityStateListener
{
	public static final String TAG = FacebookAPIController.class.getSimpleName();
	
	private IExtensionContext		_extContext;
	private CallbackManager			_callbackManager;
	/**
	 * Set to false by createSession and true by requestPermissions, so it records which kind of
	 * login is in flight when the shared callback fires; a second request before the first returns
	 * overwrites it.
	 */
	private boolean					_reauthorise = false;
	/**
	 * Built once in the constructor but only attached to LoginManager by initialise, so login
	 * results go unreported until initialise has run with a non-null id.
	 */
	private FacebookCallback<LoginResult> _loginResultCallback;
	
	private String				_appId;
	
	private AccessTokenTracker 	_tokenTracker;
	private ProfileTracker		_profileTracker;
	
	/**
	 * Each sub-controller stays null until its accessor is first called, and dispose returns it to
	 * null.
	 */
	private AppEventsController		_appEvents		= null;
	private ShareDialogController	_shareDialog 	= null;
	private ShareAPIController 		_shareAPI 		= null;
	private MessageDialogController	_messageDialog 	= null;
	private AppInviteController 	_appInvite 		= null;
	private GameRequestController 	_gameRequest 	= null;
	private GraphAPIController 		_graphAPI 		= null;
			
	
	public FacebookAPIController( IExtensionContext extContext, CallbackManager callbackManager )
	{
		//
		// Facebook SDK
	    //
		_extContext = extContext;
		// SDK state is process-wide, so initialisation is skipped when another instance or host
		// code has already done it.
		FacebookSdk.setIsDebugEnabled( true );
		if (!FacebookSdk.isInitialized()) 
		{
			FacebookSdk.sdkInitialize(_extContext.getActivity().getApplicationContext() );
		}		
		
		
		
		//
		//	Callback manager
		//
		_callbackManager = callbackManager;
		
		// A caller may pass null to let this controller own a fresh manager; from here on the
		// field is non-null, since nothing else assigns it.
		if (_callbackManager == null)
		{
			_callbackManager = CallbackManager.Factory.create();
		}
		
		
		
		//
		//	Login callback
		//
		//	Handle the result of the login
		//	- success
		//	- error
		//	- cancelled
		//
		_loginResultCallback = new FacebookCallback<LoginResult>() 
		{
			@Override
			public void onSuccess( LoginResult loginResult ) 
			{	
				Logger.d( TAG, "createSession: onSuccess(): " );
				// A plain session login reports nothing here; its success reaches listeners
				// through _tokenTracker as "facebookapi:session:opened" once the new token is set.
				if (_reauthorise)
				{
					/**
					 * Changing user permissions is complete
					 */
					_extContext.dispatchEvent( "facebookapi:permissions:request:completed", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
				}
			}
			
			@Override
			public void onError( FacebookException exception ) 
			{	
				Logger.d( TAG, "createSession: onError(): %s", exception.getMessage() );
				exception.printStackTrace();
				
				// The error code is always -1; only the localized message tells failures apart.
				if (_reauthorise)
				{
					/**
					 * Changing user permissions failed
					 */
					_extContext.dispatchEvent( "facebookapi:permissions:request:error", FacebookAPISessionEvent.formatForSessionErrorEvent( -1, exception.getLocalizedMessage() ) );
				}
				else
				{
					/**
					 *  Request for a new session failed
					 */
					_extContext.dispatchEvent( "facebookapi:session:open:error", FacebookAPISessionEvent.formatForSessionErrorEvent( -1, exception.getLocalizedMessage() ) );
				}
			}
			
			@Override
			public void onCancel() 
			{	
				Logger.d( TAG, "createSession: onCancel()" );
				if (_reauthorise)
				{
					/**
					 * Just call the cancel handler so that the app can
					 * act accordingly
					 */
					_extContext.dispatchEvent( "facebookapi:permissions:request:cancelled", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
				}
				else
				{
					// The current token and profile are sent even on cancel, so listeners may
					// receive nulls when no earlier session exists.
					_extContext.dispatchEvent( "facebookapi:session:open:cancelled", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
				}
			}
		};

		
		/**
		 * Tracks the access token to see when available
		 */
		_tokenTracker = new AccessTokenTracker() 
		{
			@Override
			protected void onCurrentAccessTokenChanged( AccessToken oldAccessToken, AccessToken currentAccessToken ) 
			{
				Logger.d( TAG, "onCurrentAccessTokenChanged" );
				// This reads the global current token rather than the parameter, and a change to
				// null (logout) dispatches nothing here; closeSession reports that case itself.
				if (AccessToken.getCurrentAccessToken() != null)
				{
					// _extContext is null after dispose(), so the check keeps the callback from
					// dispatching on a disposed controller.
					if (_extContext != null)
						_extContext.dispatchEvent( "facebookapi:session:opened", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
				}
			}
		};
		
		/**
		 * Tracks the profile information to see when available
		 */
		_profileTracker = new ProfileTracker() 
		{
			@Override
			protected void onCurrentProfileChanged( Profile oldProfile, Profile currentProfile ) 
			{
				Logger.d( TAG, "onCurrentProfileChanged" );
				
				// As with the token, a profile cleared to null raises no event.
				if (Profile.getCurrentProfile() != null)
				{
					if (_extContext != null)
						_extContext.dispatchEvent( "facebookapi:session:info", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
				}
			}
		};
		
	}

	
	
	/**
	 * No method that reaches _extContext should be called after this; the accessors would also
	 * build new sub-controllers around a null context.
	 */
	public void dispose()
	{
		// The trackers are stopped and the context cleared first so tracker callbacks stop
		// dispatching, then each created sub-controller is disposed and released.
		_tokenTracker.stopTracking();
		_profileTracker.stopTracking();
		_extContext = null;
		
		if (_shareDialog != null)
		{
			_shareDialog.dispose();
			_shareDialog = null;
		}
		if (_shareAPI != null)
		{
			_shareAPI.dispose();
			_shareAPI = null;
		}
		if (_messageDialog != null)
		{
			_messageDialog.dispose();
			_messageDialog = null;
		}
		if (_appInvite != null)
		{
			_appInvite.dispose();
			_appInvite = null;
		}
		if (_gameRequest != null)
		{
			_gameRequest.dispose();
			_gameRequest = null;
		}		
		if (_appEvents != null)
		{
			_appEvents.dispose();
			_appEvents = null;
		}
		if (_graphAPI != null)
		{
			_graphAPI.dispose();
			_graphAPI = null;
		}
	}
	
	
	
	/**
	 * Returns true if the Facebook app is installed
	 * 
	 * @return
	 */
	public boolean isFacebookAppInstalled()
	{
		Logger.d( TAG, "isFacebookAppInstalled()" );
		
		try 
		{
			// getApplicationInfo throws NameNotFoundException when the package is absent; flag 0
			// asks for no extra metadata, so only presence is tested.
			_extContext.getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			
			return true;
		}
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return false;
	}
	
	
	
	/**
	 * Initialises the Facebook API
	 * 
	 * @param appId
	 * @return
	 */
	public boolean initialise( String appId )
	{
		Logger.d( TAG, "initialise()" );
		// A null id makes this a no-op returning false: no callback is registered and no events
		// are replayed.
		if (appId != null)
		{
			// Try to retain the appId
			_appId = appId;
			
			// Register the callback for the permissions request
			if (_callbackManager != null)
				LoginManager.getInstance().registerCallback( _callbackManager, _loginResultCallback );
			
			// Check for already existing
			if (AccessToken.getCurrentAccessToken() != null)
			{
				_extContext.dispatchEvent( "facebookapi:session:opened", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
			}
			if (Profile.getCurrentProfile() != null)
			{
				_extContext.dispatchEvent( "facebookapi:session:info", FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
			}
			
			// Creates the app-invite controller on first use as a side effect.
			appInvite().activateApp();
			
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Activate the app for AppEvents
	 * @param fbAppId
	 * 
	 * @return 
	 */
	public boolean activateApp( String fbAppId )
	{
		Logger.d( TAG, "activateApp( %s )", fbAppId == null ? "null" : fbAppId );
		
		// This runs before the null test, so a null id still activates app invites while returning
		// false and skipping AppEventsLogger.
		appInvite().activateApp();
		
		if (fbAppId != null)
		{
			AppEventsLogger.activateApp( _extContext.getActivity(), fbAppId );
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Deactivate the app for AppEvents
	 * @param fbAppId
	 * 
	 * @return 
	 */
	public boolean deactivateApp( String fbAppId )
	{
		if (fbAppId != null)
		{
			AppEventsLogger.deactivateApp( _extContext.getActivity(), fbAppId );
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Opens a new Facebook API session
	 * 
	 * @param permissions		The permissions to request when opening the session
	 * @param readPermissions	True if reading permissions, False if publishing permissions
	 * 
	 * @return
	 */
	public boolean createSession( String[] permissions, boolean readPermissions, String loginBehaviour )
	{
		Logger.d( TAG, "createSession( %s, %b )", Arrays.toString( permissions ), readPermissions );
		
		try
		{
			// An already open session returns false with no event, so callers cannot tell it apart
			// from a failure by the return value alone.
			if (isSessionOpen() == false)
			{	
				if (_callbackManager != null)
				{
					// Copied into a mutable list; a null array makes Arrays.asList throw, which
					// the catch below turns into a false return.
					List<String> permissionList = new ArrayList<String>( Arrays.asList(permissions) );
					
					_reauthorise = false;
					LoginBehavior behaviour;
					// Switching on a null string throws NullPointerException, also caught below.
					// Example: "browser" gives WEB_ONLY, while "system_account",
					// "native_with_fallback" or any unknown text such as "web" gives
					// NATIVE_WITH_FALLBACK.
					switch (loginBehaviour)
					{
						case "browser": 
							behaviour = LoginBehavior.WEB_ONLY;
							break;
						case "native_with_fallback": 
						case "system_account": 
						default:
							behaviour = LoginBehavior.NATIVE_WITH_FALLBACK;
							break;
					}
					LoginManager.getInstance().setLoginBehavior( behaviour );
					
					// Read and publish scopes need separate LoginManager calls, so one request
					// cannot mix both kinds.
					if (readPermissions)
						LoginManager.getInstance().logInWithReadPermissions( _extContext.getActivity(), permissionList );
					else
						LoginManager.getInstance().logInWithPublishPermissions( _extContext.getActivity(), permissionList );
					
					// Note: workflow ends up in the _loginResultCallback handler
					return true;
				}
				return false;
			}
			else
			{
				// Session already opened
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return false;
	}
	
	
	
	/**
	 * Requests (re)authorisation for permissions on the active session
	 * 
	 * @param permissions
	 * @param readPermissions
	 * 
	 * @return
	 */
	public boolean requestPermissions( String[] permissions, boolean readPermissions, String loginBehaviour )
	{
		// Unlike createSession, this does not check for an open session, and the loginBehaviour
		// argument is ignored in favour of NATIVE_WITH_FALLBACK.
		Logger.d( TAG, "requestPermissions( %s, %b )", Arrays.toString( permissions ), readPermissions );
		
		try
		{
			if (_callbackManager != null)
			{
				List<String> permissionList = new ArrayList<String>( Arrays.asList(permissions) );
				
				// Must be set before the login starts so the callback dispatches the
				// permissions:request events instead of the session ones.
				_reauthorise = true;
				LoginManager.getInstance().setLoginBehavior( LoginBehavior.NATIVE_WITH_FALLBACK );
				
				if (readPermissions)
					LoginManager.getInstance().logInWithReadPermissions( _extContext.getActivity(), permissionList );
				else
					LoginManager.getInstance().logInWithPublishPermissions( _extContext.getActivity(), permissionList );
				
				// Note: workflow ends up in the _loginResultCallback handler
				return true;
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return false;
	}
	
	
	
	/**
	 * Closes the current session
	 * 
	 * @param clearTokens
	 * @return
	 */
	public boolean closeSession( boolean clearTokens )
	{
		Logger.d( TAG, "closeSession( %b )", clearTokens );
		
		// clearTokens is only logged; logout runs the same way whatever its value.
		LoginManager.getInstance().logOut();
		
		// The outcome is judged by whether a current token remains after logOut, not by any result
		// from the SDK; the method returns true in both branches.
		if (AccessToken.getCurrentAccessToken() == null)
		{
			_extContext.dispatchEvent( "facebookapi:session:closed", FacebookAPISessionEvent.formatForSessionEvent( null, null ) );
		}
		else
		{
			_extContext.dispatchEvent( "facebookapi:session:close:error", FacebookAPISessionEvent.formatForSessionErrorEvent( -1, "Could not close Facebook session" ) );
		}
					
		return true;
	}
	
	
	
	/**
	 * Returns the current access token
	 */
	public AccessToken getAccessToken()
	{
		Logger.d( TAG, "getAccessToken()" );
		
		return AccessToken.getCurrentAccessToken();
	}
	
	
	
	/**
	 * Returns the user ID for the current user
	 * @return
	 */
	public String getCurrentUserID()
	{
		Logger.d( TAG, "getCurrentUserID()" );
		
		if (AccessToken.getCurrentAccessToken() != null)
		{
			return AccessToken.getCurrentAccessToken().getUserId();
		}
		// An empty string, not null, means there is no current token.
		return "";	
	}
	
	
	
	/**
	 * Returns true if the Facebook session is open
	 * 
	 * @return
	 */
	public boolean isSessionOpen()
	{
		Logger.d( TAG, "isSessionOpen()" );
		
		boolean session = false;
		
		try
		{	
			// Any exception while reading the token is treated as a closed session rather than
			// passed on.
			if (AccessToken.getCurrentAccessToken() != null)
				session = true;
		}
		catch (Exception e)
		{
			session = false;
		}
		
		return session;
	}
	
	
	
	
	
	//
	//	APP EVENTS 
	//
	
	public AppEventsController appEvents()
	{
		// All accessors below follow this pattern: one instance per controller, built on first
		// call from the shared context and callback manager, reused until dispose.
		if (_appEvents == null)
		{
			_appEvents = new AppEventsController( _extContext, _callbackManager );
		}
		return _appEvents;
	}
	
	
	
	//
	//	SHARE DIALOG
	//
	
	public ShareDialogController shareDialog()
	{
		if (_shareDialog == null)
		{
			_shareDialog = new ShareDialogController( _extContext, _callbackManager );
		}
		return _shareDialog;
	}
	
	
	//
	//	SHARE API
	//
	
	public ShareAPIController shareAPI()
	{
		if (_shareAPI == null)
		{
			_shareAPI = new ShareAPIController( _extContext, _callbackManager );
		}
		return _shareAPI;
	}
	
	
	
	//
	//	MESSAGE DIALOG
	//
	
	public MessageDialogController messageDialog()
	{
		if (_messageDialog == null)
		{
			_messageDialog = new MessageDialogController( _extContext, _callbackManager );
		}
		return _messageDialog;
	}
	
	
	
	//
	//	APP INVITE
	//
	
	public AppInviteController appInvite()
	{
		if (_appInvite == null)
		{
			_appInvite = new AppInviteController( _extContext, _callbackManager );
		}
		return _appInvite;
	}
	
	
	
	//
	//	GAME REQUEST
	//
	
	public GameRequestController gameRequest()
	{
		if (_gameRequest == null)
		{
			_gameRequest = new GameRequestController( _extContext, _callbackManager );
		}
		return _gameRequest;
	}
	
	
	
	//
	//	GRAPH API
	//
	
	public GraphAPIController graphAPI()
	{
		if (_graphAPI == null)
		{
			_graphAPI = new GraphAPIController( _extContext, _callbackManager );
		}
		return _graphAPI;
	}
	
	
	
	
	
	//
	//	ACTIVITY LISTENER
	//
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{		
		// Logging sits in its own try so a failure while formatting the extras cannot stop the
		// result from being forwarded below.
		try 
		{
			Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, data == null ? "null" : "...");
			if (data!=null)
				Logger.d( TAG, "extras: %s", DebugUtil.bundleToString( data.getExtras() ) );
		} 
		catch (Throwable e) {}
		
		// Forward the result to the Facebook callback manager
		try 
		{
			// This forwarding is what lets the SDK complete login, share and dialog flows and
			// invoke the registered callbacks; any Throwable it raises is swallowed, so the host
			// activity never sees it.
			if (_callbackManager != null)
				_callbackManager.onActivityResult( requestCode, resultCode, data );
		} 
		catch (Throwable e) {}
		
	}
	
	
}
