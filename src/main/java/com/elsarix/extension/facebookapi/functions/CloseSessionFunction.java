/*
 * Closes the session through the controller when the context's v flag is set and returns the
 * controller's Boolean result. The first argument says whether to clear the token.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;

public class CloseSessionFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal = null;

        try
        {
            FacebookAPIContext extensionContext = (FacebookAPIContext) context;

            Boolean success = false;
            if ( extensionContext.v )
            {
                // A null argument defaults clearToken to true, so closing without a value also
                // clears the token.
                Boolean clearToken = args[0] == null ? true : args[0].getAsBool();
                success = extensionContext.controller().closeSession( clearToken );
            }

            retVal = FREObject.newObject( success );
        }
        catch ( Exception e )
        {
   			// Any failure, such as a failed cast or an empty args array, is only printed here, and
   			// null is returned.
   			e.printStackTrace();
        }

        return retVal;
    }

}
