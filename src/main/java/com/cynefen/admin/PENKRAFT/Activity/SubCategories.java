/*
 * Shows the sub-courses of the course whose id arrives as the intent extra "course_id". onCreate
 * makes the back arrow call finish(), saves the id in the adapter's preferences, reads the
 * logged-in user's id from "Login_Prefs", and requests the list through ApiInterface with both
 * ids. The RecyclerView gets its layout manager at once but an adapter only when a response body
 * arrives. An HTTP error or a network failure is only logged, so the list then has no adapter.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.admin.PENKRAFT.Adapter.SubCategoriesAdapter;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.SubcourseResponse;
import com.cynefen.admin.PENKRAFT.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * The sub-courses of one category. The category's id is kept in "CourseID" preferences, where
 * SubCategoriesAdapter reads it for the course detail screen.
 */
public class SubCategories extends AppCompatActivity {

    String TAG = "SubCategories";
    RecyclerView recyclerView;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        getSupportActionBar().hide();

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.subcategory_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String course_id = getIntent().getStringExtra("course_id");
        // Saved before the request is sent, so the adapter finds the id whatever the reply is. If
        // the extra is missing, null is stored.
        getSharedPreferences(SubCategoriesAdapter.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("courseid", course_id).apply();
        // When no one has logged in this is an empty string, and it is still sent with the
        // request.
        String user_id = getSharedPreferences("Login_Prefs", Context.MODE_PRIVATE).getString("user_id", "");

        ApiClient.getClient().create(ApiInterface.class).getAllSubcourses(course_id, user_id).enqueue(new Callback<SubcourseResponse>() {
            @Override
            public void onResponse(Call<SubcourseResponse> call, Response<SubcourseResponse> response) {
                // Retrofit leaves the body null for a non-2xx reply. An HTTP 500, for example,
                // becomes an IOException "HTTP 500" that goes to onFailure, so both failure paths
                // end in the same log line.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The list inside the body becomes the rows. An adapter is set only on this path,
                // which is why the list stays empty after any failure.
                recyclerView.setAdapter(new SubCategoriesAdapter(SubCategories.this, response.body().getMessage()));
            }

            @Override
            public void onFailure(Call<SubcourseResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
