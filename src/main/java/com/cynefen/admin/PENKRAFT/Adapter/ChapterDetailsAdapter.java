/*
 * Shows a course's chapter titles as a vertical timeline, one row per CourseDetailCapterItem. Each
 * row's connector lines are shown or hidden by its position, so the first and last rows look
 * different from the middle ones.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Models.CourseDetailCapterItem;
import com.cynefen.admin.PENKRAFT.R;

import java.util.List;

public class ChapterDetailsAdapter extends RecyclerView.Adapter<ChapterDetailsAdapter.MyViewHolder> {

  Context context;
  List<CourseDetailCapterItem> msg;

    public ChapterDetailsAdapter(Context context, List<CourseDetailCapterItem>msg) {
        this.context = context;
       this.msg = msg;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_dot,text_desc;
        View topLine1,topLine2,bottomLine;

        public MyViewHolder(View view) {
            super(view);

            text_dot = (TextView) view.findViewById(R.id.text_dot);

            topLine1=view.findViewById(R.id.hide_top_line_1);
            topLine2=view.findViewById(R.id.hide_top_line_2);
            bottomLine=view.findViewById(R.id.hide_bottom_line);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_details_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CourseDetailCapterItem item=msg.get(position);

        // Every branch sets all three lines, because recycled rows would otherwise keep another
        // position's visibility. With a single item, position 0 is also the last position, and
        // this first branch wins.
        if(position==0){
            holder.topLine1.setVisibility(View.VISIBLE);
            holder.topLine2.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        else if(position==msg.size()-1){
            holder.topLine1.setVisibility(View.GONE);
            holder.topLine2.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        else{
            holder.topLine1.setVisibility(View.GONE);
            holder.topLine2.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        // The title goes into the dot text view, the only text view this holder looks up.
        holder.text_dot.setText(item.getTitle());

    }


    @Override
    public int getItemCount() {
        return msg.size();

    }
}
