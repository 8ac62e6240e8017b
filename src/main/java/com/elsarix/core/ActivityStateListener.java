/*
 * Lets a controller receive activity results from AIR's activity wrapper.
 */
package com.elsarix.core;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;

/**
 * Base of the controllers that AIR's activity wrapper can hand activity results to; a subclass
 * overrides onActivityResult to act on them.
 */
public class ActivityStateListener implements AndroidActivityWrapper.ActivityResultCallback
{
	/**
	 * By default every result is ignored, so a subclass that doesn't override this still receives
	 * results but does nothing with them.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}
}
