/*
 * Holds share parameters that callers set field by field, then turns them into an SDK ShareContent
 * through toShareContent. contentType picks one of five builders (link, photo, video, media or
 * Open Graph). Each builder reads only the fields for its kind, then applies the shared fields
 * through setCommonBuilderContent. Null fields are skipped. An unknown type, link content that
 * ShareDialog cannot show, or an exception in the photo, video, media or Open Graph builder yields
 * null.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.List;

public class ShareContent
{
	public static final String TAG = "ShareContent";

	public static final String TYPE_LINK_CONTENT = "link_content";
	public static final String TYPE_PHOTO_CONTENT = "photo_content";
	public static final String TYPE_VIDEO_CONTENT = "video_content";
	public static final String TYPE_MEDIA_CONTENT = "media_content";
	public static final String TYPE_OPENGRAPH_CONTENT = "openGraph_content";

	/**
	 * The default "" matches no type, so toShareContent returns null until this is set. Matching
	 * is exact and case-sensitive, and "openGraph_content" has a capital G.
	 */
	public String						contentType = "";

	//	Link
	public String contentDescription = null;
	public String contentTitle = null;
	public String imageUrl = null;
	public String quote = null;

	// Photo
	public List<String> imageUrls = null;
	public List<Bitmap> bitmaps = null;

	// video
	public String videoUrl = null;
	public Bitmap previewPhoto = null;

	// media
	public List<String> videoUrls = null;

	// OpenGraph
	public String previewPropertyName = null;
	/**
	 * Required for Open Graph content. If it, its object or its photos list is null, the builder
	 * throws inside its try and returns null.
	 */
	public ShareOpenGraphActionContent action = null;

	//	common
	public String contentUrl = null;
	public List<String> peopleIds = null;
	public String ref = null;
	public String placeId = null;
	public String shareHashTag = null;

	public com.facebook.share.model.ShareContent toShareContent()
	{
		// The constant is on the left of each equals, so a null contentType falls through to null
		// instead of throwing.
		if (TYPE_LINK_CONTENT.equals( contentType ))
		{
			return buildLinkContent();
		}
		if (TYPE_PHOTO_CONTENT.equals( contentType ))
		{
			return buildPhotoContent();
		}
		if (TYPE_VIDEO_CONTENT.equals( contentType ))
		{
			return buildVideoContent();
		}
		if (TYPE_MEDIA_CONTENT.equals( contentType ))
		{
			return buildMediaContent();
		}
		if (TYPE_OPENGRAPH_CONTENT.equals( contentType ))
		{
			return buildOpenGraphContent();
		}

		return null;
	}

	//
	// LINK
	//

	private com.facebook.share.model.ShareContent buildLinkContent()
	{
		// Link content is built only when ShareDialog reports it can show ShareLinkContent;
		// otherwise null is returned.
		if (ShareDialog.canShow( ShareLinkContent.class ))
		{
			ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();

			if (contentDescription != null)
			{
				linkContent.setContentDescription( contentDescription );
			}
			if (contentTitle != null)
			{
				linkContent.setContentTitle( contentTitle );
			}
			if (imageUrl != null)
			{
				linkContent.setImageUrl( Uri.parse( imageUrl ) );
			}
			if (quote != null)
			{
				linkContent.setQuote( quote );
			}

			setCommonBuilderContent( linkContent );

			return linkContent.build();
		}

		return null;
	}


	//
	// PHOTO
	//

	private com.facebook.share.model.ShareContent buildPhotoContent()
	{
		try
		{
			com.facebook.share.model.SharePhotoContent.Builder photoContent = new com.facebook.share.model.SharePhotoContent.Builder();

			String uri;
			if (imageUrls != null)
			{
				for (String url : imageUrls)
				{
					uri = url;
					if (uri.substring( 0, 1 ).equals( "/" ))
					{
						uri = "file://" + url;
					}
					SharePhoto photo = new SharePhoto.Builder()
							.setImageUrl( Uri.parse( uri ) )
							.build();
					photoContent.addPhoto( photo );
				}
			}

			// Bitmaps are added after all URL photos, so the photo order is URLs first, then
			// bitmaps.
			if (bitmaps != null)
			{
				for (Bitmap bitmap : bitmaps)
				{
					SharePhoto photo = new SharePhoto.Builder()
							.setBitmap( bitmap )
							.build();
					photoContent.addPhoto( photo );
				}
			}

			setCommonBuilderContent( photoContent );

			return photoContent.build();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	//
	// VIDEO
	//
	
	private com.facebook.share.model.ShareContent buildVideoContent()
	{
		try
		{
			ShareVideoContent.Builder videoContent = new ShareVideoContent.Builder();

			if (videoUrl != null)
			{
				if (videoUrl.substring( 0, 1 ).equals( "/" ))
				{
					videoUrl = "file://" + videoUrl;
				}

				// setLocalUrl is used for every video URL, whether or not it was rewritten above.
				ShareVideo video = new ShareVideo.Builder()
						.setLocalUrl(Uri.parse(videoUrl))
						.build();

				videoContent.setVideo(video);
			}

			setCommonBuilderContent( videoContent );

			return videoContent.build();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	//
	// MEDIA
	//

	public com.facebook.share.model.ShareContent buildMediaContent()
	{
		try
		{
			ShareMediaContent.Builder mediaContent = new ShareMediaContent.Builder();

			String uri;
			if (imageUrls != null)
			{
				for (String url : imageUrls)
				{
					uri = url;
					if (uri.substring( 0, 1 ).equals( "/" ))
					{
						uri = "file://" + url;
					}
					SharePhoto photo = new SharePhoto.Builder()
							.setImageUrl( Uri.parse( uri ) )
							.build();
					mediaContent.addMedium( photo );
				}
			}

			if (bitmaps != null)
			{
				for (Bitmap bitmap : bitmaps)
				{
					SharePhoto photo = new SharePhoto.Builder()
							.setBitmap( bitmap )
							.build();
					mediaContent.addMedium( photo );
				}
			}

			if (videoUrls != null)
			{
				for (String url : videoUrls)
				{
					uri = url;
					if (uri.substring( 0, 1 ).equals( "/" ))
					{
						uri = "file://" + url;
					}

					ShareVideo video = new ShareVideo.Builder()
							.setLocalUrl(Uri.parse(uri))
							.build();

					mediaContent.addMedium(video);
				}
			}

			setCommonBuilderContent( mediaContent );

			return mediaContent.build();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	//
	// OPEN GRAPH
	//

	private com.facebook.share.model.ShareContent buildOpenGraphContent()
	{
		try
		{
			ShareOpenGraphAction.Builder actionBuilder = new ShareOpenGraphAction.Builder();

			actionBuilder.setActionType( action.actionType );
			// The object is stored under objectName, and each photo under its own name. A
			// duplicate name goes to the SDK builder as is.
			actionBuilder.putObject( action.objectName, action.object.toOpenGraphObject() );
			for (SharePhotoContent photo : action.photos)
			{
				actionBuilder.putPhoto( photo.name, photo.toSharePhoto() );
			}

			ShareOpenGraphContent.Builder openGraphContent = new ShareOpenGraphContent.Builder();
			// Passed through even when null; the SDK builder decides what that means.
			openGraphContent.setPreviewPropertyName( previewPropertyName );
			openGraphContent.setAction( actionBuilder.build() );

			setCommonBuilderContent( openGraphContent );

			return openGraphContent.build();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	//
	// Utils
	//

	private void setCommonBuilderContent( com.facebook.share.model.ShareContent.Builder builder )
	{
		// One try covers all the shared fields. If a later setter throws, the earlier ones stay
		// set and the caller still builds the content.
		try
		{
			if (contentUrl != null)
			{
				Logger.d( TAG, "setting %s=%s", "contentUrl", contentUrl );
				builder.setContentUrl( Uri.parse( contentUrl ) );
			}
			if (peopleIds != null)
			{
				// The list is handed to the builder as it is, with no filtering of empty or
				// duplicate IDs.
				builder.setPeopleIds( peopleIds );
			}
			if (ref != null)
			{
				Logger.d( TAG, "setting %s=%s", "ref", ref );
				builder.setRef( ref );
			}
			if (placeId != null)
			{
				Logger.d( TAG, "setting %s=%s", "placeId", placeId );
				builder.setPlaceId( placeId );
			}
			if (shareHashTag != null)
			{
				// The plain tag text is wrapped in a ShareHashtag before it is set.
				builder.setShareHashtag( new ShareHashtag.Builder().setHashtag( shareHashTag ).build() );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


}
