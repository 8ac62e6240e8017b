/*
 * Shows a game request. call converts the ActionScript options object into a GameRequestContent
 * with objectToContent and passes it to the controller's gameRequest().show, returning that
 * Boolean result. Each option is copied onto the builder only when the object has it as its own
 * property. String option names are mapped onto the SDK's action type and filter enums.
 */
package com.elsarix.extension.facebookapi.functions.games;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;

public class GameRequest_ShowFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal = null;

        try
        {
            FacebookAPIContext iContext = (FacebookAPIContext) context;

            // Starts as false, so the result is false when v is unset, the options are null, or
            // conversion or show fails.
            Boolean success = false;
            if (iContext.v)
            {
                // A null options object skips the request and returns false without calling
                // objectToContent.
                if (args[0] != null)
                {
                    try
                    {
                        GameRequestContent content = objectToContent( args[0] );
                        success = iContext.controller().gameRequest().show( content );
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
     * Each present property is read as the type used below. A value of another type throws and
     * aborts the conversion, so no request is shown.
     */
    private GameRequestContent objectToContent( FREObject object ) throws Exception
    {
        GameRequestContent.Builder b = new GameRequestContent.Builder();

        if (FacebookAPIFREUtils.hasOwnProperty( object, "message" ))
        {
            b.setMessage( object.getProperty("message").getAsString() );
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "recipients" ))
        {
            // The cast throws if recipients is not an array. The exception is then handled in
            // call, and the result is false.
            FREArray recipients = (FREArray) object.getProperty( "recipients" );
            // Arrays.asList wraps the string array returned by GetObjectAsArrayOfStrings in a
            // fixed-size list for the builder.
            b.setRecipients( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( recipients ) ) );
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "data" ))
        {
            b.setData( object.getProperty("data").getAsString() );
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "title" ))
        {
            b.setTitle( object.getProperty("title").getAsString() );
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "actionType" ))
        {
            String actionType = object.getProperty("actionType").getAsString();
            // Matching is exact and case-sensitive. For example, "ActionTypeSend" maps to SEND,
            // while "send" or any other value leaves the action type unset.
            if ("ActionTypeSend".equals( actionType ))
            {
                b.setActionType( GameRequestContent.ActionType.SEND );
            }
            else if ("ActionTypeAskFor".equals( actionType ))
            {
                b.setActionType( GameRequestContent.ActionType.ASKFOR );
            }
            else if ("ActionTypeTurn".equals( actionType ))
            {
                b.setActionType( GameRequestContent.ActionType.TURN );
            }
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "filters" ))
        {
            String filters = object.getProperty("filters").getAsString();
            // Only "FilterTypeAppUsers" and "FilterTypeAppNonUsers" are recognised. Any other
            // string leaves filters unset.
            if ("FilterTypeAppUsers".equals( filters ))
            {
                b.setFilters( GameRequestContent.Filters.APP_USERS );
            }
            else if ("FilterTypeAppNonUsers".equals( filters ))
            {
                b.setFilters( GameRequestContent.Filters.APP_NON_USERS );
            }
        }
        if (FacebookAPIFREUtils.hasOwnProperty( object, "objectId" ))
        {
            // The object id is copied as a string without checks here.
            b.setObjectId( object.getProperty("objectId").getAsString() );
        }

        return b.build();
    }

}
