/*
 * Shows two lists for the signed-in user: active courses from the static submsg list handed over
 * through initData, and subscription history fetched from the server with the user_id saved in
 * "Login_Prefs". onCreate binds both RecyclerViews, fills List_courses with fixed rows and fills
 * the active-courses list synchronously. It then enqueues the history request, whose callback
 * attaches the history adapter. A failed or body-less history response opens a non-cancelable
 * dialog whose retry button sends the request again.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.cynefen.admin.PENKRAFT.Adapter.mysubscriptionAdapter_Active_courses;
import com.cynefen.admin.PENKRAFT.Adapter.mysubscriptionAdapter_course_history;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.Models.HomeSubscriptionItem;
import com.cynefen.admin.PENKRAFT.Models.Subscription_history_MessageItem;
import com.cynefen.admin.PENKRAFT.Models.Subscription_history_Response;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_subscription extends AppCompatActivity {
    String[][] List_courses;
    RecyclerView subscribed_cources,subscribtion_history;
   /**
    * This list is static and set through initData. add_dataTorecycler_view reads it during
    * onCreate; until initData has run, no active course is listed.
    */
   static List<HomeMessageItem> submsg;
    List<HomeSubscriptionItem> lst;
    HomeMessageItem hm;
    public static final String PREFS_NAME = "Login_Prefs";
    SharedPreferences sharedpreferences;
    String stud_id;
    String TAG = "MySubscription";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        getSupportActionBar().hide();
        sharedpreferences = getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // If no login has saved user_id, the default empty string is what the history request
        // sends.
        stud_id = sharedpreferences.getString("user_id","");
        // Init must run first, because add_dataTorecycler_view and the history callback both use
        // the RecyclerView fields it assigns.
        Init();
        Initialize();
        add_dataTorecycler_view();
        getsubscriptionHistory();
    }

    private void add_dataTorecycler_view() {
         // An empty or missing list leaves the active-courses RecyclerView with no adapter.
         if (submsg != null && submsg.size()!=0){
        // The adapter keeps the list object passed now; a later initData call that assigns a
        // different list to submsg does not update this adapter.
        mysubscriptionAdapter_Active_courses adapter_courses = new mysubscriptionAdapter_Active_courses(My_subscription.this,submsg);
        subscribed_cources.setLayoutManager(new LinearLayoutManager(My_subscription.this));
        // With nested scrolling off, the list does not handle scroll gestures itself and moves
        // with any scrolling parent.
        subscribed_cources.setNestedScrollingEnabled(false);
        subscribed_cources.setAdapter(adapter_courses);
         }

    }

    private void Init() {
        subscribed_cources = (RecyclerView) findViewById(R.id.recycler_subscribed_cources);
        subscribtion_history = (RecyclerView) findViewById(R.id.recycler_subcription_history);
    }

    private void Initialize() {
        List_courses = new String[][]{{"handwriting0","jane roe","80","22-jan-2018","22-june-2019"},
                                      {"handwriting-1", "jan roe", "80", "22-jan-2018","22-june-2019"},
        };
    }

    private void getsubscriptionHistory(){
        // A new ApiInterface proxy is created on every call, including each retry.
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Log.d(TAG, "getsubscriptionHistory: "+stud_id);
        Call<Subscription_history_Response> call = ai.subscription_history(stud_id);
        call.enqueue(new Callback<Subscription_history_Response>() {
            @Override
            public void onResponse(Call<Subscription_history_Response> call, Response<Subscription_history_Response> response) {
                // A null body, for example from a non-2xx status, is routed to onFailure as "HTTP
                // <code>", so it also opens the retry dialog.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d(TAG, "onResponse: "+response.body().getMessage());
                List<Subscription_history_MessageItem> message = response.body().getMessage();
                // Unlike the active-courses list, the message list goes straight to the adapter
                // with no null or size check.
                mysubscriptionAdapter_course_history adapter_course_history = new mysubscriptionAdapter_course_history(My_subscription.this, message);
                subscribtion_history.setLayoutManager(new LinearLayoutManager(My_subscription.this));
                subscribtion_history.setNestedScrollingEnabled(false);
                subscribtion_history.setAdapter(adapter_course_history);
            }

            @Override
            public void onFailure(Call<Subscription_history_Response> call, Throwable t) {
                Log.d(TAG, "onFailure: "+t.fillInStackTrace());
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(My_subscription.this);
                // set message of alert dialog
                alertDialogBuilder.setMessage(" Connection error:  "+t.getMessage());
                // on retry, request the history again
                alertDialogBuilder.setCancelable(false).setPositiveButton("retry",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        getsubscriptionHistory();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


    }

    /**
     * Stores the caller's list object itself, not a copy, so changes the caller makes to it
     * afterwards are seen by the next add_dataTorecycler_view.
     */
    static void initData(List<HomeMessageItem> messageItem){
        submsg = messageItem;
    }

}
