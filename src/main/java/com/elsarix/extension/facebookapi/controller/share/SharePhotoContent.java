/*
 * Describes one photo of an Open Graph action and converts it to an SDK SharePhoto. When both a
 * bitmap and a URL are given, both are set on the builder.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.model.SharePhoto;

public class SharePhotoContent
{
	public String name = null;
	public Bitmap image = null;
	public String caption = null;
	public boolean userGenerated = false;
	public String url = null;

	public SharePhoto toSharePhoto()
	{
		SharePhoto.Builder builder = new SharePhoto.Builder();
		if (image != null)
		{
			builder.setBitmap( image );
		}
		if (url != null)
		{
			builder.setImageUrl( Uri.parse( url ) );
		}
		// An empty caption is skipped like null, while userGenerated is always applied.
		if (caption != null && caption.length() > 0)
		{
			builder.setCaption( caption );
		}
		builder.setUserGenerated( userGenerated );

		return builder.build();
	}
}
