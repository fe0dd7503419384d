/*
 * Stand-in for the Braintree SDK's PayPal one-time payment (the SDK and PayPal are not reached
 * here). Every payment is cancelled unless a test's own call to setNextAnswerPaid(true) approves
 * the next one, which then yields a new nonce.
 */
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.UUID;

public class PayPal {

    public static final int REQUEST_CODE = 13591;

    private static boolean nextAnswerPaid = false;

    public static void setNextAnswerPaid(boolean paid) {
        nextAnswerPaid = paid;
    }

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        boolean paid = nextAnswerPaid && request.getAmount() != null;
        nextAnswerPaid = false;
        if (paid && fragment.activity instanceof PaymentMethodNonceCreatedListener) {
            ((PaymentMethodNonceCreatedListener) fragment.activity)
                    .onPaymentMethodNonceCreated(new PaymentMethodNonce(UUID.randomUUID().toString()));
        } else if (fragment.activity instanceof BraintreeCancelListener) {
            ((BraintreeCancelListener) fragment.activity).onCancel(REQUEST_CODE);
        }
    }
}
