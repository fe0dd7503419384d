/*
 * Takes an email address, sends it through the forgotlink call and shows the server's own message
 * as a long toast. The only client-side check is that the field is not empty. The back arrow
 * starts LoginActivity with NEW_TASK and CLEAR_TASK instead of simply finishing, so the back stack
 * is wiped and login becomes the only screen.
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
import com.cynefen.admin.PENKRAFT.Models.ForgotPasswordResponse;
import com.cynefen.admin.PENKRAFT.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * Asks the server to mail a password reset link to the given email, and shows its answer.
 */
public class ForgotPassword extends AppCompatActivity {

    String TAG = "ForgotPassword";
    EditText email;
    Button send;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().hide();

        back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForgotPassword.this, LoginActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK; the pair removes every
                // activity in the task, this one included, before LoginActivity starts.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        email = (EditText) findViewById(R.id.email);
        send = (Button) findViewById(R.id.btn_send_link);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an exact empty-string check, so a value of only spaces passes and is
                // sent as typed, with no format check.
                if (email.getText().toString().equals("")) {
                    email.setError("Field is Mandatory");
                } else {
                    sendLink(email.getText().toString());
                }
            }
        });
    }

    private void sendLink(String mail) {
        ApiClient.getClient().create(ApiInterface.class).forgotlink(mail).enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                // A null body covers error status codes; it is handed to onFailure, so the user
                // sees the connection toast even when the network is up and the server answered
                // with an error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Toast.makeText(ForgotPassword.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(ForgotPassword.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
