/*
 * Checks the two profile screens, UsersUid and ViewUserFriends. Both show the signed-in user's
 * Users fields and their User-Posts newest first, and their buttons open the editors. UsersUid
 * also opens EditPhotoUser and goes to sign-in after a sign-out. ViewUserFriends must close its
 * progress dialog even when the user has no posts.
 */
package com.lanrato.myvillage.MyUid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lanrato.myvillage.AppTestBase;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.EditBackgroundImage;
import com.lanrato.myvillage.Registration.EditPhotoUser;
import com.lanrato.myvillage.Registration.EditStatus;
import com.lanrato.myvillage.Registration.SignInAuto;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ProfileTest extends AppTestBase {

    @Test
    public void usersUidShowsProfileAndOpensEditors() {
        Activity activity = showsProfileAndPostsNewestFirst(UsersUid.class);
        click(activity, R.id.edit_photos);
        assertEquals(EditPhotoUser.class.getName(), opened(activity));
        click(activity, R.id.edit_background_image);
        assertEquals(EditBackgroundImage.class.getName(), opened(activity));
        click(activity, R.id.edit_status);
        assertEquals(EditStatus.class.getName(), opened(activity));
        // opened now reports only SignInAuto, since each earlier intent was taken by its own
        // check.
        signOut();
        assertEquals(SignInAuto.class.getName(), opened(activity));
    }

    @Test
    public void viewUserFriendsShowsProfileAndOpensEditors() {
        Activity activity = showsProfileAndPostsNewestFirst(ViewUserFriends.class);
        click(activity, R.id.edit_background_image);
        assertEquals(EditBackgroundImage.class.getName(), opened(activity));
        click(activity, R.id.edit_status);
        assertEquals(EditStatus.class.getName(), opened(activity));
    }

    @Test
    public void viewUserFriendsWithoutPostsStopsWaiting() {
        String uid = signIn("ali@kampung.my");
        db("Users/" + uid).setValue(node("username", "Ali"));
        start(ViewUserFriends.class);
        // With no User-Posts child at all, the last dialog created must still be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The two posts are pushed in order, so the second key is newer and must be listed first.
     */
    private static Activity showsProfileAndPostsNewestFirst(Class<? extends Activity> screen) {
        String uid = signIn("siti@kampung.my");
        // The village, age and status end up in the kampung_saya, umur and status views checked
        // below.
        db("Users/" + uid).setValue(node("username", "Siti", "village", "Kampung Hulu", "age", "25",
                "status", "Berkahwin"));
        db("User-Posts/" + uid).push().setValue(node("username", "Siti", "desc", "Lama"));
        db("User-Posts/" + uid).push().setValue(node("username", "Siti", "desc", "Baru"));

        Activity activity = start(screen);
        assertEquals("Siti", text(activity, R.id.post_author));
        assertEquals("Kampung Hulu", text(activity, R.id.kampung_saya));
        assertEquals("25", text(activity, R.id.umur));
        assertEquals("Berkahwin", text(activity, R.id.status));
        assertEquals(Arrays.asList("Baru", "Lama"), rows(activity, R.id.users_list, R.id.post_body));
        return activity;
    }
}
