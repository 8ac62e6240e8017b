/*
 * Wraps the Facebook SDK's app-event settings and logging behind simple calls that return true or
 * false. The global switches go straight to static FacebookSdk and AppEventsLogger methods. Event,
 * purchase and flush calls share one AppEventsLogger, created from the context's activity on first
 * use and then reused. Any exception from these SDK calls goes to Errors.handleException and is
 * reported as false. dispose clears the context, so after it any call that still has to create the
 * logger fails into its catch and returns false.
 */
package com.elsarix.extension.facebookapi.controller.appevents;

import android.os.Bundle;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;

public class AppEventsController extends ActivityStateListener
{
	public static final String TAG = "AppEventsController";

	public AppEventsController( IExtensionContext context, CallbackManager callbackManager )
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
	// AppEvents
	//

	public void setAutoLogAppEventsEnabled( boolean enabled )
	{
		Logger.d( TAG, "setAutoLogAppEventsEnabled( %b )", enabled );

		FacebookSdk.setAutoLogAppEventsEnabled( enabled );
	}

	public void setAutoInitEnabled( boolean enabled )
	{
		Logger.d( TAG, "setAutoInitEnabled( %b )", enabled );

		FacebookSdk.setAutoInitEnabled( enabled );
	}

	public void setAdvertiserIDCollectionEnabled( boolean enabled )
	{
		Logger.d( TAG, "setAdvertiserIDCollectionEnabled( %b )", enabled );

		FacebookSdk.setAdvertiserIDCollectionEnabled( enabled );
	}

	/**
	 * Only stores the string on this instance, and always reports success.
	 */
	public boolean setAppVersion( String version )
	{
		Logger.d( TAG, "setAppVersion( %s )", version );

		_appVersion = version;

		return true;
	}

	/**
	 * Only the exact lowercase strings "auto" and "explicit" are accepted. Any other value,
	 * including null (the literal's equals handles it), leaves the behaviour unchanged and returns
	 * false.
	 */
	public boolean setFlushBehaviour( String flushBehaviour )
	{
		Logger.d( TAG, "setFlushBehaviour( %s )", flushBehaviour );

		if ("auto".equals( flushBehaviour ))
		{
			AppEventsLogger.setFlushBehavior( AppEventsLogger.FlushBehavior.AUTO );
		}
		else if ("explicit".equals( flushBehaviour ))
		{
			AppEventsLogger.setFlushBehavior( AppEventsLogger.FlushBehavior.EXPLICIT_ONLY );
		}
		else
		{
			return false;
		}

		return true;
	}

	public boolean setUserID( String userID )
	{
		Logger.d( TAG, "setUserID( %s )", userID );
		try
		{
			// A null or empty ID clears the stored user ID instead of setting it, so setUserID("")
			// acts like clearUserID().
			if (userID == null || userID.length() == 0)
			{
				AppEventsLogger.clearUserID();
			}
			else
			{
				AppEventsLogger.setUserID( userID );
			}
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	public boolean clearUserID()
	{
		Logger.d( TAG, "clearUserID()" );
		try
		{
			AppEventsLogger.clearUserID();
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	/**
	 * Updates the user properties with the given bundle.
	 *
	 * @param userProperties properties
	 * @return true if success
	 */
	public boolean setUserProperties( Bundle userProperties )
	{
		Logger.d( TAG, "setUserProperties( %s )", DebugUtil.bundleToString( userProperties ) );

		try
		{
			// The request's response is ignored, so true only means the update was handed to the
			// SDK without throwing.
			AppEventsLogger.updateUserProperties( userProperties, new GraphRequest.Callback()
													{
														@Override
														public void onCompleted( GraphResponse graphResponse )
														{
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

	public boolean logEvent( String eventName, double valueToSum, Bundle properties )
	{
		Logger.d( TAG, "logEvent( %s, %f, %s )", eventName, valueToSum, DebugUtil.bundleToString( properties ) );

		try
		{
			// Created on first use and shared with logPurchase and flush, so all three log through
			// the same logger instance.
			if (_eventLogger == null)
			{
				_eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
			}

			// Only a strictly positive value is passed on. A value of 0 or -5.0 is logged as if no
			// value were given; for example, 2.5 with an empty bundle becomes logEvent(name, 2.5).
			boolean	useValue = (valueToSum > 0);
			// An empty bundle counts the same as null and picks an overload without parameters.
			boolean hasProperties = (properties != null && properties.size() > 0 );

			if (hasProperties && useValue)
			{
				_eventLogger.logEvent( eventName, valueToSum, properties );
			}
			else if (!hasProperties && useValue)
			{
				_eventLogger.logEvent( eventName, valueToSum );
			}
			else if (!useValue && hasProperties)
			{
				_eventLogger.logEvent( eventName, properties );
			}
			else
			{
				_eventLogger.logEvent( eventName );
			}

			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}


	public boolean logPurchase( double purchaseAmount, String currencyCode, Bundle parameters )
	{
		Logger.d( TAG, "logPurchase( %f, %s, %s )", purchaseAmount, currencyCode, DebugUtil.bundleToString( parameters ) );

		try
		{
			if (_eventLogger == null)
			{
				_eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
			}
			// new BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827... NaN or infinity throws
			// NumberFormatException, which is caught below.
			java.math.BigDecimal amount = new java.math.BigDecimal( purchaseAmount );
			// An unknown or null currency code throws here, before anything is logged, so the
			// purchase is dropped and false is returned.
			java.util.Currency currency = java.util.Currency.getInstance( currencyCode );

			boolean hasProperties = (parameters != null && parameters.size() > 0 );
			if (hasProperties)
			{
				_eventLogger.logPurchase( amount, currency, parameters );
			}
			else
			{
				_eventLogger.logPurchase( amount, currency );
			}

			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}


	public boolean flush()
	{
		Logger.d( TAG, "flush()" );

		try
		{
			if (_eventLogger == null)
			{
				_eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
			}
			// Sends the events the logger has queued. It relies on the same lazily created logger,
			// so it also works when no event has been logged yet.
			_eventLogger.flush();
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	/**
	 * Method to check if the support for this extension is available.
	 *
	 * @return true, if the extension is supported, false, if it is not supported
	 */
	public boolean isSupported()
	{
		return true;
	}

	/////////////////////////////////////////////////////////////////
	////////    PRIVATE
	/////////////////////////////////////////////////////////////////

	private IExtensionContext 	_extContext;
	private CallbackManager 	_callbackManager;

	private String				_appVersion = "";
	/**
	 * Set lazily by logEvent, logPurchase or flush and never reset, not even by dispose.
	 */
	private AppEventsLogger		_eventLogger;

}
