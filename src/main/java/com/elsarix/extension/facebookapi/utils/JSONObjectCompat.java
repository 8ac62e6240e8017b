/*
 * Exposes org.json's JSONObject.wrap through one static helper, delegating unchanged.
 */
package com.elsarix.extension.facebookapi.utils;

import org.json.JSONObject;

public class JSONObjectCompat
{
    public static Object wrap(final Object value)
    {
        return JSONObject.wrap( value );
    }
}
