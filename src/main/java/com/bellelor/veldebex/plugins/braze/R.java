package com.bellelor.veldebex.plugins.braze;

public final class R {
    private R() {
        // This class is non-instantiable.
    }
}
