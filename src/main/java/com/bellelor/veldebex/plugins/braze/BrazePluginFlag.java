/*
 * Holds the extras key that marks messages queued by showInAppMessage.
 */
package com.bellelor.veldebex.plugins.braze;

public class BrazePluginFlag {
    public static final String HandledInAppMessage = "HandledInAppMessage";
}
