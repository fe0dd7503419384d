/* Stand-in for the Braintree SDK's PaymentMethodNonceCreatedListener. */
package com.braintreepayments.api.interfaces;

public interface PaymentMethodNonceCreatedListener {
    void onPaymentMethodNonceCreated(com.braintreepayments.api.models.PaymentMethodNonce paymentMethodNonce);
}
