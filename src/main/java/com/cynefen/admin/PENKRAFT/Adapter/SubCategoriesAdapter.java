/*
 * Shows the sub-courses of a course as cards, one per SubcourseMessageItem in msg, with title,
 * overview, description, session time, fee, validity and image. When the discount value is empty
 * the plain fee is shown; otherwise the discounted price is shown with the original price struck
 * through. Each card also holds a horizontal nested teacher list, fed from the fixed lists
 * declared in this class. Tapping a card's image opens the course detail screen with the ids and
 * values read from the "CourseID" preferences and from the item.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.CourseDetailActivity;
import com.cynefen.admin.PENKRAFT.Models.SubcourseMessageItem;
import com.cynefen.admin.PENKRAFT.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.MyViewHolder> {

    /**
     * The five lists built here each hold three entries. They are created once per adapter and
     * handed, unchanged, to every card's nested teacher adapter. The other lists in this
     * declaration get no value.
     */
    ArrayList Images,HeaderTitle,SubTitle,Rating,Description,time,Price,Discount,validity,CourseHeading,subcourse_id,
            teacherimg = new ArrayList<>(Arrays.asList(R.drawable.default_user,R.drawable.default_user,R.drawable.default_user)),
            teacherName = new ArrayList<>(Arrays.asList("Asha Verma","Meera Kulkarni","Meera Kulkarni")),
            masterTrainer = new ArrayList<>(Arrays.asList("Penkraft Master Trainer","Penkraft Master Trainer","Penkraft Master Trainer")),
            followStudent = new ArrayList<>(Arrays.asList("200 Students","250 Students","250 Students")),
            Amount = new ArrayList<>(Arrays.asList("Rs.4000","Rs.5000","Rs.5000"));
    Context context;
    List<SubcourseMessageItem> msg;
    /**
     * Name of the preferences file from which both "courseid" and, at click time, "user_id" are
     * read.
     */
    public static final String PREFS_NAME = "CourseID";
    SharedPreferences sharedpreferences;
    String courseid;


    public SubCategoriesAdapter(Context context, List<SubcourseMessageItem> msg) {

        this.context = context;
        this.msg=msg;

    }

    @NonNull
    @Override
    public SubCategoriesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subcategory_cardview_row, parent, false);
        sharedpreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // courseid is a single field, so every click listener uses the value read by the most
        // recent onCreateViewHolder call. getString returns null when the key is absent.
        courseid = sharedpreferences.getString("courseid",null);



        return new SubCategoriesAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoriesAdapter.MyViewHolder holder, int position) {

        final SubcourseMessageItem subcourseMessageItem = msg.get(position);

        Log.d("DISCOUNT", "onBindViewHolder: "+subcourseMessageItem);

        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.Header.setText(""+subcourseMessageItem.getSubcourseName());

        holder.rec_course.setText(""+subcourseMessageItem.getSubcourseTitle());
        holder.text_coursename.setText(""+subcourseMessageItem.getSubcourseOverview());
        holder.txt_des.setText(""+subcourseMessageItem.getSubcourseDesc());
        holder.time.setText("Session time: "+subcourseMessageItem.getSubcourseSessiontime()+"hrs");
        // parseFloat throws NumberFormatException when the fee string is not numeric.
        float orginal_price = Float.parseFloat(subcourseMessageItem.getSubcourseFees());
        Log.d("fee", "price"+subcourseMessageItem.getSubcourseFees());

        // An empty discount string means no discount: the raw fee string is shown and the
        // strike-through slot is cleared.
        if (subcourseMessageItem.getDiscountValue().equals("")){
            holder.price.setText("\u20B9 "+ subcourseMessageItem.getSubcourseFees());
            holder.discount.setText("");
        }
        else {
            // discount value is a percentage of the fee
            float discount = (Float.parseFloat(subcourseMessageItem.getDiscountValue()) / 100) * orginal_price;
            // Example: fee "4000" with discount "10" gives 10/100*4000 = 400, so the price reads
            // 3600.0 and the struck-through original reads 4000.0. Converting a float to text
            // keeps the trailing ".0".
            float discount_price = orginal_price - discount;
            holder.price.setText("\u20B9 " + discount_price);
            holder.discount.setText("\u20B9 " + orginal_price);
            // OR-ing adds the strike-through while keeping the view's existing paint flags.
            holder.discount.setPaintFlags(holder.discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        Picasso.with(context).load(subcourseMessageItem.getSubcourseImage()).placeholder(R.drawable.user).into(holder.image);
        holder.validity.setText(subcourseMessageItem.getSubcourseDuration()+" Days Validity");



        // Only the thumbnail image opens the detail screen, not the whole card.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "user_id" is read from the "CourseID" file, falling back to "" when it is
                // missing.
                intent.putExtra("student_id",sharedpreferences.getString("user_id",""));
                intent.putExtra("course_id",courseid);
                intent.putExtra("sub_course",""+subcourseMessageItem.getSubcourseId());
                intent.putExtra("validity",""+subcourseMessageItem.getSubcourseDuration());
                // The raw discount string is passed on, which may be empty when there is no
                // discount.
                intent.putExtra("discount_value",subcourseMessageItem.getDiscountValue());
                Log.d("time", "time"+time);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return msg.size();
    }

    /**
     * Each holder builds its own horizontal nested RecyclerView and teacher adapter in its
     * constructor. The teacher list is therefore set up once per inflated card, and
     * onBindViewHolder never changes it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  Header,rec_course,text_coursename,txt_des,time,price,discount,validity;
        ImageView course_thumbnail;
        RecyclerView teacher_recycle;
        private RecyclerView.LayoutManager layoutManager;
        TeacherInSubCategoryAdapter teacherInSubCategoryAdapter;
        ImageView image;
        RatingBar rating;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            Header = itemView.findViewById(R.id.sub_title);
            rec_course = itemView.findViewById(R.id.rec_course);
            text_coursename = itemView.findViewById(R.id.text_coursename);
            txt_des = itemView.findViewById(R.id.text_description);
            time = itemView.findViewById(R.id.session_time);
            price = itemView.findViewById(R.id.price);
            discount = itemView.findViewById(R.id.discounted_price);
            validity = itemView.findViewById(R.id.validity);
            image = itemView.findViewById(R.id.course_thumbnail);
            rating = itemView.findViewById(R.id.simpleRatingBar);
            teacher_recycle = itemView.findViewById(R.id.teacher_recycle);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
            teacher_recycle.setLayoutManager(layoutManager);
            // Stops the nested horizontal list from taking focus itself.
            teacher_recycle.setFocusable(false);
            teacherInSubCategoryAdapter = new TeacherInSubCategoryAdapter(context, teacherimg,teacherName,masterTrainer,followStudent,Amount);
            teacher_recycle.setAdapter(teacherInSubCategoryAdapter);
        }
    }
}
