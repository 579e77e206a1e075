// Stand-in for Google Play services' wallet API (not served by any reachable registry): starts the
// payment sheet for a result, and reads the status of an error result. Nothing here answers the
// sheet, so a result only comes from whoever hands one back to the activity.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    /** Result code of an error result (Activity.RESULT_FIRST_USER). */
    public static final int RESULT_ERROR = 1;
    /** Action of the intent that starts the payment sheet. */
    public static final String ACTION_PAYMENT_SHEET = "com.google.android.gms.wallet.PAYMENT_SHEET";
    /** Extra of the payment sheet intent holding the request JSON. */
    public static final String EXTRA_REQUEST = "com.google.android.gms.wallet.REQUEST";
    /** Int extra of an error result holding the status code. */
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.wallet.STATUS_CODE";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        PaymentSheetNeeded sheet = (PaymentSheetNeeded) task.getException();
        Intent intent = new Intent(ACTION_PAYMENT_SHEET).putExtra(EXTRA_REQUEST, sheet.requestJson);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Returns null when the intent carries no status code. */
    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 0));
    }

    /** Failure of a loadPaymentData task: the payment sheet must be shown for this request. */
    static final class PaymentSheetNeeded extends Exception {
        final String requestJson;

        PaymentSheetNeeded(String requestJson) {
            super("The payment sheet must be shown");
            this.requestJson = requestJson;
        }
    }
}
