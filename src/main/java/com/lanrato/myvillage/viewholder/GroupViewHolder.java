/*
 * Row view holder for group lists that keeps only the row's root view. Its one setter looks up
 * R.id.nama_groupKampong on each call and writes the group name there.
 */
package com.lanrato.myvillage.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.myvillage.R;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    View mView;

    public TextView mNamaGroup;
    public TextView mNamaKampong;
    public ImageView mImageGroup;

    public TextView mDescriptionGroup;
    public ImageView mPhotoGroup;





    public GroupViewHolder(View itemView) {
        super(itemView);

        mView = itemView;
    }

    public void setNamaGroup(String namaGroup) {
        TextView post_desc = mView.findViewById(R.id.nama_groupKampong);
        post_desc.setText(namaGroup);
    }

}
