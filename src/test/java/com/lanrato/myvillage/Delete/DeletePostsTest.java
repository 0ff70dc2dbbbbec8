/*
 * Checks DeletePosts opened with a post key in blog_id. For the author the remove button is shown,
 * and removing deletes only Posts/<key>, keeps the copies under User-Posts and GroupVillage, and
 * opens the feed. For another user's post the button is hidden and a click changes nothing.
 * Signing out while the screen is open leads to SignInAuto.
 */
package com.lanrato.myvillage.Delete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.lanrato.myvillage.AppTestBase;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.SignInAuto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class DeletePostsTest extends AppTestBase {

    /**
     * Builds the same intent the feed sends when a post is clicked.
     */
    private static DeletePosts open(String key) {
        return start(DeletePosts.class, new Intent(RuntimeEnvironment.getApplication(), DeletePosts.class)
                .putExtra("blog_id", key));
    }

    @Test
    public void authorRemovesThePostFromPostsOnly() {
        String uid = signIn("ali@kampung.my");
        Map<String, Object> post = node("uid", uid, "desc", "Gotong-royong esok");
        db("Posts/p1").setValue(post);
        db("User-Posts/" + uid + "/p1").setValue(post);
        db("GroupVillage/p1").setValue(post);

        DeletePosts activity = open("p1");
        assertEquals("Gotong-royong esok", text(activity, R.id.post_body));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.singleRemovebtn).getVisibility());

        click(activity, R.id.singleRemovebtn);
        // Only the Posts copy goes; the other two must keep exactly the same map.
        assertNull(valueAt("Posts/p1"));
        assertEquals(post, valueAt("User-Posts/" + uid + "/p1"));
        assertEquals(post, valueAt("GroupVillage/p1"));
        assertEquals(MainBlogActivity.class.getName(), opened(activity));
    }

    @Test
    public void anotherUsersPostCannotBeRemoved() {
        signIn("ali@kampung.my");
        db("Posts/p1").setValue(node("uid", "orang-lain", "desc", "Bukan milik Ali"));

        DeletePosts activity = open("p1");
        assertEquals(View.GONE, activity.findViewById(R.id.singleRemovebtn).getVisibility());
        // performClick still calls the listener on a GONE view, so this checks that the screen
        // itself refuses the removal.
        click(activity, R.id.singleRemovebtn);
        assertNotNull(valueAt("Posts/p1"));
        assertNull(opened(activity));
    }

    @Test
    public void signingOutOpensSignIn() {
        signIn("ali@kampung.my");
        db("Posts/p1").setValue(node("uid", "orang-lain", "desc", "Hari raya"));
        DeletePosts activity = open("p1");

        // The sign-out alone, with no click, is enough to make the open screen redirect.
        signOut();
        assertEquals(SignInAuto.class.getName(), opened(activity));
    }
}
