/*
 * Returns the controller's current access token to ActionScript as a JSON string built by
 * FacebookAPIJSONUtils. It returns null when v is unset, when there is no token, or when
 * serialising fails.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;
import com.facebook.AccessToken;

public class GetAccessTokenFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal = null;

        try
        {
            FacebookAPIContext iContext = (FacebookAPIContext) context;

            if ( iContext.v )
            {
                AccessToken accessToken = iContext.controller().getAccessToken();
                // A missing token gives a null return rather than an empty string, so callers must
                // treat null as having no token.
                if (accessToken != null)
                {
                    try
                    {
                        // If the token cannot be serialised, the empty inner catch swallows the
                        // exception, retVal stays null, and Errors.handleException is not called.
                        retVal = FREObject.newObject( FacebookAPIJSONUtils.accessTokenToJSONObject( accessToken ).toString() );
                    }
                    catch (Exception e) {}
                }
            }
        }
        catch ( Exception e )
        {
   			Errors.handleException( e );
        }

        return retVal;
    }

}
