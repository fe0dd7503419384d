/* Stand-in for the Braintree SDK's BraintreeError: an error on a field, with its sub-fields' errors. */
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class BraintreeError {

    final String field;
    final List<BraintreeError> fieldErrors = new ArrayList<>();

    public BraintreeError(String field) {
        this.field = field;
    }

    public BraintreeError errorFor(String field) {
        for (BraintreeError error : fieldErrors) {
            if (error.field.equals(field)) {
                return error;
            }
        }
        return null;
    }
}
