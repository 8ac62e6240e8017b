/*
 * Checks that GameRequest_Show maps the ActionScript request object onto the SDK's request dialog
 * parameters, and that the dialog's result comes back as a completed or cancelled event.
 * gameRequest builds the request object, dialogParameters reads back what the started dialog was
 * given, and answer feeds a protocol result intent for the started dialog.
 */
package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.facebook.internal.NativeProtocol;

import org.json.JSONObject;
import org.junit.Test;

public class GameRequestTest extends HostPart
{
	/** A request with the given recipients (an Array or not, or none) and the other fields but filters. */
	FREObject gameRequest( FREObject recipients )
	{
		FREObject content = FREObject.newObject( "Object", null );
		content.setProperty( "message", FREObject.newObject( "Send me a life" ) );
		if (recipients != null) content.setProperty( "recipients", recipients );
		content.setProperty( "data", FREObject.newObject( "level=3" ) );
		content.setProperty( "title", FREObject.newObject( "Lives" ) );
		content.setProperty( "actionType", FREObject.newObject( "ActionTypeAskFor" ) );
		content.setProperty( "objectId", FREObject.newObject( "life-1" ) );
		return content;
	}

	/** The parameters that the started request dialog was given. */
	Bundle dialogParameters()
	{
		Intent started = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		// The dialog's arguments travel in the SDK's native protocol intent, with the request
		// fields under params.
		return NativeProtocol.getMethodArgumentsFromIntent( started ).getBundle( "params" );
	}

	@Test
	public void theRequestDialogIsStartedAndItsAnswerReported() throws Exception
	{
		FREArray recipients = FREArray.newArray( 2 );
		recipients.setObjectAt( 0, FREObject.newObject( "friend-1" ) );
		recipients.setObjectAt( 1, FREObject.newObject( "friend-2" ) );
		assertTrue( call( "GameRequest_Show", gameRequest( recipients ) ).getAsBool() );
		Bundle parameters = dialogParameters();
		assertEquals( "Send me a life", parameters.getString( "message" ) );
		// The recipients Array is joined with commas into "to". ActionTypeAskFor becomes "askfor".
		assertEquals( "friend-1,friend-2", parameters.getString( "to" ) );
		assertEquals( "askfor", parameters.getString( "action_type" ) );
		assertEquals( "life-1", parameters.getString( "object_id" ) );
		assertEquals( "level=3", parameters.getString( "data" ) );

		// The result lists recipients as to[0], to[1] and so on. The completed event gathers them,
		// in order, into a recipients array beside requestId.
		Bundle result = new Bundle();
		result.putString( "request", "request-77" );
		result.putString( "to[0]", "friend-1" );
		result.putString( "to[1]", "friend-2" );
		Intent started = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		// The same started intent is answered, so the result matches the request the SDK made.
		answer( Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent( started, result, null ) );
		JSONObject completed = new JSONObject( events( "facebookapi:gamerequest:dialog:completed" ).get( 0 ) );
		assertEquals( "request-77", completed.getString( "requestId" ) );
		assertEquals( "[\"friend-1\",\"friend-2\"]", completed.getJSONArray( "recipients" ).toString() );
	}

	@Test
	public void aCancelledDialogIsReported()
	{
		// The SDK takes recipients or filters, not both
		FREObject content = gameRequest( null );
		content.setProperty( "filters", FREObject.newObject( "FilterTypeAppNonUsers" ) );
		assertTrue( call( "GameRequest_Show", content ).getAsBool() );
		// FilterTypeAppNonUsers is passed to the dialog as app_non_users.
		assertEquals( "app_non_users", dialogParameters().getString( "filters" ) );

		Intent started = shadowOf( activity ).peekNextStartedActivityForResult().intent;
		// A cancel with no result bundle gives one cancelled event and no completed one.
		answer( Activity.RESULT_CANCELED, NativeProtocol.createProtocolResultIntent( started, null, null ) );
		assertEquals( 1, events( "facebookapi:gamerequest:dialog:cancelled" ).size() );
		assertEquals( 0, events( "facebookapi:gamerequest:dialog:completed" ).size() );
	}

	@Test
	public void recipientsThatAreNoArrayStartNoDialog()
	{
		// Recipients given as a single String rather than an Array make the function answer false,
		// and no dialog starts.
		assertFalse( call( "GameRequest_Show", gameRequest( FREObject.newObject( "friend-1" ) ) ).getAsBool() );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
	}
}
