/*
 * Collects name, email, mobile and password, requests an OTP for the email, and compares the typed
 * OTP with the one returned in the reply. The verify field and button appear only after a 200
 * reply. On a match, the four values go in a HashMap inside a Bundle to signup_address, under
 * "Bundle_Data" in the "Data" extra. otp is the state shared by the send and verify steps: it
 * stays null until a 200 reply arrives, and each later 200 reply replaces it.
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
import com.cynefen.admin.PENKRAFT.Models.OTPmodel;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of sign up: the student's details, then the OTP mailed to the email. A matching OTP
 * hands the details to signup_address, which adds the address and registers the student.
 */
public class SignUpActivity extends AppCompatActivity {

    String TAG = "SignUpActivity";
    EditText ed_name, ed_email, ed_mobile, ed_password, ed_otp;
    Button btn_send_otp, btn_verify_otp;
    ImageView close;
    /**
     * Null until a successful send, and verify rejects every input while it is null.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().hide();

        close = (ImageView) findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                // Clears the whole task before showing login, so pressing back from login does not
                // return to sign-up.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_email = (EditText) findViewById(R.id.ed_email);
        ed_mobile = (EditText) findViewById(R.id.ed_mobile);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_otp = (EditText) findViewById(R.id.ed_otp);
        btn_send_otp = (Button) findViewById(R.id.btn_send_otp);
        btn_verify_otp = (Button) findViewById(R.id.btn_verify_otp);

        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop keeps the first empty field in form order, and only that field is
                // marked; with name filled and email and mobile empty, just email gets the error.
                EditText empty = null;
                for (EditText field : new EditText[]{ed_name, ed_email, ed_mobile, ed_password}) {
                    if (empty == null && field.getText().toString().equals("")) {
                        empty = field;
                    }
                }
                if (empty != null) {
                    empty.setError("Field is Mandatory");
                } else {
                    send_otp(ed_email.getText().toString());
                }
            }
        });
        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again at verify time, so edits made after the OTP was sent
                // are what signup_address receives, including an email changed after sending.
                if (otp != null && ed_otp.getText().toString().equals(otp)) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("name", ed_name.getText().toString());
                    data.put("email", ed_email.getText().toString());
                    data.put("mobile", ed_mobile.getText().toString());
                    data.put("password", ed_password.getText().toString());
                    Bundle bundle = new Bundle();
                    // HashMap is Serializable, which lets it travel in the Bundle; signup_address
                    // must read it back with the same two keys.
                    bundle.putSerializable("Bundle_Data", data);
                    Intent intent = new Intent(SignUpActivity.this, signup_address.class);
                    intent.putExtra("Data", bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(SignUpActivity.this, "Incorrect Otp", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void send_otp(String email) {
        ApiClient.getClient().create(ApiInterface.class).send_otp(email).enqueue(new Callback<OTPmodel>() {
            @Override
            public void onResponse(Call<OTPmodel> call, Response<OTPmodel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Toast.makeText(SignUpActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // The server message is shown for any code; only 200 stores the OTP and reveals
                // the verify field and button.
                if (response.body().getResponse() == 200) {
                    otp = response.body().getOtp();
                    ed_otp.setVisibility(View.VISIBLE);
                    btn_verify_otp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<OTPmodel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(SignUpActivity.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
