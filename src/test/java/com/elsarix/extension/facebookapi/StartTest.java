/*
 * Checks that the context offers exactly these nine functions, sorted by the TreeSet for
 * comparison, and that after dispose Flush and AppActivate answer false; stopHost then disposes
 * the context a second time.
 */
package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;

import com.adobe.fre.FREObject;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

public class StartTest extends HostPart
{
	@Test
	public void theContextHoldsTheNineFunctionsAndStopsOnceDisposed()
	{
		Set<String> names = new TreeSet<String>( context.getFunctions().keySet() );
		assertEquals( "[AppActivate, AppDeactivate, AppInvite_Show, CloseSession, Flush, GameRequest_Show, GetAccessToken, LoginWithEmail, LoginWithPhone]", names.toString() );
		assertEquals( true, call( "Flush" ).getAsBool() );

		context.dispose();
		assertEquals( false, call( "Flush" ).getAsBool() );
		assertEquals( false, call( "AppActivate", FREObject.newObject( "100000000000001" ) ).getAsBool() );
	}
}
