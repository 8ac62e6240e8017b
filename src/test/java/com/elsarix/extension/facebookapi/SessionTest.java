/*
 * Drives login through the extension's controller and functions, answering each login screen the
 * SDK starts with a token or a cancel, and checks the resulting status events and token. The first
 * test runs a whole session from login through a permission request to close; the others cover a
 * cancelled login and whether the Facebook app's package is installed.
 */
package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.elsarix.extension.facebookapi.controller.FacebookAPIController;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginAnswer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

public class SessionTest extends HostPart
{
	static AccessToken token( String... permissions )
	{
		// The second argument is the application id, matching the one passed to initialise; the
		// token expires an hour (3600000 ms) from now and has no declined or expired permissions.
		return new AccessToken( "token-1", "100000000000001", "user-1", Arrays.asList( permissions ), null, null,
				AccessTokenSource.WEB_VIEW, new Date( System.currentTimeMillis() + 3600000 ), new Date(), null );
	}

	@Test
	public void aLoginOpensTheSessionAndCloseSessionEndsIt() throws Exception
	{
		FacebookAPIController controller = context.controller();
		assertNull( call( "GetAccessToken" ) );
		assertFalse( controller.isSessionOpen() );
		// With no session the user id is an empty string, not null.
		assertEquals( "", controller.getCurrentUserID() );
		assertTrue( controller.initialise( "100000000000001" ) );

		assertFalse( controller.createSession( new String[] { "email" }, true, null ) );
		assertTrue( controller.createSession( new String[] { "email" }, true, "native_with_fallback" ) );
		// peek leaves the intent queued so answer can take it; the intent carries the request that
		// LoginAnswer reads back.
		Intent started = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		assertEquals( FacebookActivity.class.getName(), started.getComponent().getClassName() );
		answer( Activity.RESULT_OK, LoginAnswer.withToken( started, token( "email" ) ) );

		// The opened event's data is JSON whose accessToken.userId is the answered token's user.
		assertEquals( "user-1", new JSONObject( events( "facebookapi:session:opened" ).get( 0 ) ).getJSONObject( "accessToken" ).getString( "userId" ) );
		JSONObject json = new JSONObject( call( "GetAccessToken" ).getAsString() );
		assertEquals( "token-1", json.getString( "token" ) );
		assertEquals( "[\"email\"]", json.getJSONArray( "permissions" ).toString() );
		assertTrue( controller.isSessionOpen() );
		assertEquals( "user-1", controller.getCurrentUserID() );

		assertTrue( controller.requestPermissions( new String[] { "user_friends" }, true, null ) );
		started = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		// The answered token holds both the old and the new permission.
		answer( Activity.RESULT_OK, LoginAnswer.withToken( started, token( "email", "user_friends" ) ) );
		String completed = events( "facebookapi:permissions:request:completed" ).get( 0 );
		assertTrue( completed, completed.contains( "user_friends" ) );

		// The cast passes one null argument; without it args itself would be null.
		assertTrue( call( "CloseSession", (FREObject) null ).getAsBool() );
		assertNull( AccessToken.getCurrentAccessToken() );
		assertEquals( 1, events( "facebookapi:session:closed" ).size() );
	}

	@Test
	public void aCancelledLoginIsReported()
	{
		context.controller().initialise( "100000000000001" );
		assertTrue( context.controller().createSession( new String[] { "email" }, true, "browser" ) );
		// The screen is answered as cancelled with no data, which must give a cancelled event and
		// no opened one.
		answer( Activity.RESULT_CANCELED, null );

		assertEquals( 1, events( "facebookapi:session:open:cancelled" ).size() );
		assertEquals( 0, events( "facebookapi:session:opened" ).size() );
	}

	@Test
	public void theFacebookAppIsSeenOnlyWhenInstalled()
	{
		assertFalse( context.controller().isFacebookAppInstalled() );
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		// Robolectric's package manager starts without this package, so installing it is what
		// makes the controller see the app.
		shadowOf( activity.getPackageManager() ).installPackage( app );
		assertTrue( context.controller().isFacebookAppInstalled() );
	}
}
