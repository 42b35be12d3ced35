/*
 * Lets an admin type a notice title and content and, on one button, store them as a new User entry
 * under shinhanbus/User, then leave.
 */
package com.obbevan.shinhan_busway.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.obbevan.shinhan_busway.R;
import com.obbevan.shinhan_busway.model.User;

/** The admin page: writes a notice under shinhanbus/User. */
public class writetextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writetext);

        EditText etTitle = findViewById(R.id.et_notice_title);
        EditText etContent = findViewById(R.id.et_notice_content);

        // The fields are read at click time, so whatever is typed then is sent; empty fields give
        // a notice with empty strings.
        findViewById(R.id.btn_write).setOnClickListener(v -> {
            User user = new User();
            user.setTitle(etTitle.getText().toString());
            user.setContent(etContent.getText().toString());
            // push() creates a new child key each time, so each click adds a notice and none
            // overwrites another. setValue is not awaited, so the toast and finish follow at once.
            FirebaseDatabase.getInstance().getReference("shinhanbus").child("User").push().setValue(user);
            Toast.makeText(this, "공지가 등록되었습니다.", Toast.LENGTH_SHORT).show();
            // Closes this page and returns to the previous screen; the test checks isFinishing.
            finish();
        });
    }
}
