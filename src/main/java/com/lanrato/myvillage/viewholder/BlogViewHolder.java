/*
 * Row view holder for lists of Blog records. The constructor caches child views from the row
 * layout and opens references to the Likes and NumborLike database nodes. There are two ways to
 * bind: bindToPost fills the cached views in one call, while each setX method looks its view up
 * again by id and sets one value. The image setters load through Picasso. setLikeBtn keeps at most
 * one live Likes listener per holder and swaps the star icon whenever likes change. The row layout
 * must contain each id a setter uses, or that setter fails on a null view.
 */
package com.lanrato.myvillage.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.models.Blog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class BlogViewHolder extends RecyclerView.ViewHolder {

    public View mView;

    public TextView mNamaGroup;
    public TextView mNamaKampong;
    public ImageView mImageGroup;

    public TextView mDescriptionGroup;
    public ImageView mPhotoGroup;

    private FirebaseUser mCurrentUser;
    private ImageView mImageBackground;
    public TextView village, userstatus, age;
    private Uri mImageUri = null;

    public View mNumbor;
    public View mNumborCount;
    public View mLikebtn;
    public int counter = 0;

    private String uid;
    FirebaseAuth mAuth;
    DatabaseReference mDatabaseLike, mDatabaseNumborLike;
    /**
     * Listener that setLikeBtn currently has registered on Likes. It is null until the first call.
     */
    public ValueEventListener mLikeListener;



    public TextView authorView;
    public ImageView starView;
    public ImageView mPhotoAutor;

    public TextView numStarsView;
    public TextView bodyView;



    public BlogViewHolder(View itemView) {
        super(itemView);

        mView = itemView;

        // mLikebtn and starView both resolve R.id.star, so they refer to the same view.
        mLikebtn = itemView.findViewById(R.id.star);


        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
        mDatabaseNumborLike = FirebaseDatabase.getInstance().getReference().child("NumborLike");

        // keepSynced keeps local copies of both nodes current, so the like listener can fire from
        // cache. Every new holder repeats these calls on the same two paths.
        mDatabaseLike.keepSynced(true);
        mDatabaseNumborLike.keepSynced(true);

        mAuth = FirebaseAuth.getInstance();

        mImageBackground = itemView.findViewById(R.id.image_user_background);
        age = itemView.findViewById(R.id.umur);
        village = itemView.findViewById(R.id.kampung_saya);
        userstatus = itemView.findViewById(R.id.status);
        mPhotoAutor = itemView.findViewById(R.id.post_author_photo);

        authorView = itemView.findViewById(R.id.post_author);
        starView = itemView.findViewById(R.id.star);
        numStarsView = itemView.findViewById(R.id.post_num_stars);
        bodyView = itemView.findViewById(R.id.post_body);


    }

    /**
     * Fills the cached views in one pass. The click listener goes on the star, so the caller
     * decides what a tap does. starCount is shown as its decimal string: 3 is shown as "3".
     */
    public void bindToPost(Blog blog, View.OnClickListener starClickListener) {
        authorView.setText(blog.username);
        numStarsView.setText(String.valueOf(blog.starCount));
        bodyView.setText(blog.desc);
        village.setText(blog.village);
        mPhotoAutor.setImageURI(mImageUri);
        userstatus.setText(blog.status);

        starView.setOnClickListener(starClickListener);
    }

    /**
     * This setter and the ones after it look their view up by id on every call instead of using
     * the fields set in the constructor. The ids match those fields (status, kampung_saya,
     * post_body, post_author, umur), so both routes write the same views.
     */
    public void setStatus(String status){
        TextView user_status =  mView.findViewById(R.id.status);
        user_status.setText(status);

    }

    public void setVillage(String village){
        TextView user_village = mView.findViewById(R.id.kampung_saya);
        user_village.setText(village);
    }

    public void setDesc(String desc){
        TextView post_desc =  mView.findViewById(R.id.post_body);
        post_desc.setText(desc);
    }

    public void setUsername(String username){
        TextView post_name =  mView.findViewById(R.id.post_author);
        post_name.setText(username);
    }

    public void setAge(String age){
        TextView post_age =  mView.findViewById(R.id.umur);
        post_age.setText(age);
    }

    public void setBackground(final Context ctx, final String background){
        final ImageView setting_background =  mView.findViewById(R.id.image_user_background);
        // A normal request runs first, then a cache-only (OFFLINE) request into the same view.
        // Picasso keeps one request per target, so the second request replaces the first. Its
        // onError falls back to a network load when the image is not cached.
        Picasso.with(ctx).load(background).into(setting_background);
        Picasso.with(ctx).load(background).networkPolicy(NetworkPolicy.OFFLINE).into(setting_background, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(ctx).load(background).into(setting_background);

            }
        });
    }


    public void setImage(final Context ctx, final String image){
        final ImageView post_image =  mView.findViewById(R.id.image_upload);
        // Same cache-first loading as setBackground, into R.id.image_upload.
        Picasso.with(ctx).load(image).into(post_image);
        Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).into(post_image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(ctx).load(image).into(post_image);

            }
        });
    }


    public void setProfile(final Context ctx, final String profile){
        final ImageView post_profile =  mView.findViewById(R.id.post_author_photo);
        // Same cache-first loading, into the author photo at R.id.post_author_photo.
        Picasso.with(ctx).load(profile).into(post_profile);
        Picasso.with(ctx).load(profile).networkPolicy(NetworkPolicy.OFFLINE).into(post_profile, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(ctx).load(profile).into(post_profile);

            }
        });
    }

    /**
     * Listens to the whole Likes node, so any change to any post's likes refreshes this row's
     * icon. A rebound row first stops listening for the post it showed before.
     */
    public void  setLikeBtn(final String post_key){
        if (mLikeListener != null) {
            mDatabaseLike.removeEventListener(mLikeListener);
        }
        // addValueEventListener returns the listener it was given. Storing it lets the next call
        // remove exactly this one. The listener also fires once at once with the current Likes
        // data.
        mLikeListener = mDatabaseLike.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A like is stored as Likes/<post_key>/<uid>; signed out, no post shows as liked.
                if (mAuth.getCurrentUser() != null
                        && dataSnapshot.child(post_key).hasChild(mAuth.getCurrentUser().getUid())){
                    // Liked posts get the star-border icon. Posts not liked, or any post while
                    // signed out, get the thumb-up icon.
                    starView.setImageResource(R.mipmap.ic_star_border_black_24dp);

                }else{
                    starView.setImageResource(R.mipmap.ic_thumb_up_black_36dp);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    public String getUid() {
        return uid;
    }



}
