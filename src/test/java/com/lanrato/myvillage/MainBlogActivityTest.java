/*
 * Checks the main feed. A signed-out start opens sign-in once, and posts show newest first with
 * missing fields shown empty. Clicking a row passes its key to DeletePosts. The star toggles
 * Likes/<key>/<uid> along with its icon, a rebound row holds one Likes listener, and each button
 * opens its screen.
 */
package com.lanrato.myvillage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.lanrato.myvillage.Data.SenaraiData;
import com.lanrato.myvillage.Delete.DeletePosts;
import com.lanrato.myvillage.GroupGroup.GroupVillage;
import com.lanrato.myvillage.MyUid.ViewUserFriends;
import com.lanrato.myvillage.Registration.SignInAuto;
import com.lanrato.myvillage.Room.ChatingRoom;
import com.lanrato.myvillage.WelcomeScreen.UserWelcome;
import com.lanrato.myvillage.viewholder.BlogViewHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MainBlogActivityTest extends AppTestBase {

    @Test
    public void signedOutOpensSignIn() {
        MainBlogActivity activity = start(MainBlogActivity.class);
        assertEquals(SignInAuto.class.getName(), opened(activity));
        // Null here proves only one sign-in screen was started.
        assertNull(opened(activity));
    }

    @Test
    public void listsPostsNewestFirstAndOpensOne() {
        signIn("ali@kampung.my");
        // Push keys grow with time, so this first post sorts first and is shown last.
        db("Posts").push().setValue(node("username", "Ali", "desc", "Pertama", "village", "Kampung Baru"));
        // getKey only makes the key; it comes after the first push, so this post is the newer one
        // even though its value is set on the next line.
        String newest = db("Posts").push().getKey();
        db("Posts/" + newest).setValue(node("username", "Siti", "desc", "Kedua", "status", "Bujang"));

        MainBlogActivity activity = start(MainBlogActivity.class);
        assertEquals(Arrays.asList("Kedua", "Pertama"), rows(activity, R.id.blog_list, R.id.post_body));
        // A field missing from the post shows as an empty string.
        assertEquals(Arrays.asList("Bujang", ""), rows(activity, R.id.blog_list, R.id.status));
        assertEquals(Arrays.asList("", "Kampung Baru"), rows(activity, R.id.blog_list, R.id.kampung_saya));

        // Adapter position 1 is the newer post, because positions follow key order while the
        // screen shows that order reversed.
        row(activity, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeletePosts.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra("blog_id"));
    }

    @Test
    public void starTogglesTheLike() {
        String uid = signIn("ali@kampung.my");
        String key = db("Posts").push().getKey();
        db("Posts/" + key).setValue(node("username", "Siti", "desc", "Sukakah?"));
        MainBlogActivity activity = start(MainBlogActivity.class);
        ImageButton star = row(activity, 0).findViewById(R.id.star);
        // Per these asserts, ic_thumb_up marks a post not yet liked and ic_star_border marks one
        // liked.
        assertEquals(R.mipmap.ic_thumb_up_black_36dp, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        idle();
        assertEquals(true, valueAt("Likes/" + key + "/" + uid));
        assertEquals(R.mipmap.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        idle();
        // The second click removes the only like, so the whole Likes/<key> node is gone.
        assertNull(valueAt("Likes/" + key));
        assertEquals(R.mipmap.ic_thumb_up_black_36dp, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reboundRowListensToLikesOnce() throws ReflectiveOperationException {
        signIn("ali@kampung.my");
        // Built outside any list, so no recycling runs between the two bindings; they must still
        // leave exactly one more registration than before.
        BlogViewHolder row = new BlogViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_blog, null));
        int before = listeners();
        row.setLikeBtn("p1");
        row.setLikeBtn("p2");
        assertEquals(before + 1, listeners());
    }

    @Test
    public void buttonsOpenTheOtherScreens() {
        signIn("ali@kampung.my");
        MainBlogActivity activity = start(MainBlogActivity.class);
        int[] buttons = {R.id.btn_group_village, R.id.btn_chating_room, R.id.btn_user_welcome,
                R.id.btn_view_user_friends, R.id.btn_senarai_data};
        Class<?>[] screens = {GroupVillage.class, ChatingRoom.class, UserWelcome.class,
                ViewUserFriends.class, SenaraiData.class};
        // Buttons and screens are paired by index, and opened takes each intent, so every check
        // sees only its own click.
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(screens[i].getName(), opened(activity));
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
     * throw here.
     */
    private static View row(MainBlogActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.blog_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
