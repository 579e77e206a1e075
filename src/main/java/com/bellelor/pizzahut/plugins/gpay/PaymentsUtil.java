package com.bellelor.pizzahut.plugins.gpay;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Google Pay API request JSON from the options sent by the JS layer.
 */
public class PaymentsUtil {

	private static final String TAG = "PaymentsUtil";

	/** Base request object shared by all Google Pay API requests (API version 2.0). */
	private static JSONObject getBaseRequest() throws JSONException {
		return new JSONObject()
			.put("apiVersion", 2)
			.put("apiVersionMinor", 0);
	}

	/**
	 * Each double-brace initialiser creates an anonymous JSONObject subclass whose instance
	 * initialiser runs the puts. The gateway merchant id comes from the caller's storeMerchantId.
	 */
	private static JSONObject getGatewayTokenizationSpecification(final String storeMerchantId) throws JSONException {
		return new JSONObject()
			{{
				put("type", "PAYMENT_GATEWAY");
				put("parameters", new JSONObject()
					{{
						put("gateway", "cybersource");
						put("gatewayMerchantId", storeMerchantId);
					}});
			}};
	}

	/**
	 * Filters the caller's list against a fixed set. Names are upper-cased, so "visa" is kept as
	 * "VISA". Unknown names are dropped and duplicates are kept. An empty or fully unsupported
	 * list yields an empty array.
	 */
	private static JSONArray getAllowedCardNetworks(final JSONArray supportedCardNetworks) throws JSONException {
        JSONArray allowedCardNetworks = new JSONArray();
        final ArrayList<String> SUPPORTED_NETWORKS = new ArrayList<String>();
        SUPPORTED_NETWORKS.add("AMEX");
        SUPPORTED_NETWORKS.add("DISCOVER");
        SUPPORTED_NETWORKS.add("INTERAC");
        SUPPORTED_NETWORKS.add("JCB");
        SUPPORTED_NETWORKS.add("MASTERCARD");
        SUPPORTED_NETWORKS.add("VISA");

        // Keep only the requested networks that are supported
        for (int i=0; i < supportedCardNetworks.length(); i++){
            final String network = supportedCardNetworks.getString(i).toUpperCase();
            if (SUPPORTED_NETWORKS.contains(network)) {
                allowedCardNetworks.put(network);
            }
        }

		return allowedCardNetworks;
	}

	/**
	 * Card authentication methods accepted by the app.
	 *
	 * @return A JSON array with the allowed card auth methods.
	 */
	private static JSONArray getAllowedCardAuthMethods() {
        return new JSONArray()
			.put("PAN_ONLY")
			.put("CRYPTOGRAM_3DS");
	}

	/**
	 * Describe your app's support for the CARD payment method.
	 *
	 * <p>The provided properties are applicable to both an IsReadyToPayRequest and a
	 * PaymentDataRequest.</p>
	 *
	 * @return A CARD PaymentMethod object describing accepted cards.
	 * @throws JSONException
	 */
	private static JSONObject getBaseCardPaymentMethod(final JSONObject options) throws JSONException {
		JSONObject cardPaymentMethod = new JSONObject();
		cardPaymentMethod.put("type", "CARD");

		JSONObject parameters = new JSONObject();
		parameters.put("allowedAuthMethods", getAllowedCardAuthMethods());
		// options must hold a supportedCards array. Otherwise the JSONException reaches the public
		// builder, which returns an empty Optional.
		parameters.put("allowedCardNetworks", getAllowedCardNetworks(options.getJSONArray("supportedCards")));

		Boolean requiresAdditionalInfo = false;
		if (options.has("requiresAdditionalInfo")) {
			requiresAdditionalInfo = options.getBoolean("requiresAdditionalInfo");
		}
		// A minimal billing address with phone number is requested only when
		// requiresAdditionalInfo is true.
		if (requiresAdditionalInfo) {
			parameters.put("billingAddressRequired", true);

			JSONObject billingAddressParameters = new JSONObject();
			billingAddressParameters.put("format", "MIN");
			billingAddressParameters.put("phoneNumberRequired", true);

			parameters.put("billingAddressParameters", billingAddressParameters);
		}
		cardPaymentMethod.put("parameters", parameters);

		return cardPaymentMethod;
	}

	/**
	 * Describe the expected returned payment data for the CARD payment method
	 *
	 * @return A CARD PaymentMethod describing accepted cards and optional fields.
	 * @throws JSONException
	 */
	private static JSONObject getCardPaymentMethod(final JSONObject options) throws JSONException {
		// Only the payment data request adds tokenization. isReadyToPay uses the base method
		// without it. storeMerchantId is required here.
		JSONObject cardPaymentMethod = getBaseCardPaymentMethod(options);
		cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification(
			options.getString("storeMerchantId"))
		);

		return cardPaymentMethod;
	}

	/**
	 * Creates an instance of {@link PaymentsClient} for use in an {@link Activity} using the
	 * given environment.
	 *
	 * @param activity is the caller's activity.
	 * @param environment is the caller's environment.
	 */
	public static PaymentsClient createPaymentsClient(Activity activity, int environment) {
		Wallet.WalletOptions walletOptions =
				new Wallet.WalletOptions.Builder().setEnvironment(environment).build();
		return Wallet.getPaymentsClient(activity, walletOptions);
	}

	/**
	 * Determine the user's ability to pay with a payment method supported by your app.
	 *
	 * @return an {@code isReadyToPayRequest} Optional suitable for use with {@code
	 *     PaymentsClient#isReadyToPay(IsReadyToPayRequest)}, or empty if it could not be built.
	 */
	public static Optional<JSONObject> getIsReadyToPayRequest(final JSONObject options) {
		// options here is the call's top-level data, whereas getPaymentDataRequest reads card
		// settings from a nested "options" object.
		try {
			JSONObject isReadyToPayRequest = getBaseRequest();
			JSONArray allowedPaymentMethods = new JSONArray().put(getBaseCardPaymentMethod(options));
			isReadyToPayRequest.put("allowedPaymentMethods", allowedPaymentMethods);

			return Optional.of(isReadyToPayRequest);

		} catch (JSONException e) {
			Log.w("TAG", e);
			return Optional.empty();
		}
	}

	/**
	 * The price string is passed through as given. Country and currency are fixed to AU and AUD.
	 */
	private static JSONObject getTransactionInfo(final String price, final JSONArray displayItems) throws JSONException {
		JSONObject transactionInfo = new JSONObject();
		transactionInfo.put("totalPriceStatus", "FINAL");
		transactionInfo.put("totalPrice", price);
		transactionInfo.put("totalPriceLabel", "Total");
		transactionInfo.put("countryCode", "AU");
		transactionInfo.put("currencyCode", "AUD");
		transactionInfo.put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE");
		transactionInfo.put("displayItems", displayItems);

		return transactionInfo;
	}

	/** Information about the merchant requesting payment information */
	private static JSONObject getMerchantInfo(final JSONObject options) throws JSONException {
		// storeName is appended directly to the fixed prefix with no separator.
		return new JSONObject().put("merchantName", "Example Merchant" + options.getString("storeName"))
			.put("merchantId", options.getString("googleMerchantId"));
	}

	/**
	 * An object describing information requested in a Google Pay payment sheet
	 *
	 * @return PaymentDataRequest suitable for use with {@code
	 *     PaymentsClient#loadPaymentData(PaymentDataRequest)}, or empty if it could not be built.
	 */
	public static Optional<JSONObject> getPaymentDataRequest(final JSONObject options) {
		// price, displayItems and options are all required. Any missing key empties the whole
		// result.
		try {
			String price = options.getString("price");
			JSONArray displayItems = options.getJSONArray("displayItems");
			JSONObject paymentOptions = options.getJSONObject("options");

			Boolean requiresAdditionalInfo = false; 
			if (paymentOptions.has("requiresAdditionalInfo")) {
				requiresAdditionalInfo = paymentOptions.getBoolean("requiresAdditionalInfo");
			}

			JSONObject paymentDataRequest = PaymentsUtil.getBaseRequest();
			// The email is requested only together with the billing address, since both follow
			// requiresAdditionalInfo.
			paymentDataRequest.put("emailRequired", requiresAdditionalInfo);
			paymentDataRequest.put(
					"allowedPaymentMethods", new JSONArray().put(PaymentsUtil.getCardPaymentMethod(paymentOptions)));
			paymentDataRequest.put("transactionInfo", PaymentsUtil.getTransactionInfo(price, displayItems));
			paymentDataRequest.put("merchantInfo", PaymentsUtil.getMerchantInfo(paymentOptions));

			return Optional.of(paymentDataRequest);
		} catch (JSONException e) {
			Log.w(TAG, e);
			return Optional.empty();
		}
	}

	public static final BigDecimal CENTS_IN_A_UNIT = new BigDecimal(100d);
	/**
	 * Converts cents to a string format accepted by {@link PaymentsUtil#getPaymentDataRequest(JSONObject)}.
	 *
	 * @param cents value of the transaction
	 */
	public static String centsToString(long cents) {
		return new BigDecimal(cents)
				.divide(CENTS_IN_A_UNIT)
				.setScale(2, RoundingMode.HALF_EVEN)
				.toString();
	}

}
