/*
 * Lets the signed-in user replace their status text. When the button is pressed, non-empty input
 * is written to Users/<uid>/status, MainBlogActivity is opened with CLEAR_TOP, and this screen
 * finishes. onCreate only wires the field, the button and the auth instance, and startEdit does
 * all the work.
 */
package com.lanrato.myvillage.Registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;

public class EditStatus extends AppCompatActivity {

    private EditText mEditStatus;
    private Button mSubmitBtnEdit;
    private ProgressDialog mProgress;

    private static final String TAG = "EditStatus";

    private static final String REQUIRED = "Required";

    private DatabaseReference mDatabaseUserPost;
    private DatabaseReference mDatabase, mDatabaseUser;

    private FirebaseAuth mAuth;

    private FirebaseAuth.AuthStateListener mAuthListener;
    private String uid;
    private FirebaseUser mCurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_status);

        mDatabaseUser = FirebaseDatabase.getInstance().getReference().child("Users");

        mEditStatus = findViewById(R.id.edit_status);

        mSubmitBtnEdit = findViewById(R.id.btnEdit_status);

        mProgress = new ProgressDialog(this);

        mAuth = FirebaseAuth.getInstance();

        mSubmitBtnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startEdit();
            }
        });
    }

    /**
     * Empty input does nothing and keeps the screen open. The text is not trimmed, so input of
     * only spaces passes the check and is saved as the status.
     */
    private void startEdit() {
        mProgress.setMessage("Posting...");
        //change text post to string
        final String status = mEditStatus.getText().toString();
        if (!TextUtils.isEmpty(status)) {
            //Start upload
            String user_id = mAuth.getCurrentUser().getUid();
            mProgress.show();

            // The database client applies the write locally at once and sends it in the
            // background, so the navigation below does not wait for the server.
            mDatabaseUser.child(user_id).child("status").setValue(status);
            Intent mainIntent = new Intent(EditStatus.this, MainBlogActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //clear all version of activity
            startActivity(mainIntent);
            // Finishing removes the editor from the back stack, so Back from MainBlogActivity does
            // not return here.
            finish();
        }
    }
    public String getUid() {
        return uid;
    }
}
