/*
 * Entry point that AIR loads for this extension.
 */
package com.elsarix.extension.facebookapi;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The initializer that AIR loads; each context it asks for is a new FacebookAPIContext.
 */
public class FacebookAPIExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		// contextType is ignored: every request gets a fresh context, and no controller state is
		// shared between contexts.
		return new FacebookAPIContext();
	}

	@Override
	public void dispose()
	{
	}
}
