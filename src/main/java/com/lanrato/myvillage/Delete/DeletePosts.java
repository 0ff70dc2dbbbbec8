/*
 * Shows one post from the Posts node and lets the post's owner delete it. The post key arrives as
 * the "blog_id" extra, and a value listener on Posts/<key> fills the text and image and records
 * the owner's uid. The delete button is made visible only when the signed-in user's uid matches
 * that owner uid. The click handler checks ownership again using the stored uid, removes the
 * listener, deletes the node and opens the main screen. A separate auth listener sends a
 * signed-out user to the sign-in screen.
 */
package com.lanrato.myvillage.Delete;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.models.Blog;
import com.squareup.picasso.Picasso;

public class DeletePosts extends AppCompatActivity {

    /**
     * Key of the post under Posts; every read and delete on this screen is addressed by it.
     */
    private String mPost_key = null;
    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private TextView mPostBody;
    private ImageView mImagePost;
    private Button mSingleRemoveBtn;
    /**
     * Owner uid from the last snapshot; stays null until the first data arrives, so a click before
     * then does nothing.
     */
    private String mPostUid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_posts);

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Posts");
        mAuth = FirebaseAuth.getInstance();

        // Throws if the activity was started without extras, since getExtras() then returns null.
        mPost_key = getIntent().getExtras().getString("blog_id");

        mPostBody = findViewById(R.id.post_body);
        mImagePost = findViewById(R.id.image_upload);

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                    if (firebaseAuth.getCurrentUser() == null) {

                        Intent loginIntent = new Intent(DeletePosts.this, SignInAuto.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);

                }
            }
        };
        mAuth.addAuthStateListener(mAuthListener);

        mSingleRemoveBtn = findViewById(R.id.singleRemovebtn);

        // Fires once when attached and again on every change to the post, until the click handler
        // removes it.
        final ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Blog blog = dataSnapshot.getValue(Blog.class);

                String post_desc = (String) dataSnapshot.child("desc").getValue();
                String post_image = (String) dataSnapshot.child("image").getValue();
                String post_uid = (String) dataSnapshot.child("uid").getValue();
                // Saved so the click handler can check ownership without reading the database
                // again.
                mPostUid = post_uid;

                mPostBody.setText(blog.desc);
                Picasso.with(DeletePosts.this).load(blog.image).into(mImagePost);

                // The raw child values replace the text and image that the Blog fields just set.
                mPostBody.setText(post_desc);
                Picasso.with(DeletePosts.this).load(post_image).into(mImagePost);

                // The button is only ever shown here, never hidden, so its initial visibility
                // comes from the layout.
                if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getUid().equals(post_uid)) {

                    mSingleRemoveBtn.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mDatabase.child(mPost_key).addValueEventListener(postListener);

        mSingleRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the owner check: a signed-out user, data that has not arrived yet, or a
                // different uid all return without deleting.
                if (mAuth.getCurrentUser() == null || mPostUid == null
                        || !mAuth.getCurrentUser().getUid().equals(mPostUid)) {
                    return;
                }
                // Detached first: the removed post has no data left to show.
                mDatabase.child(mPost_key).removeEventListener(postListener);
                // Deletes only Posts/<key>; no other node that holds a copy of the post is touched
                // here.
                mDatabase.child(mPost_key).removeValue();

                Intent mainIntent = new Intent(DeletePosts.this, MainBlogActivity.class);
                startActivity(mainIntent);

            }
        });


    }
}
