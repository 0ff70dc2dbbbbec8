/*
 * Shows the signed-in user's children under the database path Update-User/<uid> as a list, and
 * sends two buttons to other screens. onCreate resolves the user and that path and sets up the
 * RecyclerView. onStart attaches a live FirebaseUI adapter to the path, and onStop releases it, so
 * the adapter exists only while the screen is visible. With nobody signed in, no path is set and
 * onStart leaves the list without an adapter.
 */
package com.lanrato.myvillage.WelcomeScreen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrato.myvillage.MyUid.UsersUid;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.models.Blog;
import com.lanrato.myvillage.viewholder.BlogViewHolder;

public class UserWelcome extends AppCompatActivity {
    private static final String TAG = "MainBlogActivity";

    private Button mloginBtn,mRegister;
    private TextView mNameProfile;
    private ImageView mProfile;

    //Firebase
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseUser mCurrentUser;

    private RecyclerView mUserList;
    private DatabaseReference mDatabaseUsers;

    private ProgressDialog mProgress;
    private FirebaseRecyclerAdapter<Blog, BlogViewHolder> mAdapter;


    private DatabaseReference mDatabase;
    private DatabaseReference mDatabaseLike;

    private boolean mProcessLike = false;
    private ValueEventListener mPostListener;
    private String mPostKey;
    private LinearLayoutManager mManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_users);


        mAuth = FirebaseAuth.getInstance();

        mCurrentUser = mAuth.getCurrentUser();
        // getCurrentUser() returns null when nobody is signed in: then there is no list, only the
        // buttons.
        if (mCurrentUser != null) {
            // The adapter in onStart reads each child of this node as a Blog. keepSynced keeps the
            // local copy of the node current, so the list can fill from cache.
            mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("Update-User").child(mCurrentUser.getUid());
            mDatabaseUsers.keepSynced(true);
        }

        mUserList = findViewById(R.id.users_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout plus stack-from-end shows the last child of the node first, at the top of
        // the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mUserList.setLayoutManager(layoutManager);

    }

    private void checkLogin(){

    }




    @Override
    protected void onStart() {
        super.onStart();
        // mDatabaseUsers is set only when onCreate found a signed-in user. Without it there is
        // nothing to query, mAdapter stays null, and onStop's null check then skips cleanup.
        if (mDatabaseUsers == null) {
            return;
        }

        // The adapter listens to every child of mDatabaseUsers, maps each to a Blog and binds it
        // into a BlogViewHolder inflated from activity_user_welcome. Rows update as the node
        // changes.
        FirebaseRecyclerAdapter<Blog, BlogViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(
                Blog.class,
                R.layout.activity_user_welcome,
                BlogViewHolder.class,
                mDatabaseUsers
        ) {
            @Override
            protected void populateViewHolder(BlogViewHolder viewHolder, Blog model, int position) {

                // Only the photo and the name are bound. The profile string goes to Picasso as an
                // image location, which is tried from cache first and then from the network.
                viewHolder.setProfile(getApplicationContext(), model.profile);
                viewHolder.setUsername(model.username);
            }
        };
        mUserList.setAdapter(firebaseRecyclerAdapter);
        // Kept so onStop can release this adapter. Each onStart replaces it with a fresh one.
        mAdapter = firebaseRecyclerAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart makes a new list.
        if (mAdapter != null) {
            // cleanup detaches the adapter's listener on the node, so the list gets no updates
            // while the screen is hidden.
            mAdapter.cleanup();
        }
    }

    /**
     * Dispatches on the clicked view's id. Any id other than the two checked below does nothing.
     */
    public void onButtonClick(View v) {
        if (v.getId() == R.id.buttonLogin) {

            // The login button acts only for a signed-in user. Otherwise the click is ignored.
            if (mAuth.getCurrentUser() != null) {

                // user is already authenticated
                Intent i = new Intent(this, UsersUid.class);
                startActivity(i);
            }

        }


        if (v.getId() == R.id.register) {

            // The registration screen opens whether or not anyone is signed in.
            Intent i = new Intent(this, SignInAuto.class);
            startActivity(i);
        }
    }




}
