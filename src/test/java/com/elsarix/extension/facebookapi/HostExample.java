/*
 * Prints, rather than asserts, what a sequence of calls returns and which events they raise. The
 * sequence is: activation, flush, token lookup, a game request that is then cancelled, an email
 * login and closing the session. The events are printed only after the main looper is idled,
 * because the context dispatches them asynchronously.
 */
package com.elsarix.extension.facebookapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.facebook.internal.NativeProtocol;

import org.junit.Test;

/**
 * The example: plays the AIR app's part. It calls a few of the extension's functions by name, as
 * ActionScript would, and prints their return values and the events they dispatch.
 * Run with: mvn -B test -Dtest=HostExample
 */
public class HostExample extends HostPart
{
	@Test
	public void run()
	{
		System.out.println( "AppActivate      -> " + call( "AppActivate", FREObject.newObject( "100000000000001" ) ).getAsBool() );
		System.out.println( "Flush            -> " + call( "Flush" ).getAsBool() );
		System.out.println( "GetAccessToken   -> " + call( "GetAccessToken" ) );

		FREArray recipients = FREArray.newArray( 1 );
		recipients.setObjectAt( 0, FREObject.newObject( "friend-1" ) );
		FREObject request = FREObject.newObject( "Object", null );
		request.setProperty( "message", FREObject.newObject( "Come and play" ) );
		request.setProperty( "recipients", recipients );
		System.out.println( "GameRequest_Show -> " + call( "GameRequest_Show", request ).getAsBool() );
		// The request screen is closed without sending
		Intent started = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		answer( Activity.RESULT_CANCELED, NativeProtocol.createProtocolResultIntent( started, null, null ) );

		// The email login only starts the Account Kit screen. No result is fed back, so it raises
		// no login event here.
		System.out.println( "LoginWithEmail   -> " + call( "LoginWithEmail", FREObject.newObject( "a@example.com" ) ).getAsBool() );
		System.out.println( "CloseSession     -> " + call( "CloseSession", (FREObject) null ).getAsBool() );

		shadowOf( android.os.Looper.getMainLooper() ).idle();
		for (String[] event : context.statusEvents)
		{
			System.out.println( "event " + event[0] + " " + event[1] );
		}
	}
}
