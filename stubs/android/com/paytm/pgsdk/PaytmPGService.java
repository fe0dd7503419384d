/*
 * Stand-in for the Paytm SDK's payment gateway service (Paytm is not reached here). An order
 * without its checksum, id or amount fails authentication; any other is cancelled unless a test's
 * own call to setNextAnswerPaid(true) lets the next one succeed.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaytmPGService {

    private static boolean nextAnswerPaid = false;

    private PaytmOrder order;

    public static void setNextAnswerPaid(boolean paid) {
        nextAnswerPaid = paid;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * The answer comes back at once inside this call, with no payment page, whereas the Paytm SDK
     * opens its own screen and calls back later; the context and both flags are ignored.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        boolean paid = nextAnswerPaid;
        nextAnswerPaid = false;
        if (order == null || order.params.get("CHECKSUMHASH") == null || order.params.get("ORDER_ID") == null
                || order.params.get("TXN_AMOUNT") == null) {
            callback.clientAuthenticationFailed("Invalid order: checksum, order id and amount are required");
            return;
        }
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (paid) {
            response.putString("TXNID", "TXN" + System.currentTimeMillis());
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            callback.onTransactionResponse(response);
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "141");
            callback.onTransactionCancel("Transaction cancelled by the user", response);
        }
    }
}
