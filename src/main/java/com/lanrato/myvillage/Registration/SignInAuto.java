/*
 * Signs a user in with email and password and, once that succeeds, writes the name, village and
 * age to Users/<uid>, skipping any field left blank. The sign-in button calls onButtonClick, which
 * runs startSignIn. The result arrives in an asynchronous callback that closes the progress
 * dialog, writes the profile children through setIfFilled and opens the main feed. A failed
 * sign-in only closes the dialog and leaves the screen as it was.
 */
package com.lanrato.myvillage.Registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;

/**
 * Signs the user in with email and password and stores the name, village and age typed here
 * under Users/<uid>.
 */
public class SignInAuto extends AppCompatActivity {

    /**
     * Name, village and age are optional, and only non-blank ones are written after sign-in.
     */
    private EditText mEmailField, mPasswordField, mNameField, mVillageField, mAgeField;
    private ProgressDialog mProgress;

    private FirebaseAuth mAuth;
    private DatabaseReference mDatabaseUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_auto);

        mAuth = FirebaseAuth.getInstance();
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("Users");

        mEmailField = findViewById(R.id.email_field);
        mPasswordField = findViewById(R.id.password_field);
        mNameField = findViewById(R.id.name_field);
        mVillageField = findViewById(R.id.village_field);
        mAgeField = findViewById(R.id.age_field);

        mProgress = new ProgressDialog(this);
    }

    public void onButtonClick(View v) {
        if (v.getId() == R.id.btn_sign_in) {
            startSignIn();
        }
    }

    private void startSignIn() {
        String email = mEmailField.getText().toString().trim();
        // Unlike the email, the password is not trimmed, so spaces around it are sent as part of
        // it.
        String password = mPasswordField.getText().toString();

        // An empty email or password signs nobody in and keeps this screen open.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            mProgress.setMessage("Tunggu...");
            mProgress.show();

            // The callback runs later on the main thread, and it reads the fields at that moment,
            // so text edited while waiting is what gets written.
            mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // Dismissed for both outcomes, before the success check.
                    mProgress.dismiss();
                    if (task.isSuccessful()) {
                        // Child by child, so a status, photo or background already stored stays.
                        DatabaseReference current_user_db = mDatabaseUsers.child(mAuth.getCurrentUser().getUid());
                        // Example: a name typed with surrounding spaces is stored trimmed, while
                        // an age field holding only spaces is skipped and any stored age is kept.
                        setIfFilled(current_user_db.child("username"), mNameField);
                        setIfFilled(current_user_db.child("village"), mVillageField);
                        setIfFilled(current_user_db.child("age"), mAgeField);

                        Intent mainIntent = new Intent(SignInAuto.this, MainBlogActivity.class);
                        // finish removes the sign-in screen, so Back from the feed does not return
                        // to it.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Trims the text and writes it only when something is left, so a blank field never clears a
     * value already stored.
     */
    private void setIfFilled(DatabaseReference child, EditText field) {
        String value = field.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            child.setValue(value);
        }
    }
}
