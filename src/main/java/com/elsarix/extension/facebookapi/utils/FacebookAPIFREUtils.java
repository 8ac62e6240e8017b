/*
 * Tests from Java whether an ActionScript object has a property. The name is passed as an
 * ActionScript String and the Boolean answer comes back as a Java boolean; runtime errors are
 * thrown to the caller.
 */
package com.elsarix.extension.facebookapi.utils;

import com.adobe.fre.FREObject;

public class FacebookAPIFREUtils
{
	/**
	 * ActionScript's hasOwnProperty, called on the object itself.
	 */
	public static boolean hasOwnProperty( FREObject object, String property ) throws Exception
	{
		return object.callMethod( "hasOwnProperty", new FREObject[] { FREObject.newObject( property ) } ).getAsBool();
	}
}
