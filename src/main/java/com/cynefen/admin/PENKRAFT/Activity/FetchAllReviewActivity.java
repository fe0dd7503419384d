/*
 * Shows every review of one course in a scrolling list. onCreate wires the back arrow, then init
 * sets up the toolbar, an empty review list and the recycler view with a linear layout. Only after
 * that does getAllReviews send its request, so the recycler is ready when the callback arrives. A
 * response with a body replaces the list and, if the list holds any reviews, attaches an adapter
 * that is also given their count. An empty list is only logged, and a missing body goes to
 * onFailure, which also just logs.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.admin.PENKRAFT.Adapter.CourseReviewAdapter;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.courseRatingMessageItem;
import com.cynefen.admin.PENKRAFT.Models.courseRatingResponse;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchAllReviewActivity extends AppCompatActivity {

    ImageView img_back;
    List<courseRatingMessageItem> Allreviews;
    RecyclerView recycle_review;
    CourseReviewAdapter courseReviewAdapter;
    private RecyclerView.LayoutManager layoutManager;
    String TAG = "FetchAllReviewActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_all_review);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchAllReviewActivity.this.finish();
            }
        });

        init();
        getAllReviews();
    }

    private void getAllReviews() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Reviews are requested for the course the detail screen passed on.
        Call<courseRatingResponse> call = apiInterface.ratings_particular_course(Integer.parseInt(getIntent().getStringExtra("sub_course")));
        call.enqueue(new Callback<courseRatingResponse>() {
            @Override
            public void onResponse(Call<courseRatingResponse> call, Response<courseRatingResponse> response) {

                // Error statuses arrive with a null body and are routed to onFailure rather than
                // read.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body replaces the empty list made in init.
                Allreviews = response.body().getMessage();

                // With no reviews no adapter is attached, so the screen stays blank under the
                // toolbar.
                if (Allreviews.size() != 0) {

                    // This adapter constructor also takes the review count, here the full list
                    // size.
                    courseReviewAdapter = new CourseReviewAdapter(FetchAllReviewActivity.this, Allreviews, Allreviews.size());
                    recycle_review.setAdapter(courseReviewAdapter);
                } else {
                    Log.d(TAG, "Fetch_all_review_Size: " + Allreviews.size());
                }
            }

            @Override
            public void onFailure(Call<courseRatingResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.fillInStackTrace());

            }
        });
    }

    private void init() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.review_toolbar);
        setSupportActionBar(toolbar);

        // Allreviews is non-null from this point, before any response arrives.
        Allreviews = new ArrayList<>();

        recycle_review = (RecyclerView) findViewById(R.id.recycle_review);
        // setHasFixedSize tells the recycler that its own size does not change with the adapter's
        // contents.
        recycle_review.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(FetchAllReviewActivity.this);
        recycle_review.setLayoutManager(layoutManager);
    }
}
