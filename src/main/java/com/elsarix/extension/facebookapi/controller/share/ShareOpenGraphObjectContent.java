/*
 * Holds Open Graph object properties as strings and builds the SDK's ShareOpenGraphObject from
 * them.
 */
package com.elsarix.extension.facebookapi.controller.share;

import com.facebook.share.model.ShareOpenGraphObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An Open Graph object, such as { "og:type": "books.book", "og:title": "..." }.
 */
public class ShareOpenGraphObjectContent
{
	public Map<String, String> properties = new HashMap<String, String>();

	public ShareOpenGraphObject toOpenGraphObject()
	{
		ShareOpenGraphObject.Builder builder = new ShareOpenGraphObject.Builder();
		// Every entry is put as a string under its own key. An empty map gives an object with no
		// properties.
		for (Map.Entry<String, String> property : properties.entrySet())
		{
			builder.putString( property.getKey(), property.getValue() );
		}
		return builder.build();
	}
}
