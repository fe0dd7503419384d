/*
 * Shows review cards with name, review text, time and star rating, filled from one of two model
 * lists chosen by which constructor built the adapter. The bind step checks whether msg is null.
 * If it is, it reads courseRatingMessageItem entries from allreviews; otherwise it reads
 * CourseDetailReviewItem entries from msg. The row count comes from the stored size field, not
 * from a live list size.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Models.CourseDetailReviewItem;
import com.cynefen.admin.PENKRAFT.Models.courseRatingMessageItem;
import com.cynefen.admin.PENKRAFT.R;

import java.util.ArrayList;
import java.util.List;

public class CourseReviewAdapter extends RecyclerView.Adapter<CourseReviewAdapter.MyViewHolder> {

    Context context;
    ArrayList name,review,time;
    /**
     * This is the row count that getItemCount returns. It stays 0 when the three-list constructor
     * is used, so that adapter shows no rows.
     */
    int size;

    List<CourseDetailReviewItem>msg;
    List<courseRatingMessageItem>allreviews;

    public CourseReviewAdapter(Context context, ArrayList name, ArrayList review, ArrayList time) {
        this.context = context;
        this.name = name;
        this.review = review;
        this.time = time;

    }

    public CourseReviewAdapter(Context context, List<CourseDetailReviewItem> msg) {

        this.context = context;
        this.msg = msg;
        // This is a snapshot of the list size, so items added later are not counted.
        this.size = msg.size();
    }

    public CourseReviewAdapter(Context context, List<courseRatingMessageItem> allreviews, int size) {
        this.context = context;
        this.allreviews = allreviews;
        // The caller supplies this count. It must not exceed allreviews.size(), or get(position)
        // throws when a later row is bound.
        this.size = size;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  name,review,time;
        RatingBar rating;

        public MyViewHolder(View view) {
            super(view);
            name=(TextView)view.findViewById(R.id.name);
            review = (TextView)view.findViewById(R.id.review);
            time = (TextView) view.findViewById(R.id.review_time);
            rating=(RatingBar)view.findViewById(R.id.rate);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_cardview_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // msg is null when the third constructor was used. The first constructor also leaves it
        // null, but its size of 0 means no bind happens.
        if(msg==null){
            courseRatingMessageItem item=allreviews.get(position);
            holder.name.setText(item.getStudentName());
            holder.review.setText(item.getReview());
            holder.time.setText(item.getDate());
            // The rating string must parse as a float: "4.5" fills four and a half stars, and a
            // non-numeric value throws NumberFormatException.
            holder.rating.setRating(Float.parseFloat(item.getRating()));
        }
        else {
            CourseDetailReviewItem item = msg.get(position);
            holder.name.setText(item.getName());
            holder.review.setText(item.getReview());
            holder.time.setText(item.getTime());
            holder.rating.setRating(Float.parseFloat(item.getRating()));
        }

    }



    @Override
    public int getItemCount() {
      return size;
    }
}
