/* Stand-in for the Braintree SDK's ErrorWithResponse: a refused request and its field errors. */
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {

    final BraintreeError errors = new BraintreeError("");

    public BraintreeError errorFor(String field) {
        return errors.errorFor(field);
    }
}
