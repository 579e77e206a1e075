/*
 * Drives GPay through MainActivity's bridge. isReadyToPay is checked against the configured card
 * networks, and loadPaymentData starts the Google Pay sheet for a result and settles the pending
 * call when that result comes back. The helpers call load before each request, and
 * loadPaymentData() captures the intent of the started sheet so handBack() can return a result for
 * it through MainActivity. The order template has one placeholder, requiresAdditionalInfo.
 */
package com.veldebex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.pizzahut.plugins.gpay.PaymentsUtil;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.veldebex.BridgeHarness;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** GPay as the web layer calls it through MainActivity's bridge. */
public class GPayPluginTest extends BridgeHarness {
    /**
     * Lenient JSON with %s standing for requiresAdditionalInfo. The store name keeps a leading
     * space because it is appended directly after a fixed merchant prefix.
     */
    private static final String ORDER = "{price: '12.34', displayItems: [{label: 'Pizza', type: 'LINE_ITEM', price: '12.34'}],"
        + " options: {supportedCards: ['visa', 'amex'], storeMerchantId: 'store-7', storeName: ' Newtown',"
        + " googleMerchantId: 'BCR2DN4T', requiresAdditionalInfo: %s}}";

    private boolean readyToPay(String options) throws JSONException {
        call("GPay", "load", "{}");
        return call("GPay", "isReadyToPay", options).getJSONObject("data").getBoolean("result");
    }

    @Test
    public void isReadyToPayNeedsAKnownCardNetwork() throws JSONException {
        // Readiness is true for visa and mastercard, but false for diners alone or when there is
        // no supportedCards list at all.
        assertTrue(readyToPay("{supportedCards: ['visa', 'mastercard']}"));
        assertFalse(readyToPay("{supportedCards: ['diners']}"));
        assertFalse(readyToPay("{}"));
    }

    /** Starts loadPaymentData; returns the intent of the payment sheet it started. */
    private Intent loadPaymentData(boolean additionalInfo) throws JSONException {
        call("GPay", "load", "{isProduction: false}");
        post("GPay", "loadPaymentData", String.format(ORDER, additionalInfo));
        IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(991, sheet.requestCode);
        return sheet.intent;
    }

    @Test
    public void thePaymentSheetGetsTheOrder() throws JSONException {
        JSONObject request = new JSONObject(loadPaymentData(false).getStringExtra(AutoResolveHelper.EXTRA_REQUEST));
        JSONObject transaction = request.getJSONObject("transactionInfo");
        assertEquals("12.34", transaction.getString("totalPrice"));
        // Currency and country are fixed values and are not taken from the order.
        assertEquals("AUD", transaction.getString("currencyCode"));
        assertEquals("AU", transaction.getString("countryCode"));
        assertEquals("Pizza", transaction.getJSONArray("displayItems").getJSONObject(0).getString("label"));
        JSONObject card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0);
        // Card names are upper-cased into allowedCardNetworks and keep their order.
        assertEquals("[\"VISA\",\"AMEX\"]", card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").toString());
        JSONObject gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters");
        assertEquals("cybersource", gateway.getString("gateway"));
        // Tokenization goes through the cybersource gateway, with the store's merchant id as
        // gatewayMerchantId.
        assertEquals("store-7", gateway.getString("gatewayMerchantId"));
        // storeName is appended directly to a fixed prefix, so its leading space becomes the
        // separator.
        assertEquals("Example Merchant Newtown", request.getJSONObject("merchantInfo").getString("merchantName"));
        assertEquals("BCR2DN4T", request.getJSONObject("merchantInfo").getString("merchantId"));
        assertFalse(request.getBoolean("emailRequired"));
        // Without additional info, no email is requested and the billing address key is left out
        // entirely.
        assertFalse(card.getJSONObject("parameters").has("billingAddressRequired"));

        request = new JSONObject(loadPaymentData(true).getStringExtra(AutoResolveHelper.EXTRA_REQUEST));
        JSONObject parameters = request.getJSONArray("allowedPaymentMethods").getJSONObject(0).getJSONObject("parameters");
        // requiresAdditionalInfo true turns on email, billing address and phone number together.
        assertTrue(request.getBoolean("emailRequired"));
        assertTrue(parameters.getBoolean("billingAddressRequired"));
        assertTrue(parameters.getJSONObject("billingAddressParameters").getBoolean("phoneNumberRequired"));
    }

    /**
     * Delivers a result for the sheet's intent through MainActivity and returns the answer. If
     * nothing new was evaluated, that is the earlier answer.
     */
    private JSONObject handBack(Intent sheet, int resultCode, Intent result) throws JSONException {
        shadowOf(activity).receiveResult(sheet, resultCode, result);
        return lastAnswer();
    }

    private static Intent payment(String json) {
        return new Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA, json);
    }

    @Test
    public void thePaymentSheetResultSettlesThePendingCallOnce() throws JSONException {
        Intent sheet = loadPaymentData(true);
        JSONObject answer = handBack(sheet, Activity.RESULT_OK,
            payment("{paymentMethodData: {type: 'CARD', tokenizationData: {token: 'tok'}}, email: 'a@b.example'}"));
        assertTrue(answer.getBoolean("success"));
        assertEquals("tok", answer.getJSONObject("data").getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData").getString("token"));
        assertEquals("a@b.example", answer.getJSONObject("data").getString("email"));
        // A second result for the same sheet changes nothing: the call was already settled, so the
        // last answer stays the same.
        assertEquals(answer.toString(), handBack(sheet, Activity.RESULT_OK, payment("{paymentMethodData: {}}")).toString());

        sheet = loadPaymentData(false);
        answer = handBack(sheet, Activity.RESULT_OK, payment("{paymentMethodData: {type: 'CARD'}}"));
        // Payment data without an email resolves with an empty string for it.
        assertEquals("", answer.getJSONObject("data").getString("email"));

        sheet = loadPaymentData(false);
        answer = handBack(sheet, AutoResolveHelper.RESULT_ERROR, new Intent().putExtra(AutoResolveHelper.EXTRA_STATUS_CODE, 8));
        assertFalse(answer.getBoolean("success"));
        // An error result rejects with the status code extra as a string code, so 8 becomes "8".
        assertEquals("8", answer.getJSONObject("error").getString("code"));

        sheet = loadPaymentData(false);
        answer = handBack(sheet, Activity.RESULT_CANCELED, null);
        assertEquals("loadPaymentData Cancelled", answer.getJSONObject("error").getString("message"));
        // After a cancel, a late OK result is ignored as well.
        assertEquals(answer.toString(), handBack(sheet, Activity.RESULT_OK, payment("{paymentMethodData: {}}")).toString());

        call("GPay", "load", "{}");
        // Without the options object, loadPaymentData rejects and no sheet is started.
        assertFalse(call("GPay", "loadPaymentData", "{price: '1.00'}").getBoolean("success"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void createButtonIsUnimplementedAndCentsBecomeUnits() throws JSONException {
        assertEquals("UNIMPLEMENTED", call("GPay", "createButton", "{}").getJSONObject("error").getString("code"));
        // 1234 cents become 12.34, with two places after the point.
        assertEquals("12.34", PaymentsUtil.centsToString(1234));
    }
}
