/*
 * Drives the Account Kit functions through their names, as ActionScript would. Each test checks
 * the configuration of the screen that was started, then feeds a result back and checks the event
 * it produces.
 */
package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREObject;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitAnswer;
import com.facebook.accountkit.ui.AccountKitConfiguration;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

public class AccountKitTest extends HostPart
{
	/** The configuration of the Account Kit screen that was started. */
	AccountKitConfiguration started()
	{
		// Peeks rather than takes, so the started intent stays queued for a later look.
		Intent intent = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		assertEquals( AccountKitActivity.class.getName(), intent.getComponent().getClassName() );
		AccountKitConfiguration configuration = intent.getParcelableExtra( AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION );
		assertEquals( AccountKitActivity.ResponseType.TOKEN, configuration.getResponseType() );
		return configuration;
	}

	@Test
	public void aPhoneLoginIsStartedAndItsTokenReported() throws Exception
	{
		assertTrue( call( "LoginWithPhone", FREObject.newObject( "7700900123" ), FREObject.newObject( "44" ) ).getAsBool() );
		assertEquals( "+447700900123", started().getInitialPhoneNumber().toString() );

		AccessToken token = new AccessToken( "ak-token", "account-5", "100000000000001", 3600, new Date() );
		// A token without error or cancel takes the completed branch of onActivityResult, whose
		// JSON carries the token and the account id.
		answer( Activity.RESULT_OK, AccountKitAnswer.result( token, false ) );
		JSONObject completed = new JSONObject( events( "facebookapi:accountkit:login:completed" ).get( 0 ) );
		assertEquals( "ak-token", completed.getString( "token" ) );
		assertEquals( "account-5", completed.getString( "accountId" ) );
	}

	@Test
	public void anEmailLoginIsStartedAndItsCancelReported()
	{
		assertTrue( call( "LoginWithEmail", FREObject.newObject( "a@example.com" ) ).getAsBool() );
		assertEquals( "a@example.com", started().getInitialEmail() );

		// A cancelled result with no token gives one cancelled event and no completed one.
		answer( Activity.RESULT_CANCELED, AccountKitAnswer.result( null, true ) );
		assertEquals( 1, events( "facebookapi:accountkit:login:cancelled" ).size() );
		assertEquals( 0, events( "facebookapi:accountkit:login:completed" ).size() );
	}

	@Test
	public void aPhoneLoginWithOneArgumentAnswersNull()
	{
		// With one argument instead of two, the function answers null and starts no screen.
		assertNull( call( "LoginWithPhone", FREObject.newObject( "7700900123" ) ) );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
	}
}
