/*
 * Drives four web-view payment plugins and an ApplePay echo through the bridge harness, checking
 * the JSON answer each call gets back. Each flow case posts the plugin call and takes the activity
 * it started. It then navigates that activity to chosen URLs, presses back or finishes it, and
 * reads the answer with finishFlow. The cases pin down which host counts as the return, which
 * query part decides success, what message and code a rejection carries, and how each plugin
 * reports a cancel.
 */
package com.veldebex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.bellelor.veldebex.plugins.afterpay.RedirectActivity;
import com.bellelor.veldebex.plugins.dsecure.ValidateFormActivity;
import com.bellelor.veldebex.plugins.paypalsignin.SignInActivity;
import com.bellelor.veldebex.plugins.zippay.CheckoutActivity;
import com.veldebex.BridgeHarness;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** ApplePay and the four web-view payment flows, called through MainActivity's bridge. */
public class PaymentFlowsTest extends BridgeHarness {
    private static final String RETURN = "https%3A%2F%2Fshop.example%2Fdone";

    /**
     * Feeds a back key-down straight to onKeyDown. The PayPal and ZipPay cases expect this to
     * reject as cancelled with code 2.
     */
    private static void back(Activity flow) {
        flow.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A rejection must carry success false plus both fields of error. A missing message or code
     * makes getString throw a JSONException rather than fail the assertion.
     */
    private static void assertRejected(JSONObject answer, String message, String code) throws JSONException {
        assertFalse(answer.getBoolean("success"));
        assertEquals(message, answer.getJSONObject("error").getString("message"));
        assertEquals(code, answer.getJSONObject("error").getString("code"));
    }

    @Test
    public void applePayEchoesTheValue() throws JSONException {
        JSONObject answer = call("ApplePay", "echo", "{value: 'hello'}");
        assertTrue(answer.getBoolean("success"));
        assertEquals("hello", answer.getJSONObject("data").getString("value"));
    }

    private RedirectActivity afterPay() throws JSONException {
        post("AfterPay", "redirect", "{redirectUrl: 'https://pay.example/start', returnUrl: '" + RETURN + "'}");
        return startedFlow(RedirectActivity.class);
    }

    @Test
    public void afterPayResolvesOnlyForSuccessOnTheReturnHost() throws JSONException {
        RedirectActivity flow = afterPay();
        // The status on the payment host is ignored and the flow stays open; only a navigation to
        // the return host answers.
        navigate(flow, "https://pay.example/step?status=SUCCESS");
        assertFalse(flow.isFinishing());
        navigate(flow, "https://shop.example/done?status=SUCCESS");
        JSONObject answer = finishFlow(flow);
        assertTrue(answer.getBoolean("success"));
        assertEquals("https://shop.example/done?status=SUCCESS", answer.getJSONObject("data").getString("result"));

        // Each case needs a fresh flow, because the first one has already answered.
        flow = afterPay();
        navigate(flow, "https://shop.example/done?status=DECLINED");
        // DECLINED rejects with the whole return URL as the message and the fixed code Error.
        assertRejected(finishFlow(flow), "https://shop.example/done?status=DECLINED", "Error");
    }

    private ValidateFormActivity dSecure() throws JSONException {
        post("DSecure", "validateForm",
            "{stepUpUrl: 'https://acs.example/step', accessToken: 'a=b', returnUrl: '" + RETURN + "'}");
        return startedFlow(ValidateFormActivity.class);
    }

    @Test
    public void dSecureAnswersWithTheRedirectUrlEitherWay() throws JSONException {
        ValidateFormActivity flow = dSecure();
        navigate(flow, "https://shop.example/done?3DSSuccess=1");
        JSONObject answer = finishFlow(flow);
        assertTrue(answer.getBoolean("success"));
        assertEquals("https://shop.example/done?3DSSuccess=1", answer.getJSONObject("data").getString("redirectUrl"));

        flow = dSecure();
        // ErrorMessage and Code become the rejection's message and code, and the full URL is still
        // given under error.data.redirectUrl.
        navigate(flow, "https://shop.example/done?ErrorMessage=Declined&Code=05");
        answer = finishFlow(flow);
        assertRejected(answer, "Declined", "05");
        assertEquals("https://shop.example/done?ErrorMessage=Declined&Code=05",
            answer.getJSONObject("error").getJSONObject("data").getString("redirectUrl"));
    }

    private SignInActivity payPal() throws JSONException {
        post("PayPalSignIn", "signIn", "{signInUrl: 'https://paypal.example/signin', returnUrl: '" + RETURN + "'}");
        return startedFlow(SignInActivity.class);
    }

    @Test
    public void payPalSignInResolvesWithAnIdTokenAndRejectsWithTheCode() throws JSONException {
        SignInActivity flow = payPal();
        navigate(flow, "https://shop.example/done?id_token=t0k");
        JSONObject answer = finishFlow(flow);
        assertTrue(answer.getBoolean("success"));
        assertEquals("https://shop.example/done?id_token=t0k", answer.getJSONObject("data").getString("result"));

        flow = payPal();
        navigate(flow, "https://shop.example/done?error=denied");
        // A return without an id_token rejects with the full URL and code 1, while back below
        // gives code 2.
        assertRejected(finishFlow(flow), "https://shop.example/done?error=denied", "1");

        flow = payPal();
        back(flow);
        assertRejected(finishFlow(flow), "cancelled", "2");
    }

    private CheckoutActivity zipPay() throws JSONException {
        post("ZipPay", "checkout", "{paymentUrl: 'https://zip.example/pay', returnUrl: 'https://shop.example/done'}");
        return startedFlow(CheckoutActivity.class);
    }

    @Test
    public void zipPayResolvesWithTheQueryStringAndRejectsOnBack() throws JSONException {
        CheckoutActivity flow = zipPay();
        navigate(flow, "https://shop.example/done?result=approved&checkoutId=7");
        JSONObject answer = finishFlow(flow);
        assertTrue(answer.getBoolean("success"));
        // ZipPay keeps only the query string of the return URL, dropping the scheme, host and
        // path.
        assertEquals("result=approved&checkoutId=7", answer.getJSONObject("data").getString("result"));

        flow = zipPay();
        back(flow);
        assertRejected(finishFlow(flow), "cancelled", "2");
    }

    @Test
    public void aFlowClosedWithoutAResultRejectsAsACancel() throws JSONException {
        // Finishing without a result still answers, but each plugin shapes the cancel its own way.
        // AfterPay uses code Error, PayPal and ZipPay use 2, and DSecure sends an error holding
        // only an empty data object.
        Activity flow = afterPay();
        flow.finish();
        assertRejected(finishFlow(flow), "cancelled", "Error");
        flow = payPal();
        flow.finish();
        assertRejected(finishFlow(flow), "cancelled", "2");
        flow = zipPay();
        flow.finish();
        assertRejected(finishFlow(flow), "cancelled", "2");
        flow = dSecure();
        flow.finish();
        JSONObject answer = finishFlow(flow);
        assertFalse(answer.getBoolean("success"));
        assertEquals("as its own cancel", "{\"data\":{}}", answer.getJSONObject("error").toString());
    }
}
