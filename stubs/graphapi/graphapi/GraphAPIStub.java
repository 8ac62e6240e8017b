// Stand-in for Facebook's Graph API, which can't be had here: a small HTTPS server on 127.0.0.1
// that the SDK reaches once FacebookSdk.setFacebookDomain("facebook.test:" + port) points it here
// (stubs/hosts resolves graph.facebook.test and graph-video.facebook.test; the key is made by
// keytool at build time). Each POST answers with a new id; a GET finds nothing;
// video uploads and staging resources get the fields the SDK reads; a deferred app link event gets
// the link a test keeps. Every request is kept for the tests to read.
package graphapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

public class GraphAPIStub
{
	/** Each request as it came, its parameters (file parts as their bytes) with "request" ("METHOD path") and "answer". */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

	/** The applink_args kept for this device, as after a tap on a link before install, that a DEFERRED_APP_LINK event answers; null for none. */
	public volatile String deferredAppLink;

	private final AtomicInteger lastId = new AtomicInteger( 1000 );
	private final HttpsServer server;

	public GraphAPIStub() throws Exception
	{
		server = HttpsServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.setHttpsConfigurator( new HttpsConfigurator( SSLContext.getDefault() ) );
		server.createContext( "/", this::handle );
		server.start();
	}

	/** The domain to hand to FacebookSdk.setFacebookDomain. */
	public String domain()
	{
		return "facebook.test:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop( 0 );
	}

	private void handle( HttpExchange exchange )
	{
		try
		{
			InputStream in = exchange.getRequestBody();
			if ("gzip".equals( exchange.getRequestHeaders().getFirst( "Content-Encoding" ) ))
			{
				in = new GZIPInputStream( in );
			}
			String body = new String( in.readAllBytes(), StandardCharsets.ISO_8859_1 );
			Map<String, String> params = parse( exchange.getRequestURI().getRawQuery() );
			params.putAll( parse( body, exchange.getRequestHeaders().getFirst( "Content-Type" ) ) );

			JSONObject answer = answer( exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params );
			byte[] bytes = answer.toString().getBytes( StandardCharsets.UTF_8 );
			exchange.getResponseHeaders().set( "Content-Type", "text/javascript; charset=UTF-8" );
			exchange.sendResponseHeaders( answer.has( "error" ) ? 404 : 200, bytes.length );
			exchange.getResponseBody().write( bytes );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			exchange.close();
		}
	}

	/** The answer to one request; the path may start with "/" and the API version, such as "/v3.3/me/feed". */
	private synchronized JSONObject answer( String method, String path, Map<String, String> params ) throws Exception
	{
		path = path.replaceFirst( "^/?(v\\d+\\.\\d+/)?", "" );
		Map<String, String> request = new HashMap<String, String>( params );
		request.put( "request", method.toUpperCase() + " " + path );
		JSONObject answer = answerFor( method, path, params );
		request.put( "answer", answer.toString() );
		requests.add( request );
		return answer;
	}

	private JSONObject answerFor( String method, String path, Map<String, String> params ) throws Exception
	{
		if (!"POST".equalsIgnoreCase( method ))
		{
			// Every non-POST gets this error whatever its path, while the Graph API answers a GET
			// on an existing node with its fields.
			return new JSONObject( "{\"error\":{\"message\":\"Unknown path\",\"type\":\"GraphMethodException\",\"code\":100}}" );
		}
		if ("DEFERRED_APP_LINK".equals( params.get( "event" ) ) && deferredAppLink != null)
		{
			return new JSONObject().put( "applink_args", deferredAppLink );
		}
		String phase = params.get( "upload_phase" );
		if ("start".equals( phase ))
		{
			String id = newObject().getString( "id" );
			return new JSONObject().put( "video_id", id ).put( "upload_session_id", id ).put( "start_offset", "0" ).put( "end_offset", params.get( "file_size" ) );
		}
		if ("transfer".equals( phase ))
		{
			// The whole rest of the file came in this chunk
			long end = Long.parseLong( params.get( "start_offset" ) ) + params.get( "video_file_chunk" ).length();
			return new JSONObject().put( "start_offset", String.valueOf( end ) ).put( "end_offset", String.valueOf( end ) );
		}
		if ("finish".equals( phase ))
		{
			return new JSONObject().put( "success", true );
		}
		// Any other POST gets a new id whatever its path and parameters, where the Graph API
		// checks both and may refuse.
		JSONObject object = newObject();
		if (path.endsWith( "staging_resources" ))
		{
			object.put( "uri", "fbstaging://graph.facebook.test/staging_resources/" + object.getString( "id" ) );
		}
		return object;
	}

	private JSONObject newObject() throws Exception
	{
		return new JSONObject().put( "id", String.valueOf( lastId.incrementAndGet() ) );
	}

	private static Map<String, String> parse( String urlEncoded ) throws Exception
	{
		Map<String, String> params = new HashMap<String, String>();
		if (urlEncoded != null && urlEncoded.length() > 0)
		{
			for (String pair : urlEncoded.split( "&" ))
			{
				String[] kv = pair.split( "=", 2 );
				params.put( URLDecoder.decode( kv[0], "UTF-8" ), kv.length > 1 ? URLDecoder.decode( kv[1], "UTF-8" ) : "" );
			}
		}
		return params;
	}

	private static Map<String, String> parse( String body, String contentType ) throws Exception
	{
		if (contentType == null || !contentType.startsWith( "multipart/form-data" ))
		{
			return parse( body );
		}
		Map<String, String> params = new HashMap<String, String>();
		String boundary = "--" + contentType.substring( contentType.indexOf( "boundary=" ) + 9 );
		for (String part : body.split( java.util.regex.Pattern.quote( boundary ) ))
		{
			int nameAt = part.indexOf( "name=\"" );
			int valueAt = part.indexOf( "\r\n\r\n" );
			if (nameAt < 0 || valueAt < 0) continue;
			String name = part.substring( nameAt + 6, part.indexOf( '"', nameAt + 6 ) );
			// Text and file parts alike are kept as ISO-8859-1, a byte to a char
			String value = part.substring( valueAt + 4, part.length() - 2 );
			params.put( name, value );
		}
		return params;
	}
}
