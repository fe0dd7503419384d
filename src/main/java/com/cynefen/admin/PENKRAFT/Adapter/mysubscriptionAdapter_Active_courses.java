/*
 * Lists active subscriptions from the first HomeMessageItem, showing name, image, teacher, start
 * and end dates and completion percentage for each row. When that subscription list is empty,
 * getItemCount returns the size of msg, and each row hides the course layout and shows the
 * no-subscription text instead. Tapping the course layout opens the chapter screen for a
 * "Verified" OTP status and the OTP verification screen otherwise. The extension button opens the
 * extension screen. Only the List constructor sets msg and subscriptionItem, which binding and
 * counting read.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.CourseChapterActivity;
import com.cynefen.admin.PENKRAFT.Activity.ExtensionActivity;
import com.cynefen.admin.PENKRAFT.Activity.SubscriptionOtpVerify;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.Models.HomeSubscriptionItem;
import com.cynefen.admin.PENKRAFT.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class mysubscriptionAdapter_Active_courses extends RecyclerView.Adapter<mysubscriptionAdapter_Active_courses.viewHolder> {
    private Context context;
    private String[][] list_courses;
    String [] list_row;
    String TAG ="mysubscriptionAdapter_Active_courses";
    List<HomeSubscriptionItem> subscriptionItem;
    List<HomeMessageItem> msg;
    public static final String LOGIN = "Login_Prefs";
    public static int Request = 100;
    SharedPreferences sharedpreferences;
    String stud_id;
    List<HomeMessageItem> subs;

    /**
     * Stores only the context and the array. msg and subscriptionItem are not set by this
     * constructor.
     */
    public mysubscriptionAdapter_Active_courses(Context context, String[][] list_courses) {
        this.context = context;
        this.list_courses = list_courses;
    }

    /**
     * Reads element 0 so getItemCount has a list before the first bind. An empty msg makes get(0)
     * throw IndexOutOfBoundsException.
     */
    public mysubscriptionAdapter_Active_courses(Context context, List<HomeMessageItem> msg) {
        this.context = context;
        this.msg=msg;
        subscriptionItem = msg.get(0).getSubscription();
    }


    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_subsription,parent,false);
        sharedpreferences = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
        // stud_id is a field that each created holder overwrites. The click listeners read it when
        // tapped, not when bound.
        stud_id = sharedpreferences.getString("user_id","");
        return new viewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: "+subs);
        // Re-read on each bind so a list replaced inside msg.get(0) is picked up.
        subscriptionItem = msg.get(0).getSubscription();
        // INVISIBLE hides the course layout but keeps its space in the row, while the
        // no-subscription text is shown in its place.
        if (subscriptionItem.size() == 0) {
            holder.active_subs.setVisibility(View.INVISIBLE);
            holder.no_text.setVisibility(View.VISIBLE);
        } else {

            final HomeSubscriptionItem homeSubscriptionItem = subscriptionItem.get(position);
            holder.courses_name.setText(homeSubscriptionItem.getCourseName());

            Picasso.with(context).load(homeSubscriptionItem.getCourseImage()).placeholder(R.drawable.user).into(holder.course_img);

            holder.Teacher_name.setText(homeSubscriptionItem.getTeacherName());
            holder.start_date.setText("Start Date: " + homeSubscriptionItem.getStartDate());
            holder.end_date.setText("End Date: " + homeSubscriptionItem.getEndDate());

            // parseInt throws NumberFormatException when the value is not a decimal integer.
            int completed = Integer.parseInt(homeSubscriptionItem.getLastModuleCompleted());

            int total = homeSubscriptionItem.getTotalModules();

            // Dividing as doubles avoids integer truncation. Example: 5 of 12 modules gives 41.67,
            // and Math.round makes it 42.
            double avg = (double) completed / total * 100;

            int percent = (int) Math.round(avg);

            holder.text_progress.setText(percent + "% Completed");

            holder.progress.setProgress(percent);



            holder.buy_ext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ExtensionActivity.class);
                    // The course detail id is sent as "course_id" here, while the OTP screen
                    // receives the same value as "cd_id".
                    intent.putExtra("course_id", homeSubscriptionItem.getCourseDetailId());
                    intent.putExtra("subscribe_id", homeSubscriptionItem.getSubscriptionId());
                    context.startActivity(intent);
                }
            });

            holder.active_subs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The comparison is case-sensitive: any other status, including a different
                    // casing, leads to OTP verification.
                    if (homeSubscriptionItem.getOtp_status().equals("Verified")){

                        Intent intent = new Intent(context, CourseChapterActivity.class);
                        intent.putExtra("subs_id",homeSubscriptionItem.getSubscriptionId());
                        intent.putExtra("stud_id", stud_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);


                    }else{
                        // The verification screen receives the expected otp and the course detail
                        // id in addition to the subscription and student ids.
                        Intent intent = new Intent(context, SubscriptionOtpVerify.class);
                        intent.putExtra("subs_id",homeSubscriptionItem.getSubscriptionId());
                        intent.putExtra("stud_id", stud_id);
                        intent.putExtra("otp", homeSubscriptionItem.getOtp());
                        intent.putExtra("cd_id",homeSubscriptionItem.getCourseDetailId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Example: one message with no subscriptions gives one row showing the text, while three
     * subscriptions give three course rows.
     */
    @Override
    public int getItemCount() {
        // with no subscriptions, one row per message shows the "no subscription" text
        if (subscriptionItem.size() == 0) {
            return msg.size();
        } else {
            return subscriptionItem.size();
        }
    }

    /**
     * Looks up each row's views once per inflated layout. no_text and active_subs are both kept
     * because a row shows one or the other.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        TextView courses_name,Teacher_name,start_date,end_date,text_progress,no_text;
        ProgressBar progress;
        ImageView course_img;
        RelativeLayout active_subs;
        Button buy_ext;

        viewHolder(@NonNull View itemView) {
            super(itemView);

            courses_name = itemView.findViewById(R.id.title);
            Teacher_name = itemView.findViewById(R.id.teacher_nm);
            start_date = itemView.findViewById(R.id.start_date);
            end_date = itemView.findViewById(R.id.end_date);
            text_progress = itemView.findViewById(R.id.percent);
            progress = itemView.findViewById(R.id.ProgressBar);
            buy_ext = itemView.findViewById(R.id.btn_Buy_ext);
            active_subs = itemView.findViewById(R.id.active_subs);
            no_text = itemView.findViewById(R.id.no_text);
            course_img = itemView.findViewById(R.id.course_img);

        }
    }

}
