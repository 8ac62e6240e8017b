/*
 * Builds the result Intent of Account Kit's login screen: a login result under
 * AccountKitLoginResult.RESULT_KEY with the given token and cancel flag, its other fields null or
 * zero.
 */
package com.facebook.accountkit.ui;

import android.content.Intent;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;

/**
 * The answer that Account Kit's login screen gives: a login with this token, or a cancel.
 */
public class AccountKitAnswer
{
	public static Intent result( AccessToken token, boolean cancelled )
	{
		return new Intent().putExtra( AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResultImpl( token, null, null, 0, null, cancelled ) );
	}
}
