// Stand-in for Capacitor's Android library (not served by any reachable registry): names a plugin
// and the request codes whose activity results go to its handleOnActivityResult.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativePlugin {
    String name();

    int[] requestCodes() default {};
}
