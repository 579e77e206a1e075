package com.zalvino.capacitor.recaptcha;

public final class R {
    private R() {
    }
}
