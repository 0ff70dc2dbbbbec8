/*
 * Checks the welcome screen. When signed in, it lists the user's Update-User entries and its login
 * button opens UsersUid. When signed out, login opens nothing and register opens SignInAuto.
 */
package com.lanrato.myvillage.WelcomeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrato.myvillage.AppTestBase;
import com.lanrato.myvillage.MyUid.UsersUid;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.SignInAuto;

import org.junit.Test;

import java.util.Arrays;

public class UserWelcomeTest extends AppTestBase {

    @Test
    public void listsUpdatesAndOpensLoginAndRegister() {
        String uid = signIn("siti@kampung.my");
        db("Update-User/" + uid).push().setValue(node("username", "Siti"));
        db("Update-User/" + uid).push().setValue(node("username", "Ahmad"));

        UserWelcome activity = start(UserWelcome.class);
        // Siti is pushed first, so her key sorts first, yet Ahmad is listed first: the list must
        // show the newest entry at the top.
        assertEquals(Arrays.asList("Ahmad", "Siti"), rows(activity, R.id.users_list, R.id.post_author));

        click(activity, R.id.buttonLogin);
        assertEquals(UsersUid.class.getName(), opened(activity));
    }

    @Test
    public void signedOutLoginWaitsAndRegisterOpensSignIn() {
        UserWelcome activity = start(UserWelcome.class);
        click(activity, R.id.buttonLogin);
        assertNull(opened(activity));
        click(activity, R.id.register);
        assertEquals(SignInAuto.class.getName(), opened(activity));
    }
}
