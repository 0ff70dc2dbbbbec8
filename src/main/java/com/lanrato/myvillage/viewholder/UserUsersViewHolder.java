/*
 * Row view holder for user lists. It uses the same lookup and image loading as BlogViewHolder but
 * has no like handling. The constructor caches text views by id, and each setter looks its view up
 * again per call and writes one value. The three image setters load through Picasso, trying the
 * cache first and the network on failure. starView is never looked up here, so it stays null.
 */
package com.lanrato.myvillage.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lanrato.myvillage.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class UserUsersViewHolder extends RecyclerView.ViewHolder {

    View mView;

    private FirebaseUser mCurrentUser;
    public TextView mUserStatus, village, age, userstatus;
    private String uid;
    FirebaseAuth mAuth;

    public TextView authorView;
    public ImageView starView;
    public TextView numStarsView;
    public TextView bodyView;

    public UserUsersViewHolder(View itemView) {
        super(itemView);

        mView = itemView;
        mAuth = FirebaseAuth.getInstance();

        // Only userstatus is bound to R.id.status. mUserStatus is a separate field and is not
        // assigned here.
        age = itemView.findViewById(R.id.umur);
        village = itemView.findViewById(R.id.kampung_saya);
        userstatus = itemView.findViewById(R.id.status);

        authorView  = itemView.findViewById(R.id.post_author);
        numStarsView = itemView.findViewById(R.id.post_num_stars);
        bodyView = itemView.findViewById(R.id.post_body);



    }


    /**
     * The setters repeat findViewById on each call. Their ids match the fields cached in the
     * constructor, so either route reaches the same view.
     */
    public void setStatus(String status) {
        TextView user_status = mView.findViewById(R.id.status);
        user_status.setText(status);

    }

    public void setVillage(String village) {
        TextView user_village = mView.findViewById(R.id.kampung_saya);
        user_village.setText(village);
    }

    public void setDesc(String desc) {
        TextView post_desc = mView.findViewById(R.id.post_body);
        post_desc.setText(desc);
    }

    public void setUsername(String username) {
        TextView post_name = mView.findViewById(R.id.post_author);
        post_name.setText(username);
    }


    /**
     * The row layout must contain R.id.image_upload. Otherwise findViewById returns null and
     * Picasso's into rejects the null target.
     */
    public void setImage(final Context ctx, final String image) {
        final ImageView post_image = mView.findViewById(R.id.image_upload);
        // A normal load runs first, then a cache-only load into the same ImageView. The second
        // request replaces the first, and onError retries from the network when the image was not
        // cached.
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

    public void setBackground(final Context ctx, final String background) {
        final ImageView post_background = mView.findViewById(R.id.image_user_background);
        // Same cache-first loading, into R.id.image_user_background. This holder caches no field
        // for that view.
        Picasso.with(ctx).load(background).into(post_background);
        Picasso.with(ctx).load(background).networkPolicy(NetworkPolicy.OFFLINE).into(post_background, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(ctx).load(background).into(post_background);

            }
        });
    }


    public void setProfile(final Context ctx, final String profile){
        final ImageView post_profile =  mView.findViewById(R.id.post_author_photo);
        // Same cache-first loading, for the author photo at R.id.post_author_photo.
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







    public String getUid() {
        return uid;
    }


}
