/*
 * Shows an app invite. call turns the ActionScript options object into an AppInviteContent with
 * objectToContent and passes it to the controller's appInvite().show, returning that Boolean
 * result. Only properties present on the object are set on the builder; absent ones keep the
 * builder's defaults.
 */
package com.elsarix.extension.facebookapi.functions.appinvites;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;
import com.facebook.share.model.AppInviteContent;

public class AppInvite_ShowFunction implements FREFunction {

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
                // A null options object skips the invite, and the function returns false.
                if (args[0] != null)
                {
                    // Failures in conversion or show are reported by the inner catch but leave
                    // success false. The caller still gets a false FREObject, not null.
                    try
                    {
                        AppInviteContent content = objectToContent( args[0] );
                        success = iContext.controller().appInvite().show( content );
                    }
                    catch (Exception e)
                    {
                        Errors.handleException( e );
                    }
                }
            }
            retVal = FREObject.newObject( success );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }

        return retVal;
    }

    /**
     * Each present property is read with getAsString, so a value that is not a string throws and
     * aborts the whole conversion.
     */
    AppInviteContent objectToContent( FREObject object ) throws Exception
    {
        AppInviteContent.Builder b = new AppInviteContent.Builder();

        if (FacebookAPIFREUtils.hasOwnProperty( object, "appLinkUrl" ))
        {
            b.setApplinkUrl( object.getProperty("appLinkUrl").getAsString() );
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "previewImageUrl" ))
        {
            b.setPreviewImageUrl( object.getProperty("previewImageUrl").getAsString() );
        }
        // Promotion details need both text and code. If either is missing, neither is set.
        if (FacebookAPIFREUtils.hasOwnProperty( object, "promotionText" ) &&
            FacebookAPIFREUtils.hasOwnProperty( object, "promotionCode" ))
        {
            b.setPromotionDetails( object.getProperty("promotionText").getAsString(),
                                   object.getProperty("promotionCode").getAsString() );
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "destination" ))
        {
            String dest = object.getProperty("destination").getAsString();
            // Matching is exact and case-sensitive. For example, "Messenger" or any other unknown
            // value leaves the destination unset.
            if ("facebook".equals( dest ))
            {
                b.setDestination( AppInviteContent.Builder.Destination.FACEBOOK );
            }
            else if ("messenger".equals( dest ))
            {
                b.setDestination( AppInviteContent.Builder.Destination.MESSENGER );
            }
        }

        return b.build();
    }

}
