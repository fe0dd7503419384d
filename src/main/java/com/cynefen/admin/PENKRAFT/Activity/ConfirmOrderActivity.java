/*
 * Confirms the purchase of a course subscription or extension, shows its tax breakdown and lets
 * the user pay with Paytm, PayPal through Braintree, or PayU. The intent's type extra chooses
 * which extras onCreate reads and which server call later records the payment, and those fields
 * (type, fees, student_id, course_id, bundle) are read by every later callback. The PayPal path
 * fetches a client token, builds a BraintreeFragment, starts a one-time payment, posts the nonce
 * to a checkout script, and on a Success reply records the order through Retrofit. The Paytm path
 * records whatever Init_Paytm returns in onActivityResult, while PayU is handed to PayUStart. A
 * successful subscription stores the server's otp, which the Mail task then sends.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.StudentSubsMessageItem;
import com.cynefen.admin.PENKRAFT.Models.Student_subs_status_resp;
import com.cynefen.admin.PENKRAFT.Models.student_ext_reponse;
import com.cynefen.admin.PENKRAFT.Paytm.Init_Paytm;
import com.cynefen.admin.PENKRAFT.R;
import com.cynefen.admin.PENKRAFT.SendMail.SendMail;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Acts as its own Braintree listener, so the fragment created in init_fragment reports nonces,
 * cancels and errors straight back to the methods below.
 */
public class ConfirmOrderActivity extends AppCompatActivity implements PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener {

    TextView course,cost,gst_total,sub_total,Dueamount;
    ProgressBar progressBar1;
    ImageButton btn_paypal,btn_paytm,btn_payu;
    ImageView back;
    String type;
    /**
     * Failure counter for the Paytm recording calls; registerData and registerReponseDb both
     * increment it and nothing shown resets it, so the retry limit is per activity instance rather
     * than per payment.
     */
    int count=0;
    /**
     * Price as a decimal string; the default is kept only when type is neither Subscription nor
     * Extension, otherwise it is replaced by the amount extra.
     */
    String fees="200";
    Bundle bundle;
    ApiClient retrofit_client;
    public static final String PREFS_NAME = "Login_Prefs";



    public static final String Detail = "Details";
    double gst;
    SharedPreferences details;
    /**
     * student_id comes from the ID extra; user_email is read from the login preferences and only
     * goes into the notification mail body.
     */
    String student_id,user_email;
    /**
     * course_id is set only for Subscription; status is rewritten by paypalsubs and paypalext
     * before each request.
     */
    String title,course_id,status;
    /**
     * Filled from the first message item of a subscription response and read by Mail when it
     * builds the notification body.
     */
    String otp;

    //email parametere
    private static final String emailid="orders@mail.example";
    /**
     * SMTP sender credentials are read from JVM system properties, falling back to the given
     * defaults when the property is unset.
     */
    private final String username=System.getProperty("penkraft.smtp.user", "sender@mail.example");
    private final String password=System.getProperty("penkraft.smtp.password", "YOUR_MAIL_PASSWORD");
    private static final String message="Hello";
    private static final String subject="Photo";




    SharedPreferences  sharedpreferences;


   // Paytm Paramters

    public static final int request_code=100;


    //Init PayPal


    private String TAG="init_paypal";
    /**
     * Null until init_fragment succeeds; setupBraintreeAndStartExpressCheckout checks it before
     * starting PayPal.
     */
    private BraintreeFragment mBraintreeFragment=null;
    private String mAuthorization;
    /**
     * Holds the last client token returned by getToken, which is also passed directly into
     * init_fragment.
     */
    private String Client_Token=null;
    private String amount="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // getSupportActionBar can return null when the theme has no action bar, in which case hide
        // throws here.
        getSupportActionBar().hide();


        sharedpreferences=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        // An empty string is used when no email was saved, so the mail body then starts with no
        // address.
        user_email=sharedpreferences.getString("email","");

        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        // Stays hidden until a PayPal tap, and the network callbacks hide it again when they
        // finish.
        progressBar1.setVisibility(View.GONE);

        course=(TextView)findViewById(R.id.title_cou);
        cost=(TextView)findViewById(R.id.amount_cou);
        Dueamount=(TextView)findViewById(R.id.due_amount);
        gst_total=(TextView)findViewById(R.id.gst1);
        sub_total=(TextView)findViewById(R.id.sub_total);


        back=(ImageView)findViewById(R.id.img_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        Intent intent=getIntent();

        // The type extra must be present: a missing one makes every equals call below throw
        // NullPointerException.
        type=intent.getStringExtra("type");

        // Extension purchases carry a Bundle under object whose keys sid, cid, name, days and
        // price are later sent by paypalext or forwarded to the payment screens.
        if (type.equals("Extension")){

            fees=intent.getStringExtra("amount");
            student_id=intent.getStringExtra("ID");
            title=intent.getStringExtra("title");
            bundle=intent.getBundleExtra("object");

        }

        // Only Subscription reads course_id, which the subscription requests require through
        // Objects.requireNonNull.
        if (type.equals("Subscription")){

            fees=intent.getStringExtra("amount");
            student_id=intent.getStringExtra("ID");
            course_id=intent.getStringExtra("course_id");
            title=intent.getStringExtra("title");

        }


        // Treats fees as tax-inclusive at 18 percent and extracts the tax as fees*18/118, e.g. 200
        // gives 3600/118 = 30.508, shown as 30.5. A missing or non-numeric amount extra makes
        // parseFloat throw.
        float total_amount=Float.parseFloat(fees);
        float perc=18f;
        float this_is_per=total_amount*perc;
        float gst=this_is_per/118;

        course.setText(title);
        cost.setText(fees);


        gst_total.setText(""+String.format("%.1f",gst));

        float amount_paid=Float.parseFloat(fees);
        // Net course price is the paid amount minus the extracted tax, e.g. 200 - 30.508 = 169.49,
        // shown as 169.5.
        float amount_to_course=amount_paid-gst;
        sub_total.setText(""+String.format("%.1f",amount_to_course));


        // The due amount is the full inclusive fee, since the tax is already inside it.
        Dueamount.setText(fees);
        btn_paypal=(ImageButton)findViewById(R.id.paypal_btn);
        btn_paytm=(ImageButton)findViewById(R.id.paytm_btn);
        btn_payu=(ImageButton)findViewById(R.id.payu_btn);


        // Launches Init_Paytm for a result so onActivityResult can record the transaction;
        // Extension additionally forwards its detail bundle.
        btn_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (type.equals("Subscription")){

                Intent intent=new Intent(ConfirmOrderActivity.this, Init_Paytm.class);
                intent.putExtra("ID",student_id);
                intent.putExtra("amount",fees);

                startActivityForResult(intent,request_code);

                }
                if (type.equals("Extension")){

                    Intent intent=new Intent(ConfirmOrderActivity.this, Init_Paytm.class);
                    intent.putExtra("ID",student_id);
                    intent.putExtra("amount",fees);
                    intent.putExtra("object",bundle);

                    startActivityForResult(intent,request_code);


                }
            }
        });



        // Both purchase types take the same PayPal path; the type is checked again only when the
        // nonce response arrives.
        btn_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type.equals("Subscription")){
                    progressBar1.setVisibility(View.VISIBLE);
                    getToken();
                }
                if (type.equals("Extension")){

                    progressBar1.setVisibility(View.VISIBLE);
                    getToken();
                }



            }
        });


        // PayU is started without a result, so this activity records nothing for it; PayUStart
        // gets the type and, for Extension, the detail bundle.
        btn_payu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (type.equals("Subscription")){

                    Intent intent=new Intent(ConfirmOrderActivity.this,PayUStart.class);
                    intent.putExtra("ID",student_id);
                    intent.putExtra("amount",fees);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("type",type);


                    startActivity(intent);
                }
                if (type.equals("Extension")){

                    Intent intent=new Intent(ConfirmOrderActivity.this,PayUStart.class);
                    intent.putExtra("ID",student_id);
                    intent.putExtra("amount",fees);
                    intent.putExtra("object",bundle);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("type",type);


                    startActivity(intent);             }



            }
        });


    }



    /*This is PaYPal Integaration*/



    @Override
    public void onError(Exception error) {
        // Only errors that carry a server response are inspected, looking for a card-level error
        // and then its expiry-month field; nothing from this lookup is shown to the user.
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse cardErrors = (ErrorWithResponse) error;
            BraintreeError cardNumberError = cardErrors.errorFor("creditCard");
            if (cardNumberError != null) {

                cardNumberError.errorFor("expirationMonth");
            }
        }
    }


    /**
     * Step one of PayPal: a GET fetches a Braintree client token, and on success init_fragment
     * continues the flow with the token string as-is.
     */
    void getToken() {

        // Each tap builds a new queue, and clearing its cache keeps a stored earlier token
        // response from being replayed.
        RequestQueue queue = Volley.newRequestQueue(this);

        queue.getCache().clear();

        Log.d("PAYPAL", "getToken: ");
        // the one queue of this tap, stopped once its request has finished
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                // Stopping the queue once its single request completes, whether it succeeds or
                // fails, ends the dispatcher threads this call started.
                queue.stop();
            }
        });
        StringRequest stringRequest=new StringRequest(Request.Method.GET, ApiClient.webservices("https://api.example/Online/webservices/") + "PayPal/client-token.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("PAYPAL", "onResponse:-------------------> "+response);
                Client_Token=response;

                init_fragment(response);




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("PAYPAL", "onErrorResponse: "+error);
                // On a network error the flow ends here, so the progress bar is hidden and the
                // user must tap PayPal again.
                progressBar1.setVisibility(View.GONE);
                Toast.makeText(ConfirmOrderActivity.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
            }
        });


        queue.add(stringRequest);
    }

    /**
     * Creates the BraintreeFragment bound to this activity, which makes the listener methods of
     * this class receive its callbacks, and starts checkout at once. Any exception, including a
     * token Braintree rejects, is only logged, leaving the fragment null and the progress bar
     * showing.
     */
    void init_fragment(String CL_token){

        try {
            Log.d(TAG, "init_fragment: "+CL_token);
            mBraintreeFragment = BraintreeFragment.newInstance(ConfirmOrderActivity.this,CL_token);
            setupBraintreeAndStartExpressCheckout();
        }
        catch (Exception e){

            Log.d(TAG, "init_fragment: Error in Fragment ");
            e.printStackTrace();

        }
    }

    public BraintreeFragment getmBraintreeFragment(){
        return mBraintreeFragment;
    }

    /**
     * Same fragment creation as init_fragment, but the InvalidArgumentException for a bad token is
     * passed to the caller.
     */
    public void setmBraintreeFragment(String cl_token) throws InvalidArgumentException {
        this.mBraintreeFragment = BraintreeFragment.newInstance(this, cl_token);
    }

    public String getmAuthorization(){
        return mAuthorization;
    }

    public void setmAuthorization(String Authorization){

        this.mAuthorization=Authorization;
    }


    public Retrofit getRetrofitIntance(){

        return ApiClient.PayPal_client();
    }

    public  String getClient_Token(){
        return Client_Token;
    }

    public  void setClient_Token(String Client_Token){

        this.Client_Token=Client_Token;
    }

    /**
     * Requests a one-time PayPal payment for the fees string in INR with authorize intent; the
     * result arrives through onPaymentMethodNonceCreated, onCancel or onError.
     */
    public void setupBraintreeAndStartExpressCheckout() {
        Log.d(TAG, "setupBraintreeAndStartExpressCheckout: ");


        PayPalRequest request = new PayPalRequest(fees)
                .currencyCode("INR")
                .intent(PayPalRequest.INTENT_AUTHORIZE);

        Log.d(TAG, "setupBraintreeAndStartExpressCheckout: "+getmBraintreeFragment());
        Log.d(TAG, "setupBraintreeAndStartExpressCheckout: "+request);

        if (getmBraintreeFragment()!=null){
            PayPal.requestOneTimePayment(getmBraintreeFragment(), request);
        }

        else {
            Log.d(TAG, "setupBraintreeAndStartExpressCheckout: NULL");
        }

    }

    /**
     * Braintree calls this once the user approves in PayPal; the nonce and the same fees string go
     * to the server for settlement.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        Log.d(TAG, "onPaymentMethodNonceCreated: ");
        postNonceToServer(paymentMethodNonce.getNonce(),fees);
    }

    /**
     * Posts the nonce and amount as form fields to the checkout script. A reply containing Success
     * moves on to recording the order by type; any other reply text is shown to the user verbatim.
     */
    void postNonceToServer(final String nonce, final String amount){

        Log.d(TAG, "postNonceToServer: "+nonce);

        RequestQueue requestQueue=Volley.newRequestQueue(this);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ApiClient.webservices("https://api.example/Online/webservices/") + "PayPal/checkout.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG, "onResponse: "+response );

                // A plain substring match, so any reply text containing Success continues, and
                // that text is forwarded for parsing.
                if (response.contains("Success")){

                    if (type.equals("Subscription")){
                        paypalsubs(response);
                    }

                    if (type.equals("Extension")){
                        paypalext(response);
                    }

                }
                else {
                    progressBar1.setVisibility(View.GONE);
                    showAlert(getAlert("",response).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d(TAG, "onErrorResponse: "+error);
                progressBar1.setVisibility(View.GONE);
                showAlert(getAlert("","Please check internet Connection").setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params=new HashMap<>();
                if (params.size()==0){
                    params.put("payment_method_nonce",nonce);
                    params.put("amount",amount);
                }
                Log.d(TAG, "getParams: "+params);
                return params;
            }
        };


        // Volley returns the added request itself, so the policy is set on the same object: an
        // initial timeout of 0 ms with the default retry count and backoff multiplier.
        requestQueue.add(stringRequest).setRetryPolicy(new DefaultRetryPolicy(0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    /**
     * Cancelling the PayPal sheet triggers no action in this class.
     */
    @Override
    public void onCancel(int requestCode) {



    }


    /**
     * Records a PayPal subscription with the server, sending the checkout reply as both the
     * transaction id source and the raw response; the otp from the answer feeds the notification
     * mail.
     */
    private void paypalsubs(String resp){

        progressBar1.setVisibility(View.VISIBLE);
        retrofit_client=new ApiClient();

        Retrofit retrofit=ApiClient.getClient();

        Date date= Calendar.getInstance().getTime();
        Log.e(TAG, "paypalsubs: "+date);
        // Transaction date only, in device-local time, e.g. 2 March in the year of the call
        // becomes yyyy-03-02.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        String currentdate= format.format(date);


        // The id is the reply with the Success ID: prefix removed, e.g. a reply of Success ID:AB12
        // gives AB12.
        String id=resp.replaceAll("Success ID:","");

        // Only a reply already known to contain Success reaches this method, from
        // postNonceToServer or its own retry, so status is success on every shown path.
        if (resp.contains("Success")){
            status="success";
        }
        else {
            status="Failure";
        }

        Map<String,String> params=new HashMap<>();
        // These requireNonNull calls throw NullPointerException before any request if the student
        // or course id was not passed in the intent.
        params.put("student_id", Objects.requireNonNull(student_id));
        params.put("course_detail_id",Objects.requireNonNull(course_id));
        params.put("amount",Objects.requireNonNull(fees));
        params.put("course_type","Recorded");
        // The server's payu_* field names are reused for PayPal, and the registerData path fills
        // them from Paytm data.
        params.put("payu_transaction_id",Objects.requireNonNull(id));
        params.put("payu_response",Objects.requireNonNull(resp));
        params.put("payu_status",Objects.requireNonNull(status));
        params.put("payu_transaction_time",Objects.requireNonNull(currentdate));
        params.put("quantity","1");

        ApiInterface apiService=retrofit.create(ApiInterface.class);

        Call<Student_subs_status_resp> call=apiService.student_subscription_trigger(params);

        call.enqueue(new Callback<Student_subs_status_resp>() {
            @Override
            public void onResponse(Call<Student_subs_status_resp> call, retrofit2.Response<Student_subs_status_resp> response) {

               // A missing body or an empty message list is handled as a failure, so the retry
               // dialog appears instead of reading item 0 of nothing.
               if (response.body() == null || response.body().getMessage().isEmpty()) {
                   onFailure(call, new IOException("HTTP " + response.code()));
                   return;
               }
               StudentSubsMessageItem item=  response.body().getMessage().get(0);
                otp = item.getOtp();

                // The response field inside the body, not the HTTP status, decides success; only
                // 200 sends the mail and opens HomePage.
                if (response.body().getResponse()==200){
                    progressBar1.setVisibility(View.GONE);

                    showAlert(getAlert("",item.getStatus()).setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // The mail runs after the user confirms the dialog, by which time otp
                            // has been set from this response.
                            Mail mail=new Mail();
                            mail.execute();

                            Intent gotohome=new Intent(ConfirmOrderActivity.this, HomePage.class);
                            startActivity(gotohome);
                        }
                    }));
                }

                else{

                    showAlert(getAlert("",item.getStatus()).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }));

                }


            }

            @Override
            public void onFailure(Call<Student_subs_status_resp> call, Throwable t) {

                Log.d("ContactUS", "Error: "+t.getMessage());
                progressBar1.setVisibility(View.GONE);
                // Retry calls paypalsubs again with the same reply, so every press sends one more
                // record request with no limit.
                showAlert(getAlert("","Please check Network").setPositiveButton("retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        paypalsubs(resp);
                    }
                }).setCancelable(true));
            }
        });

    }


    /**
     * Records a PayPal extension; every field except the student and transaction data is taken
     * from the detail bundle passed in with the Extension intent.
     */
    private void paypalext(String resp){

        progressBar1.setVisibility(View.VISIBLE);
        retrofit_client=new ApiClient();

        Retrofit retrofit=ApiClient.getClient();

        Date date= Calendar.getInstance().getTime();
        Log.e(TAG, "paypalsubs: "+date);
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        String currentdate= format.format(date);


        // Same id and status derivation as paypalsubs, e.g. Success ID:AB12 gives AB12 and status
        // success.
        String id=resp.replaceAll("Success ID:","");
        if (resp.contains("Success")){
            status="success";
        }
        else {
            status="Failure";
        }

        Map<String,String> params=new HashMap<>();
        // These bundle values are sent as read, so a missing key is sent as a null value rather
        // than failing early here.
        params.put("subscription_id", bundle.getString("sid"));
        params.put("student_id", Objects.requireNonNull(student_id));
        params.put("course_detail_id", bundle.getString("cid"));
        params.put("extension_type", bundle.getString("name"));
        params.put("ext_days", bundle.getString("days"));
        // The amount recorded is the bundle's price, not the fees extra charged through PayPal.
        params.put("amount", bundle.getString("price"));
        params.put("course_type","Recorded");
        params.put("transaction_id",Objects.requireNonNull(id));
        params.put("response",Objects.requireNonNull(resp));
        params.put("status",Objects.requireNonNull(status));
        params.put("transaction_time",Objects.requireNonNull(currentdate));
        params.put("quantity","1");


        ApiInterface apiService=retrofit.create(ApiInterface.class);

        Call<student_ext_reponse> call=apiService.student_extension_tigger(params);

        call.enqueue(new Callback<student_ext_reponse>() {
            @Override
            public void onResponse(Call<student_ext_reponse> call, retrofit2.Response<student_ext_reponse> response) {

                // Only a missing body is treated as a failure here, because the extension reply
                // carries a single message string instead of a list.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getResponse()==200){
                    progressBar1.setVisibility(View.GONE);

                    showAlert(getAlert("",response.body().getMessage()).setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            Intent gotohome=new Intent(ConfirmOrderActivity.this, HomePage.class);
                            startActivity(gotohome);
                        }
                    }));
                }

                else{

                    showAlert(getAlert("",response.body().getMessage()).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }));

                }


            }

            @Override
            public void onFailure(Call<student_ext_reponse> call, Throwable t) {

                Log.d("ContactUS", "Error: "+t.getMessage());
                progressBar1.setVisibility(View.GONE);
                showAlert(getAlert("","Please check Network").setPositiveButton("retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same unlimited manual retry with the original checkout reply as in
                        // paypalsubs.
                        paypalext(resp);
                    }
                }).setCancelable(true));
            }
        });

    }

    private void showAlert(AlertDialog.Builder builder){

        builder.create().show();
    }


    /**
     * Every dialog it builds is non-cancelable, so the user must use a button; the retry dialogs
     * override this with setCancelable(true).
     */
    AlertDialog.Builder getAlert(String Title,String Message){

        return new AlertDialog.Builder(this).
                setCancelable(false).
                setTitle(Title).
                setMessage(Message);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each type block checks resultCode 101 before the request code, so a 101 result is
        // reported as cancelled whichever activity returned it.
        if (type.equals("Subscription")){

            if (resultCode==101){

                Toast.makeText(this, "Transaction Cancelled !!!", Toast.LENGTH_SHORT).show();
            }

            else if (requestCode==request_code){


                // For request_code results, data and its reponsePaytm bundle must be present,
                // otherwise getBundleExtra or size throws NullPointerException.
                Bundle paytm_response =data.getBundleExtra("reponsePaytm");


                // An empty bundle means no transaction fields came back, so nothing is recorded
                // and no message is shown.
                if (paytm_response.size()!=0){

                    Log.d("OnPaytmResponse", "onActivityResult: "+paytm_response);
                    registerData(paytm_response);
                }


            }

        }


        if (type.equals("Extension")){

            if (resultCode==101){

                Toast.makeText(this, "Transaction Cancelled !!!", Toast.LENGTH_SHORT).show();
            }

            else if (requestCode==request_code){

                Log.d("onActivityResult", "onActivityResult: "+data.getExtras());
                Bundle paytm_response =data.getBundleExtra("reponsePaytm");
                // Extension results also need the private_data bundle, which supplies the
                // extension details sent by registerReponseDb.
                Bundle extension_detail =data.getBundleExtra("private_data");


                if (paytm_response.size()!=0 && extension_detail.size()!=0){

                    Log.d("onActivityResult", "onActivityResult: "+paytm_response);
                    registerReponseDb(paytm_response,extension_detail);
                }


            }

        }

    }

    /**
     * Records a Paytm subscription and retries automatically on failure. With count starting at 0,
     * failures 1, 2 and 3 resend at once with a Retrying toast, and the fourth shows a dialog, so
     * at most four attempts are made.
     */
    private void registerData(Bundle data_response) {


        ApiClient.getClient().create(ApiInterface.class).student_subscription_trigger(getMaptoPass(data_response)).enqueue(new Callback<Student_subs_status_resp>() {
            @Override
            public void onResponse(Call<Student_subs_status_resp> call, retrofit2.Response<Student_subs_status_resp> response) {

                if (response.body() == null || response.body().getMessage().isEmpty()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The first message item carries both the status text shown to the user and the
                // otp used by the notification mail.
                StudentSubsMessageItem item=  response.body().getMessage().get(0);
                otp = item.getOtp();


                if (response.body().getResponse()==200){

                    showAlert(getAlert("",item.getStatus()).setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();


                            Mail mail=new Mail();
                            // The string argument is ignored, since doInBackground never reads its
                            // parameters.
                            mail.execute("");

                            Intent gotohome=new Intent(ConfirmOrderActivity.this, HomePage.class);
                            startActivity(gotohome);
                        }
                    }));
                }

                else{

                    // A non-200 answer only shows a toast; no retry is made because the server did
                    // reply.
                    Toast.makeText(ConfirmOrderActivity.this, item.getStatus(), Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<Student_subs_status_resp> call, Throwable t) {

                count++;
                if (count<4){
                    Toast.makeText(ConfirmOrderActivity.this, "Retrying", Toast.LENGTH_SHORT).show();
                    registerData(data_response);
                }

                else{

                    showAlert(getAlert("","Please check internet Connection").setPositiveButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }));

                }
            }
        });
    }

    /**
     * Maps Paytm's TXNID, RESPCODE, STATUS and TXNDATE fields onto the server's payu_* fields; any
     * of them missing throws NullPointerException before the call is made.
     */
    private Map<String, String> getMaptoPass(Bundle data_response) {

        Map<String,String> params=new HashMap<>();
        params.put("student_id", Objects.requireNonNull(student_id));
        params.put("course_detail_id", Objects.requireNonNull(course_id));
        // The recorded amount is the fees extra, while the Paytm status and date are passed
        // through unchanged.
        params.put("amount",Objects.requireNonNull(fees));
        params.put("course_type","Recorded");
        params.put("payu_transaction_id",Objects.requireNonNull(data_response.getString("TXNID")));
        params.put("payu_response",Objects.requireNonNull(data_response.getString("RESPCODE")));
        params.put("payu_status",Objects.requireNonNull(data_response.getString("STATUS")));
        params.put("payu_transaction_time",Objects.requireNonNull(data_response.getString("TXNDATE")));
        params.put("quantity","1");
        Log.d("PaytmRes", "getMaptoPass: "+params);
        return params;
    }


    /**
     * Records a Paytm extension and shows the server's message whatever its response code; OK
     * always leads to HomePage.
     */
    private void registerReponseDb(Bundle response, Bundle private_data){

        ApiClient.getClient().create(ApiInterface.class).student_extension_tigger(getExtensionMaptoPass(response,private_data)).enqueue(new Callback<student_ext_reponse>() {
            @Override
            public void onResponse(Call<student_ext_reponse> call, retrofit2.Response<student_ext_reponse> response) {

                // The callback's response parameter hides the Bundle parameter here, but onFailure
                // has no such parameter, so its retry still passes the original Bundle.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d("SUCCESS", "onResponse: "+response.body().getMessage());
                showAlert(create_alert("",response.body().getMessage()).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent=new Intent(ConfirmOrderActivity.this,HomePage.class);
                        startActivity(intent);

                    }
                }));

            }

            @Override
            public void onFailure(Call<student_ext_reponse> call, Throwable t) {

                Log.d("FAILURE", "onFailure: "+t.fillInStackTrace());

                count++;
                // Below four failures the user gets a cancelable retry dialog that repeats the
                // call with the same bundles; after that only a contact-administrator message is
                // shown and its button only dismisses the dialog.
                if (count<4){

                    showAlert(create_alert("","Please check Network").setPositiveButton("retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            registerReponseDb(response,private_data);

                        }
                    }).setCancelable(true));

                }

                else{

                    showAlert(create_alert("","If money is Deducted and you haven't reciver any response Please contact Administrator")
                            .setPositiveButton("retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }));

                }

            }
        });
    }

    /**
     * Extension counterpart of getMaptoPass: the Paytm fields are required while the private_data
     * detail fields may be null.
     */
    private Map<String, String> getExtensionMaptoPass(Bundle response, Bundle private_data) {

        Map<String,String> params=new HashMap<>();
        params.put("subscription_id", private_data.getString("sid"));
        params.put("student_id", Objects.requireNonNull(student_id));
        params.put("course_detail_id", private_data.getString("cid"));
        params.put("extension_type", private_data.getString("name"));
        params.put("ext_days", private_data.getString("days"));
        // Unlike the subscription map, the amount comes from the extension's price field and not
        // from fees.
        params.put("amount", private_data.getString("price"));
        params.put("course_type","Recorded");
        params.put("transaction_id",Objects.requireNonNull(response.getString("TXNID")));
        params.put("response",Objects.requireNonNull(response.getString("RESPCODE")));
        params.put("status",Objects.requireNonNull(response.getString("STATUS")));
        params.put("transaction_time",Objects.requireNonNull(response.getString("TXNDATE")));
        params.put("quantity","1");
        Log.d("MAP", "getMaptoPass: "+params);
        return params;
    }


    /**
     * Builds the same non-cancelable titled dialog as getAlert, and the Paytm extension path uses
     * this one.
     */
    AlertDialog.Builder create_alert(String Header,String Bodymsg){

            return new AlertDialog.Builder(this).setCancelable(false).setTitle(Header)
                    .setMessage(Bodymsg);

            }

    /**
     * Sends the order notification mail off the main thread, holding a blocking progress dialog in
     * front of the screen until it finishes.
     */
    private class Mail extends AsyncTask<String,Integer,Void> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and not cancelable, so the user cannot dismiss it before onPostExecute
            // runs.
            progressDialog=ProgressDialog.show(ConfirmOrderActivity.this, "Please wait", "Sending mail", true, false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            progressDialog.dismiss();

        }

        @Override
        protected Void doInBackground(String... strings)
        {
            // Authenticates with the sender credentials read from system properties and sends from
            // the same account to the single orders address.
            SendMail senderEmail=new SendMail(username,password);

            String[] s=new String[1];
            s[0]=emailid;
            senderEmail.setTo(s);
            senderEmail.setFrom(username);
            senderEmail.setSubject("Online Order Placed From App");
            // The body embeds the user's saved email and the otp set by the last subscription
            // response, which is null if none has arrived.
            senderEmail.setBody(user_email+" has Subscribed For Online Course and The Otp is As Follows : "+otp);

            // Send failures are only logged; the task still finishes and the dialog is dismissed
            // in onPostExecute.
            try {
                if (senderEmail.send()) {
                    Log.e("MailApp", "send email");
                }
            }

            catch (Exception e){
                Log.e("MailApp","Could not send email",e);
            }

            return null;
        }

    }

    /**
     * Returns true only when an active network exists and is connected or connecting;
     * getActiveNetworkInfo yields null when there is none, which gives false.
     */
    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



}
