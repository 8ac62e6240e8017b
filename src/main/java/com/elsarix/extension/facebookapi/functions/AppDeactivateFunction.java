/*
 * Lets the ActionScript side deactivate the app. When the context's v flag is set, it reads an
 * optional application id and returns the controller's deactivateApp result as a Boolean
 * FREObject.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

@SuppressWarnings("CanBeFinal")
public class AppDeactivateFunction
        implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal = null;

        try
        {
            FacebookAPIContext iContext = (FacebookAPIContext) context;
            // Starts as false, so the caller gets false rather than null when v is unset.
            Boolean success = false;
            if (iContext.v)
            {
                // A null first argument is passed on as a null id. An empty args array throws
                // instead, and the catch below then returns null.
                String applicationId = args[0] == null ? null : args[0].getAsString();
                success = iContext.controller().deactivateApp( applicationId );
            }

            retVal = FREObject.newObject( success );
        }
        catch (Exception e )
        {
            Errors.handleException( e );
        }


        return retVal;
    }

}
