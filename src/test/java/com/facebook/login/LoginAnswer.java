/*
 * Builds the result Intent of the SDK's login screen: it takes the LoginClient.Request out of the
 * started intent and puts a token result for that request under LoginFragment.RESULT_KEY.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

/**
 * The answer that the login screen gives to the intent that started it: a login with this token.
 */
public class LoginAnswer
{
	public static Intent withToken( Intent started, AccessToken token )
	{
		LoginClient.Request request = started.getBundleExtra( LoginFragment.REQUEST_KEY ).getParcelable( LoginFragment.EXTRA_REQUEST );
		return new Intent().putExtra( LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult( request, token ) );
	}
}
