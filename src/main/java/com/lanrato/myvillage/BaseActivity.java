/*
 * Returns the uid of the user currently signed in to Firebase Auth, read fresh from the auth
 * instance on each call.
 */
package com.lanrato.myvillage;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Base of the screens that need the signed-in user's uid.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The caller must have a signed-in user, because the current user is dereferenced without a
     * check.
     */
    public String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
