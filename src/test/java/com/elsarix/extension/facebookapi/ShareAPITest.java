/*
 * Shares each kind of ShareContent through the controller's shareAPI and checks both the requests
 * that reached the Graph API server and the shareapi event that came back. Link, photo, video and
 * Open Graph shares must complete, media content must come back as the SDK's error, and an unknown
 * type or a missing session is refused at once.
 */
package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.elsarix.extension.facebookapi.controller.share.ShareContent;
import com.elsarix.extension.facebookapi.controller.share.ShareOpenGraphActionContent;
import com.elsarix.extension.facebookapi.controller.share.ShareOpenGraphObjectContent;
import com.elsarix.extension.facebookapi.controller.share.SharePhotoContent;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;

public class ShareAPITest extends HostPart
{
	/** Shares the content with a session that may publish, and waits for its outcome. */
	String share( ShareContent content ) throws Exception
	{
		// A current token with publish_actions is what gives share a session; without one share is
		// refused, as the last test shows.
		AccessToken.setCurrentAccessToken( SessionTest.token( "publish_actions" ) );
		assertTrue( context.controller().shareAPI().share( content ) );
		Predicate<String[]> isOutcome = e -> e[0].startsWith( "facebookapi:shareapi:" );
		await( () -> context.statusEvents.stream().anyMatch( isOutcome ) );
		// The first event whose code starts with facebookapi:shareapi: is the outcome; get throws
		// if none came within await's ten seconds.
		String[] outcome = context.statusEvents.stream().filter( isOutcome ).findFirst().get();
		return outcome[0] + " " + outcome[1];
	}

	File file( String name ) throws Exception
	{
		File file = new File( activity.getCacheDir(), name );
		// Eight bytes each, which the video test reads back as file_size 8.
		Files.write( file.toPath(), new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 } );
		return file;
	}

	@Test
	public void linkContentIsPostedWithTheIdTheServerMade() throws Exception
	{
		ShareContent content = new ShareContent();
		content.contentType = ShareContent.TYPE_LINK_CONTENT;
		content.contentUrl = "https://example.com/article";
		content.contentTitle = "An article";
		String outcome = share( content );

		Map<String, String> post = request( "POST me/feed" );
		assertEquals( "https://example.com/article", post.get( "link" ) );
		// The id is read from the recorded answer rather than fixed, since other POSTs may take
		// ids from the server's counter first.
		String id = new JSONObject( post.get( "answer" ) ).getString( "id" );
		assertEquals( "facebookapi:shareapi:completed {\"postId\":\"" + id + "\"}", outcome );
	}

	@Test
	public void photosFromUrlsAFileAndABitmapAreUploaded() throws Exception
	{
		ShareContent content = new ShareContent();
		content.contentType = ShareContent.TYPE_PHOTO_CONTENT;
		content.imageUrls = Arrays.asList( "file://" + file( "a.png" ).getPath(), file( "b.png" ).getPath() );
		content.bitmaps = Collections.singletonList( Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 ) );
		assertTrue( share( content ).startsWith( "facebookapi:shareapi:completed" ) );
		assertEquals( 3, graph.requests.stream().filter( r -> r.get( "request" ).equals( "POST me/photos" ) ).count() );
		// Only the bitmap's upload can match: a PNG encoding holds the letters PNG in its header,
		// which the eight-byte files don't.
		assertTrue( graph.requests.stream().anyMatch( r -> r.get( "request" ).equals( "POST me/photos" ) && r.get( "picture" ).contains( "PNG" ) ) );
	}

	@Test
	public void aVideoFromALocalFileIsUploaded() throws Exception
	{
		ShareContent content = new ShareContent();
		content.contentType = ShareContent.TYPE_VIDEO_CONTENT;
		content.videoUrl = file( "clip.mp4" ).getPath();
		assertTrue( share( content ).startsWith( "facebookapi:shareapi:completed" ) );
		// The video goes up in start, transfer and finish requests, and file_size on the start
		// request is the file's length.
		assertEquals( "8", request( "POST me/videos" ).get( "file_size" ) );
	}

	@Test
	public void openGraphContentPostsItsActionWithTheObjectAndPhoto() throws Exception
	{
		ShareContent content = new ShareContent();
		content.contentType = ShareContent.TYPE_OPENGRAPH_CONTENT;
		content.previewPropertyName = "book";
		content.action = new ShareOpenGraphActionContent();
		content.action.actionType = "books.reads";
		content.action.objectName = "book";
		content.action.object = new ShareOpenGraphObjectContent();
		content.action.object.properties.put( "og:type", "books.book" );
		content.action.object.properties.put( "og:title", "A Book" );
		SharePhotoContent photo = new SharePhotoContent();
		photo.name = "image";
		photo.image = Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 );
		content.action.photos = Collections.singletonList( photo );
		// Three requests are expected: the object under its og:type, the photo as a staging
		// resource and the action under its action type.
		assertTrue( share( content ).startsWith( "facebookapi:shareapi:completed" ) );
		assertTrue( request( "POST me/objects/books.book" ).get( "object" ).contains( "A Book" ) );
		assertTrue( request( "POST me/staging_resources" ).get( "file" ).contains( "PNG" ) );
		assertNotNull( request( "POST me/books.reads" ) );
	}

	@Test
	public void mediaContentReportsWhatTheSdkAnswers() throws Exception
	{
		ShareContent content = new ShareContent();
		content.contentType = ShareContent.TYPE_MEDIA_CONTENT;
		content.imageUrls = Collections.singletonList( "https://example.com/a.png" );
		// The exact SDK message and code -1 are compared, so the event is the SDK's refusal passed
		// on.
		assertEquals( "facebookapi:shareapi:error {\"errorCode\":-1,\"message\":\"Cannot share ShareMediaContent using the share api\"}", share( content ) );
	}

	@Test
	public void anUnknownTypeOrNoSessionIsRefused() throws Exception
	{
		ShareContent content = new ShareContent();
		content.contentType = "story_content";
		assertFalse( context.controller().shareAPI().share( content ) );
		assertEquals( 0, context.statusEvents.size() );

		content.contentType = ShareContent.TYPE_LINK_CONTENT;
		content.contentUrl = "https://example.com/article";
		// No token was set in this test, so the link share is refused, this time with one error
		// event.
		assertFalse( context.controller().shareAPI().share( content ) );
		assertEquals( 1, events( "facebookapi:shareapi:error" ).size() );
	}
}
