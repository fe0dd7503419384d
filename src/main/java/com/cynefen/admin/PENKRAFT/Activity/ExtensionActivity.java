/*
 * Lists the extension packs offered for one subscribed course. onCreate finds the recycler view,
 * reads the course and subscription ids from the launching intent, then requests the packs for
 * that course. This order matters because the request parses Cid and the callback fills the
 * recycler view. When a response body arrives, the recycler gets a linear layout and an adapter
 * that receives both ids along with the packs; a failed call is only logged.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.admin.PENKRAFT.Adapter.ExtensionAdapter;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.All_cource_Extend_packs_MessageItem;
import com.cynefen.admin.PENKRAFT.Models.All_cource_Extend_packs_Response;
import com.cynefen.admin.PENKRAFT.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExtensionActivity extends AppCompatActivity implements context_file {

    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    ExtensionAdapter extensionAdapter;
    private String TAG = "ExtensionActivity";
    SharedPreferences sharedPreferences;
    int count = 0;
    /**
     * Both ids are null until getcouse_name_and_id reads them from the intent.
     */
    String Cid = null, Subid = null;
    ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);

        sharedPreferences = getSharedPreferences("Login_Prefs", MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.extension_toolbar);
        setSupportActionBar(toolbar);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtensionActivity.this.finish();
            }
        });

        // init must run before the callback uses recyclerView, and getcouse_name_and_id must run
        // before getAllExtensions parses Cid.
        init();
        getcouse_name_and_id();
        getAllExtensions();

    }



    private void getcouse_name_and_id() {
        Intent intent = getIntent();
        Cid = intent.getStringExtra("course_id");
        // The subscription id comes from the "subscribe_id" extra and is only forwarded to the
        // adapter.
        Subid = intent.getStringExtra("subscribe_id");

    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.extension_recycle);

    }

    private void getAllExtensions() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The packs are requested for the subscribed course, Cid.
        Call<All_cource_Extend_packs_Response> call = apiInterface.Extend_course_packs(Integer.parseInt(Cid));
        call.enqueue(new Callback<All_cource_Extend_packs_Response>() {
            @Override
            public void onResponse(Call<All_cource_Extend_packs_Response> call, Response<All_cource_Extend_packs_Response> response) {
                // A response without a body, as with an error status, leaves the list empty and
                // logs nothing.
                if (response.body() != null) {
                    List<All_cource_Extend_packs_MessageItem> messageItemList = response.body().getMessage();

                    // The layout manager is set here, not in init, so the recycler has no layout
                    // until the packs arrive.
                    recyclerView.setHasFixedSize(true);
                    layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    // The adapter receives this activity plus both ids, so each pack row can act
                    // for this course and subscription.
                    extensionAdapter = new ExtensionAdapter(ExtensionActivity.this, messageItemList, Cid, Subid);
                    recyclerView.setAdapter(extensionAdapter);

                }
            }

            @Override
            public void onFailure(Call<All_cource_Extend_packs_Response> call, Throwable t) {
                Log.d(TAG, "Failed" + t.fillInStackTrace());
            }
        });
    }

    /**
     * Builds a dialog that back-press cannot dismiss, with the given title and message. Buttons
     * are added by the caller before showAlert.
     */
    AlertDialog.Builder create_alert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        return alertDialog;

    }

    void showAlert(AlertDialog.Builder alertDialog) {
        alertDialog.create().show();
    }


    @Override
    public Context getContext() {
        return null;
    }
}
