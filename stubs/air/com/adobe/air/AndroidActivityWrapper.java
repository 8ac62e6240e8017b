// Stand-in for the AIR runtime's AndroidActivityWrapper: it holds the app's activity and hands
// activity results to the registered listeners. The host part sets the activity and hands on the
// results, as AIR's own activity does.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
	public interface ActivityResultCallback
	{
		void onActivityResult( int requestCode, int resultCode, Intent intent );
	}

	private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
	private Activity activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return wrapper;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity( Activity activity )
	{
		this.activity = activity;
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		resultListeners.add( listener );
	}

	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		resultListeners.remove( listener );
	}

	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		for (ActivityResultCallback listener : resultListeners)
		{
			listener.onActivityResult( requestCode, resultCode, intent );
		}
	}
}
