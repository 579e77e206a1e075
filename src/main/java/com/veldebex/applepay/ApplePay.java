/*
 * Logs the given value under the tag Echo and returns it unchanged.
 */
package com.veldebex.applepay;

import android.util.Log;

public class ApplePay {

    public String echo(String value) {
        Log.i("Echo", String.valueOf(value));
        return value;
    }
}
