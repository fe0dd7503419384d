/*
 * Binds a list of chat messages to list rows, using the left layout when the message's receiver is
 * the logged-in user and the right layout otherwise. getView inflates each row once and caches its
 * child views in a ViewHolder kept as the view's tag. It then shows either the text bubble or a
 * file block, where files are split into an image card or a document block by extension. For file
 * rows, download_preview and clicked_imageview attach the click handlers, and the shared
 * rowMessage field is overwritten on every getView call before it is read.
 */
package com.cynefen.admin.PENKRAFT.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.admin.PENKRAFT.R;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InboxAdapter extends BaseAdapter {
    private Activity activity;
    private List<InboxModel> chatMessages;
    /**
     * Lowercase image extensions; the lookup in getView is case-sensitive, so a message with
     * extension "JPG" is shown in the document block.
     */
    private final String[] okFileExtensions = new String[]{"jpg", "png", "gif","jpeg"};
    Context context;
    /**
     * Holds the message of the latest getView call; it is reassigned at the start of each call, so
     * it only describes the row being bound.
     */
    InboxModel rowMessage;
    public static final String PREFS_NAME = "LoginPrefs";
    List<String> doc_ext;
    SharedPreferences sharedpreferences;
    String loginUserId;
    /**
     * Keeps a reference to the caller's list rather than a copy, and starts doc_ext empty.
     */
    public InboxAdapter(Activity activity, List<InboxModel> chatMessages, Context context,
                        String loginUserId) {
        this.activity = activity;
        this.chatMessages = chatMessages;
        this.context = context;
        doc_ext=new ArrayList<>();
        this.loginUserId = loginUserId;
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int location) {
        return chatMessages.get(location);
    }

    @Override
    public int getViewTypeCount() {
        // rows are not recycled (see getItemViewType); a list view needs at least one type
        return Math.max(1, getCount());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Rows are never recycled, so messages added after setAdapter need no new view type.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("loginuservalue",loginUserId);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResource =0;
        rowMessage=chatMessages.get(position);
        String receiverId=rowMessage.getReceiver_id();
        // Example: with loginUserId "7", a message whose receiver id is "7" was sent to this user
        // and uses chat_left, and any other receiver id uses chat_right. A null receiver id would
        // throw here.
        if (receiverId.equals(loginUserId)) {
            layoutResource = R.layout.chat_left;
        } else {
            layoutResource = R.layout.chat_right;
        }
            // Rows are not recycled, so a convertView handed in was inflated for this same
            // position and already has the layout picked above.
            final ViewHolder holder ;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(layoutResource, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

        final String message_val = rowMessage.getMessage();
        holder.txt_filename.setText(rowMessage.getExtension());
        Log.d("message_val","value "+message_val);

        // An empty message text marks a file message. A non-empty text shows only the text bubble
        // and hides both file blocks.
        if(!message_val.equals("")){
            holder.chatRelative.setVisibility(View.VISIBLE);
            holder.docRelative.setVisibility(View.GONE);
            holder.imageRelative.setVisibility(View.GONE);
            holder.msg.setText(message_val);
        }
        else
        {
            Log.d("msg_val","into else");
            holder.chatRelative.setVisibility(View.GONE);
            final String fl_nm=rowMessage.getFilename();
            final String yourPath = rowMessage.getPath();
            holder.file_nm.setText(rowMessage.getFilename());
            Log.d("path", "getView: "+yourPath);
            // With no path the bundled picture is loaded; otherwise the path is loaded with that
            // picture as the placeholder. The drawable check skips the load once the ImageView
            // shows something, which holds on later calls for the same row because rows are not
            // shared.
            if(yourPath.equals("")){
                if(holder.image.getDrawable()==null ){
                    Picasso.with(activity).load(R.drawable.picture).placeholder(R.drawable.picture).into(holder.image);
                }
            }
            else {
                if(holder.image.getDrawable()==null ){

                    Picasso.with(activity).load(yourPath).placeholder(R.drawable.picture).into(holder.image);
                }
            }

           final String file_extns=rowMessage.getExtension();
            // Listeners are attached whichever file block ends up visible, so both the image and
            // the document buttons are wired.
            clicked_imageview(holder,yourPath);
            download_preview(holder,yourPath);
            Log.d("file_ext", "getView: "+file_extns+fl_nm);
            // Example: extension "png" shows the image card, while "pdf" or an empty extension
            // shows the document block.
            if(Arrays.asList(okFileExtensions).contains(file_extns)){
                holder.docRelative.setVisibility(View.GONE);
                holder.imageRelative.setVisibility(View.VISIBLE);
            }
            else{
                holder.docRelative.setVisibility(View.VISIBLE);
                holder.imageRelative.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
    /**
     * Looks up each child view once at inflation. Both chat layouts need these ids, since a
     * missing id leaves the field null and any later call on it throws.
     */
    private class ViewHolder {
        private EmojiconTextView msg;
        RelativeLayout chatRelative;
        CardView imageRelative;
        RelativeLayout docRelative;
        ImageView img_download,img_view,img_view_opt;
        ImageView image;
        TextView txt_filename,file_nm;
        TextView txt_filepath;

        public ViewHolder(View convertView) {
            msg = (EmojiconTextView) convertView.findViewById(R.id.txt_msg);
            chatRelative=(RelativeLayout)convertView.findViewById(R.id.chatrel);
            docRelative=(RelativeLayout)convertView.findViewById(R.id.docrel);
            imageRelative=(CardView)convertView.findViewById(R.id.imgrel);
            txt_filename=(TextView)convertView.findViewById(R.id.f_name);
            txt_filepath=(TextView)convertView.findViewById(R.id.filepath);
            img_download=(ImageView)convertView.findViewById(R.id.img_download);
            image = (ImageView) convertView.findViewById(R.id.image);
            img_view=(ImageView)convertView.findViewById(R.id.img_veiw);
            img_view_opt=(ImageView)convertView.findViewById(R.id.view_opt);
            file_nm=(TextView)convertView.findViewById(R.id.extd);
        }
    }


    /**
     * The download button offers the path to apps that view text/plain. The view button opens only
     * PDFs, through a chooser, and shows a toast for anything else.
     */
    private void download_preview(final ViewHolder holder, final String path) {

        holder.img_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(path), "text/plain");
                // setFlags replaces any earlier flags before NEW_TASK is added; NEW_TASK is needed
                // because context may not be an Activity.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(activity, "Downloading.!", Toast.LENGTH_SHORT).show();
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The toast before the try always shows, even when no app handles the intent
                    // and this second toast follows.
                    Toast.makeText(activity, "No app can open this file", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extension comes from txt_filename, which getView filled from getExtension,
                // so "PDF" and "pdf" both pass.
                if(holder.txt_filename.getText().toString().equalsIgnoreCase("pdf")) {
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(Uri.parse(path), "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The chooser is a separate intent, so it needs its own NEW_TASK flag to start
                    // from a non-Activity context.
                    Intent intent = Intent.createChooser(pdfIntent, "Open File");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                else{
                    Toast.makeText(activity, "cannot preview please download.!", Toast.LENGTH_SHORT).show();
                    Log.d("mytag----->?", "onClick: ");

                }
            }
        });
    }
    /**
     * Replaces any earlier image listener with one that does nothing, which also leaves the image
     * clickable.
     */
    private void clicked_imageview(final ViewHolder holder, final String yourPath) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tapping the image does nothing
            }
        });
    }
}
