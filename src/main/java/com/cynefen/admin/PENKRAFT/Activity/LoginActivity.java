/*
 * Runs the sign-in screen. It checks that both text fields are filled, then sends the username and
 * password through a Retrofit call built from ApiClient.getClient(). If the JSON body's response
 * field is 200, the first message item's user id, name, photo and email are stored in the
 * "Login_Prefs" preferences and the home page opens in a cleared task. Any other response code
 * shows a toast. A null body and a transport failure both end in onFailure, which shows the same
 * toast and shakes both fields.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.LoginMessageItem;
import com.cynefen.admin.PENKRAFT.Models.LoginResponse;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends AppCompatActivity {

    String TAG = "LoginActivity";

    ImageView back;
    TextView forgot, signup;
    EditText etusername, etpassword;
    Button login;
    ProgressDialog progress;
    ApiClient retrofit_client;
    AlertDialog.Builder builder;

    /**
     * My_subscription reads this same file name as PREFS_NAME, so the user_id stored here is the
     * id it sends for the history request.
     */
    public static final String LOGIN ="Login_Prefs";
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        builder = new AlertDialog.Builder(this);
        sharedPreferences = getSharedPreferences(LOGIN,Context.MODE_PRIVATE);
        forgot = (TextView) findViewById(R.id.forgot);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgotPassword.class);
                // NEW_TASK together with CLEAR_TASK finishes the current task, so pressing back on
                // the next screen does not return to this login screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, HomePage.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        signup = (TextView) findViewById(R.id.sign);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        etusername = (EditText) findViewById(R.id.username);
        etpassword = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login_btn);
        login.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The username is checked first, so when both fields are empty only the username
                // gets the error and shake; the password error appears on a later tap.
                // Whitespace-only text is not empty and passes this check.
                if (etusername.getText().toString().equals("")) {
                    etusername.setError("Field is Mandatory");
                    etusername.startAnimation(shakeError());
                } else if (etpassword.getText().toString().equals("")) {
                    etpassword.setError("Field is Mandatory");
                    etpassword.startAnimation(shakeError());
                } else {
                    start_Authentication(etusername.getText().toString(), etpassword.getText().toString());
                }
            }
        });

    }

    private void start_Authentication(String name, String password) {
        retrofit_client = new ApiClient();
        // The Retrofit instance comes from the static ApiClient.getClient(), and a new
        // ApiInterface proxy is created for each login attempt.
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<LoginResponse> call  = apiInterface.getLoginMessage(name, password);
        // enqueue returns at once and the request runs in the background; on Android, Retrofit
        // delivers these callbacks on the main thread, so they can touch views and show toasts.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.d(TAG,"response_body: "+response.body());
                // A null body, for example from a non-2xx status, is turned into an IOException
                // such as "HTTP 500" and passed to onFailure. The user then sees the same toast
                // and shake as for a network error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<LoginMessageItem> info = response.body().getMessage();
                // Success depends on the response field inside the body, not on the HTTP status.
                // For example, HTTP 200 with a body response of 401 still shows the
                // incorrect-credentials toast.
                if (response.body().getResponse() == 200) {
                    // Only the first message item is read, so a 200 body must carry at least one
                    // item.
                    LoginMessageItem item = info.get(0);
                    Intent i = new Intent(getApplicationContext(), HomePage.class);
                    //SharedPreferences
                    sharedPreferences.edit().putString("user_id",item.getUserId()).apply();
                    // Each value is committed by its own apply(). apply writes to disk
                    // asynchronously but updates the in-memory values at once, which is why the
                    // getString reads just below already see them.
                    sharedPreferences.edit().putString("user_name",item.getUserName()).apply();
                    sharedPreferences.edit().putString("photo",item.getPhoto()).apply();
                    sharedPreferences.edit().putString("email",item.getEmail()).apply();
                    Log.d(TAG, "onResponse: user_id"+sharedPreferences.getString("user_id","-1"));
                    Log.d(TAG, "onResponse: user_name"+sharedPreferences.getString("user_name","-1"));

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(LoginActivity.this, "User_name or Password Incorrect.!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d(TAG,"Retrofit Error: ");
                Toast.makeText(LoginActivity.this, "User_name or Password Incorrect.!", Toast.LENGTH_SHORT).show();
               etusername.startAnimation(shakeError());
               etpassword.startAnimation(shakeError());

            }
        });
    }

    /**
     * Moves the view from 0 to 10 pixels along X and back. CycleInterpolator(7) repeats that
     * motion seven times within the 500 ms, about 71 ms per cycle. A new instance is made on every
     * call, so each field animates on its own object.
     */
    public TranslateAnimation shakeError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
}

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void create_progress_bar() {
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
    }
}
