/*
 * Shows the signed-in user's own profile (name, village, age, status, profile photo and background
 * image) and lists that user's entries under User-Posts/<uid>. onCreate binds the views, builds
 * the database references, and sets up the list layout and a progress dialog. onStart registers
 * the auth listener, attaches a live listener on Users/<uid>, and creates a new
 * FirebaseRecyclerAdapter over User-Posts/<uid>. onStop undoes all three, so every start/stop pair
 * attaches and detaches the listeners once. When auth reports no user, the screen opens
 * SignInAuto, and two buttons open the background and status editors.
 */
package com.lanrato.myvillage.MyUid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.EditBackgroundImage;
import com.lanrato.myvillage.Registration.EditStatus;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.models.Blog;
import com.lanrato.myvillage.viewholder.UserUsersViewHolder;
import com.squareup.picasso.Picasso;

public class ViewUserFriends extends AppCompatActivity {

    private static final String TAG = "UsersUid";
    private ProgressDialog mProgress;
    /**
     * mDatabaseUsersUid (Users/<uid>) feeds the profile header and mDatabaseUserPost
     * (User-Posts/<uid>) feeds the list; mDatabaseUsers (all of Users) is only kept synced.
     */
    private DatabaseReference mDatabaseUsersUid,mDatabaseUsers,mDatabaseUserPost;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private RecyclerView mBlogList;
    private LinearLayoutManager mManager;
    private FirebaseUser mCurrentUser;
    private ValueEventListener mPostListener;
    private FirebaseRecyclerAdapter<Blog, UserUsersViewHolder> mAdapter;
    private String mPostKey;
    private String mPost_key = null;
    private boolean mProcessLike = false;
    private TextView mNameProfile, mAge, mMystatus, mMyKampung;
    private ImageView mProfile, mImageBackground;
    public static final String EXTRA_POST_KEY = "post_key";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_uid);

        // A user must already be signed in here, because getUid() calls getUid() on
        // getCurrentUser() without a null check.
        mDatabaseUsersUid = FirebaseDatabase.getInstance().getReference().child("Users").child(getUid());

        mImageBackground = findViewById(R.id.image_user_background);
        mNameProfile = findViewById(R.id.post_author);
        mProfile = findViewById(R.id.post_author_photo);
        mMystatus = findViewById(R.id.status);
        mMyKampung = findViewById(R.id.kampung_saya);
        mAge = findViewById(R.id.umur);

        mAuth = FirebaseAuth.getInstance();
        // This listener is replaced in checkUserSetup before onStart registers mAuthListener, so
        // the one built there is the one added and removed.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                //if the user is not logged-in
                if (firebaseAuth.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(ViewUserFriends.this, SignInAuto.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                }
            }
        };

        mCurrentUser = mAuth.getCurrentUser();
        mDatabaseUserPost = FirebaseDatabase.getInstance().getReference().child("User-Posts").child(mCurrentUser.getUid());

        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("Users");
        // keepSynced keeps the local cache of these nodes updated even while no listener is
        // attached, so the data can show up quickly on the next start.
        mDatabaseUsers.keepSynced(true);

        mDatabaseUserPost.keepSynced(true);

        mProgress = new ProgressDialog(this);

        mBlogList = findViewById(R.id.users_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // With a reversed layout the adapter's last item, the last child by key under
        // User-Posts/<uid>, is drawn first at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(layoutManager);

        mProgress.setMessage("Tunggu...");
        // The dialog is shown here and again in onStart, and it closes when the profile listener
        // or a list row binds.
        mProgress.show();
        checkUserSetup();
    }

    /**
     * Swaps in an equivalent listener that sends the user to SignInAuto with CLEAR_TOP when signed
     * out; it registers nothing itself, and onStart adds whatever mAuthListener holds at that
     * time.
     */
    public void checkUserSetup(){

        //if the user is not logged-in
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (null == firebaseAuth.getCurrentUser()) {
                    Intent setup = new Intent(ViewUserFriends.this, SignInAuto.class);
                    setup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(setup);
                    return;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown on every start. It is dismissed when the profile arrives.
        mProgress.show();
        mAuth.addAuthStateListener(mAuthListener);

        // Add value event listener to the user's profile
        ValueEventListener homeuser = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Get the profile and use the values to update the UI
                Blog blog = dataSnapshot.getValue(Blog.class);
                mNameProfile.setText(blog.username);
                mMyKampung.setText(blog.village);
                mAge.setText(blog.age);
                mMystatus.setText(blog.status);

                // Picasso fetches both images in the background and sets them on the views when
                // they arrive.
                Picasso.with(ViewUserFriends.this).load(blog.profile).into(mProfile);
                Picasso.with(ViewUserFriends.this).load(blog.background).into(mImageBackground);

                mProgress.dismiss();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                Toast.makeText(ViewUserFriends.this, "Failed to load post.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mDatabaseUsersUid.addValueEventListener(homeuser);

        // Keep copy of post listener so we can remove it when app stops
        mPostListener = homeuser;


        // Listens on User-Posts/<uid>, inflates item_home_uid for each child, and converts each
        // child to Blog before binding it.
        FirebaseRecyclerAdapter<Blog, UserUsersViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, UserUsersViewHolder>(
                Blog.class,
                R.layout.item_home_uid,
                UserUsersViewHolder.class,
                mDatabaseUserPost



        ) {

            @Override
            protected void populateViewHolder(UserUsersViewHolder viewHolder, Blog model, int position) {

                // Runs on the main thread for each row bound, so the dialog is shown and dismissed
                // within the same call.
                mProgress.show();

                viewHolder.setImage(getApplicationContext(), model.image);
                viewHolder.setProfile(getApplicationContext(), model.profile);
                viewHolder.setDesc(model.desc);
                viewHolder.setUsername(model.username);
                viewHolder.setVillage(model.village);
                viewHolder.setStatus(model.status);
                mProgress.dismiss();

            }
        };

        // onStart builds a new adapter each time and replaces the previous one on the list.
        mBlogList.setAdapter(firebaseRecyclerAdapter);
        // Kept so onStop can stop its listener on User-Posts
        mAdapter = firebaseRecyclerAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Remove post value event listener
        if (mPostListener != null) {
            // This removes only the profile listener; the adapter's listener on User-Posts is
            // released by cleanup below.
            mDatabaseUsersUid.removeEventListener(mPostListener);
        }
        mAuth.removeAuthStateListener(mAuthListener);
        // mAdapter is assigned in onStart, so this relies on onStart having run before onStop.
        mAdapter.cleanup();
    }

    private Query getQuery(DatabaseReference databaseReference) {
            return null;
    }

    /**
     * Throws NullPointerException when nobody is signed in, because getCurrentUser() is used
     * directly.
     */
    public String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
    private void logout() {
        mAuth.signOut();
    }

    /**
     * Each id is checked on its own, and a view with any other id starts nothing.
     */
    public void onButtonClick(View v) {
        //make an if conditional that checks if the click is from the correct button
        if (v.getId() == R.id.edit_background_image) {
            //here we create an intent to load the background image editor
            Intent i = new Intent(this, EditBackgroundImage.class);
            startActivity(i);
        }
        if (v.getId() == R.id.edit_status) {
            //here we create an intent to load the status editor
            Intent i = new Intent(this, EditStatus.class);
            startActivity(i);
        }

    }
}
