/*
 * Lists the chapters of one subscription for one student, both identified by the "subs_id" and
 * "stud_id" extras of the launching intent. onCreate only wires the back button and the list's
 * layout. The chapter request runs in onResume, so it fires on first display and again each time
 * the user returns here, for example from a chapter screen, and the list is rebuilt from the
 * server's current answer. Only the first message item is used: its chapters and last module go to
 * CourseChapterAdapter together with the subscription id.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.admin.PENKRAFT.Adapter.CourseChapterAdapter;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.ParticularCourseChapterMessageItem;
import com.cynefen.admin.PENKRAFT.Models.ParticularCourseChapterResponse;
import com.cynefen.admin.PENKRAFT.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * The chapters of a subscription, marked done, current or locked by the last module. They are
 * fetched again whenever the screen comes back, so a finished chapter unlocks the next one.
 */
public class CourseChapterActivity extends AppCompatActivity {

    String TAG = "CourseChapterActivity";
    RecyclerView recyclerView;
    ImageView img_back;
    /**
     * Read once in onCreate and reused by every onResume request; a missing extra leaves the value
     * null.
     */
    String subs_id, stud_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_chapter);
        getSupportActionBar().hide();
        subs_id = getIntent().getStringExtra("subs_id");
        stud_id = getIntent().getStringExtra("stud_id");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.chapter_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.getClient().create(ApiInterface.class).get_all_chapters(subs_id, stud_id).enqueue(new Callback<ParticularCourseChapterResponse>() {
            @Override
            public void onResponse(Call<ParticularCourseChapterResponse> call, Response<ParticularCourseChapterResponse> response) {
                // A null body (an error status or an unparsable reply) or an empty message list
                // goes to onFailure with the HTTP code, so get(0) below never runs on an empty
                // list; any adapter set by an earlier resume stays in place.
                if (response.body() == null || response.body().getMessage().isEmpty()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ParticularCourseChapterMessageItem item = response.body().getMessage().get(0);
                // Each resume builds a new adapter and replaces the old one rather than updating
                // it.
                recyclerView.setAdapter(new CourseChapterAdapter(CourseChapterActivity.this, item.getChapters(), item.getLastModule(), subs_id));
            }

            @Override
            public void onFailure(Call<ParticularCourseChapterResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
