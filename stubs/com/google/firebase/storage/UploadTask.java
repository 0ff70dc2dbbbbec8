/*
 * Stand-in for Firebase Storage's UploadTask (see FirebaseStorage); putFile hands back a finished
 * Task of its TaskSnapshot.
 */
package com.google.firebase.storage;

import android.net.Uri;

/**
 * Unlike Firebase's UploadTask, this class is not itself a Task.
 */
public class UploadTask {

    public static class TaskSnapshot {

        private final Uri mDownloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            mDownloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return mDownloadUrl;
        }
    }
}
