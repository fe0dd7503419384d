/* Stand-in for the Braintree SDK's PaymentMethodNonce: the one-time token of an approved payment. */
package com.braintreepayments.api.models;

public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
