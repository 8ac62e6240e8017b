/*
 * Starts an email login through the context's accountKit helper when v is set. It returns that
 * helper's Boolean result, or false when v is unset.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class LoginWithEmailFunction implements FREFunction {
	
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
                // A null first argument is passed on as a null token and is not rejected here.
                String token = args[0] != null ? args[0].getAsString() : null;
				success = extensionContext.accountKit().loginWithEmail( token );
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
