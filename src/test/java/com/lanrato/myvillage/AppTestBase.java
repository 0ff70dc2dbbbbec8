/*
 * Shared helpers for Robolectric screen tests: they write and read the Firebase database, sign
 * users in and out, start activities, drive views and report which screen an activity opened.
 * Every step that can fire listeners is followed by idle, which runs the main looper's pending
 * work so that database and auth callbacks have arrived before the helper returns. A test
 * typically writes data with db(...).setValue, starts a screen, then checks views, stored values
 * and opened screens.
 */
package com.lanrato.myvillage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the screen tests share: the stand-ins filled and read through their own API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class AppTestBase {

    /**
     * The path may contain slashes, as in db("Users/" + uid + "/username"), to reach a nested
     * child from the root.
     */
    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /**
     * Returns null when nothing is stored at the path, and also when the callback has not set the
     * value by the time idle returns.
     */
    protected static Object valueAt(String path) {
        // The one-element array lets the anonymous listener hand its value out of the callback.
        final Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** A map of alternating keys and values, as a node of the database. */
    protected static Map<String, Object> node(String... keysAndValues) {
        Map<String, Object> node = new HashMap<>();
        // Example: node("uid", u, "desc", d) gives {uid=u, desc=d}. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its later
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return node;
    }

    /** How many database and auth listeners the stand-ins hold now. */
    protected static int listeners() throws ReflectiveOperationException {
        // The private registration lists are read by reflection, so the count covers every
        // listener whatever path it watches; tests compare it before and after a step to catch
        // duplicate registrations.
        Field database = FirebaseDatabase.class.getDeclaredField("mRegistrations");
        Field auth = FirebaseAuth.class.getDeclaredField("mListeners");
        database.setAccessible(true);
        auth.setAccessible(true);
        return ((List<?>) database.get(FirebaseDatabase.getInstance())).size()
                + ((List<?>) auth.get(FirebaseAuth.getInstance())).size();
    }

    /**
     * The password is the same for every user. The uid is read after idle, so the sign-in has
     * completed before it is returned.
     */
    protected static String signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "rahsia");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected static void signOut() {
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    /**
     * Runs the main looper until no task that is due now is left, including tasks posted while it
     * runs.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start, resume and visible, and idle then delivers
     * what those steps posted; a null intent leaves Robolectric to build a default one.
     */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /**
     * Sets the text directly, with no key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The idle after the click lets the listeners the click triggered run before the test checks
     * anything.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in each row that the list shows, top to bottom. */
    protected static List<String> rows(Activity activity, int listId, int textId) {
        // Only rows currently attached are counted, so rows off screen are missing; the tall
        // h1000dp configuration leaves room for the tests' rows.
        RecyclerView list = activity.findViewById(listId);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(list.getChildAt(i));
        }
        // Rows are sorted by their top edge because child order need not match screen order, as
        // with the feed's reversed layout.
        Collections.sort(shown, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return a.getTop() - b.getTop();
            }
        });
        List<String> texts = new ArrayList<>();
        for (View row : shown) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The class name of the screen the activity opened last, or null when it opened none. */
    protected static String opened(Activity activity) {
        // getNextStartedActivity also removes the intent it returns, so each call sees the next
        // started screen, and a second call after a single start gives null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
