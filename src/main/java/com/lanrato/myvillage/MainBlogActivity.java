/*
 * Shows every child of Posts as a list, sends a signed-out user to SignInAuto, and toggles each
 * user's like under Likes/<postKey>/<uid>. onCreate only sets up the references and the layout
 * manager. onStart registers the auth listener and builds a fresh adapter; onStop removes the
 * listener and cleans up the adapter, so each start and stop pair adds and releases its listeners
 * once. A row's star writes through onStarClicked, while the row reads its own like state through
 * setLikeBtn and stops listening in onViewRecycled. The layout's buttons call onButtonClick to
 * open the other screens.
 */
package com.lanrato.myvillage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrato.myvillage.Data.SenaraiData;
import com.lanrato.myvillage.Delete.DeletePosts;
import com.lanrato.myvillage.GroupGroup.GroupVillage;
import com.lanrato.myvillage.MyUid.ViewUserFriends;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.Room.ChatingRoom;
import com.lanrato.myvillage.WelcomeScreen.UserWelcome;
import com.lanrato.myvillage.models.Blog;
import com.lanrato.myvillage.viewholder.BlogViewHolder;

/**
 * The main feed: every post under Posts, newest first, each with a like star. A click on a post
 * opens it in DeletePosts.
 */
public class MainBlogActivity extends AppCompatActivity {

    //Firebase
    private FirebaseAuth mAuth;
    /**
     * Created in onCreate, added in onStart and removed in onStop, so it only acts while the
     * screen is started.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;
    private DatabaseReference mDatabase;
    /**
     * Likes/<postKey>/<uid> holds true for each user who liked a post, and the node is removed
     * when they take the like back.
     */
    private DatabaseReference mDatabaseLike;

    //RecyclerView
    private RecyclerView mBlogList;
    /**
     * Stays null until an onStart finds a signed-in user, which is why onStop checks it.
     */
    private FirebaseRecyclerAdapter<Blog, BlogViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_blog);

        mAuth = FirebaseAuth.getInstance();
        // The listener is also called when it is registered, so a signed-out start is redirected
        // as soon as onStart adds it, not only on a later sign-out.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                //if the user is not logged-in
                if (firebaseAuth.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(MainBlogActivity.this, SignInAuto.class);
                    // If a SignInAuto is already in the task, CLEAR_TOP closes the screens above
                    // it, this one included; otherwise this screen stays under the new sign-in
                    // screen.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                }
            }
        };

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Posts");
        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");

        mBlogList = findViewById(R.id.blog_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Push keys sort by creation time, so the reversed list shows the newest post at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mBlogList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener is added before the sign-in check, so a signed-out start still gets the
        // redirect even though it builds no list.
        mAuth.addAuthStateListener(mAuthListener);

        // The rows read the user's likes, so they are only listed for a signed-in user.
        if (mAuth.getCurrentUser() == null) {
            return;
        }

        // Each child of Posts is read into a Blog and bound to an item_blog row in key order; the
        // reversed layout manager then shows that order bottom-up.
        mAdapter = new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(
                Blog.class, R.layout.item_blog, BlogViewHolder.class, mDatabase) {
            @Override
            protected void populateViewHolder(BlogViewHolder viewHolder, Blog model, int position) {
                // The post's push key is used both as the Likes child and as the blog_id extra. It
                // is final so the click listeners below can capture it.
                final String post_key = getRef(position).getKey();

                // The star listener handed to bindToPost sends this row's key to onStarClicked.
                viewHolder.bindToPost(model, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStarClicked(post_key);
                    }
                });
                viewHolder.setImage(getApplicationContext(), model.image);
                viewHolder.setProfile(getApplicationContext(), model.profile);
                // Shows whether this user liked the post; the mLikeListener it uses is removed
                // from Likes again in onViewRecycled.
                viewHolder.setLikeBtn(post_key);

                // Only the key is passed on, as blog_id, so the opened screen has to look the post
                // up itself.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent singleBlogIntent = new Intent(MainBlogActivity.this, DeletePosts.class);
                        singleBlogIntent.putExtra("blog_id", post_key);
                        startActivity(singleBlogIntent);
                    }
                });
            }

            @Override
            public void onViewRecycled(BlogViewHolder viewHolder) {
                // A row that leaves the list, or the list of an earlier start, stops listening to
                // Likes; binding it again listens anew.
                mDatabaseLike.removeEventListener(viewHolder.mLikeListener);
            }
        };
        mBlogList.setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart listens again: the auth listener and a new list.
        mAuth.removeAuthStateListener(mAuthListener);
        // Is null only if no start so far found a signed-in user; cleanup stops the adapter
        // listening to Posts.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
    }

    /**
     * Likes the post when this user has not yet, and takes the like back when they have.
     */
    private void onStarClicked(String post_key) {
        // The path is per post and per user, so likes from different users on one post never
        // overwrite each other.
        final DatabaseReference myLike = mDatabaseLike.child(post_key).child(mAuth.getCurrentUser().getUid());
        // A single read decides the toggle: no value means this user has not liked the post yet.
        myLike.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Example: with nothing at Likes/p1/<uid>, a click writes true. The next click
                // finds true and removes it, and if no one else liked p1, Likes/p1 disappears too.
                if (dataSnapshot.getValue() == null) {
                    myLike.setValue(true);
                } else {
                    myLike.removeValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    //function for xml on click

    public void onButtonClick(View v) {
        // Each id is checked in turn, and a view whose id matches none of them opens nothing.
        if (v.getId() == R.id.btn_group_village) {
            startActivity(new Intent(this, GroupVillage.class));
        }

        if (v.getId() == R.id.btn_chating_room) {
            startActivity(new Intent(this, ChatingRoom.class));
        }

        if (v.getId() == R.id.btn_user_welcome) {
            startActivity(new Intent(this, UserWelcome.class));
        }

        if (v.getId() == R.id.btn_view_user_friends) {
            startActivity(new Intent(this, ViewUserFriends.class));
        }

        if (v.getId() == R.id.btn_senarai_data) {
            startActivity(new Intent(this, SenaraiData.class));
        }
    }
}
