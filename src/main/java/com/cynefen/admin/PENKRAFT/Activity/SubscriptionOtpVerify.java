/*
 * Verifies a subscription one-time code. onCreate reads the expected code and three ids from the
 * launching Intent, and the verify button compares the typed text against that expected code
 * before any network call is made. Only on an exact match does otp_verification send the ids and
 * the typed code through Retrofit. A body whose response field is 200 opens CourseChapterActivity
 * as a fresh task carrying subs_id and stud_id. Empty input, a mismatch, a non-200 result or a
 * missing body each end in a Toast and leave the user on this screen.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.KitOtpResponse;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionOtpVerify extends AppCompatActivity {
    ApiClient retrofit_client;
    ImageView img_close;
    Button verify;
    EditText enter_otp;
    /**
     * These four ids and the expected code are filled from Intent extras in onCreate;
     * getStringExtra returns null for any key the sender did not put.
     */
    String stud_id;
    String subs_id;
    String otp;
    String otp_txt;
    String cd_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_otp_verify);
        Intent intent = getIntent();
        subs_id = intent.getStringExtra("subs_id");
        stud_id = intent.getStringExtra("stud_id");
        otp = intent.getStringExtra("otp");
        cd_id = intent.getStringExtra("cd_id");
        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
      /*
      kill the activity
       */
                finish();
            }
        });
        /*
         EditText Widget
          */
        enter_otp = findViewById(R.id.enter_otp);
        verify = findViewById(R.id.btn_otp_verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on every click, so a corrected entry after a failed attempt is the
                // one compared.
                otp_txt = enter_otp.getText().toString();
                Log.d("VERIFY", "onClick: " + otp_txt + " otp" + otp);
                // An empty field stops here with a prompt, and the comparison below is never
                // reached.
                if (otp_txt.equals("")) {
                    Toast.makeText(SubscriptionOtpVerify.this, "Please Enter Otp", Toast.LENGTH_SHORT).show();
                } else {
                    // String.equals is exact: a leading or trailing space, or a null expected code
                    // from a missing extra, makes the attempt count as incorrect.
                    if (otp_txt.equals(otp)) {
        /*
        SUcess api have to hit now
         */
                        otp_verification(subs_id,stud_id,cd_id,otp_txt);
                    } else {
                        Toast.makeText(SubscriptionOtpVerify.this, "Incorrect Otp", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });

    }

    /**
     * The parameters shadow the fields of the same names, and here otp is the typed code rather
     * than the expected one.
     */
    private void otp_verification(String subs_id,String stud_id,String cd_id,String otp) {
        retrofit_client = new ApiClient();
        ApiClient.getClient().create(ApiInterface.class).verify_otp(subs_id,stud_id,cd_id,otp).enqueue(new Callback<KitOtpResponse>() {
            @Override
            public void onResponse(Call<KitOtpResponse> call, Response<KitOtpResponse> response) {
                Log.d("RES", "response_body: " + response.body());
                // Retrofit leaves body() null for a non-2xx status or an unparsable reply, so that
                // case is routed into onFailure with the status code and shows the same message as
                // a dropped connection.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // This 200 is the application status inside the JSON body, checked separately from
                // the HTTP status code.
                if (response.body().getResponse() == 200) {
                    Toast.makeText(SubscriptionOtpVerify.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SubscriptionOtpVerify.this, CourseChapterActivity.class);
                    intent.putExtra("subs_id",subs_id);
                    intent.putExtra("stud_id",stud_id);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing Back
                    // on the chapter screen does not return to this verification screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {

                    // A parsed body with any other status shows the server's own message and keeps
                    // the screen open for another try.
                    Toast.makeText(SubscriptionOtpVerify.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<KitOtpResponse> call, Throwable t) {
                Log.d("Error", "Retrofit Error: ");
                Toast.makeText(SubscriptionOtpVerify.this, "No response from server", Toast.LENGTH_SHORT).show();


            }
        });


    }
}
