/* Stand-in for the Braintree SDK's PayPalRequest: amount, currency and intent of a payment. */
package com.braintreepayments.api.models;

/**
 * Unlike the SDK's class, no getters for currency code or intent exist here.
 */
public class PayPalRequest {

    public static final String INTENT_AUTHORIZE = "authorize";

    private final String amount;
    private String currencyCode;
    private String intent;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest intent(String intent) {
        this.intent = intent;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "PayPalRequest{amount=" + amount + ", currencyCode=" + currencyCode + ", intent=" + intent + "}";
    }
}
