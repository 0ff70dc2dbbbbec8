package com.lanrato.myvillage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrato.myvillage.Registration.SignInAuto;

import org.junit.Test;

public class MainBlogActivityTest extends AppTestBase {

    @Test
    public void signedOutOpensSignIn() {
        MainBlogActivity activity = start(MainBlogActivity.class);
        assertEquals(SignInAuto.class.getName(), opened(activity));
        assertNull(opened(activity));
    }
}
