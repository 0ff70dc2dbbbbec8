/*
 * Lets a signed-in user write a status text that is saved as a new post in three places at once.
 * onCreate builds references to Posts, GroupVillage, User-Posts/<uid> and Users/<uid>, then wires
 * the send button to startStatus. startStatus makes a fresh push key under each of the three post
 * locations. It then reads the user's profile node once and copies profile, village, StatusSigle,
 * age and username into each new node, adding the uid and the status text. Only the success of the
 * final GroupVillage username write moves the user to the main screen and closes this one.
 */
package com.lanrato.myvillage.GroupGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.lanrato.myvillage.BaseActivity;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;

public class GroupVillage extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewPostActivity";

    //RTDB database
    private DatabaseReference mDatabase;
    /**
     * Root of the GroupVillage node, one of the three places each status is copied to.
     */
    private DatabaseReference mPostGroup;
    /**
     * The current user's list under User-Posts; fixed to that uid when the screen is created.
     */
    private DatabaseReference mDatabaseUserPost;
    /**
     * The current user's profile node; read once per submission as the source of the copied
     * fields.
     */
    private DatabaseReference mDatabaseUser;

    private FirebaseAuth mAuth;



    private EditText mPost_Status;
    private Button mBtnSendStatus;


    private static final int GALLERY_REQUEST = 9;

    private static final String REQUIRED = "Required";

    private Uri mImageUri = null;
    private String mPostKey;
    private String uid;


    private ProgressDialog mProgress;

    private StorageReference mStorage;

    private String mPost_key = null;



    private FirebaseUser mCurrentUser;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_village);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAuth = FirebaseAuth.getInstance();


        // Assumes a signed-in user: if there is none, the getUid calls below throw before the
        // screen is wired up.
        mCurrentUser = mAuth.getCurrentUser();

        mDatabaseUserPost = FirebaseDatabase.getInstance().getReference().child("User-Posts")
                .child(mCurrentUser.getUid());

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Posts");

        mPostGroup = FirebaseDatabase.getInstance().getReference().child("GroupVillage");

        mDatabaseUser = FirebaseDatabase.getInstance().getReference().child("Users").child(mCurrentUser.getUid());


        mPost_Status = findViewById(R.id.desc_group);
        mBtnSendStatus = findViewById(R.id.daftarkan);

        mBtnSendStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStatus();
            }
        });



    }





    private void startStatus() {

        // Trimmed so that input made only of spaces counts as empty.
        final String status_group = mPost_Status.getText().toString().trim();

        // The three checks are identical, so the branch is taken only when the trimmed text is
        // non-empty; otherwise nothing is written and no message is shown.
        if (!TextUtils.isEmpty(status_group) && !TextUtils.isEmpty(status_group) && !TextUtils.isEmpty(status_group)) {

            // Each push makes its own key, so one submission gives three different keys, e.g.
            // Posts/<k1>, User-Posts/<uid>/<k2> and GroupVillage/<k3>, with nothing linking them.
            final DatabaseReference newGroup = mPostGroup.push();
            final DatabaseReference newPost = mDatabase.push();
            final DatabaseReference postUser = mDatabaseUserPost.push();

            // Copy the user's profile data, read once, into the new post under Posts, User-Posts
            // and GroupVillage
            mDatabaseUser.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                        // A missing child in the profile snapshot gives null here, and writing
                        // null leaves this field absent in the new post.
                        newPost.child("profile").setValue(dataSnapshot.child("profile").getValue())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){

                                        }
                                    }
                                });

                        postUser.child("profile").setValue(dataSnapshot.child("profile").getValue())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){

                                        }
                                    }
                                });

                        newGroup.child("profile").setValue(dataSnapshot.child("profile").getValue())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){

                                        }
                                    }
                                });

                        // Every field is a separate write rather than one atomic update, so a
                        // reader can see a partly filled post until all of them land.
                        postUser.child("village").setValue(dataSnapshot.child("village").getValue());
                        postUser.child("StatusSigle").setValue(dataSnapshot.child("StatusSigle").getValue());
                        postUser.child("age").setValue(dataSnapshot.child("age").getValue());
                        // The uid comes from the signed-in user, not from the snapshot, while the
                        // other profile fields come from the snapshot.
                        postUser.child("uid").setValue(mCurrentUser.getUid());
                        postUser.child("desc").setValue(status_group);
                        postUser.child("username").setValue(dataSnapshot.child("username").getValue());

                        newPost.child("village").setValue(dataSnapshot.child("village").getValue());
                        newPost.child("StatusSigle").setValue(dataSnapshot.child("StatusSigle").getValue());
                        newPost.child("age").setValue(dataSnapshot.child("age").getValue());
                        newPost.child("uid").setValue(mCurrentUser.getUid());
                        newPost.child("desc").setValue(status_group);
                        newPost.child("username").setValue(dataSnapshot.child("username").getValue())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){

                                        }
                                    }
                                });

                        newGroup.child("village").setValue(dataSnapshot.child("village").getValue());
                        newGroup.child("StatusSigle").setValue(dataSnapshot.child("StatusSigle").getValue());
                        newGroup.child("age").setValue(dataSnapshot.child("age").getValue());
                        newGroup.child("uid").setValue(mCurrentUser.getUid());
                        // The status text is the same trimmed value captured before the read
                        // started.
                        newGroup.child("desc").setValue(status_group);
                        // Leaving the screen depends only on this write; if it fails, the screen
                        // stays open and no message is shown.
                        newGroup.child("username").setValue(dataSnapshot.child("username").getValue())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){
                                            startActivity(new Intent(GroupVillage.this,
                                                    MainBlogActivity.class));
                                            // Finishing removes this screen from the back stack,
                                            // so Back from the main screen does not return to the
                                            // form.
                                            finish();
                                        }
                                    }
                                });

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read is only logged, and none of the three new post nodes get
                    // any data.
                    Log.w(TAG, "getUser:onCancelled", databaseError.toException());
                }
            });
        }

    }

        @Override
        public void onClick (View v){

        }

    @Override
    public String getUid() {
        return uid;
    }

}
