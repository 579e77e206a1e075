/*
 * Exposes one Capacitor method, echo, which reads the string value from the call, passes it
 * through ApplePay.echo and resolves with it under the key value.
 */
package com.veldebex.applepay;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "ApplePay")
public class ApplePayPlugin extends Plugin {

    private ApplePay implementation = new ApplePay();

    @PluginMethod
    public void echo(PluginCall call) {
        String value = call.getString("value");

        JSObject ret = new JSObject();
        ret.put("value", implementation.echo(value));
        call.resolve(ret);
    }
}
