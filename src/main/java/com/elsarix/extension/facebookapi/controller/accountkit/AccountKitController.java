/*
 * Runs Account Kit login. loginWithPhone and loginWithEmail each build a configuration that
 * returns a token, then start AccountKitActivity for a result under REQUEST_CODE. Their boolean
 * answer only tells whether the screen was launched. The login outcome arrives later, when the
 * activity wrapper calls onActivityResult, which turns it into one completed, cancelled or error
 * event. The context is needed from construction until dispose; after dispose, results are
 * ignored.
 */
package com.elsarix.extension.facebookapi.controller.accountkit;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.AccountKitEvent;
import com.elsarix.extension.facebookapi.events.FacebookAPISessionEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

/**
 * Starts Account Kit's login screen for a phone number or an email; its result comes back through
 * onActivityResult and is reported as events.
 */
public class AccountKitController extends ActivityStateListener
{
	public static final String TAG = "AccountKitController";

	/**
	 * Matched in onActivityResult; results carrying any other request code belong to other
	 * listeners and are ignored.
	 */
	public static final int REQUEST_CODE = 0xACC;

	public AccountKitController( IExtensionContext context )
	{
		_extContext = context;
		// Account Kit is initialized with the application context rather than the activity.
		// Controllers made later find it initialized and skip this step.
		if (!AccountKit.isInitialized())
		{
			AccountKit.initialize( _extContext.getActivity().getApplicationContext() );
		}
	}

	public void dispose()
	{
		// After this, onActivityResult drops every result, because of its null check on the
		// context.
		_extContext = null;
	}

	public boolean loginWithPhone( String phoneNumber, String countryCode )
	{
		Logger.d( TAG, "loginWithPhone( %s, %s )", phoneNumber, countryCode );
		// The country code comes first after a plus sign, then the number as given: code "44" plus
		// a number reads as "+44" followed by that number.
		return login( new AccountKitConfiguration.AccountKitConfigurationBuilder( LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN )
				.setInitialPhoneNumber( new PhoneNumber( countryCode, phoneNumber, null ) ) );
	}

	public boolean loginWithEmail( String email )
	{
		Logger.d( TAG, "loginWithEmail( %s )", email );
		return login( new AccountKitConfiguration.AccountKitConfigurationBuilder( LoginType.EMAIL, AccountKitActivity.ResponseType.TOKEN )
				.setInitialEmail( email ) );
	}

	private boolean login( AccountKitConfiguration.AccountKitConfigurationBuilder configuration )
	{
		try
		{
			// Any exception here, including one from a disposed controller whose context is null,
			// goes to Errors.handleException, and the call answers false.
			Intent intent = new Intent( _extContext.getActivity(), AccountKitActivity.class );
			intent.putExtra( AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration.build() );
			_extContext.getActivity().startActivityForResult( intent, REQUEST_CODE );
			// The outcome follows in onActivityResult
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if (requestCode != REQUEST_CODE || _extContext == null)
		{
			return;
		}
		// No data, or data without the result extra, leaves result null; that case is reported as
		// cancelled below.
		AccountKitLoginResult result = data == null ? null : data.getParcelableExtra( AccountKitLoginResult.RESULT_KEY );
		// The error is checked first, so a result that carries an error is reported as an error
		// even if it also says it was cancelled.
		if (result != null && result.getError() != null)
		{
			AccountKitError error = result.getError();
			// Uses the shared error JSON built from the error type's code and message.
			_extContext.dispatchEvent( "facebookapi:accountkit:login:error", FacebookAPISessionEvent.formatForSessionErrorEvent( error.getErrorType().getCode(), error.getErrorType().getMessage() ) );
		}
		else if (result == null || result.wasCancelled())
		{
			_extContext.dispatchEvent( "facebookapi:accountkit:login:cancelled", "" );
		}
		else
		{
			// The tests expect {"token":"ak-token","accountId":"account-5"} for a token with those
			// values.
			_extContext.dispatchEvent( "facebookapi:accountkit:login:completed", AccountKitEvent.formatForEvent( result.getAccessToken() ) );
		}
	}

	/////////////////////////////////////////////////////////////////
	////////    PRIVATE
	/////////////////////////////////////////////////////////////////

	private IExtensionContext _extContext;

}
