/*
 * Checks the app-event and app-link paths. These are: activation reporting the link the app was
 * launched with; logged events reaching the request that a flush sends; the SDK switches and the
 * user id; the referer link; deferred links; and the invite dialog. Several results arrive later
 * than the call, so those tests poll with await before asserting.
 */
package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.controller.appevents.AppEventsController;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class AppEventsAndLinksTest extends HostPart
{
	static final String APP_ID = "100000000000001";

	@Override
	protected Intent launchIntent()
	{
		// The app-link bundle under al_applink_data holds a target URL and an extras bundle.
		// AppActivate is expected to report that URL as targetUrl.
		Bundle extras = new Bundle();
		extras.putString( "campaign", "winter" );
		Bundle appLink = new Bundle();
		appLink.putString( "target_url", "https://example.com/item/7" );
		appLink.putBundle( "extras", extras );
		return new Intent( Intent.ACTION_VIEW ).putExtra( "al_applink_data", appLink );
	}

	@Test
	public void appActivateReportsTheLaunchAppLinkAndDeactivateAnswers() throws Exception
	{
		assertTrue( call( "AppActivate", FREObject.newObject( APP_ID ) ).getAsBool() );
		JSONObject link = new JSONObject( events( "facebookapi:applink" ).get( 0 ) );
		assertEquals( "https://example.com/item/7", link.getString( "targetUrl" ) );
		// AppDeactivate answers true, while AppActivate with a null argument answers false.
		assertTrue( call( "AppDeactivate", FREObject.newObject( APP_ID ) ).getAsBool() );
		assertFalse( call( "AppActivate", (FREObject) null ).getAsBool() );
	}

	@Test
	public void loggedEventsAndPurchasesReachTheGraphAPIOnFlush() throws Exception
	{
		AppEventsController appEvents = context.controller().appEvents();
		// Only names the controller knows are accepted: "manual" is refused, "explicit" sets the
		// SDK's EXPLICIT_ONLY, and "auto" is accepted at the end.
		assertFalse( appEvents.setFlushBehaviour( "manual" ) );
		assertTrue( appEvents.setFlushBehaviour( "explicit" ) );
		assertEquals( AppEventsLogger.FlushBehavior.EXPLICIT_ONLY, AppEventsLogger.getFlushBehavior() );

		Bundle properties = new Bundle();
		properties.putString( "level", "seven" );
		// Four logEvent forms: value 0 with no bundle, a value alone, a bundle alone, and both.
		// Each must answer true.
		assertTrue( appEvents.logEvent( "bare_event", 0, null ) );
		assertTrue( appEvents.logEvent( "valued_event", 5, null ) );
		assertTrue( appEvents.logEvent( "described_event", 0, properties ) );
		assertTrue( appEvents.logEvent( "full_event", 5, properties ) );
		// A currency code that can't be resolved makes logPurchase answer false; EUR is accepted.
		assertFalse( appEvents.logPurchase( 2.5, "NOT-A-CURRENCY", null ) );
		assertTrue( appEvents.logPurchase( 2.5, "EUR", properties ) );
		// Flushing through the named function and through the controller must both answer true.
		assertTrue( call( "Flush" ).getAsBool() );
		assertTrue( appEvents.flush() );

		// The flushed events arrive in one POST to the app's activities edge. Its custom_events
		// field must name every event, the bundle value, the purchase event name and its currency.
		String events = request( "POST " + APP_ID + "/activities" ).get( "custom_events" );
		for (String expected : new String[] { "bare_event", "valued_event", "described_event", "full_event", "seven", "fb_mobile_purchase", "EUR" })
		{
			assertTrue( expected + " in " + events, events.contains( expected ) );
		}
		assertTrue( appEvents.setFlushBehaviour( "auto" ) );
	}

	@Test
	public void theSwitchesUserIdAndPropertiesReachTheSdk() throws Exception
	{
		AppEventsController appEvents = context.controller().appEvents();
		// Each switch is turned off and then on again, and the SDK's getters must follow in both
		// directions.
		appEvents.setAutoLogAppEventsEnabled( false );
		appEvents.setAutoInitEnabled( false );
		appEvents.setAdvertiserIDCollectionEnabled( false );
		assertFalse( FacebookSdk.getAutoLogAppEventsEnabled() || FacebookSdk.getAutoInitEnabled() || FacebookSdk.getAdvertiserIDCollectionEnabled() );
		appEvents.setAutoLogAppEventsEnabled( true );
		appEvents.setAutoInitEnabled( true );
		appEvents.setAdvertiserIDCollectionEnabled( true );
		assertTrue( FacebookSdk.getAutoLogAppEventsEnabled() && FacebookSdk.getAutoInitEnabled() && FacebookSdk.getAdvertiserIDCollectionEnabled() );

		assertTrue( appEvents.setUserID( "player-9" ) );
		// The user id is applied asynchronously, so the test waits for it before comparing.
		await( () -> AppEventsLogger.getUserID() != null );
		assertEquals( "player-9", AppEventsLogger.getUserID() );
		Bundle properties = new Bundle();
		properties.putString( "team", "blue" );
		assertTrue( appEvents.setUserProperties( properties ) );
		// The posted data must hold both the property value and the user id that was set just
		// before.
		Map<String, String> update = request( "POST " + APP_ID + "/user_properties" );
		assertTrue( update.toString(), update.get( "data" ).contains( "blue" ) && update.get( "data" ).contains( "player-9" ) );

		// clearUserID, and later setUserID with an empty string, must both leave the SDK with no
		// user id.
		assertTrue( appEvents.clearUserID() );
		await( () -> AppEventsLogger.getUserID() == null );
		assertNull( AppEventsLogger.getUserID() );
		appEvents.setUserID( "player-9" );
		await( () -> AppEventsLogger.getUserID() != null );
		assertTrue( appEvents.setUserID( "" ) );
		await( () -> AppEventsLogger.getUserID() == null );
		assertNull( AppEventsLogger.getUserID() );
	}

	@Test
	public void openRefererViewsTheRefererLink() throws Exception
	{
		// A referer_app_link without a url opens nothing and answers false; one with a url starts
		// a VIEW intent on it.
		assertFalse( context.controller().appInvite().openReferer( new JSONObject( "{\"referer_app_link\":{}}" ) ) );
		assertTrue( context.controller().appInvite().openReferer( new JSONObject( "{\"referer_app_link\":{\"url\":\"https://example.com/back\"}}" ) ) );
		Intent view = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, view.getAction() );
		assertEquals( Uri.parse( "https://example.com/back" ), view.getData() );
	}

	@Test
	public void aDeferredAppLinkFetchCompletesWithAndWithoutALink() throws Exception
	{
		// With no deferred link served, the fetch completes with "{}", the same text that
		// AppLinkEvent.formatForEvent gives for no link.
		assertTrue( context.controller().appInvite().fetchDeferredAppLink() );
		await( () -> events( "facebookapi:applink:fetch:complete" ).size() > 0 );
		assertEquals( "{}", events( "facebookapi:applink:fetch:complete" ).get( 0 ) );

		// A deferred link without a target URL
		graph.deferredAppLink = "{\"version\":\"2\",\"bridge_args\":{\"method\":\"applink\"},\"method_args\":{\"ref\":\"ad\"}}";
		// Such a link still completes, and its event carries the ref.
		assertTrue( context.controller().appInvite().fetchDeferredAppLink() );
		await( () -> events( "facebookapi:applink:fetch:complete" ).size() > 1 );
		assertEquals( "ad", new JSONObject( events( "facebookapi:applink:fetch:complete" ).get( 1 ) ).getString( "ref" ) );
	}

	@Test
	public void appInviteShowBuildsItsContentAndAnswersFalse()
	{
		// Every content field is set, yet the dialog can't show here, so the function answers
		// false and canShow agrees.
		FREObject content = FREObject.newObject( "Object", null );
		content.setProperty( "appLinkUrl", FREObject.newObject( "https://example.com/applink" ) );
		content.setProperty( "previewImageUrl", FREObject.newObject( "https://example.com/preview.png" ) );
		content.setProperty( "promotionText", FREObject.newObject( "Join" ) );
		content.setProperty( "promotionCode", FREObject.newObject( "WINTER" ) );
		content.setProperty( "destination", FREObject.newObject( "messenger" ) );
		assertFalse( call( "AppInvite_Show", content ).getAsBool() );
		assertFalse( context.controller().appInvite().canShow() );
	}
}
