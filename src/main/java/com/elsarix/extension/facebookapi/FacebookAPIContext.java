/*
 * Connects AIR to the controllers. getFunctions gives AIR the named functions that ActionScript
 * can call. The accessors controller() and accountKit() each build their controller on first use
 * and register it with AIR's activity wrapper, so activity results reach it. dispatchEvent carries
 * the controllers' events back to ActionScript. dispose unregisters and releases both controllers;
 * a later accessor call would build and register a new one.
 */
package com.elsarix.extension.facebookapi;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.controller.FacebookAPIController;
import com.elsarix.extension.facebookapi.controller.accountkit.AccountKitController;
import com.elsarix.extension.facebookapi.functions.AppActivateFunction;
import com.elsarix.extension.facebookapi.functions.AppDeactivateFunction;
import com.elsarix.extension.facebookapi.functions.CloseSessionFunction;
import com.elsarix.extension.facebookapi.functions.GetAccessTokenFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.LoginWithEmailFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.LoginWithPhoneFunction;
import com.elsarix.extension.facebookapi.functions.appevents.FlushFunction;
import com.elsarix.extension.facebookapi.functions.appinvites.AppInvite_ShowFunction;
import com.elsarix.extension.facebookapi.functions.games.GameRequest_ShowFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension context: registers the functions, creates each controller once and hands it the
 * activity results, and dispatches the controllers' events to ActionScript.
 */
public class FacebookAPIContext extends FREContext implements IExtensionContext
{
	// True while the context is live; the functions do nothing once it is disposed.
	public boolean v = true;

	/**
	 * Null until controller() is first called, and null again after dispose.
	 */
	private FacebookAPIController	_controller;
	private AccountKitController	_accountKit;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Each call builds a new map and new function objects. The keys are the names that
		// ActionScript passes when it calls the extension.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "AppActivate", new AppActivateFunction() );
		functionMap.put( "AppDeactivate", new AppDeactivateFunction() );
		functionMap.put( "CloseSession", new CloseSessionFunction() );
		functionMap.put( "GetAccessToken", new GetAccessTokenFunction() );
		functionMap.put( "LoginWithEmail", new LoginWithEmailFunction() );
		functionMap.put( "LoginWithPhone", new LoginWithPhoneFunction() );
		functionMap.put( "Flush", new FlushFunction() );
		functionMap.put( "AppInvite_Show", new AppInvite_ShowFunction() );
		functionMap.put( "GameRequest_Show", new GameRequest_ShowFunction() );

		return functionMap;
	}

	public FacebookAPIController controller()
	{
		if (_controller == null)
		{
			_controller = new FacebookAPIController( this, null );
			// Registration happens only here, at creation, so this context never adds the same
			// controller to the wrapper twice.
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
		}
		return _controller;
	}

	public AccountKitController accountKit()
	{
		if (_accountKit == null)
		{
			_accountKit = new AccountKitController( this );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _accountKit );
		}
		return _accountKit;
	}

	@Override
	public void dispatchEvent( String code, String data )
	{
		// The event is queued for ActionScript and this returns at once, so ActionScript listeners
		// run after the calling function has returned.
		dispatchStatusEventAsync( code, data );
	}

	@Override
	public void dispose()
	{
		v = false;
		if (_controller != null)
		{
			// The listener is removed before dispose, so the wrapper stops handing results to a
			// released controller. Nulling the field lets a later accessor call start afresh.
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
			_controller.dispose();
			_controller = null;
		}
		if (_accountKit != null)
		{
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _accountKit );
			_accountKit.dispose();
			_accountKit = null;
		}
	}
}
