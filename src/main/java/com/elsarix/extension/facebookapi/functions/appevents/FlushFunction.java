/*
 * Flushes the controller's app events when the context's v flag is set. It returns true once flush
 * returns, and false when v is unset.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class FlushFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal = null;

        try
        {
            FacebookAPIContext iContext = (FacebookAPIContext) context;

            Boolean success = false;
            if (iContext.v)
            {
                iContext.controller().appEvents().flush();
                // True only means flush returned without throwing. If it throws, the catch below
                // leaves retVal null instead of false.
                success = true;
            }

            retVal = FREObject.newObject( success );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }

        return retVal;
    }

}
