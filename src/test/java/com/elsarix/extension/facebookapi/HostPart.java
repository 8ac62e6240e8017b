/*
 * Runs each test against a Robolectric app in place of AIR. Before each test, a local Graph API
 * server starts and becomes the SDK's domain, an Activity is launched and handed to
 * AndroidActivityWrapper, and FacebookAPIExtension makes the FacebookAPIContext; after each test
 * these are undone. Tests then call functions by name, read status events, wait for asynchronous
 * outcomes and answer screens the extension started. Work posted to the main looper runs only when
 * the looper is idled, so each reading helper idles it first.
 */
package com.elsarix.extension.facebookapi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREObject;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import graphapi.GraphAPIStub;

/**
 * Plays the AIR runtime's part for the tests: the app's activity, the context made by the
 * extension, functions called by name, events read, and started screens answered with a result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostPart
{
	protected Activity activity;
	protected FacebookAPIContext context;
	protected GraphAPIStub graph;

	@Before
	public void startHost() throws Exception
	{
		graph = new GraphAPIStub();
		// The server is made first so its port is known; from here the SDK's Graph requests go to
		// it.
		FacebookSdk.setFacebookDomain( graph.domain() );
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.INTERNET );
		// A device without Google Play services: its advertising id service can't be bound
		shadowOf( RuntimeEnvironment.getApplication() ).declareActionUnbindable( "com.google.android.gms.ads.identifier.service.START" );
		// setup takes the activity through create, start and resume; a null intent from
		// launchIntent leaves Robolectric to make a default one.
		activity = Robolectric.buildActivity( Activity.class, launchIntent() ).setup().get();
		// The wrapper is a single static instance, so this also replaces the previous test's
		// activity.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
		context = (FacebookAPIContext) new FacebookAPIExtension().createContext( "" );
	}

	@After
	public void stopHost()
	{
		context.dispose();
		graph.stop();
		// The SDK's session outlives the test, as it would the app's context
		if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut();
	}

	protected Intent launchIntent()
	{
		return null;
	}

	protected FREObject call( String name, FREObject... args )
	{
		return context.getFunctions().get( name ).call( context, args );
	}

	/** The data of each event of that code so far, idling the main looper first. */
	protected List<String> events( String code )
	{
		shadowOf( Looper.getMainLooper() ).idle();
		List<String> data = new ArrayList<String>();
		for (String[] event : context.statusEvents)
		{
			if (event[0].equals( code )) data.add( event[1] );
		}
		return data;
	}

	/** Waits up to ten seconds for the condition, running the main looper meanwhile. */
	protected void await( BooleanSupplier condition ) throws InterruptedException
	{
		// 200 rounds of 50 ms make the ten seconds; running out throws nothing, so the caller's
		// next check is what fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			shadowOf( Looper.getMainLooper() ).idle();
			Thread.sleep( 50 );
		}
	}

	/** The first request to the Graph API stand-in with this request line, such as "POST me/feed". */
	protected Map<String, String> request( String line ) throws InterruptedException
	{
		Predicate<Map<String, String>> matches = r -> r.get( "request" ).equals( line );
		await( () -> graph.requests.stream().anyMatch( matches ) );
		// Requests are kept in arrival order, so this is the earliest match; it is null if none
		// came in time.
		return graph.requests.stream().filter( matches ).findFirst().orElse( null );
	}

	/** The last activity started for a result, answered as its screen would. */
	protected void answer( int resultCode, Intent data )
	{
		// This takes the intent off Robolectric's queue, so tests that must read the intent first
		// use peek.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( started.requestCode, resultCode, data );
		shadowOf( Looper.getMainLooper() ).idle();
	}
}
