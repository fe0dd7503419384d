/*
 * Lists the extension packs available for a course, one card per item showing validity, label and
 * price, with a buy button that starts ConfirmOrderActivity. The course and subscription ids
 * passed to the constructor travel to that activity with the chosen pack, along with the user id
 * stored in "Login_Prefs". Labels come from list position, so the order of lst decides which pack
 * is called Extension1, Extension2 and so on.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.ConfirmOrderActivity;
import com.cynefen.admin.PENKRAFT.Models.All_cource_Extend_packs_MessageItem;
import com.cynefen.admin.PENKRAFT.R;

import java.util.List;

public class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.MyViewHolder> {
    Context context;
    List<All_cource_Extend_packs_MessageItem> lst;
    SharedPreferences sharedPreferences;
    String cid, sid;
    ExtensionAdapter.MyViewHolder holder;
    String TAG = "ExtensionAdapter";

    public ExtensionAdapter(Context context, List<All_cource_Extend_packs_MessageItem> lst, String cid, String sid) {
        this.context = context;
        this.lst = lst;
        // The preferences are opened once here, but the user id is read from them only when a buy
        // button is tapped, so a later change is picked up.
        sharedPreferences = this.context.getSharedPreferences("Login_Prefs", Context.MODE_PRIVATE);
        this.cid = cid;
        this.sid = sid;


    }

    @Override
    public ExtensionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.extension_cardview_row, parent, false);
        holder = new ExtensionAdapter.MyViewHolder(itemView);

        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final All_cource_Extend_packs_MessageItem item = lst.get(position);
        holder.validity.setText("Validity :  " + item.getDays() + " Days");
        // There is no space between the word and the number: position 0 gives "Extension1".
        holder.name.setText("Extension" + (position + 1));
        // Price is shown as the raw string from the item, wrapped in a currency prefix and suffix.
        holder.price.setText("Rs. " + item.getPrice() + " /-");

        holder.btn_extn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The order details are packed into a Bundle sent under the "object" extra, while
                // amount, title and type travel as separate extras.
                Bundle extensionBundle = new Bundle();
                extensionBundle.putString("cid", cid);
                extensionBundle.putString("sid", sid);
                extensionBundle.putString("days", item.getDays());
                // This label is read at click time from the bound view. It matches the "title"
                // extra below, since both come from the same position.
                extensionBundle.putString("name", holder.name.getText().toString());
                extensionBundle.putString("price", item.getPrice());
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                // Falls back to an empty string when no user id has been stored.
                intent.putExtra("ID", sharedPreferences.getString("user_id", ""));
                intent.putExtra("amount", item.getPrice());
                intent.putExtra("title", "Extension" + (position + 1));
                intent.putExtra("type", "Extension");
                intent.putExtra("object", extensionBundle);
                context.startActivity(intent);

            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, validity, price, course_id;
        Button btn_extn;


        public MyViewHolder(View view) {
            super(view);


            name = (TextView) view.findViewById(R.id.ext_name);
            validity = (TextView) view.findViewById(R.id.ext_validity);
            price = (TextView) view.findViewById(R.id.ext_price);
            course_id = (TextView) view.findViewById(R.id.Cid);
            btn_extn = (Button) view.findViewById(R.id.btn_buy);
        }
    }

    @Override
    public int getItemCount() {

        return lst.size();
    }
}
