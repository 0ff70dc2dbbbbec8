/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: one per app
 * process, it signs in any email and password as a user whose uid is derived from the email.
 * Auth-state listeners hear of the state when added and on each change, on the main looper.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth sInstance;

    private final Application mApp;
    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private FirebaseUser mCurrentUser;

    private FirebaseAuth(Application app) {
        mApp = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        Application app = ActivityThread.currentApplication();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseAuth(app);
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Any email and password sign in at once, even an empty password, and the task is already
     * complete. Firebase instead checks them with its server, rejects empty ones and assigns its
     * own uid rather than one derived from the email.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        mCurrentUser = new FirebaseUser(uidFor(email));
        notifyListeners(new ArrayList<>(mListeners));
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    public void signOut() {
        mCurrentUser = null;
        notifyListeners(new ArrayList<>(mListeners));
    }

    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        notifyListeners(Collections.singletonList(listener));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    private void notifyListeners(final List<AuthStateListener> listeners) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : listeners) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    /** 28 hex characters of the SHA-256 of the email, the same for the same address. */
    private static String uidFor(String email) {
        try {
            StringBuilder uid = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) {
                uid.append(String.format("%02x", b));
            }
            return uid.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
