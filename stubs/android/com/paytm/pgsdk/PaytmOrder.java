/* Stand-in for the Paytm SDK's PaytmOrder (the SDK is not served here): the order's parameters. */
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }
}
