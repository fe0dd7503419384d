/*
 * Shows the student's subscribed courses in a RecyclerView, taking them from the subscription list
 * of the first HomeMessageItem. onCreateViewHolder inflates a row and reads the stored user id
 * from the "Login_Prefs" preferences. onBindViewHolder fills in the course name, image, teacher,
 * end date and a rounded completion percentage, and writes each course's name and end date back
 * into those preferences under keys built from the position. Tapping a row opens the chapter
 * screen when the OTP status is "Verified", and the OTP verification screen otherwise.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.CourseChapterActivity;
import com.cynefen.admin.PENKRAFT.Activity.SubscriptionOtpVerify;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.Models.HomeSubscriptionItem;
import com.cynefen.admin.PENKRAFT.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MySubscriptionAdapter extends RecyclerView.Adapter<MySubscriptionAdapter.MyViewHolder> {

    Context context;
    List<HomeSubscriptionItem> subscriptionItem = new ArrayList<>();
    List<HomeMessageItem> msg;
    String otp,otp_status;
    SharedPreferences sharedPreferences;
    public static final String LOGIN = "Login_Prefs";
    SharedPreferences sharedpreferences;
    String stud_id;
    ArrayList CourseNames,courseimg,end_date,teacherName,progress_bar,completed;

    /**
     * Caches the subscription list of element 0 so getItemCount has a size before any bind. An
     * empty msg makes get(0) throw IndexOutOfBoundsException.
     */
    public MySubscriptionAdapter(Context context, List<HomeMessageItem> msg) {
        this.context = context;
        this.msg=msg;
        subscriptionItem = msg.get(0).getSubscription();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_subscription_row,viewGroup,false);
        // Both preference fields point at the same "Login_Prefs" file. They are assigned here
        // rather than in the constructor, so they are only set once a row has been created, which
        // RecyclerView does before it binds that row.
        sharedpreferences = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
        stud_id = sharedpreferences.getString("user_id","");
        sharedPreferences = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // Re-reading on every bind picks up a list replaced inside msg.get(0). getItemCount
        // reports the size of whichever list was read last.
        subscriptionItem = msg.get(0).getSubscription();

        final HomeSubscriptionItem homeSubscriptionItem = subscriptionItem.get(i);

        myViewHolder.name.setText(homeSubscriptionItem.getCourseName());

        Picasso.with(context).load(homeSubscriptionItem.getCourseImage()).placeholder(R.drawable.user).into(myViewHolder.image);

        myViewHolder.teach_nm.setText(homeSubscriptionItem.getTeacherName());


        myViewHolder.expiry.setText("Expies On "+homeSubscriptionItem.getEndDate());

        otp = homeSubscriptionItem.getOtp();

        otp_status = homeSubscriptionItem.getOtp_status();

        // parseInt throws NumberFormatException when the last-module value is not a decimal
        // integer.
        int completed = Integer.parseInt(homeSubscriptionItem.getLastModuleCompleted());

        int total= homeSubscriptionItem.getTotalModules();

        // The cast to double comes before the division, so 3 of 8 modules gives 3.0/8*100 = 37.5
        // instead of integer 0. Math.round then turns 37.5 into 38.
        double avg = (double) completed/total * 100;

        int percent = (int) Math.round(avg);

        myViewHolder.prog.setProgress(percent);

        myViewHolder.percent.setText(percent+"% Completed");

        // Keys are the prefix followed by the position and a literal "1", so position 2 writes
        // "Course21" and "Course_validity21". Each bind overwrites the entry for its position, and
        // apply() writes asynchronously.
        sharedPreferences.edit().putString("Course"+i+"1",homeSubscriptionItem.getCourseName()).apply();
        sharedPreferences.edit().putString("Course_validity"+i+"1",homeSubscriptionItem.getEndDate()).apply();


        myViewHolder.subscription_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener captures this bind's final item, so a recycled holder gets a new
                // listener for its new item. The comparison is case-sensitive: any other status
                // value leads to OTP verification.
                if (homeSubscriptionItem.getOtp_status().equals("Verified")){

                    Intent intent = new Intent(context, CourseChapterActivity.class);
                    intent.putExtra("subs_id",homeSubscriptionItem.getSubscriptionId());
                    intent.putExtra("stud_id", sharedpreferences.getString("user_id",""));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                }else{
                    // Besides the ids sent to the chapter screen, the verification screen also
                    // receives the expected otp and the course detail id.
                    Intent intent = new Intent(context, SubscriptionOtpVerify.class);
                    intent.putExtra("subs_id",homeSubscriptionItem.getSubscriptionId());
                    intent.putExtra("stud_id", sharedpreferences.getString("user_id",""));
                    intent.putExtra("otp", homeSubscriptionItem.getOtp());
                    intent.putExtra("cd_id",homeSubscriptionItem.getCourseDetailId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });


        Log.e("Home_Response",""+subscriptionItem);
    }

    @Override
    public int getItemCount() {
        return subscriptionItem.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name,teach_nm,expiry,percent;
        ImageView image;
        RelativeLayout subscription_layout;
        ProgressBar prog;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.title);
            teach_nm=itemView.findViewById(R.id.teacher_nm);
            prog=itemView.findViewById(R.id.ProgressBar);
            percent=itemView.findViewById(R.id.percent);
            expiry=itemView.findViewById(R.id.expiry);
            image = itemView.findViewById(R.id.course_img);
            subscription_layout = itemView.findViewById(R.id.subscription_layout);

        }
    }

}
