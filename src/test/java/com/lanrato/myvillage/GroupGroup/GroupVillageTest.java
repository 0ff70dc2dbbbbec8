/*
 * Checks that GroupVillage ignores a blank description, and otherwise writes one post, made of the
 * user's profile plus uid and desc, under Posts, User-Posts/<uid> and GroupVillage, then opens the
 * feed.
 */
package com.lanrato.myvillage.GroupGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrato.myvillage.AppTestBase;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;

import org.junit.Test;

import java.util.Map;

public class GroupVillageTest extends AppTestBase {

    @Test
    public void statusBecomesAPostInThreePlaces() {
        String uid = signIn("ali@kampung.my");
        db("Users/" + uid).setValue(node("username", "Ali", "village", "Kampung Baru", "age", "30",
                "profile", "file:/ali.png", "StatusSigle", "Bujang", "status", "Sibuk"));
        GroupVillage activity = start(GroupVillage.class);

        // A description of only spaces counts as empty, so nothing is written and no screen opens.
        type(activity, R.id.desc_group, "   ");
        click(activity, R.id.daftarkan);
        assertNull(valueAt("Posts"));
        assertNull(opened(activity));

        type(activity, R.id.desc_group, "Kenduri di balai raya");
        click(activity, R.id.daftarkan);
        // The profile's status child is not copied into the post, while StatusSigle is.
        Map<String, Object> post = node("username", "Ali", "village", "Kampung Baru", "age", "30",
                "profile", "file:/ali.png", "StatusSigle", "Bujang", "uid", uid, "desc", "Kenduri di balai raya");
        for (String place : new String[] {"Posts", "User-Posts/" + uid, "GroupVillage"}) {
            Map<?, ?> posts = (Map<?, ?>) valueAt(place);
            assertEquals(1, posts.size());
            assertEquals(post, posts.values().iterator().next());
        }
        assertEquals(MainBlogActivity.class.getName(), opened(activity));

        // A later profile change must neither rewrite the stored post nor open the feed again, so
        // the screen must not keep reacting to Users after the submit.
        db("Users/" + uid + "/username").setValue("Ali Baru");
        idle();
        assertEquals(post, ((Map<?, ?>) valueAt("Posts")).values().iterator().next());
        assertNull(opened(activity));
    }
}
