// Stand-in for Capacitor's Android library (not served by any reachable registry): marks a method
// that the web layer may call.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginMethod {
    String RETURN_CALLBACK = "callback";

    String returnType() default "promise";
}
