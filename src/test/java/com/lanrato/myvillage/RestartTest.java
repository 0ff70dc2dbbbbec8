/*
 * Checks that each listing screen reports the same listeners() count after every return from the
 * stopped state as right after its first setup. It signs in, seeds a user and one item in each
 * list the screens read, and opens each screen in turn. The count is taken once the main looper
 * has been run. Each screen is then stopped and restarted twice, and the count is compared each
 * time, so a screen that adds listeners on start without removing them on stop shows a growing
 * count.
 */
package com.lanrato.myvillage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanrato.myvillage.MyUid.UsersUid;
import com.lanrato.myvillage.MyUid.ViewUserFriends;
import com.lanrato.myvillage.Room.ChatingRoom;
import com.lanrato.myvillage.WelcomeScreen.UserWelcome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RestartTest extends AppTestBase {

    @Test
    public void listingScreensListenOnceAfterEachReturn() throws ReflectiveOperationException {
        String uid = signIn("siti@kampung.my");
        db("Users/" + uid).setValue(node("username", "Siti"));
        // Each path gets one pushed item, so every screen has a row to bind.
        for (String list : new String[] {"Posts", "User-Posts/" + uid, "Update-User/" + uid, "Chatroom"}) {
            db(list).push().setValue(node("username", "Siti", "desc", "Hai"));
        }
        Class<?>[] screens = {MainBlogActivity.class, UsersUid.class, ViewUserFriends.class,
                ChatingRoom.class, UserWelcome.class};
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            idle();
            int listening = listeners();
            for (int i = 0; i < 2; i++) {
                controller.pause().stop();
                controller.restart().resume();
                idle();
                // The screen's class name is the failure message, so a mismatch names the screen
                // that leaked.
                assertEquals(screen.getName(), listening, listeners());
            }
            controller.pause().stop().destroy();
        }
    }
}
