/*
 * Starts a phone login through accountKit when v is set. It passes the number and country code
 * from the first two arguments and returns the Boolean result.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class LoginWithPhoneFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal = null;

        try
        {
            FacebookAPIContext extensionContext = (FacebookAPIContext) context;

            Boolean success = false;
            if (extensionContext.v)
            {
                String phoneNumber = args[0] != null ? args[0].getAsString() : null;
                // Both arguments are read before the call. An args array shorter than two throws,
                // is passed to Errors.handleException, and makes the function return null instead
                // of false.
                String countryCode = args[1] != null ? args[1].getAsString() : null;

                success = extensionContext.accountKit().loginWithPhone( phoneNumber, countryCode );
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
