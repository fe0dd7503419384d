/*
 * Stand-in for the Braintree SDK's BraintreeFragment (the SDK is not served here): it holds the
 * client token and hands answers back to the listeners that the activity implements.
 */
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

public class BraintreeFragment {

    final Activity activity;
    final String authorization;

    private BraintreeFragment(Activity activity, String authorization) {
        this.activity = activity;
        this.authorization = authorization;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null || authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("A client token is required");
        }
        return new BraintreeFragment(activity, authorization);
    }
}
