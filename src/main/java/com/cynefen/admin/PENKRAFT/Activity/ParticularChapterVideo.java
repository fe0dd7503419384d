/*
 * Shows one chapter from the values its intent carries (video URL, description, assignment text,
 * status and rejection reason) and reads the student id from the login preferences. The video
 * starts as soon as it is prepared. When playback reaches the end, chapterWatched reports the
 * student, subscription and chapter to the server and toasts the reply. The upload button opens a
 * system file chooser; onActivityResult passes the chosen URI to uploadFile, which reads the whole
 * file into memory and posts it with the three ids as a multipart request, setting the status line
 * to Submitted when the server answers 200.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.AssignmentResponse;
import com.cynefen.admin.PENKRAFT.Models.ChapterStatusResponse;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One chapter: its video, description and assignment. A picked file is uploaded as the
 * assignment, and the end of the video reports the chapter as watched.
 */
public class ParticularChapterVideo extends AppCompatActivity {

    String TAG = "ParticularChapterVideo";
    /**
     * Request code that onActivityResult checks to recognise the chooser's result.
     */
    static final int PICK_ASSIGNMENT = 1;
    VideoView video_view;
    TextView txt_desc, txt_assignment, txt_assignment_status, txt_reject_reason;
    Button btn_upload;
    ImageView img_back;
    String chapter_id, subs_id, student_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular_chapter_video);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        chapter_id = intent.getStringExtra("chapter_id");
        subs_id = intent.getStringExtra("subs_id");
        // Uses the same preference file and key as HomePage; the value is empty when nobody is
        // logged in, and that empty id is then sent in both requests.
        student_id = getSharedPreferences("Login_Prefs", MODE_PRIVATE).getString("user_id", "");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_assignment = (TextView) findViewById(R.id.txt_assignment);
        txt_assignment_status = (TextView) findViewById(R.id.txt_assignment_status);
        txt_reject_reason = (TextView) findViewById(R.id.txt_reject_reason);
        txt_desc.setText(intent.getStringExtra("desc"));
        txt_assignment.setText("Assignment: " + intent.getStringExtra("assignment"));
        txt_assignment_status.setText("Status: " + intent.getStringExtra("assignment_status"));
        String reason = intent.getStringExtra("reject_reason");
        // When the extra is missing or empty the reason line is left blank, instead of showing
        // "Reason: null" or a bare label.
        txt_reject_reason.setText(reason == null || reason.equals("") ? "" : "Reason: " + reason);

        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type can be picked; the actual type is looked up again from the content
                // resolver at upload time.
                pick.setType("*/*");
                startActivityForResult(Intent.createChooser(pick, "Select Assignment"), PICK_ASSIGNMENT);
            }
        });

        video_view = (VideoView) findViewById(R.id.chapter_video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoURI(Uri.parse(intent.getStringExtra("chapter_video")));
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video_view.start();
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This fires each time playback reaches the end, so replaying the video reports
                // the chapter again.
                chapterWatched();
            }
        });
    }

    private void chapterWatched() {
        ApiClient.getClient().create(ApiInterface.class).get_chapter_status(student_id, subs_id, chapter_id).enqueue(new Callback<ChapterStatusResponse>() {
            @Override
            public void onResponse(Call<ChapterStatusResponse> call, Response<ChapterStatusResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Toast.makeText(ParticularChapterVideo.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ChapterStatusResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored without any message.
        if (requestCode == PICK_ASSIGNMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Read and request-building errors from uploadFile surface here as one generic toast;
            // network errors arrive later through the upload callback.
            try {
                uploadFile(data.getData());
            } catch (Exception e) {
                Log.d(TAG, "upload: " + e);
                Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadFile(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the file in 8192-byte blocks until read returns -1; the whole file ends up in one
        // byte array, so a 20 MB file needs at least 20 MB of heap.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();

        MediaType text = MediaType.parse("text/plain");
        // Each map entry becomes its own text/plain form part, sent alongside the file part.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("student_id", RequestBody.create(text, student_id));
        map.put("subscription_id", RequestBody.create(text, subs_id));
        map.put("chapter_id", RequestBody.create(text, chapter_id));
        String type = getContentResolver().getType(uri);
        // Falls back to application/octet-stream when the resolver cannot report a type.
        RequestBody file = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), bytes.toByteArray());
        // The URI's last path segment is sent as the file name; for content URIs this can be a
        // document id rather than the name the user saw.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", uri.getLastPathSegment(), file);

        ApiClient.getClient().create(ApiInterface.class).uploadFile(map, part).enqueue(new Callback<AssignmentResponse>() {
            @Override
            public void onResponse(Call<AssignmentResponse> call, Response<AssignmentResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Toast.makeText(ParticularChapterVideo.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // The server message is shown whatever the code; only a 200 changes the status
                // line, and only on this screen until it is opened again with new extras.
                if (response.body().getResponse() == 200) {
                    txt_assignment_status.setText("Status: Submitted");
                }
            }

            @Override
            public void onFailure(Call<AssignmentResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(ParticularChapterVideo.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
