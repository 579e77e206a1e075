/*
 * Connects the web layer to the Google Pay wallet API through Capacitor plugin methods. load must
 * run first, because it builds the PaymentsClient that isReadyToPay and loadPaymentData use,
 * choosing the test or production environment from the isProduction flag. isReadyToPay asks
 * PaymentsUtil for a readiness request and resolves with a boolean result. loadPaymentData builds
 * a payment request, opens the payment sheet under request code 991, keeps the call alive and
 * stores its callback id. handleOnActivityResult later looks that call up, settles it from the
 * result code, clears the id and releases the call.
 */
package com.bellelor.pizzahut.plugins.gpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.WalletConstants;

import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

@NativePlugin(
    name = "GPay",
    requestCodes = { GPayPlugin.LOAD_PAYMENT_DATA_REQUEST_CODE }
)
public class GPayPlugin extends Plugin {
    private static final String TAG = "GPayPlugin";
    // Only load sets this, and isReadyToPay and loadPaymentData use it directly, so load has to be
    // called before either of them.
    private PaymentsClient paymentsClient;
    // Holds the callback id of the pending loadPaymentData call between opening the sheet and
    // receiving the activity result; null means no call is waiting.
    private String callbackId;
    // The annotation lists this code in requestCodes, so the bridge passes the matching activity
    // result to handleOnActivityResult.
    static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    @PluginMethod()
    public void load(PluginCall call) throws JSONException {
		Log.d(TAG, "load - START");

        // Grab the selected env
        JSONObject requestParams = call.getData();

        // When the flag is absent, the client uses the test environment; a value that can't be
        // read as a boolean throws JSONException out of load.
        Boolean isProduction = false;
        if (requestParams.has("isProduction")) {
            isProduction = requestParams.getBoolean("isProduction");
        }

        // Load client
        paymentsClient = PaymentsUtil.createPaymentsClient(this.getActivity(), getGooglePayEnv(isProduction));

        Log.d(TAG, "load - FINISH");

        // Resolves with no data; calling load again replaces the client that later calls use.
        call.resolve();
    }

    @PluginMethod()
    public void isReadyToPay(final PluginCall call) {
        JSObject data = new JSObject();

		JSONObject requestParams = call.getData();
		Log.d(TAG, "isReadyToPay - START: " + requestParams.toString());

        // Empty when PaymentsUtil can't build the request, for example when the supportedCards
        // array is missing.
        Optional<JSONObject> isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest(requestParams);


        // A request that can't be built counts as not ready, so the call resolves with result
        // false instead of rejecting.
        if (!isReadyToPayJson.isPresent()) {
            data.put("result", false);
            call.resolve(data);
            return;
        }

		Log.d(TAG, "isReadyToPay - Got Request: " + isReadyToPayJson.toString());
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.get().toString());

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        Task<Boolean> task = paymentsClient.isReadyToPay(request);

        task.addOnCompleteListener(getActivity(),
            new OnCompleteListener<Boolean>() {
                public void onComplete(Task<Boolean> task) {
                    // On success the task's result is the readiness boolean; on failure the call
                    // is rejected with the task's exception.
                    if (task.isSuccessful()) {

						Log.w(TAG, "isReadyToPay.SUCCESS - onComplete");

                        data.put("result", task.getResult());
                        call.resolve(data);
                    } else {
						Log.w(TAG, "isReadyToPay.ERROR - onComplete", task.getException());
                        call.reject("isReadyToPay failed", task.getException());
                    }
                }
            });
    }

    @PluginMethod()
    public void createButton(final PluginCall call) {
    		call.unimplemented("Not implemented on Android.");
	}

    @PluginMethod()
    public void loadPaymentData(final PluginCall call) {

        // Cleared first, so if this call rejects before saving its own id, an older id can't be
        // matched to it.
        callbackId = null;

        JSONObject requestParams = call.getData();
        Log.d(TAG, "loadPaymentData - START: " + requestParams.toString());

        Optional<JSONObject> paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(requestParams);

        if (!paymentDataRequestJson.isPresent()) {
            // The call is rejected here without being kept alive, so handleOnActivityResult has
            // nothing to settle for it.
            call.reject("loadPaymentData Error: the payment request could not be built");
            return;
        }

        PaymentDataRequest request =
            PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());
        if (request != null) {
            // resolveTask opens the payment sheet, and its outcome comes back as an activity
            // result with LOAD_PAYMENT_DATA_REQUEST_CODE, not through the task.
            AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request), this.getActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
        }

        // The result arrives in handleOnActivityResult, so keep the call for later
        call.setKeepAlive(true);
        // Stored so handleOnActivityResult can fetch this same call from the bridge's saved calls;
        // setKeepAlive above keeps it there until then.
        callbackId = call.getCallbackId();

        Log.d(TAG, "loadPaymentData - FINISH");
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "handleActivityResult - " + requestCode + " - NEW");

        // No id means loadPaymentData saved no call, so there is nothing to settle or release.
        if (callbackId == null) {
            Log.e(TAG, "handleOnActivityResult: Callback Id not found.");
            return;
        }

        PluginCall savedCall = this.getBridge().getSavedCall(callbackId);
        if (savedCall == null) {
            Log.e(TAG, "handleOnActivityResult: Saved call not found.");
            return;
        }

        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                // A user cancel rejects; any other result code settles nothing. The call is still
                // released below.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(intent);
                        String paymentInfo = paymentData.toJson();
                        if (paymentInfo == null) {
                            Log.w(TAG, "handleActivityResult - Empty Payment Info");
                        }
                        else
                        {
                            Log.d(TAG, "handleActivityResult - RESULT_OK");
                            try {
                                // The payment JSON is parsed again so that only the
                                // paymentMethodData object and an email are returned; the email
                                // stays empty unless the response includes one, which depends on
                                // emailRequired being set from requiresAdditionalInfo.
                                JSONObject paymentMethodData = new JSONObject(paymentInfo);
                                JSONObject tokenData = paymentMethodData.getJSONObject("paymentMethodData");
                                String email = "";
                                if (paymentMethodData.has("email")) {
                                    email = paymentMethodData.getString("email");
                                }
                                JSObject data = new JSObject()
                                    .put("paymentMethodData", tokenData)
                                    .put("email", email);

                                savedCall.resolve(data);

                            } catch (JSONException e) {
                                Log.w(TAG, e);
                                // Reached when the parse fails or paymentMethodData is missing,
                                // since getJSONObject throws in that case.
                                savedCall.reject("LoadPaymentData Failed", e);
                            }
                        }

                        break;

                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(intent);
                        Log.d(TAG, "handleActivityResult - RESULT_ERROR" + status.toString());
                        // The wallet status code is passed as a string in the reject code
                        // argument.
                        savedCall.reject("loadPaymentData Error", Integer.toString(status.getStatusCode()));
                        break;

                    case Activity.RESULT_CANCELED:
                        // The user closed the payment sheet.
                        savedCall.reject("loadPaymentData Cancelled");
                        break;

                    default:
                        // Do nothing.
                }
                break;
                default:
                    // Do nothing.
        }

        // This runs for every result that gets past both lookups, so the id is cleared and the
        // call is released even when no case resolved or rejected it.
        callbackId = null;
        savedCall.release(this.getBridge());
    }

    // true selects the production environment and false selects the test environment.
    private int getGooglePayEnv(Boolean isProduction) {
        if (isProduction) {
            return WalletConstants.ENVIRONMENT_PRODUCTION;
        }
        return WalletConstants.ENVIRONMENT_TEST;
    }

    private void handlePaymentSuccess(PaymentData paymentData) {

    }

}
