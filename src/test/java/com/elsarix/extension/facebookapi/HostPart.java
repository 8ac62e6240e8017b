package com.elsarix.extension.facebookapi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the AIR runtime's part for the tests: the app's activity, the context made by the
 * extension, functions called by name, events read, and started screens answered with a result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostPart
{
	protected Activity activity;
	protected FacebookAPIContext context;

	@Before
	public void startHost()
	{
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.INTERNET );
		activity = Robolectric.buildActivity( Activity.class, launchIntent() ).setup().get();
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
		context = (FacebookAPIContext) new FacebookAPIExtension().createContext( "" );
	}

	@After
	public void stopHost()
	{
		context.dispose();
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

	/** The last activity started for a result, answered as its screen would. */
	protected Intent answer( int resultCode, Intent data )
	{
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( started.requestCode, resultCode, data );
		shadowOf( Looper.getMainLooper() ).idle();
		return started.intent;
	}
}
