/*
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): a path under
 * files/firebase-storage of the app. putFile copies the file's bytes there; its download URL is
 * that copy's file: URL.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bytes synchronously on the calling thread, so putFile's task is already complete when
 * returned; Firebase instead uploads in the background.
 */
public class StorageReference {

    private final String mPath;

    StorageReference(String path) {
        mPath = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mPath + "/" + pathString);
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        Context context = ActivityThread.currentApplication();
        File stored = new File(context.getFilesDir(), "firebase-storage" + mPath);
        stored.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(stored)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot(Uri.fromFile(stored)));
    }
}
