// Stand-in for the AIR runtime's FREObject (AIR is a host program and is not served): an
// ActionScript value held as a Java value: String, Boolean, or an Object with properties.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object value;
	private final Map<String, FREObject> properties = new HashMap<String, FREObject>();

	protected FREObject( Object value )
	{
		this.value = value;
	}

	public static FREObject newObject( boolean value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value )
	{
		return new FREObject( value );
	}

	/**
	 * A new instance of the ActionScript class named, such as "Object"; its properties start empty.
	 */
	public static FREObject newObject( String className, FREObject[] constructorArgs )
	{
		// Ignores the class name and arguments, unlike AIR, which constructs that class.
		return new FREObject( null );
	}

	public String getAsString()
	{
		// A non-string gives ClassCastException, not AIR's FRETypeMismatchException.
		return (String) value;
	}

	public boolean getAsBool()
	{
		return (Boolean) value;
	}

	public FREObject getProperty( String propertyName )
	{
		return properties.get( propertyName );
	}

	public void setProperty( String propertyName, FREObject propertyValue )
	{
		properties.put( propertyName, propertyValue );
	}

	/**
	 * Only ActionScript's hasOwnProperty is answered, from the properties.
	 */
	public FREObject callMethod( String methodName, FREObject[] methodArgs )
	{
		if (!"hasOwnProperty".equals( methodName ))
		{
			throw new IllegalArgumentException( methodName );
		}
		return newObject( properties.containsKey( methodArgs[0].getAsString() ) );
	}
}
