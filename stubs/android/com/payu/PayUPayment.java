/*
 * Stand-in for the PayU payment step (PayU's SDK and gateway are not reached here). A payment
 * without its hash, key, transaction id or amount fails; any other fails too unless a test's own
 * call to setNextAnswerPaid(true) lets the next one succeed.
 */
package com.payu;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PayUPayment {

    public interface Callback {
        void onPaymentResult(boolean paid, Bundle response);
    }

    private static boolean nextAnswerPaid = false;

    public static void setNextAnswerPaid(boolean paid) {
        nextAnswerPaid = paid;
    }

    public static void pay(Map<String, String> params, String hash, Callback callback) {
        boolean paid = nextAnswerPaid && hash != null && !hash.trim().isEmpty()
                && params.get("key") != null && params.get("txnid") != null && params.get("amount") != null;
        nextAnswerPaid = false;
        Bundle response = new Bundle();
        response.putString("txnid", params.get("txnid"));
        response.putString("amount", params.get("amount"));
        response.putString("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        response.putString("status", paid ? "success" : "failure");
        response.putString("mihpayid", paid ? "PAYU" + System.currentTimeMillis() : "");
        callback.onPaymentResult(paid, response);
    }
}
