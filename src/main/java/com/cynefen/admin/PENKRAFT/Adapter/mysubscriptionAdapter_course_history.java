/*
 * Binds a list of subscription-history items to rows of a RecyclerView, one row per list element,
 * each row inflated from my_subscription_history_layout. The adapter keeps the caller's list by
 * reference, so the caller must call one of RecyclerView's notify methods after changing it.
 * onCreateViewHolder inflates a row, and its holder looks up the five text views once.
 * onBindViewHolder then fills those views from the item at the given position.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Models.Subscription_history_MessageItem;
import com.cynefen.admin.PENKRAFT.R;

import java.util.List;

public class mysubscriptionAdapter_course_history extends RecyclerView.Adapter<mysubscriptionAdapter_course_history.viewHolder> {
    List<Subscription_history_MessageItem> list_courses;
    Context context;

    public mysubscriptionAdapter_course_history(Context context,List<Subscription_history_MessageItem> list_courses) {
        this.context=context;
        this.list_courses=list_courses;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // is still used to resolve the row's layout parameters.
        View view=layoutInflater.inflate(R.layout.my_subscription_history_layout,viewGroup,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        Subscription_history_MessageItem data=list_courses.get(position);
        // Cleared on every bind so that a recycled row never keeps text from an earlier bind; no
        // item field is shown in this view.
        holder.order_id.setText("");
        holder.course_name.setText(data.getCourseName());
        // String concatenation turns a null getter result into the text "null", so a missing
        // teacher name shows as "Teacher: null"; the same applies to both dates.
        holder.teacher_name.setText("Teacher: " + data.getTeacherName());
        holder.start_date.setText("Start Date: " + data.getStartDate());
        holder.end_date.setText("End Date: " + data.getEndDate());

    }

    @Override
    public int getItemCount() {
        // list_courses must not be null, because size() is called on it directly.
        return list_courses.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {
        TextView order_id, course_name, teacher_name, start_date,end_date;
        viewHolder(@NonNull View view) {
            super(view);
            order_id = view.findViewById(R.id.txt_order_id);
            course_name = view.findViewById(R.id.txt_course_name);
            teacher_name = view.findViewById(R.id.txt_teacher_name);
            start_date = view.findViewById(R.id.txt_start_date);
            end_date = view.findViewById(R.id.txt_end_date);
        }
    }
}
