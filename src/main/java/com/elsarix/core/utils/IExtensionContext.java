/*
 * Lets the controllers work with any host that supplies these two calls, such as
 * FacebookAPIContext.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the controllers need of the extension context: the app's activity, and status events to
 * the ActionScript side.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent( String code, String data );
}
