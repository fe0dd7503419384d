/*
 * Runs a one-to-one chat screen for the user whose id is stored in the Login_Prefs preferences. On
 * start it fetches the partner id, then loads the whole conversation behind a progress dialog. It
 * then polls the same URL every five seconds and rebuilds the list adapter only when the server
 * returns more messages than were last shown. Typed text is appended to the list at once and
 * posted, while camera or gallery pictures are encoded as Base64 PNG and posted. The static
 * handlerStop flag and onDestroy end the polling chain and the pending requests.
 */
package com.cynefen.admin.PENKRAFT.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Base64;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynefen.admin.PENKRAFT.R;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inbox extends AppCompatActivity implements View.OnClickListener{
    public ListView messageList;
    /**
     * Static, so it outlives an instance; onCreate resets it to false, back navigation sets it
     * true, and each poll tick checks it before fetching.
     */
    public static boolean handlerStop ;
    /**
     * Replaced by a new list on every full load and poll; onClick appends locally sent messages to
     * whichever list it currently holds.
     */
    private List<InboxModel> chatMessages = new ArrayList<>();
    /**
     * Only its count is used: the number of messages last put on screen, which polls compare
     * against to decide whether to redraw.
     */
    InboxModel messageCount;
    InboxAdapter adapter;
    public ImageView img_clip,img_stickers,img_send;

    /**
     * str_chatid stays null until the getAdminid response is parsed; from then on it is the
     * receiver in every chat, send and image request.
     */
    public String str_chatimg,str_chatname,str_chatid;
    public TextView txt_admin_name;
    public CircleImageView user_profile,admin_profile;

    String TAG="Inbox--->";
    EmojIconActions emojIcon;
    EmojiconEditText text_keyboard;
    String get_msg_str;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file holding the logged-in "user_id"; loginUserId is the empty
     * string when that key is missing.
     */
    public static final String LOGIN = "Login_Prefs";
    String loginUserId;
    ProgressDialog loading;

    /**
     * Request codes let onActivityResult tell a camera result (100) from a gallery pick
     * (PICK_IMAGE_REQUEST, 1).
     */
    static final int CAMERA_REQUEST = 100;
    Handler handler;
    /**
     * Shared Volley queue for the fetch, poll, send and upload requests; onDestroy cancels
     * everything on it and stops it.
     */
    RequestQueue requestQueue;
    public static boolean sticker_key = true;

    public static final int RequestPermissionCode  = 1 ;
    Uri selectedImage;
    Bitmap photo;
    View rootView;
    private String selectedPath;
    /**
     * Matched in onRequestPermissionsResult to choose which toast to show.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private Uri fileUri;
    private Uri filePath;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Wires the views, then starts the request chain getAdmin_id, setMessageVolleyStart, polling.
     * With no connection the chain never starts and the list stays empty for this instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        // The flag is static and may still be true from a previous visit left by Back; without
        // this reset the poll runnable would return on its first tick.
        handlerStop = false;
        // The no-argument Handler binds to the main looper here, so the polling runnable runs on
        // the UI thread and may touch the ListView.
        handler = new Handler() ;
        messageCount= new InboxModel();
        // Resizes the window for the soft keyboard so the input row stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharedpreferences = Inbox.this.getSharedPreferences(
                LOGIN, MODE_PRIVATE);
        loginUserId = sharedpreferences.getString("user_id", "");
        Log.d(TAG, "onCreate: user_id "+loginUserId);
        messageList = (ListView) findViewById(R.id.messagelist);
        img_clip = (ImageView)findViewById(R.id.more);
        img_stickers = (ImageView) findViewById(R.id.emoji_icon);
        img_send = (ImageView) findViewById(R.id.send);
        text_keyboard = (EmojiconEditText) findViewById(R.id.typetext);
        txt_admin_name = (TextView) findViewById(R.id.txt_name);
        setListner();
        // Must exist before getAdmin_id runs, because that call enqueues on it immediately.
        requestQueue = Volley.newRequestQueue(this);

        if (hasConnection()) {
            getAdmin_id();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        rootView = (RelativeLayout) findViewById(R.id.keyboard_rel);
        // The library opens its emoji panel from img_stickers, anchored to rootView; onClick's
        // emoji_icon case does nothing itself.
        emojIcon = new EmojIconActions(this,rootView,text_keyboard,img_stickers);
        emojIcon.ShowEmojIcon();

        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                Log.e("Keyboard", "open");
                // With TRANSCRIPT_MODE_NORMAL the list scrolls to the newest row on data changes
                // only while the last row is already visible.
                messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }

            @Override
            public void onKeyboardClose() {
                Log.e("Keyboard", "close");
            }
        });
    }

    /**
     * Fetches the partner id and, once a response arrives, builds the conversation URL and starts
     * the initial load; a failed request stops the chain here.
     */
    private void getAdmin_id() {

        Request request = new JsonObjectRequest(Request.Method.GET, AllUrl.getAdminid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {

                            // Takes the id of the first element of the "message" array. A missing
                            // key or an empty array throws JSONException, which is only printed,
                            // and the lines after the try still run with str_chatid unchanged.
                            JSONArray messageArray = (JSONArray) object.get("message");
                            JSONObject obj = (JSONObject) messageArray.get(0);

                            str_chatid = obj.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Example: loginUserId "12" and id "7" give a URL ending in
                        // chat/chat.php?sender=12&receiver=7.
                        get_msg_str=AllUrl.CHAT+loginUserId+"&receiver="+str_chatid;
                        Log.d(TAG, "onResponse: "+get_msg_str);
                        setMessageVolleyStart(get_msg_str);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: "+ error.getLocalizedMessage());
            }
        });

        requestQueue.add(request);

    }

    public void setListner() {
        img_clip.setOnClickListener(this);
        img_stickers.setOnClickListener(this);
        img_send.setOnClickListener(this);
    }

    /**
     * Handles the send and attachment buttons; sending requires non-empty text and a connection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Only the exact empty string is ignored; text made of spaces only is still sent.
                String keyboardText = text_keyboard.getText().toString();
                InboxModel inboxModel = new InboxModel();
                inboxModel.setMessage(text_keyboard.getText().toString());
                inboxModel.setSender_id(loginUserId);
                inboxModel.setReceiver_id(str_chatid);

                if (!keyboardText.equals("")) {
                    if (hasConnection()) {
                        // The message shows before the server confirms it. If the initial load has
                        // not built the adapter yet, the entry sits only in the list, and that
                        // load then replaces the list with the server's copy.
                        chatMessages.add(inboxModel);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The input is cleared only when the server answers with response 200.
                        sendmessageVolley(loginUserId, str_chatid, keyboardText);
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.back:
                // A poll tick already queued sees the flag and returns without rescheduling.
                handlerStop = true;
                break;

            case R.id.emoji_icon:
                break;
            case R.id.more:
                showPopup(view);
                break;
        }
    }

    /**
     * Initial load: it blocks the screen with a non-cancelable dialog, fills a fresh list from the
     * server, attaches a new adapter, scrolls to the end and starts the polling chain. It is
     * reached only through getAdmin_id from onCreate, so one chain runs per instance.
     */
    private void setMessageVolleyStart(String url_str) {
        loading = new ProgressDialog(Inbox.this, R.style.AppTheme);
        loading.setIndeterminate(true);
        loading.setCancelable(false);
        loading.setMessage("Please wait...!");
        loading.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url_str,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("setting_msg_start", response.toString());
                try {
                    JSONObject userObject = new JSONObject(response.toString());
                    String res = userObject.getString("response");
                    // The status arrives as the string field "response"; any value other than
                    // "200" shows the server's "message" text instead.
                    if (res.equals("200")) {
                        JSONArray datajsona = userObject.getJSONArray("message");
                        // A new list, so the adapter built below never shares entries with one
                        // from an earlier load.
                        chatMessages = new ArrayList<>();
                        loading.dismiss();
                        if(datajsona.length()==0)
                        {
                            Log.d("empty_chat","list is empty");
                        }
                        else
                        {
                            for (int i = 0; i < datajsona.length(); i++) {
                                JSONObject jobj = datajsona.getJSONObject(i);
                                InboxModel model = new InboxModel();
                                model.setSender_id(jobj.getString("senderId"));
                                model.setReceiver_id(jobj.getString("receiverId"));
                                model.setMessage(jobj.getString("msg"));
                                model.setFilename(jobj.getString("fileName"));
                                model.setPath(jobj.getString("file_path"));
                                model.setExtension(jobj.getString("Extension"));
                                // Each element must carry all seven keys. One missing key throws
                                // and abandons the rest of the load, so no adapter is set and
                                // polling never starts.
                                model.setEntry(jobj.getString("Time"));

                                chatMessages.add(model);
                            }
                        }
                        // Example: loading 5 messages sets the count to 5. A later poll returning
                        // 5 leaves the screen alone, while one returning 6 redraws and sets the
                        // count to 6.
                        messageCount.setCount(chatMessages.size());
                        adapter = new InboxAdapter(Inbox.this, chatMessages, Inbox.this.getApplicationContext(), loginUserId);
                        messageList.setAdapter(adapter);
                        // Posted so it runs after the ListView has taken the new adapter;
                        // selecting at getCount() moves to the end so the newest message shows.
                        messageList.post(new Runnable() {
                            public void run() {
                                messageList.setSelection(messageList.getCount());
                            }
                        });
                        // The first tick runs one second later and then re-posts itself every five
                        // seconds; the handlerStop check at the top of each tick is what ends the
                        // chain.
                        if(handlerStop == false)
                        {
                            // Poll for new messages until the screen is left
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (handlerStop) {
                                        return;
                                    }

                                    // Rebuilt on each tick from the current fields rather than
                                    // reusing get_msg_str.
                                    String url_new=AllUrl.CHAT+loginUserId+"&receiver="+str_chatid;
                                    Log.d("chat_list_url", url_new.toString());
                                    setMessageVolley(url_new);
                                    // Re-posting this same runnable keeps a single chain alive;
                                    // onDestroy removes the pending post.
                                    handler.postDelayed(this, 5000);
                                }
                            }, 1000);
                        }

                    } else {
                       loading.dismiss();
                        Toast.makeText(Inbox.this, userObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("main", "Error: " + error.getMessage());
                loading.dismiss();
            }
        });
        // Disable caching
        jsonObjectRequest.setShouldCache(false);
        // With caching off, Volley does not store this response in the queue's cache.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Runs one poll: it refetches the conversation and rebuilds the adapter only when the server
     * list is longer than messageCount. An empty array or a non-200 status leaves the list on
     * screen as it is, and a non-200 status also toasts the server message.
     */
    private void setMessageVolley(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("setting_msg_response", response.toString());
                        try {
                            JSONObject userObject = new JSONObject(response.toString());
                            String res = userObject.getString("response");
                            if (res.equals("200")) {
                                JSONArray datajsona = userObject.getJSONArray("message");
                                chatMessages = new ArrayList<>();
                                if(datajsona.length()!=0)
                                {
                                    for (int i = 0; i < datajsona.length(); i++) {
                                        JSONObject jobj = datajsona.getJSONObject(i);
                                        InboxModel model = new InboxModel();
                                        model.setSender_id(jobj.getString("senderId"));
                                        model.setReceiver_id(jobj.getString("receiverId"));
                                        model.setMessage(jobj.getString("msg"));
                                        model.setFilename(jobj.getString("fileName"));
                                        model.setPath(jobj.getString("file_path"));
                                        model.setExtension(jobj.getString("Extension"));
                                        model.setEntry(jobj.getString("Time"));
                                        chatMessages.add(model);
                                    }
                                    Log.d("count--->","i.getCount  "+messageCount.getCount()+"  "+chatMessages.size());
                                    // The test is strictly greater, so an equal or shorter server
                                    // list never redraws, and messages removed on the server stay
                                    // on screen.
                                    if(messageCount.getCount() < chatMessages.size())
                                    {
                                        messageCount.setCount(chatMessages.size());

                                        // Saving the scroll state before swapping adapters and
                                        // restoring it afterwards keeps the reader's position
                                        // instead of jumping to the top.
                                        Parcelable state = messageList.onSaveInstanceState();

                                        adapter = new InboxAdapter(Inbox.this, chatMessages, Inbox.this.getApplicationContext(), loginUserId);
                                        messageList.setAdapter(adapter);
                                        messageList.onRestoreInstanceState(state);

                                    }
                                }

                            } else {
                                Toast.makeText(Inbox.this, userObject.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("main", "Error: " + error.getMessage());
            }
        })
                ;
        RequestQueue mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mRequestQueue.getCache().clear();
        // Disable caching
        jsonObjectRequest.setShouldCache(false);

        mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener() {
            @Override
            public void onRequestFinished(Request request) {
                requestQueue.getCache().clear();
            }
        });
        // Sent on the shared queue, so onDestroy can cancel a poll that is still in flight.
        requestQueue.add(jsonObjectRequest);
    }

    /** Create a file for saving an image */
    private File getOutputMediaFile(int type){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyApplication");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            // Returns null when the directory neither exists nor can be created.
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // Only type 1 yields a file; any other type returns null.
        if (type == 1){

            // The name is IMG_ plus the local time as yyyyMMdd_HHmmss plus .png, so two calls
            // within the same second give the same path.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".png");

        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Shows the attachment menu. The camera item starts a capture with CAMERA_REQUEST and the file
     * item opens the gallery chooser, and both finish in onActivityResult.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.inbox_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case  R.id.action_camera:
                        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                            // No EXTRA_OUTPUT is given, so the camera app returns only a small
                            // bitmap in the "data" extra, which onActivityResult reads.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    startActivityForResult(intent, CAMERA_REQUEST);
                                } catch (Exception e) {
                                    Log.d("start_activity-->", "onMenuItemClick: "+e.getMessage());
                                }
                        }
                        else {
                            // no camera on this device
                                Toast.makeText(getApplication(), "Camera not supported", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    case  R.id.action_file:
                        showFileChooser();

                        return true;
                    default:
                        // Any other item is also reported as handled.
                        return true;
                }

            }
        });
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Images"), PICK_IMAGE_REQUEST);
    }

    /**
     * Returns null for a null bitmap. PNG is lossless, so the quality value 70 has no effect, and
     * Base64.DEFAULT inserts line breaks into the output.
     */
    public static String getBase64(Bitmap bm) {
        String base64 = null;
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 70, baos);
            byte[] bytes = baos.toByteArray();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return base64;
    }

    /**
     * Turns a camera or gallery result into Base64 and uploads it to the current partner;
     * cancelled results and other request codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String str_base64=null;
        Log.d(TAG, "onActivityResult: "+data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            try {
                // Any exception in this branch, such as missing extras, is only printed and
                // nothing is posted.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                str_base64 = getBase64(photo);
                Log.d("str_base64",str_base64);
                if (hasConnection()) {
                    postAddPhoto(loginUserId,str_base64,str_chatid);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                Log.d(TAG, "onActivityResult: " + filePath);
                InputStream inputStream = this.getContentResolver().openInputStream(filePath);
                // BitmapFactory returns null when the content is not a decodable image, and
                // getBase64 then returns null as well.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                String strbase64 = getBase64(bitmap);

                if (hasConnection()) {
                    postAddPhoto(loginUserId, strbase64,str_chatid);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Posts one text message as form fields. onClick has already shown it, so success only scrolls
     * to the end and clears the input.
     */
    private void sendmessageVolley(final String sender_id, final String receiver_id, final String message) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, AllUrl.SEND_CHAT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("send_chat_response", response.toString());
                        // An empty body is reported as a connection problem rather than parsed.
                        if (response.toString().equals("")) {
                            Toast.makeText(Inbox.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                Log.d("userobject", jsonObject.toString());
                                String responce = jsonObject.getString("response");
                                String message = jsonObject.getString("message");

                                if (responce.equals("200")) {
                                    messageList.post(new Runnable() {
                                        public void run() {
                                            messageList.setSelection(messageList.getCount());
                                        }
                                    });
                                    text_keyboard.getText().clear();
                                } else {

                                    // On a non-200 status the server text is shown, and the
                                    // locally added entry stays in the list.
                                    Toast.makeText(Inbox.this, message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only printed; the input keeps its text, so the user
                        // can send it again.
                        error.printStackTrace();

                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sender_id", sender_id);
                params.put("receiver_id", receiver_id);
                params.put("message", message);

                return params;
            }

        };
        // Clear the cache
        requestQueue.getCache().clear();
        requestQueue.add(postRequest);
    }

    /**
     * Posts a Base64 picture as user_id, agent_id (the partner id) and photo, and both outcomes
     * toast the server's message. The picture is not added to the list here, so it appears only
     * when a later poll returns a longer list.
     */
    private void postAddPhoto(final String userid, final String userpic, final String agent_id) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, AllUrl.SEND_CHAT_IMAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("addimage_response", response.toString());
                        try {
                            JSONObject userObject = new JSONObject(response.toString());
                            String res = userObject.getString("response");
                            String message = userObject.getString("message");

                            if (res.equals("200")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                Log.d("message1", message);
                            } else {

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                Log.d("message2", message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", userid);
                params.put("agent_id", agent_id);
                params.put("photo", userpic);

                return params;
            }

        };
        // Clear the cache
        requestQueue.getCache().clear();
        requestQueue.add(postRequest);


    }

    /**
     * Only STORAGE_PERMISSION_CODE is handled; an empty grantResults array, as for a cancelled
     * request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected. For
     * example, with Wi-Fi off and mobile data on it returns at the second check.
     */
    private boolean hasConnection() {//check internet connection

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
    /**
     * super finishes the screen first. Setting the static flag makes any queued poll tick return,
     * and the flag stays true until the next onCreate resets it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handlerStop = true;

    }

    @Override
    protected void onDestroy() {
        // stop this screen's polling and its requests, whichever way it is left
        handler.removeCallbacksAndMessages(null);
        // The filter matches every request, and Volley delivers no callback for a cancelled
        // request, so none of the listeners above runs against a finished activity.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Stops the queue's dispatcher threads; nothing in this class uses the queue after this
        // point.
        requestQueue.stop();
        super.onDestroy();
    }

}
