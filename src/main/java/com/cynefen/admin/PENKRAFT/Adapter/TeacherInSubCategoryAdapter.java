/*
 * Shows a horizontal row of teachers. For each position it takes the name, title, follower text,
 * amount and image resource from five parallel lists passed in by the caller. getItemCount uses
 * the size of the name list, so every other list needs at least that many entries.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.R;

import java.util.ArrayList;

public class TeacherInSubCategoryAdapter extends RecyclerView.Adapter<TeacherInSubCategoryAdapter.MyViewHolder> {

    ArrayList teacherimg,teacherName,masterTrainer,followStudent,Amount;
    Context context;

    /**
     * Keeps references to the caller's lists without copying them, so later changes to those lists
     * appear on the next bind.
     */
    public TeacherInSubCategoryAdapter(Context context, ArrayList teacherimg, ArrayList teacherName, ArrayList masterTrainer, ArrayList followStudent, ArrayList Amount) {
        this.context = context;
        this.teacherimg = teacherimg;
        this.teacherName = teacherName;
        this.masterTrainer = masterTrainer;
        this.followStudent = followStudent;
        this.Amount = Amount;
    }

    @NonNull
    @Override
    public TeacherInSubCategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teachers_for_particular_course_row, parent, false);

        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherInSubCategoryAdapter.MyViewHolder holder, int position) {
        // Concatenating with "" converts each raw element through String.valueOf, so non-String
        // entries and null are also shown as text.
        holder.name.setText(""+teacherName.get(position));
        holder.master.setText(""+masterTrainer.get(position));
        holder.follow_stud.setText(""+followStudent.get(position));
        holder.amount.setText(""+Amount.get(position));

        // Each image entry must be an Integer drawable resource id. Any other type makes the cast
        // throw ClassCastException.
        holder.teacher_image.setImageResource((Integer) teacherimg.get(position));
    }


    @Override
    public int getItemCount() {
        // Only the name list decides the row count. Example: three names give three rows, reading
        // indices 0 to 2 of every list.
        return teacherName.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  name,amount,master,follow_stud;
        ImageView teacher_image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.teacher_name);
            master = itemView.findViewById(R.id.master);
            follow_stud = itemView.findViewById(R.id.follow_stud);
            amount = itemView.findViewById(R.id.amount);
            teacher_image = itemView.findViewById(R.id.teacher_img);
        }
    }
}
