/*
 * Starts a Paytm production payment for the ID and amount extras of the launching intent. init
 * builds an order map and rejects it if any key or value is an empty string. It then posts the map
 * to a checksum script; Service_init adds the returned checksum and hands the map to the Paytm SDK
 * as an order. The SDK callbacks either show dialogs or finish the activity. They return result
 * code 100 on success and 101 on each failure path that finishes, carrying the Paytm response or
 * message under reponsePaytm. create_alert and showAlert build the non-cancelable dialogs the
 * callbacks use.
 */
package com.cynefen.admin.PENKRAFT.Paytm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.admin.PENKRAFT.Activity.HomePage;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.R;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Init_Paytm extends AppCompatActivity implements DialogInterface.OnClickListener {


    /**
     * Production Paytm service assigned in init and used by Service_init, so init must run before
     * any payment starts.
     */
    PaytmPGService Service;
    TextView msg_txt;
    /**
     * Filled from the launching intent's "object" bundle extra only when the success dialog is
     * confirmed, then passed back in the result.
     */
    Bundle private_data;
    String TAG="Init_Paytm";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize_vars must precede init, because the checksum callbacks write to msg_txt.
        setContentView(R.layout.activity_main);
        initialize_vars();
        init();
    }

    private void initialize_vars() {
        msg_txt=findViewById(R.id.msg);
    }

    private void init() {
        Service= PaytmPGService.getProductionService();

        // Connect, read and write each time out after one second, and onFailure re-runs init, so a
        // slow server leads to repeated fresh attempts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS).build();

        Retrofit retrofit=new Retrofit.Builder().client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiClient.webservices("https://learning-portal.example/Online/webservices/") + "paytm/").build();
        getData client=retrofit.create(getData.class);
        // generatemap makes a new order id on each call, so a retry from onFailure submits a
        // different ORDER_ID.
        Map map1=generatemap();
        Map data_map=Validate_Data(map1);
        // An emptied map means a blank field was found; then no request is sent and no progress
        // text is shown.
        if(!data_map.isEmpty()){
            client.getchecksum(data_map).enqueue(new Callback<check_sum_response>() {


                @Override
                public void onResponse(Call<check_sum_response> call, Response<check_sum_response> response) {
                    // The checksum taken from the body decides in Service_init whether the payment
                    // can start.
                    Log.d(TAG, "onResponse: "+response.body().getCHECKSUMHASH());
                    msg_txt.setText("Starting Service");
                    Service_init(data_map,response.body().getCHECKSUMHASH());
                }

                @Override
                public void onFailure(Call<check_sum_response> call, Throwable t) {
                    Log.d(TAG, "onFailure: "+t);
                    // Any network or parsing failure re-runs the whole of init, with no limit on
                    // attempts.
                    init();
                }
            });
        }

    }

    // empties the map if any key or value is blank
    private Map Validate_Data(Map datamap) {
        // i counts blank keys and values. For example, a TXN_AMOUNT of "" gives i = 1 and the map
        // is cleared. A null value, which get_Id returns when the ID extra is missing, does not
        // equal "" and so passes.
        int i =0;
        for(Object key:new ArrayList<>(datamap.keySet())){
            if(Objects.equals(key, "")){
                i++;
            }

        }
        for(Object val: new ArrayList<>(datamap.values())){
            if(Objects.equals(val, "")){
                i++;
            }

        }
        if(i>0){
            datamap.clear();
        }




        return datamap;
    }

    private void Service_init(Map data,String check_sum) {

        // An empty checksum only shows a toast; nothing is started and the request is not retried.
        if(!check_sum.isEmpty()){
            try{
                // A checksum that parses as an int is left out of the map. Anything else, such as
                // a hex string or "2147483648", which overflows int, throws and is added as
                // CHECKSUMHASH.
                Integer.parseInt(check_sum);



            }catch (Exception e){
                data.put("CHECKSUMHASH",check_sum);
            }
            msg_txt.setText("Starting Paytm Service");

            // The cast holds because generatemap builds a HashMap and Validate_Data returns that
            // same map.
            PaytmOrder order =new PaytmOrder((HashMap) data);

            // The order is bound to the service before startPaymentTransaction opens the payment
            // flow.
            Service.initialize(order,null);

            Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback(){



                @Override
                public void onTransactionResponse(Bundle inResponse) {
                    Log.d(TAG, "onTransactionResponse: "+inResponse);
                    // A missing STATUS makes requireNonNull throw NullPointerException; any status
                    // other than TXN_SUCCESS takes the failure dialog.
                    if(Objects.requireNonNull(inResponse.get("STATUS")).equals("TXN_SUCCESS")){

                        AlertDialog.Builder alert=create_alert("", Objects.requireNonNull(inResponse.get("STATUS")).toString());
                        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Init_Paytm.this, "Course Has Been Subscribed.!", Toast.LENGTH_SHORT).show();
                                // The success path returns code 100 with the full Paytm bundle
                                // plus the caller's object bundle.
                                private_data = getIntent().getBundleExtra("object");
                                Log.d(TAG, "onClick: object"+getIntent().getExtras().toString());
                                Intent intent=new Intent();
                                intent.putExtra("reponsePaytm",inResponse);
                                intent.putExtra("private_data",private_data);
                                setResult(100,intent);
                                finish();



                            }
                        });
                        showAlert(alert);
                    }
                    else {
                        // A failed transaction sets no result and doesn't finish; pressing cancel
                        // starts HomePage without finishing this activity.
                        AlertDialog.Builder alert=create_alert("Transaction can't proceed", "Please Try Again Later");
                        alert.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Init_Paytm.this,HomePage.class));


                            }
                        });
                        showAlert(alert);
                    }
                }

                @Override
                public void networkNotAvailable() {

                    Log.d(TAG, "networkNotAvailable: ");
                    // The no-network case behaves like a failed transaction: no result is set, and
                    // cancel starts HomePage.
                    AlertDialog.Builder alert=create_alert("", "No Internet Connection");
                    alert.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(new Intent(Init_Paytm.this,HomePage.class));



                        }
                    });
                    showAlert(alert);
                }

                @Override
                public void clientAuthenticationFailed(String inErrorMessage) {
                    Log.d(TAG, "clientAuthenticationFailed: ");
                    Toast.makeText(Init_Paytm.this, ""+inErrorMessage, Toast.LENGTH_LONG).show();

                    // Authentication, UI and page-load errors all return 101 with the message
                    // string under reponsePaytm.
                    Intent intent=new Intent();
                    intent.putExtra("reponsePaytm",inErrorMessage);
                    setResult(101,intent);
                    finish();

                }

                @Override
                public void someUIErrorOccurred(String inErrorMessage) {
                    Log.d(TAG, "someUIErrorOccurred: ");
                    Toast.makeText(Init_Paytm.this, ""+inErrorMessage, Toast.LENGTH_LONG).show();
                    Intent intent=new Intent();
                    intent.putExtra("reponsePaytm",inErrorMessage);
                    setResult(101,intent);
                    finish();

                }

                @Override
                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    Log.d(TAG, "onErrorLoadingWebPage: ");
                    Toast.makeText(Init_Paytm.this, ""+inErrorMessage, Toast.LENGTH_LONG).show();
                    Intent intent=new Intent();
                    intent.putExtra("reponsePaytm",inErrorMessage);
                    setResult(101,intent);
                    finish();
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    Log.d(TAG, "onBackPressedCancelTransaction: ");
                    Intent intent=new Intent();
                    // The type of the reponsePaytm extra depends on the path: a String for error
                    // messages, but a Bundle here and for transaction responses.
                    Bundle cancelled=new Bundle();
                    cancelled.putString("reponsePaytm","cancelled");
                    intent.putExtra("reponsePaytm",cancelled);
                    setResult(101,intent);
                    finish();
                }

                @Override
                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    Log.d(TAG, "onTransactionCancel: ");
                    Toast.makeText(Init_Paytm.this, ""+inErrorMessage, Toast.LENGTH_LONG).show();
                    Intent intent=new Intent();
                    intent.putExtra("reponsePaytm",inResponse);
                    setResult(101,intent);
                    finish();
                }
            });
        }
        else {
            Toast.makeText(this, "Checksum Can't be null", Toast.LENGTH_SHORT).show();
        }


    }

    private Map generatemap() {
        Map map=new HashMap();
        // CHANNEL_ID, WEBSITE, CALLBACK_URL and INDUSTRY_TYPE_ID are fixed values, while ORDER_ID,
        // CUST_ID and TXN_AMOUNT change per call or per launching intent.
        map.put("MID","YOUR_MID_HERE");
        // generateStringID always starts with the letters Studio, so TestOrder_id's parseInt
        // always throws and the id passes through unchanged.
        map.put("ORDER_ID",TestOrder_id(generateStringID()));
        map.put("CUST_ID",get_Id());
        map.put("CHANNEL_ID","WAP");
        map.put("TXN_AMOUNT",get_Amount());
        map.put("WEBSITE","WEBSTAGING");
    map.put("CALLBACK_URL","https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
    map.put("INDUSTRY_TYPE_ID","Retail");
        return map;
    }
    String get_Id() {
        return getIntent().getStringExtra("ID");
    }
    String get_Amount(){

        return getIntent().getStringExtra("amount");
    }

    // a purely numeric order id is rejected (null)
    private String TestOrder_id(String g) {
        // A numeric string beyond int range, such as 2147483648, also throws and is kept.
        try{
            Integer.parseInt(g);
            g=null;



        }catch (Exception e){
        }

        return g;
    }

    private String generateStringID() {
        String str;
        str = "Studio";
        // UUID text is 36 characters including four hyphens; removing them leaves 32 hex digits,
        // so every id is 38 characters long, Studio followed by those digits.
        str=str+ UUID.randomUUID().toString().replaceAll("-", "");

        return str;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    AlertDialog.Builder create_alert(String title, String message){
        // Non-cancelable, so the dialog closes only through its button, where each callback's
        // navigation happens.
        return new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message);
    }
    void showAlert(AlertDialog.Builder dialog) {
        dialog.create().show();
    }

    /**
     * Required by the implemented interface; the dialogs use their own anonymous listeners, so
     * this does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


}
