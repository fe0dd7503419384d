/*
 * Builds the start screen from two independent requests fired in onCreate: init loads banners into
 * the pager, and getAllCourses loads the course data for the stored user id, or for an empty id
 * when nobody has logged in. The course reply is kept in messages, which feeds the categories list
 * and the subscription list, and which reaches the subscriptions screen through the static
 * My_subscription.initData. Because the requests are asynchronous, messages is still the empty
 * list until the course reply arrives, so a tap on the subscriptions button before then passes
 * that empty list on.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cynefen.admin.PENKRAFT.Adapter.BannerAdapter;
import com.cynefen.admin.PENKRAFT.Adapter.CategoriesAdapter;
import com.cynefen.admin.PENKRAFT.Adapter.MySubscriptionAdapter;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.BannerResponse;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.Models.HomeResponse;
import com.cynefen.admin.PENKRAFT.R;
import com.cynefen.admin.PENKRAFT.chat.Inbox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen: banners, the course categories and, for a logged-in student, the subscriptions.
 */
public class HomePage extends AppCompatActivity {

    String TAG = "HomePage";
    /**
     * Other screens read the same preference file by the literal "Login_Prefs", so this name must
     * stay in step with them.
     */
    public static final String PREFS_NAME = "Login_Prefs";
    SharedPreferences sharedpreferences;
    ViewPager banner_pager;
    RecyclerView categories_recycle, subscription_recycle;
    Button btn_login, btn_my_subscription, btn_chat;
    /**
     * Starts as an empty list rather than null, so the subscription button can pass it before any
     * reply; the course reply replaces the list object rather than filling it.
     */
    List<HomeMessageItem> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        getSupportActionBar().hide();
        sharedpreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        banner_pager = (ViewPager) findViewById(R.id.banner_pager);
        categories_recycle = (RecyclerView) findViewById(R.id.categories_recycle);
        categories_recycle.setLayoutManager(new LinearLayoutManager(this));
        subscription_recycle = (RecyclerView) findViewById(R.id.subscription_recycle);
        subscription_recycle.setLayoutManager(new LinearLayoutManager(this));

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, LoginActivity.class));
            }
        });
        btn_my_subscription = (Button) findViewById(R.id.btn_my_subscription);
        btn_my_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is handed over through a static call before the screen starts, because
                // it is not put into the intent.
                My_subscription.initData(messages);
                startActivity(new Intent(HomePage.this, My_subscription.class));
            }
        });
        btn_chat = (Button) findViewById(R.id.btn_chat);
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, Inbox.class));
            }
        });

        init();
        // "user_id" is only stored after login; with the empty default the request is still sent,
        // and the server's answer decides what comes back.
        getAllCourses(sharedpreferences.getString("user_id", ""));
    }

    private void init() {
        ApiClient.getClient().create(ApiInterface.class).init().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                // Failures of either request are only logged, and the pager or list is left
                // without an adapter and shows nothing.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                banner_pager.setAdapter(new BannerAdapter(HomePage.this, response.body().getMessage()));
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                Log.d(TAG, "Banner error: " + t.getMessage());
            }
        });
    }

    private void getAllCourses(String user_id) {
        ApiClient.getClient().create(ApiInterface.class).getAllCourses(user_id).enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                // An empty message list is treated as a failure so that messages.get(0) below is
                // safe; messages then keeps its earlier value.
                if (response.body() == null || response.body().getMessage().isEmpty()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // This replaces the list object, so My_subscription receives the new list only on
                // a tap made after this point.
                messages = response.body().getMessage();
                categories_recycle.setAdapter(new CategoriesAdapter(HomePage.this, messages));
                // MySubscriptionAdapter binds the first message's subscriptions, so it is only set
                // when there is one.
                if (!messages.get(0).getSubscription().isEmpty()) {
                    subscription_recycle.setAdapter(new MySubscriptionAdapter(HomePage.this, messages));
                }
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                Log.d(TAG, "Courses error: " + t.getMessage());
            }
        });
    }
}
