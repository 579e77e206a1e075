// Stand-in for Google Play services' wallet API (not served by any reachable registry): the
// payment JSON carried by the payment sheet's result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    /** Extra of the result intent holding the payment JSON. */
    public static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PAYMENT_DATA";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    /** Returns null when the intent carries no payment JSON. */
    public static PaymentData getFromIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA_PAYMENT_DATA);
        if (json == null) {
            return null;
        }
        return new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
