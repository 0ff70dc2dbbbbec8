/*
 * Exercises the chat room. MessageRoom sends a message into Chatroom, ChatingRoom lists the
 * messages and reacts to sign-out, and a notification button builds a back stack that reopens
 * MessageRoom. The first test seeds the sender's profile and one earlier message. It checks that
 * blank input is dropped and that sent text is trimmed and stamped with the sender's details, then
 * opens the list to see both rows in order.
 */
package com.lanrato.myvillage.Room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanrato.myvillage.AppTestBase;
import com.lanrato.myvillage.MainBlogActivity;
import com.lanrato.myvillage.R;
import com.lanrato.myvillage.Registration.SignInAuto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RoomTest extends AppTestBase {

    @Test
    public void sentMessageIsListedInTheChatRoom() {
        String uid = signIn("siti@kampung.my");
        db("Users/" + uid).setValue(node("username", "Siti", "profile", "file:/siti.png", "age", "25"));
        db("Chatroom").push().setValue(node("username", "Ahmad", "desc", "Assalamualaikum"));
        MessageRoom activity = start(MessageRoom.class);

        // Spaces only: the send is dropped, Chatroom keeps its one seeded message and no screen
        // opens.
        type(activity, R.id.editztext_room, "   ");
        click(activity, R.id.btn_send_room);
        assertEquals(1, ((Map<?, ?>) valueAt("Chatroom")).size());
        assertNull(opened(activity));

        type(activity, R.id.editztext_room, "  Waalaikumsalam  ");
        click(activity, R.id.btn_send_room);
        // The new message is second because push keys grow with time and Chatroom's children sort
        // by key, so the seeded push comes first.
        List<Object> messages = new ArrayList<Object>(((Map<?, ?>) valueAt("Chatroom")).values());
        // The message copies username and profile from the user's node and adds the uid and the
        // trimmed text; age is not copied.
        assertEquals(node("username", "Siti", "profile", "file:/siti.png", "uid", uid, "desc", "Waalaikumsalam"),
                messages.get(1));
        assertEquals(ChatingRoom.class.getName(), opened(activity));

        ChatingRoom room = start(ChatingRoom.class);
        assertEquals(Arrays.asList("Assalamualaikum", "Waalaikumsalam"),
                rows(room, R.id.recycler_room, R.id.post_body));
        assertEquals(Arrays.asList("Ahmad", "Siti"), rows(room, R.id.recycler_room, R.id.post_author));
        click(room, R.id.fab_new_post);
        assertEquals(MessageRoom.class.getName(), opened(room));
        // Signing out while the room is open must send the user to SignInAuto.
        signOut();
        assertEquals(SignInAuto.class.getName(), opened(room));
    }

    @Test
    public void notificationReopensMessageRoom() {
        signIn("siti@kampung.my");
        MessageRoom activity = start(MessageRoom.class);
        click(activity, R.id.btn_notify);

        // The notification is expected under id 0.
        Notification notification = shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Pemberitauan Baru", notification.extras.getString(Notification.EXTRA_TITLE));
        List<String> stack = new ArrayList<>();
        // The saved intents of the content PendingIntent form the back stack it starts. Their
        // classes must run from MainBlogActivity through ChatingRoom to MessageRoom.
        for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents()) {
            stack.add(intent.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(MainBlogActivity.class.getName(), ChatingRoom.class.getName(),
                MessageRoom.class.getName()), stack);
    }
}
