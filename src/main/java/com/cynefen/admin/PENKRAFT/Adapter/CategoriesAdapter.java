/*
 * Lists the courses of the first HomeMessageItem as category cards. Each card shows the course
 * name on a background color taken in turn from a fixed palette. Tapping a card opens
 * SubCategories with that course's id. The constructor reads the course list from msg.get(0), each
 * bind reads it again, and getItemCount uses that list, so the first message must exist before the
 * adapter is built.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.SubCategories;
import com.cynefen.admin.PENKRAFT.Models.HomeCourseItem;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {

    /**
     * Five hex colors, cycled by row position.
     */
    public String[] mColors = {"#DA407A", "#EF5931",   "#3802DA", "#F3AF22",  "#00D0F3" };
    public String[] mImages=new String[0];
  Context context;
  List<HomeMessageItem> msg;
  ArrayList catNames,catImages,catid;
  List<HomeCourseItem> courseItem=new ArrayList<>();
    public CategoriesAdapter(Context context, List<HomeMessageItem> msg) {
        this.context = context;
       this.msg = msg;
       // An empty msg list makes get(0) throw IndexOutOfBoundsException here, so the adapter
       // cannot be built without a first message.
       courseItem = msg.get(0).getCourse();

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout sub_cat_layout;
        TextView name;
      ImageView image,icon;

        public MyViewHolder(View view) {
            super(view);
         sub_cat_layout=(LinearLayout)view.findViewById(R.id.sub_cat_layout);
            name=(TextView)view.findViewById(R.id.cat_txt);
            image=(ImageView)view.findViewById(R.id.cat_img);
            icon=(ImageView)view.findViewById(R.id.cat_icon);

        }
    }


    @Override

    public CategoriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cardview, parent, false);
        return new CategoriesAdapter.MyViewHolder(view);
    }

    public void onBindViewHolder(CategoriesAdapter.MyViewHolder holder, final int position) {
        // The list is re-read on every bind, so the row count and the bound data come from the
        // list the first message currently returns.
        courseItem=msg.get(0).getCourse();
        final HomeCourseItem homeCourseItem=courseItem.get(position);
        Log.d("CategoriesAdapter", "onBindViewHolder: "+courseItem);
        holder.name.setText(homeCourseItem.getCourseName());
        // The index wraps modulo the palette size. Position 7 gives 7 % 5 = 2, which is the third
        // color, "#3802DA".
        holder.image.setBackgroundColor(Color.parseColor(mColors[position % mColors.length]));

        holder.sub_cat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategories.class);
                intent.putExtra("course_id", homeCourseItem.getCourseId());
                // This flag lets startActivity work when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }



    /**
     * The number of courses in the first message, none when it has none.
     */
    public int getItemCount() {
        return courseItem.size();

    }
}
