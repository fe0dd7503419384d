/*
 * Shows one course's details and lets a logged-in student start a subscription purchase. onCreate
 * reads the course ids, validity and discount from the launching intent, then fetches the course
 * detail. The first message item of that response fills the price, rating, kit image, intro video,
 * chapter list and reviews, and sets the title, fees and detail-id fields. The subscribe button
 * asks the server for the student's current courses and opens the order confirmation screen with
 * those fields only when fewer than two subscriptions are counted. Once the intro video is
 * prepared, seeking and fast-forward are disabled and the fullscreen button is wired up.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cynefen.admin.PENKRAFT.Adapter.ChapterDetailsAdapter;
import com.cynefen.admin.PENKRAFT.Adapter.CourseReviewAdapter;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.CourseDetailCapterItem;
import com.cynefen.admin.PENKRAFT.Models.CourseDetailMessageItem;
import com.cynefen.admin.PENKRAFT.Models.CourseDetailResponse;
import com.cynefen.admin.PENKRAFT.Models.CourseDetailReviewItem;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.Models.HomeResponse;
import com.cynefen.admin.PENKRAFT.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CourseDetailActivity extends AppCompatActivity {
    MediaController mediaController;

    ApiClient retrofit_client;
    RecyclerView recyclerView;
    VideoView video_view;
    TextView course_validitiy, txt_course_price, discount, see_all_review;
    /**
     * title, course_detail_id and Fees stay null until the detail response sets them.
     * discount_value is a percentage string from the intent, and the empty string means no
     * discount.
     */
    String title, course_id, sub_course_id, course_detail_id, student_id, discount_value, time;

    String TAG = "CourseDetailActivity";

    /**
     * Login store; its "user_id" entry identifies the student both for the detail request and for
     * the subscription count.
     */
    public static final String PREFS_NAME = "Login_Prefs";

    /**
     * Discounted price. It is computed only when discount_value is non-empty and otherwise stays
     * 0.
     */
    float famt;
    SharedPreferences sharedpreferences;
    Button btn_subscribe;
    Button test_click;
    /**
     * Fees as the raw server string; call_paytm opens the order screen only once this is non-null.
     */
    String Fees;
    ChapterDetailsAdapter chapterDetailsAdapter;
    CourseReviewAdapter courseReviewAdapter;
    String video_url;
    RelativeLayout video_layout;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager reviewlayoutManager;
    public static final String Detail = "Details";

    SharedPreferences details;

    RecyclerView review_recycle;
    RatingBar course_rating;
    ImageView img_back, kit_lable, img_view_chng_orientation;
    int count = 0;
    public static final int request_code = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        // FLAG_SECURE keeps screenshots and screen recordings from capturing this window, which
        // shows the course video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().hide();

        sharedpreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        details = getSharedPreferences(Detail, MODE_PRIVATE);
        // The empty-string default differs from the subscribe button, which reads the same key
        // with a null default to detect a missing login.
        student_id = sharedpreferences.getString("user_id", "");


        Intent i = getIntent();
        course_id = i.getStringExtra("course_id");
        // The course id is also written to the "Details" store, where it outlives this screen.
        details.edit().putString("course_id", course_id).apply();
        sub_course_id = i.getStringExtra("sub_course");
        time = i.getStringExtra("validity");
        discount_value = i.getStringExtra("discount_value");

        btn_subscribe = (Button) findViewById(R.id.btn_subscribe);
        video_view = (VideoView) findViewById(R.id.course_thumb);
        img_view_chng_orientation = (ImageView) findViewById(R.id.img_view_chng_orientation);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);

        kit_lable = (ImageView) findViewById(R.id.kit_img);

        course_validitiy = (TextView) findViewById(R.id.course_validitiy);
        Log.d("time", "timevbh" + time);
        course_validitiy.setText(time + " days");
        Log.e("time", "course_validitiy" + time);
        // The request is asynchronous, and its callback uses views looked up further down (price,
        // discount, review link, rating bar, both recycler views), so those lookups must stay in
        // onCreate.
        getCourseDeatil(student_id, course_id, sub_course_id);
        discount = (TextView) findViewById(R.id.course_discount);
        txt_course_price = (TextView) findViewById(R.id.course_price);
        see_all_review = (TextView) findViewById(R.id.see_all_review);

        see_all_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CourseDetailActivity.this, FetchAllReviewActivity.class);
                i.putExtra("sub_course", sub_course_id);
                startActivity(i);
            }
        });


        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("SUBSCRIBE", "onClick: SUBSCRIBE");


                // A null default sends a logged-out user to the "Please login to continue" toast
                // instead of querying with an id.
                String user_id = sharedpreferences.getString("user_id", null);

                HowmanyCoursesUserHas(user_id);


            }
        });

        // The prepared listener is registered only on Lollipop and later. On older devices the
        // video never auto-starts and the fullscreen button never gets its click handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {

                    video_view.start();

                    // Lock seeking: the controller's progress bar disables itself on touch
                    int progressId = getResources().getIdentifier("mediacontroller_progress", "id", "android");
                    // mediaController is created in the detail response, the same place that sets
                    // the video URI, so it already exists when preparation finishes.
                    SeekBar seekbar = (SeekBar) mediaController.findViewById(progressId);
                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            seekBar.setEnabled(false);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekBar.setEnabled(false);
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                        }
                    });

                    // The fast-forward button is found by its framework id in the same way as the
                    // progress bar, then disabled and made unclickable.
                    int ffwdId = getResources().getIdentifier("ffwd", "id", "android");
                    ImageButton fwd = (ImageButton) mediaController.findViewById(ffwdId);
                    fwd.setEnabled(false);
                    fwd.setClickable(false);
                    // A transparent background, so only the app's icon shows.
                    fwd.setBackgroundColor(Color.TRANSPARENT);
                    fwd.setImageResource(R.drawable.fastforward);
                    // The fullscreen button only gets a click handler here, so it does nothing
                    // until the video is prepared.
                    listerners();

                }
            });
        } else {
            Toast.makeText(this, "Please Update your phone to play Videos !!!", Toast.LENGTH_SHORT).show();
        }

        course_rating = (RatingBar) findViewById(R.id.course_rating);

        recyclerView = (RecyclerView) findViewById(R.id.chapters_recycle);
        // Layout managers are set now, and the adapters are attached later in the detail response.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);

        review_recycle = (RecyclerView) findViewById(R.id.review_recycle);
        reviewlayoutManager = new LinearLayoutManager(getApplicationContext());
        review_recycle.setLayoutManager(reviewlayoutManager);
        review_recycle.stopScroll();


    }

    /**
     * Fetches the course detail and populates the screen from the first message item. It also
     * stores Fees and Title in the "Details" store, sets the video source with a fresh
     * MediaController, and fills the chapter and review lists.
     */
    private void getCourseDeatil(String student_id, String course_id, String sub_course_id) {

        retrofit_client = new ApiClient();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getDetailedCourse(student_id, course_id, sub_course_id).enqueue(new Callback<CourseDetailResponse>() {
            @Override
            public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {

                Log.d("CourseDetailResponse", "" + response.body());

                CourseDetailResponse courseDetailResponse = response.body();
                // A null body or an empty message list is passed to onFailure, which shows the "No
                // response from server" toast instead of indexing into the list.
                if (courseDetailResponse == null || courseDetailResponse.getMessage().isEmpty()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the first message item is used.
                CourseDetailMessageItem courseDetailMessageItem = courseDetailResponse.getMessage().get(0);

                details.edit().putString("Fees", courseDetailMessageItem.getFees()).apply();
                details.edit().putString("Title", courseDetailMessageItem.getTitle()).apply();

                course_detail_id = courseDetailMessageItem.getCourseDetailId();
                title = courseDetailMessageItem.getTitle();
                Fees = courseDetailMessageItem.getFees();

                // Fees must parse as a float; it is the base for both the plain and the discounted
                // price.
                float f_total_amt = Float.parseFloat(courseDetailMessageItem.getFees());

                // With no discount the raw Fees string is shown as is, so "1000" appears as "₹
                // 1000".
                if (discount_value.equals("")) {

                    txt_course_price.setText("₹ " + Fees);

                } else {

                    // Example: fees "1000" and discount "20" give 0.2 × 1000 = 200 off, so famt is
                    // 800 and the price shows "₹ 800.0", with "₹ 1000.0" struck through in the
                    // discount view.
                    float disc_amt = (Float.parseFloat(discount_value) / 100) * (f_total_amt);
                    famt = f_total_amt - disc_amt;

                    txt_course_price.setText("₹ " + famt);
                    discount.setText("₹ " + f_total_amt);
                    discount.setPaintFlags(discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                }

                see_all_review.setPaintFlags(see_all_review.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                // Rating must be a numeric string, such as "4" or "4.5".
                course_rating.setRating(Float.parseFloat(courseDetailMessageItem.getRating()));

                Picasso.with(CourseDetailActivity.this).load(courseDetailMessageItem.getKit()).placeholder(R.drawable.user).into(kit_lable);

                video_url = courseDetailMessageItem.getIntroVideo();
                Log.d(TAG, "VIDEO_URL" + video_url);
                Log.e(TAG, "VIDEO_URL" + video_url);
                // Setting the URI starts preparation, which later triggers the onPrepared listener
                // registered in onCreate.
                video_view.setVideoURI(Uri.parse(video_url));


                // A new controller is made for each response, anchored to the video view so its
                // bar appears over the video.
                mediaController = new MediaController(CourseDetailActivity.this);

                mediaController.setMediaPlayer(video_view);
                video_view.setMediaController(mediaController);
                mediaController.setAnchorView(video_view);
                mediaController.setEnabled(true);

                // Chapters are listed only above Marshmallow. Otherwise the list is hidden with
                // INVISIBLE, which keeps its space in the layout.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                    List<CourseDetailCapterItem> courseDetailCapterItem = courseDetailMessageItem.getCapter();

                    chapterDetailsAdapter = new ChapterDetailsAdapter(CourseDetailActivity.this, courseDetailCapterItem);
                    recyclerView.setAdapter(chapterDetailsAdapter);

                } else {
                    recyclerView.setVisibility(View.INVISIBLE);

                }

                List<CourseDetailReviewItem> courseDetailReviewItem = courseDetailMessageItem.getReview();
                courseReviewAdapter = new CourseReviewAdapter(CourseDetailActivity.this, courseDetailReviewItem);
                review_recycle.setAdapter(courseReviewAdapter);

            }

            @Override
            public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                Log.d("HomeActivity", "Error: " + t.getMessage());
                Toast.makeText(CourseDetailActivity.this, "No response from server", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void listerners() {

        img_view_chng_orientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int intPosition = video_view.getCurrentPosition();

                Log.d("CLICK", "onClick: " + intPosition);
                Intent i = new Intent(CourseDetailActivity.this, FullscreenVideoActivity.class);
                i.putExtra("url", video_url);
                i.putExtra("intval", intPosition);
                startActivity(i);
            }
        });

    }



    /**
     * Builds the dialog from the given builder and shows it at once.
     */
    private void showAlert(AlertDialog.Builder alertDialog) {
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Counts the student's subscriptions on the server and hands the total to call_paytm. With a
     * null user_id no request is made and a login toast appears instead.
     */
    private void HowmanyCoursesUserHas(String user_id) {

        // A one-element array lets the anonymous callback update the count. -1 means nothing has
        // been counted yet.
        int[] courses = {-1};

        if (user_id != null) {

            ApiClient.PayPal_client().create(ApiInterface.class).getAllCourses(user_id).enqueue(new Callback<HomeResponse>() {
                @Override
                public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                    // An error status has no body, and call_paytm with no count says so.
                    if (response.body() == null) {
                        call_paytm(courses[0], user_id);
                        return;
                    }
                    Log.d(TAG, "onResponse: " + response.body().getMessage());

                    // The subscriptions of all message items are counted, and call_paytm runs once
                    // with the total.
                    for (HomeMessageItem homeMessageItem : response.body().getMessage()) {
                        try {
                            Log.d(TAG, "onResponse: " + "HOMEMESSAGEITEMSIZE" + homeMessageItem.getCourse().size() + "   HOme Message LoginResponse" + homeMessageItem.getCourse());
                            // Math.max lifts the -1 start to 0 before adding. Example: items with
                            // 1 and 0 subscriptions give max(-1,0)+1 = 1, then 1+0 = 1. An item
                            // whose subscriptions throw is skipped without changing the count.
                            courses[0] = Math.max(courses[0], 0) + homeMessageItem.getSubscription().size();

                            Log.d(TAG, "HowmanyCoursesUserHas: courses:" + courses[0]);

                        } catch (Exception e) {
                            Log.d(TAG, "onResponse: " + e);
                        }


                    }
                    call_paytm(courses[0], user_id);
                }

                // Chooses the outcome from the count. 0 or 1 opens ConfirmOrderActivity if Fees is
                // known, -1 (no body, or no items counted) shows the server toast, and 2 or more
                // shows the limit alert.
                private void call_paytm(int courseCount, String user_id) {

                    Log.d(TAG, "onClick: " +courseCount);

                    if (courseCount < 2) {
                        if (courseCount != -1) {
                            if (Fees != null) {
                                Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
                                intent.putExtra("ID", sharedpreferences.getString("user_id", null));
                                // The amount matches the price on screen: the raw Fees without a
                                // discount, otherwise famt as text, such as "800.0".
                                if (discount_value.equals("")) {
                                    intent.putExtra("amount", Fees);
                                } else {
                                    intent.putExtra("amount", famt + "");
                                }

                                intent.putExtra("title", title);
                                // The order carries course_detail_id from the detail response, not
                                // the course_id extra from the intent.
                                intent.putExtra("course_id", course_detail_id);
                                intent.putExtra("type", "Subscription");
                                startActivity(intent);
                            }
                        } else {


                            Toast.makeText(CourseDetailActivity.this, "No response from server", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // The dialog is built non-cancelable, so only its "ok" button closes it.
                        AlertDialog.Builder alertDialog = getAlert("", "Only 2 subscriptions are Allowed");
                        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        showAlert(alertDialog);
                    }

                }

                @Override
                public void onFailure(Call<HomeResponse> call, Throwable t) {
                    // A failed count request is only logged, so the subscribe tap gives the user
                    // no visible result.
                    Log.d(TAG, "onFailure: " + t);
                }
            });
        } else {
            Toast.makeText(this, "Please login to continue", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns a builder with title and message set and back-press dismissal turned off. Callers
     * add buttons and pass it to showAlert.
     */
    AlertDialog.Builder getAlert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        return alertDialog;
    }


}
