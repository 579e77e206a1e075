// Stand-in for Capacitor's Android library (not served by any reachable registry): a registered
// plugin.
package com.getcapacitor;

public class PluginHandle {
    private final Plugin instance;

    PluginHandle(Plugin instance) {
        this.instance = instance;
    }

    public Plugin getInstance() {
        return instance;
    }
}
