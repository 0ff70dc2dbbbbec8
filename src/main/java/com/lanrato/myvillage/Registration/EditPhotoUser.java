package com.lanrato.myvillage.Registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;

/**
 * Uploads an image picked from the gallery and stores its download URL at Users/<uid>/profile.
 */
public class EditPhotoUser extends AppCompatActivity {

    /**
     * This request code is how onActivityResult recognises the result of this screen's gallery
     * pick.
     */
    private static final int GALLERY_REQUEST = 1;

    /**
     * Stays null until a pick succeeds; a later cancelled pick keeps the earlier image, because
     * only RESULT_OK replaces it.
     */
    private Uri mImageUri = null;
    private ProgressDialog mProgress;

    private FirebaseAuth mAuth;
    private DatabaseReference mDatabaseUser;
    private StorageReference mStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_user);

        mAuth = FirebaseAuth.getInstance();
        mDatabaseUser = FirebaseDatabase.getInstance().getReference().child("Users");
        mStorage = FirebaseStorage.getInstance().getReference();

        mProgress = new ProgressDialog(this);
    }

    /**
     * The Users child that the image's URL is written to.
     */
    protected String getImageField() {
        return "profile";
    }

    public void onButtonClick(View v) {
        if (v.getId() == R.id.select_image) {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, GALLERY_REQUEST);
        }

        if (v.getId() == R.id.btn_submit_image) {
            startUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            mImageUri = data.getData();
        }
    }

    private void startUpload() {
        // With no image picked nothing is uploaded or written.
        if (mImageUri != null) {
            mProgress.setMessage("Uploading...");
            mProgress.show();

            // Read before the upload, so the same uid names both the storage path and the database
            // child that the later callback writes.
            final String user_id = mAuth.getCurrentUser().getUid();
            // Example: for the profile field and a picked Uri whose last segment is image.jpg, the
            // file goes to profile/<uid>/image.jpg, and a later pick with the same last segment
            // replaces it.
            StorageReference filepath = mStorage.child(getImageField()).child(user_id)
                    .child(mImageUri.getLastPathSegment());
            // Only success is listened to, so the database write and the return to the feed come
            // after the file is stored.
            filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The download URL is stored in the database, not the storage path.
                    mDatabaseUser.child(user_id).child(getImageField()).setValue(taskSnapshot.getDownloadUrl().toString());
                    mProgress.dismiss();

                    Intent mainIntent = new Intent(EditPhotoUser.this, MainBlogActivity.class);
                    // CLEAR_TOP goes back to a MainBlogActivity already in the task and closes the
                    // screens above it; finish also removes this one.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                }
            });
        }
    }
}
