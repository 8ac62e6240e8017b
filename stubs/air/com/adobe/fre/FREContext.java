// Stand-in for the AIR runtime's FREContext: the activity comes from AndroidActivityWrapper, and
// status events are kept in order, each as { code, level }, for the host part to read.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext
{
	public final List<String[]> statusEvents = new CopyOnWriteArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		// Only records it here; AIR delivers it to ActionScript as a StatusEvent.
		statusEvents.add( new String[] { code, level } );
	}
}
