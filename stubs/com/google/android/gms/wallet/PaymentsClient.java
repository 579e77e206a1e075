// Stand-in for Google Play services' wallet API (not served by any reachable registry): answers
// isReadyToPay from the request JSON, and leaves payments to the payment sheet.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentsClient {

    PaymentsClient() {
    }

    /**
     * Ready when the request allows a CARD method whose parameters.allowedCardNetworks holds at
     * least one network. A request that is not valid JSON fails the task.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        try {
            JSONArray methods = new JSONObject(request.json).optJSONArray("allowedPaymentMethods");
            boolean ready = false;
            for (int i = 0; methods != null && i < methods.length(); i++) {
                JSONObject method = methods.getJSONObject(i);
                JSONObject parameters = method.optJSONObject("parameters");
                JSONArray networks = parameters == null ? null : parameters.optJSONArray("allowedCardNetworks");
                if ("CARD".equals(method.optString("type")) && networks != null && networks.length() > 0) {
                    ready = true;
                }
            }
            return new Task<>(ready, null);
        } catch (JSONException e) {
            return new Task<>(null, e);
        }
    }

    /**
     * A payment needs the payment sheet, so the task fails with the request to show it, which
     * AutoResolveHelper.resolveTask turns into the sheet.
     */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return new Task<>(null, new AutoResolveHelper.PaymentSheetNeeded(request.json));
    }
}
