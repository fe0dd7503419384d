/*
 * Runs a one-time PayPal payment through Braintree for the amount passed in the launching intent.
 * On create, and again on each button press, getToken fetches a client token over HTTP. Its
 * response builds a BraintreeFragment, which setupBraintreeAndStartExpressCheckout uses to request
 * an INR payment with authorize intent. Braintree then calls back into this activity as its
 * listener: onPaymentMethodNonceCreated posts the nonce and amount to the checkout script, while
 * the cancel and error callbacks change no state. The getters and setters expose the token,
 * amount, authorization and fragment fields.
 */
package com.cynefen.admin.PENKRAFT.Paypal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.R;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public final  class init_paypal extends AppCompatActivity implements PaymentMethodNonceCreatedListener,
        BraintreeCancelListener, BraintreeErrorListener {


    /**
     * Set from the ID extra in onCreate; neither request in this class includes it.
     */
    String id;
    private Button btn_init_paypal;
    private String TAG= "init_paypal";
    private String mAuthorization;
    private BraintreeFragment mBraintreeFragment = null;

    /**
     * Client_Token holds the last body returned by getToken. amount starts at "0", but onCreate
     * overwrites it with the amount extra, which is null if the intent lacks that extra.
     */
    private String Client_Token =null, amount = "0";





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_paypal);
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        amount =intent.getStringExtra("amount");
        // init must run before listeners, because listeners attaches to the button that init looks
        // up; reversing them would dereference a null field.
        init();
        listeners();
        Log.d(TAG, "onCreate: ");
        // Starts the flow at once without waiting for the button; each later press restarts it
        // from a fresh token and a new fragment.
        getToken();
    }



    private void listeners() {

        btn_init_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToken();

            }
        });

    }

    private void init() {

        btn_init_paypal = findViewById(R.id.initPaypal);



    }

    /**
     * Called from getToken's success callback with the raw response body as the token. If
     * BraintreeFragment.newInstance throws, for example InvalidArgumentException for a malformed
     * token, the exception is only logged and checkout does not start.
     */
    void init_fragment(String token) {

        try {
            Log.d(TAG, "init_fragment: ");

            mBraintreeFragment = BraintreeFragment.newInstance(this, token);// mBraintreeFragment is ready to use!
            setupBraintreeAndStartExpressCheckout();
        } catch (Exception exception) {
            Log.d(TAG, "init_fragment: Error in Fragment ");

            exception.printStackTrace();
        }
    }

    @Override
    public void onError(Exception error) {
        // Only ErrorWithResponse is inspected, walking from the creditCard field error down to its
        // expirationMonth error when present; other exception types pass through with no action.
        if(error instanceof ErrorWithResponse){
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null){
                BraintreeError expirationError = cardErrors.errorFor("expirationMonth");
            }
        }

    }


    @Override
    public void onCancel(int requestCode) {

    }



    void getToken() {

        // This first queue only serves to clear the Volley cache; the token request is added to
        // the separate queue created below.
        RequestQueue queue= Volley.newRequestQueue(this);
        queue.getCache().clear();
        Log.d(TAG, "getToken: ");
        RequestQueue  tokenQueue= Volley.newRequestQueue(this);
        // GET to the PayPal/client-token.php path appended to the base from ApiClient.webservices;
        // the whole response body is taken as the client token.
        StringRequest request=new StringRequest(Request.Method.GET, ApiClient.webservices("https://learning-portal.example/Online/webservices/") + "PayPal/client-token.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "onResponse:-------------------> ");
                Client_Token =s;
                init_fragment(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure is only logged, so pressing the button is the way to try again.
                Log.d(TAG, "onErrorResponse: " + volleyError);

            }
        });
        tokenQueue.add(request);
    }

    public BraintreeFragment getmBraintreeFragment(){

        return mBraintreeFragment;


    }
    /**
     * Replaces the fragment without starting checkout, unlike init_fragment, and propagates
     * InvalidArgumentException instead of catching it.
     */
    public void setmBraintreeFragment(String token) throws InvalidArgumentException {

        mBraintreeFragment = BraintreeFragment.newInstance(this, token);

    }

    public String getmAuthorization() {

        return mAuthorization;

    }
    public void setmAuthorization(String mAuthorization) {

        this.mAuthorization = mAuthorization;

    }

    /**
     * Delegates to ApiClient.PayPal_client; the requests in this class go through Volley instead.
     */
    public Retrofit getRetrofitIntance(){
     return ApiClient.PayPal_client();
    }

    public String getClient_Token() {
        return Client_Token;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClient_Token(String token) {
        Client_Token = token;
    }

    public void setupBraintreeAndStartExpressCheckout() {
        Log.d(TAG, "setupBraintreeAndStartExpressCheckout: ");
        // getAmount supplies the amount string from the launching intent, so an extra of "499"
        // requests 499 INR; authorize intent asks PayPal to authorize the payment rather than
        // capture it.
        PayPalRequest request = new PayPalRequest(getAmount())
                .currencyCode("INR")
                .intent(PayPalRequest.INTENT_AUTHORIZE);

        Log.d(TAG, "setupBraintreeAndStartExpressCheckout: "+mBraintreeFragment);
        Log.d(TAG, "setupBraintreeAndStartExpressCheckout: "+request);
        // The fragment is null if getToken hasn't succeeded yet or newInstance threw; in that case
        // nothing is requested and only a log line is written.
        if(mBraintreeFragment!=null){
            PayPal.requestOneTimePayment(mBraintreeFragment, request);
           }
           else
            {
                Log.d(TAG, "setupBraintreeAndStartExpressCheckout: NULL");
            }
    }


    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentNonce) {

        Log.d(TAG, "onPaymentMethodNonceCreated: ");
        // Braintree invokes this once the buyer approves; the nonce stands for the approved
        // payment method and is sent together with the current amount field.
        postNonceToServer(paymentNonce.getNonce(), amount);
    }


    void postNonceToServer(final String nonce, final String amount) {
        Log.d(TAG, "postNonceToServer: ");
        // POST to PayPal/checkout.php; the server's reply is only logged, so this activity shows
        // the user no outcome.
        StringRequest request = new StringRequest(Request.Method.POST, ApiClient.webservices("https://learning-portal.example/Online/webservices/") + "PayPal/checkout.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Log.e(TAG, "onResponse: " + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.d(TAG, "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when encoding the body, sending payment_method_nonce and
                // amount as form fields from the final arguments captured by postNonceToServer.
                Map<String, String> params = new HashMap<String, String>();

                if (params.size() == 0) {

                    params.put("payment_method_nonce", nonce);
                    params.put("amount", amount);
                }

                Log.d(TAG, "getParams: amount=" + amount);
                return params;
            }
        };
        // A new queue is created on every call rather than reused.
        RequestQueue queue = Volley.newRequestQueue(this);

        // no timeout, single retry
        queue.add(request).setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


}
