/*
 * Holds no state: the constructor keeps neither of its arguments, and dispose has nothing to
 * release.
 */
package com.elsarix.extension.facebookapi.controller.share;

import com.elsarix.core.utils.IExtensionContext;
import com.facebook.CallbackManager;

/**
 * Created and disposed by FacebookAPIController; no function of this extension calls it further.
 */
public class MessageDialogController
{
	public MessageDialogController( IExtensionContext context, CallbackManager callbackManager )
	{
	}

	public void dispose()
	{
	}
}
