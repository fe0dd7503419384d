/*
 * Shows the teacher profile screen by inflating its layout, with no logic or state of its own.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cynefen.admin.PENKRAFT.R;

public class TeacherProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);
    }
}
