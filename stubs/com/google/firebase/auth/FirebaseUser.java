/* Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth). */
package com.google.firebase.auth;

/**
 * Only the uid is kept here; Firebase's FirebaseUser is abstract and also gives email and profile.
 */
public class FirebaseUser {

    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
