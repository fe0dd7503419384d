/*
 * Lists a course's chapters as a progress track and decides, row by row, whether a chapter can be
 * opened. The constructor parses the last watched chapter into a row index. Rows before that index
 * show a tick and the row at it shows a maroon circle; both open ParticularChapterVideo with the
 * chapter's details and the subscription id. Rows after it are greyed out and show a "locked"
 * dialog when tapped. The dialog builder is a shared field that is created when view holders are
 * made.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.ParticularChapterVideo;
import com.cynefen.admin.PENKRAFT.Models.ParticularCourseChapterItem;
import com.cynefen.admin.PENKRAFT.R;

import java.util.List;

public class CourseChapterAdapter extends RecyclerView.Adapter<CourseChapterAdapter.MyViewHolder> {

  Context context;
  List<ParticularCourseChapterItem>chapters;
  String subs_id;
  /**
   * Zero-based row index of the chapter the learner is on, compared with adapter positions in
   * onBindViewHolder.
   */
  int lastmodule;
    public CourseChapterAdapter(Context context, List<ParticularCourseChapterItem>chapters,String lastChapterWatched,String subs_id) {
        this.context = context;
       this.chapters = chapters;
       this.subs_id=subs_id;
       // This must be an integer string; anything else throws NumberFormatException and no adapter
       // is built. For example, "2" marks rows 0 and 1 done, row 2 current and rows 3 onward
       // locked.
       lastmodule=Integer.parseInt(lastChapterWatched);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        View top,topLine1,topLine2,bottomLine,circle,bottom,back_img;
        TextView name;
        TableLayout chapter_layout;

        public MyViewHolder(View view) {
            super(view);

            topLine2=view.findViewById(R.id.hide_top_line_2);
            bottomLine=view.findViewById(R.id.hide_bottom_line);
            name=(TextView)view.findViewById(R.id.chapter_name);
            circle=view.findViewById(R.id.circle);
            bottom=view.findViewById(R.id.bottom_view);
            back_img=view.findViewById(R.id.back_img);
            chapter_layout=(TableLayout)view.findViewById(R.id.chapter_layout);

        }
    }

    /**
     * One builder serves every locked-row dialog. It is recreated on each onCreateViewHolder,
     * which always runs before any row can be bound and tapped.
     */
    AlertDialog.Builder builder;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_chapters_progress_cardview, parent, false);
        builder = new AlertDialog.Builder(context);

        return new MyViewHolder(itemView);





    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ParticularCourseChapterItem chapterItem=chapters.get(position);
        // Each branch sets the text color, underline color, circle background, back image and both
        // lines. This way a recycled row never keeps the look of its old position.
        if (lastmodule==position){
            holder.bottom.setBackgroundColor(Color.rgb(163,5,58));
            holder.name.setTextColor(Color.rgb(163,5,58));
            holder.circle.setBackground(context.getResources().getDrawable(R.drawable.maroon_circle));
            holder.back_img.setVisibility(View.VISIBLE);
            holder.topLine2.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so it captures this position's chapterItem
            // rather than the one the recycled row showed before.
            holder.chapter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry the chapter id, description, video, assignment text, status
                    // and reject reason, plus the subs_id given to the constructor.
                    Intent intent = new Intent(context, ParticularChapterVideo.class);
                    intent.putExtra("chapter_id", chapterItem.getChapterId());
                    intent.putExtra("subs_id", subs_id);
                    intent.putExtra("desc",chapterItem.getChapterDesc());
                    intent.putExtra("chapter_video",chapterItem.getChapterVideo());
                    intent.putExtra("assignment",chapterItem.getAssignmentDescription());
                    intent.putExtra("assignment_status",chapterItem.getAssignmentStatus());
                    intent.putExtra("reject_reason",chapterItem.getAssignmentRejectReason());
                    // This flag is needed for startActivity when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }
        else if (position<lastmodule){
            holder.name.setTextColor(Color.rgb(163,5,58));
            holder.bottom.setBackgroundColor(Color.rgb(163,5,58));
            holder.circle.setBackground(context.getResources().getDrawable(R.drawable.tick));
            holder.back_img.setVisibility(View.VISIBLE);
            holder.topLine2.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.chapter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ParticularChapterVideo.class);
                    intent.putExtra("chapter_id", chapterItem.getChapterId());
                    intent.putExtra("subs_id", subs_id);
                    intent.putExtra("desc",chapterItem.getChapterDesc());
                    intent.putExtra("chapter_video",chapterItem.getChapterVideo());
                    intent.putExtra("assignment",chapterItem.getAssignmentDescription());
                    intent.putExtra("assignment_status",chapterItem.getAssignmentStatus());
                    intent.putExtra("reject_reason",chapterItem.getAssignmentRejectReason());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }

        else {
            // Later chapters get grey text, underline and circle and hide their back image and lines.
            // Tapping one shows a dialog instead of opening it.
            holder.name.setTextColor(Color.rgb(117,117,117));
            holder.bottom.setBackgroundColor(Color.rgb(189,189,189));
            holder.circle.setBackgroundColor(Color.rgb(189,189,189));
            holder.back_img.setVisibility(View.GONE);
            holder.topLine2.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.chapter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The builder's setters are applied again on every tap, so each dialog gets
                    // the same message and single OK button. Because setCancelable(false) is set,
                    // only OK closes the dialog.
                    builder.setMessage("This Chapter is Locked")
                            .setCancelable(false)
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                                });

                    AlertDialog alert = builder.create();
                    alert.setTitle("Chapter Locked");
                    alert.show();

                }
            });
        }
        // The title is set after the branch, so every row shows its chapter title whatever its
        // state.
        holder.name.setText(chapterItem.getChapterTitle());

    }


    @Override
    public int getItemCount() {
        return chapters.size();

    }
}
