/*
 * Profile screen for the signed-in user: a header filled from Users/<uid> and a list of that
 * user's entries under User-Posts/<uid>. onCreate builds the references, marks both nodes to stay
 * synced, sets up the reversed list and shows a progress dialog. onStart registers the sign-out
 * redirect, attaches a value listener that fills the header and dismisses the dialog, and builds a
 * FirebaseRecyclerAdapter over the user's posts. onStop undoes those three steps, so they are
 * paired with onStart on every visible cycle. onButtonClick, bound from the layout, opens the
 * screens for editing the photo, background or status.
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
import com.lanrato.myvillage.Registration.EditPhotoUser;
import com.lanrato.myvillage.Registration.EditStatus;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.models.Blog;
import com.lanrato.myvillage.viewholder.UserUsersViewHolder;
import com.squareup.picasso.Picasso;

public class UsersUid extends AppCompatActivity {

    //Firebase
    private FirebaseAuth mAuth;
    private FirebaseUser mCurrentUser;
    private DatabaseReference mDatabaseUserPost;
    private DatabaseReference mDatabaseUsers;
    private DatabaseReference mDatabaseUsersUid;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * The header listener attached in onStart; kept so onStop can detach that same instance.
     */
    private ValueEventListener mPostListener;
    /**
     * Rebuilt in every onStart, so it holds the adapter from the latest start.
     */
    private FirebaseRecyclerAdapter<Blog, UserUsersViewHolder> mAdapter;

    //RecyclerView
    private RecyclerView mBlogList;

    //Variable
    private String mPost_key = null;
    private boolean mProcessLike = false;
    private LinearLayoutManager mManager;

    private TextView mNameProfile;
    private ImageView mProfile;
    private TextView mMystatus;
    private TextView mMyKampung;
    private TextView mAge;
    private ProgressDialog mProgress;


    private ImageView mImageBackground;

    private static final String TAG = "UsersUid";

    public static final String EXTRA_POST_KEY = "post_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_uid);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // getUid() reads FirebaseAuth directly, so this works even though mAuth is not set yet; it
        // throws if no one is signed in.
        mDatabaseUsersUid = FirebaseDatabase.getInstance().getReference().child("Users").child(getUid());

        mImageBackground = findViewById(R.id.image_user_background);
        mNameProfile = findViewById(R.id.post_author);
        mProfile = findViewById(R.id.post_author_photo);
        mMystatus = findViewById(R.id.status);
        mMyKampung = findViewById(R.id.kampung_saya);
        mAge = findViewById(R.id.umur);

        mAuth = FirebaseAuth.getInstance();
        // This listener is replaced by the one checkUserSetup builds before onStart registers
        // anything; both send a signed-out user to sign-in.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                if (firebaseAuth.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(UsersUid.this, SignInAuto.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                }

            }
        };

        mCurrentUser = mAuth.getCurrentUser();
        // Throws here if no user is signed in, since getCurrentUser() then returns null.
        mDatabaseUserPost = FirebaseDatabase.getInstance().getReference().child("User-Posts")
                .child(mCurrentUser.getUid());
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("Users");

        // Keeps local copies of both nodes fresh even while no listener is attached.
        mDatabaseUsers.keepSynced(true);
        mDatabaseUserPost.keepSynced(true);

        mProgress = new ProgressDialog(this);

        mBlogList = findViewById(R.id.users_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout with stack-from-end puts the last item at the top; push keys sort by
        // time, so entries k1 < k2 < k3 show as k3, k2, k1.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(layoutManager);

        mProgress.setMessage("Tunggu...");
        // Shown now and again in onStart; only the header listener's data callback dismisses it.
        mProgress.show();

        checkUserSetup();
    }

    /**
     * Sets an auth listener that sends the user to sign in when signed out.
     */
    public void checkUserSetup() {

        // Replaces the listener built in onCreate; it takes effect only once onStart adds it to
        // mAuth.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                if (firebaseAuth.getCurrentUser() == null) {
                    Intent setup = new Intent(UsersUid.this, SignInAuto.class);
                    setup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(setup);
                }
            }
        };

    }

    @Override
    protected void onStart() {

        super.onStart();
        // If the header read is cancelled, nothing in this code dismisses the dialog.
        mProgress.show(); //Display Progress Bar


        // Registers the sign-out redirect each time the screen starts; onStop removes it.
        mAuth.addAuthStateListener(mAuthListener);

        ValueEventListener homeuser = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node is mapped to Blog; if Users/<uid> does not exist the result is null and
                // the field reads below throw.
                Blog blog = dataSnapshot.getValue(Blog.class);

                mNameProfile.setText(blog.username);
                mMyKampung.setText(blog.village);
                mAge.setText(blog.age);
                mMystatus.setText(blog.status);

                Picasso.with(UsersUid.this).load(blog.profile).into(mProfile);
                Picasso.with(UsersUid.this).load(blog.background).into(mImageBackground);

                mProgress.dismiss(); //Hide Progress Bar

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                Toast.makeText(UsersUid.this, "Failed to load post.",
                        Toast.LENGTH_SHORT).show();
            }
        };

        // Fires once with the current data and again on every change until onStop removes it.
        mDatabaseUsersUid.addValueEventListener(homeuser);

        //keep copy of the post listener so we can remove it class on cleanup
        mPostListener = homeuser;



        // The adapter listens to User-Posts/<uid> and calls populateViewHolder for each row it
        // binds, mapping each child to Blog.
        FirebaseRecyclerAdapter<Blog, UserUsersViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, UserUsersViewHolder>(
                Blog.class, R.layout.item_home_uid, UserUsersViewHolder.class,
                mDatabaseUserPost) {
            @Override
            protected void populateViewHolder(final UserUsersViewHolder viewHolder, Blog model, int position) {

                // The application context is passed so image loading is tied to the app, not to
                // this activity instance.
                viewHolder.setImage(getApplicationContext(), model.image);
                viewHolder.setProfile(getApplicationContext(), model.profile);
                viewHolder.setDesc(model.desc);
                viewHolder.setUsername(model.username);
                viewHolder.setVillage(model.village);
                viewHolder.setStatus(model.status);

            }
        };
        mBlogList.setAdapter(firebaseRecyclerAdapter);
        // Kept so onStop can stop its listener on User-Posts
        mAdapter = firebaseRecyclerAdapter;

    }
    @Override
    protected void onStop() {
        super.onStop();

        //Remove Post LIstner
        if (mPostListener != null){
            // Checked because the field is still null if onStop runs before any onStart has set
            // it.
            mDatabaseUsersUid.removeEventListener(mPostListener);
        }
        mAuth.removeAuthStateListener(mAuthListener);
        // Stops the adapter's database listener; a new adapter is created in the next onStart.
        mAdapter.cleanup();

    }



    private Query getQuery(DatabaseReference databaseReference) {

        return null;
    }

    public String getUid(){
        // Throws when no user is signed in, since getCurrentUser() then returns null.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private void logout() {
        // Signing out fires the registered auth listener, which opens the sign-in screen.
        mAuth.signOut();
    }


    //function for xml on click

    public void onButtonClick(View v) {
        // Each branch compares the clicked view's id on its own; an id that matches none of the
        // three does nothing.
        if (v.getId() == R.id.edit_photos) {
            Intent i = new Intent(this, EditPhotoUser.class);
            startActivity(i);
        }

        if (v.getId() == R.id.edit_background_image) {
            Intent i = new Intent(this, EditBackgroundImage.class);
            startActivity(i);
        }

        if (v.getId() == R.id.edit_status) {
            Intent i = new Intent(this, EditStatus.class);
            startActivity(i);
        }

    }

}
