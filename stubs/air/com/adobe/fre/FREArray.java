// Stand-in for the AIR runtime's FREArray: an ActionScript Array held as a Java list.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

public class FREArray extends FREObject
{
	private final List<FREObject> elements = new ArrayList<FREObject>();

	protected FREArray()
	{
		super( null );
	}

	public static FREArray newArray( int numElements )
	{
		FREArray array = new FREArray();
		for (int i = 0; i < numElements; i++)
		{
			array.elements.add( null );
		}
		return array;
	}

	public long getLength()
	{
		return elements.size();
	}

	public FREObject getObjectAt( long index )
	{
		return elements.get( (int) index );
	}

	public void setObjectAt( long index, FREObject value )
	{
		elements.set( (int) index, value );
	}
}
