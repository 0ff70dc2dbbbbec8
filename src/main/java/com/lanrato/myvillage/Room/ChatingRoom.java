/*
 * Lists chat room messages stored under the Chatroom node, and a floating button opens MessageRoom
 * to write a new one. onCreate sets up the up button, an auth listener that opens SignInAuto when
 * signed out, a kept-synced reference to Chatroom, and the list layout. onStart registers the auth
 * listener and builds a FirebaseRecyclerAdapter that binds each child's profile image, username
 * and text. onStop removes the listener and cleans up the adapter, so each start gets a new
 * adapter.
 */
package com.lanrato.myvillage.Room;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.models.Blog;
import com.lanrato.myvillage.viewholder.BlogViewHolder;

public class ChatingRoom extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private DatabaseReference mDatabase, mDatabaseUsers, mDatabaseRoom;
    private String uid;
    private ProgressDialog mProgress;
    private RecyclerView mUserList;
    private FirebaseRecyclerAdapter<Blog, BlogViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_list);
        // MessageRoom writes a new child under Chatroom and, once the write succeeds, comes back
        // here with CLEAR_TOP.
        findViewById(R.id.fab_new_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatingRoom.this, MessageRoom.class));
            }
        });

        // Shows the up arrow in the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                //if the user is not logged-in
                if (firebaseAuth.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(ChatingRoom.this, SignInAuto.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                }
            }
        };

        mDatabaseRoom = FirebaseDatabase.getInstance().getReference().child("Chatroom");
        // Keeps the local copy of Chatroom updated, so the list can fill from cache when the
        // screen starts.
        mDatabaseRoom.keepSynced(true);

        mProgress = new ProgressDialog(this);

        mUserList = findViewById(R.id.recycler_room);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Items stay in key order with stackFromEnd, so the last message sits at the bottom and
        // the view opens anchored there.
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(true);
        // With false, the RecyclerView re-measures itself as rows are added or removed.
        mUserList.setHasFixedSize(false);
        mUserList.setLayoutManager(layoutManager);

        mProgress.setMessage("wait...");
        mProgress.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mProgress.show();

        mProgress.show();

        mAuth.addAuthStateListener(mAuthListener);

        // Each child of Chatroom is converted to Blog, and each row is inflated from
        // activity_chating_room.
        FirebaseRecyclerAdapter<Blog, BlogViewHolder> firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(
                        Blog.class,
                        R.layout.activity_chating_room,
                        BlogViewHolder.class,
                        mDatabaseRoom
                        ) {
            @Override
            protected void populateViewHolder(BlogViewHolder viewHolder, Blog model, int position) {
                mProgress.show();
                // The dialog closes as soon as the first row binds; if Chatroom has no children,
                // it stays on screen.
                mProgress.dismiss();
                viewHolder.setProfile(getApplicationContext(), model.profile);
                viewHolder.setUsername(model.username);
                viewHolder.setDesc(model.desc);
            }
        };

        mUserList.setAdapter(firebaseRecyclerAdapter);
        mAdapter = firebaseRecyclerAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart adds the auth listener again and makes a new list.
        mAuth.removeAuthStateListener(mAuthListener);
        // mAdapter is assigned in onStart, so this relies on onStart having run before onStop.
        mAdapter.cleanup();
    }
}
