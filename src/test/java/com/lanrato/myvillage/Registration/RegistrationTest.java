/*
 * Drives the registration screens under Robolectric against the in-memory auth and database.
 * SignInAuto signs in and writes the typed profile, EditStatus rewrites the status, and the two
 * image screens upload a picked file and store its url. Each test seeds the user's node, acts
 * through typed fields and clicks, then reads the tree back and checks which screen opens next.
 * Empty input is expected to write nothing and open nothing.
 */
package com.lanrato.myvillage.Registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.lanrato.myvillage.AppTestBase;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class RegistrationTest extends AppTestBase {

    @Test
    public void signInWritesTheTypedProfileChildByChild() {
        // Signing in once first gives the uid for this address. The auth stub derives the uid from
        // the email, so the later sign-in through the screen reaches the same Users node.
        String uid = signIn("ali@kampung.my");
        signOut();
        // Status is seeded because the form never sets it. The expected map still holds it, which
        // is only true if each field is written as its own child rather than the whole node being
        // replaced.
        db("Users/" + uid).setValue(node("username", "Lama", "status", "Sibuk"));

        SignInAuto activity = start(SignInAuto.class);
        type(activity, R.id.email_field, "ali@kampung.my");
        type(activity, R.id.password_field, "rahsia");
        type(activity, R.id.name_field, "Ali");
        type(activity, R.id.village_field, "Kampung Baru");
        type(activity, R.id.age_field, "30");
        click(activity, R.id.btn_sign_in);

        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(node("username", "Ali", "village", "Kampung Baru", "age", "30", "status", "Sibuk"),
                valueAt("Users/" + uid));
        assertEquals(MainBlogActivity.class.getName(), opened(activity));
        // Besides opening MainBlogActivity, the form must finish itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPasswordSignsNobodyIn() {
        SignInAuto activity = start(SignInAuto.class);
        type(activity, R.id.email_field, "ali@kampung.my");
        type(activity, R.id.name_field, "Ali");
        // Email and name are typed but the password is left empty. The click must leave nobody
        // signed in, no Users branch at all and no next screen.
        click(activity, R.id.btn_sign_in);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(valueAt("Users"));
        assertNull(opened(activity));
    }

    @Test
    public void editStatusOverwritesTheStatus() {
        String uid = signIn("ali@kampung.my");
        db("Users/" + uid).setValue(node("username", "Ali", "status", "Lama"));
        EditStatus activity = start(EditStatus.class);

        // A click with the status field still empty changes nothing: the old status stays and no
        // screen opens.
        click(activity, R.id.btnEdit_status);
        assertEquals("Lama", valueAt("Users/" + uid + "/status"));
        assertNull(opened(activity));

        type(activity, R.id.edit_status, "Sedang bercuti");
        click(activity, R.id.btnEdit_status);
        // Only status changes; the seeded username is kept beside it.
        assertEquals(node("username", "Ali", "status", "Sedang bercuti"), valueAt("Users/" + uid));
        assertEquals(MainBlogActivity.class.getName(), opened(activity));
    }

    @Test
    public void editPhotoUploadsThePickedImage() throws Exception {
        uploadsThePickedImage(EditPhotoUser.class, "profile");
    }

    @Test
    public void editBackgroundUploadsThePickedImage() throws Exception {
        uploadsThePickedImage(EditBackgroundImage.class, "background");
    }

    /**
     * Shared by both image screens. EditBackgroundImage is passed as a Class of EditPhotoUser, and
     * field names the child under the user's node where each screen keeps its url.
     */
    private static void uploadsThePickedImage(Class<? extends EditPhotoUser> screen, String field)
            throws Exception {
        String uid = signIn("ali@kampung.my");
        // The bytes only need to come back unchanged; the last checks compare the stored file with
        // them byte for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File picked = File.createTempFile("gambar", ".png");
        Files.write(picked.toPath(), image);
        EditPhotoUser activity = start(screen);

        // Submitting before any image is picked writes nothing and opens nothing.
        click(activity, R.id.btn_submit_image);
        assertNull(valueAt("Users/" + uid));
        assertNull(opened(activity));

        click(activity, R.id.select_image);
        // The select button must start a GET_CONTENT request for any image type. Its result is
        // then fed back as RESULT_OK, carrying the temp file's uri.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(activity, R.id.btn_submit_image);

        // The url is read from the field, and the whole node must then hold only that one child,
        // so no other part of the profile is written.
        String url = (String) valueAt("Users/" + uid + "/" + field);
        assertEquals(node(field, url), valueAt("Users/" + uid));
        // Uploads are kept as local files, so the url is a file uri whose path must hold the same
        // bytes as the picked file.
        assertEquals("file", Uri.parse(url).getScheme());
        assertArrayEquals(image, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
        assertEquals(MainBlogActivity.class.getName(), opened(activity));
    }
}
