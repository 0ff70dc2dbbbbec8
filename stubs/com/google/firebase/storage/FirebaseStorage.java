/*
 * Stand-in for Firebase Storage, which no registry here serves: it keeps uploaded files under the
 * app's own files folder (see StorageReference).
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
