/*
 * Runs one payment from the launch extras: student id, amount, course id, a type that is either
 * "Extension" or, for a new subscription, any other value, and a bundle of extension details.
 * onCreate fills params with the merchant key, a time-based transaction id, the amount, the type
 * as product info, and the name and email from the login preferences. getHash then sends those six
 * fields to the hash service. The returned hash and the same params go to PayUPayment.pay. A paid
 * result is recorded on the app server by record, which picks the extension or the subscription
 * call, and goHome shows the outcome in a dialog that leads back to HomePage.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.StudentSubsMessageItem;
import com.cynefen.admin.PENKRAFT.Models.Student_subs_status_resp;
import com.cynefen.admin.PENKRAFT.Models.student_ext_reponse;
import com.cynefen.admin.PENKRAFT.PayU.Constant;
import com.cynefen.admin.PENKRAFT.PayU.ServiceInterface;
import com.cynefen.admin.PENKRAFT.R;
import com.payu.PayUPayment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Pays through PayU: the server signs the payment with a hash, PayU takes it, and a paid answer
 * records the subscription or the extension.
 */
public class PayUStart extends AppCompatActivity {

    String TAG = "PayUStart";
    private static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    TextView msg_txt;
    String student_id, amount, course_id, type;
    /**
     * Read only when type is "Extension", and its keys sid, cid, name, days and price are then all
     * used.
     */
    Bundle extension;
    /**
     * Filled once in onCreate and then shared: getHash turns entries into form parts and the same
     * map is handed to PayUPayment, so the fields sent for the hash are the fields paid with.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        msg_txt = findViewById(R.id.msg);

        Intent intent = getIntent();
        student_id = intent.getStringExtra("ID");
        amount = intent.getStringExtra("amount");
        course_id = intent.getStringExtra("course_id");
        type = intent.getStringExtra("type");
        extension = intent.getBundleExtra("object");

        SharedPreferences login = getSharedPreferences("Login_Prefs", MODE_PRIVATE);
        params.put("key", MERCHANT_KEY);
        // The prefix plus the current milliseconds gives each launch its own transaction id.
        params.put("txnid", "TXN" + System.currentTimeMillis());
        params.put("amount", amount);
        // The type doubles as product info, so whether this is an extension is part of the fields
        // sent for hashing.
        params.put("productinfo", type);
        params.put("firstname", login.getString("user_name", ""));
        params.put("email", login.getString("email", ""));
        getHash();
    }

    private RequestBody part(String name) {
        // Wraps one params entry as a plain-text form part; the names passed in must match the
        // keys put in onCreate.
        return RequestBody.create(MediaType.parse("text/plain"), params.get(name));
    }

    private void getHash() {
        msg_txt.setText("Starting PayU Service");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Constant.API_CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.API_READ_TIMEOUT, TimeUnit.SECONDS).build();
        // A separate Retrofit client with its own base URL and timeouts from Constant, using the
        // scalars converter so the reply body arrives as the raw hash string.
        ServiceInterface service = new Retrofit.Builder().baseUrl(Constant.BASE_URL).client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ServiceInterface.class);
        service.getHashCall(part("key"), part("txnid"), part("amount"), part("productinfo"), part("firstname"), part("email"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Without a hash no payment is attempted: onFailure shows a toast and
                        // closes the screen.
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        PayUPayment.pay(params, response.body(), new PayUPayment.Callback() {
                            @Override
                            public void onPaymentResult(boolean paid, Bundle result) {
                                // Only a paid result is recorded; any other outcome closes the
                                // screen without a server call.
                                if (paid) {
                                    record(result);
                                } else {
                                    Toast.makeText(PayUStart.this, "Transaction Cancelled !!!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        Toast.makeText(PayUStart.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    private void record(Bundle result) {
        Map<String, String> fields = new HashMap<>();
        fields.put("student_id", student_id);
        // These three fields are sent on both paths; only the remaining fields differ between the
        // extension and subscription records.
        fields.put("course_type", "Recorded");
        fields.put("quantity", "1");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // This is an exact, case-sensitive match; any other value takes the subscription branch.
        if (type.equals("Extension")) {
            fields.put("subscription_id", extension.getString("sid"));
            fields.put("course_detail_id", extension.getString("cid"));
            fields.put("extension_type", extension.getString("name"));
            fields.put("ext_days", extension.getString("days"));
            fields.put("amount", extension.getString("price"));
            // The transaction id, status and time come from the result bundle keys mihpayid,
            // status and addedon, and the status is sent in two fields.
            fields.put("transaction_id", result.getString("mihpayid"));
            fields.put("response", result.getString("status"));
            fields.put("status", result.getString("status"));
            fields.put("transaction_time", result.getString("addedon"));
            apiInterface.student_extension_tigger(fields).enqueue(new Callback<student_ext_reponse>() {
                @Override
                public void onResponse(Call<student_ext_reponse> call, Response<student_ext_reponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    goHome(response.body().getMessage());
                }

                @Override
                public void onFailure(Call<student_ext_reponse> call, Throwable t) {
                    // A failed or empty record call after a successful payment still ends in the
                    // dialog, with a message asking the user to contact the administrator.
                    goHome("If money is Deducted and you haven't reciver any response Please contact Administrator");
                }
            });
        } else {
            fields.put("course_detail_id", course_id);
            fields.put("amount", amount);
            fields.put("payu_transaction_id", result.getString("mihpayid"));
            fields.put("payu_response", result.getString("status"));
            fields.put("payu_status", result.getString("status"));
            fields.put("payu_transaction_time", result.getString("addedon"));
            apiInterface.student_subscription_trigger(fields).enqueue(new Callback<Student_subs_status_resp>() {
                @Override
                public void onResponse(Call<Student_subs_status_resp> call, Response<Student_subs_status_resp> response) {
                    // An empty message list goes to onFailure so get(0) below is safe, and it ends
                    // with the same contact message.
                    if (response.body() == null || response.body().getMessage().isEmpty()) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    StudentSubsMessageItem item = response.body().getMessage().get(0);
                    // Only a 200 leads to the home dialog; any other code shows the item's status
                    // as a toast and closes the screen.
                    if (response.body().getResponse() == 200) {
                        goHome(item.getStatus());
                    } else {
                        Toast.makeText(PayUStart.this, item.getStatus(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<Student_subs_status_resp> call, Throwable t) {
                    goHome("If money is Deducted and you haven't reciver any response Please contact Administrator");
                }
            });
        }
    }

    private void goHome(String message) {
        // The dialog cannot be cancelled, so the only way out is the ok button, which opens
        // HomePage.
        new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(PayUStart.this, HomePage.class));
                    }
                }).create().show();
    }
}
