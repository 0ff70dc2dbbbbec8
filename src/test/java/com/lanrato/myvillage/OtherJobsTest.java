/*
 * Checks two small parts of the app under Robolectric. SenaraiData must fill the activity's
 * content frame with exactly one visible view. The manifest must resolve the instance-ID event
 * intent, limited to this package, to MyFirebaseIdServise, and that service must then start with
 * the same intent.
 */
package com.lanrato.myvillage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.lanrato.myvillage.Data.SenaraiData;
import com.lanrato.myvillage.Services.MyFirebaseIdServise;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OtherJobsTest extends AppTestBase {

    @Test
    public void senaraiDataShowsItsLayout() {
        SenaraiData activity = start(SenaraiData.class);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0).isShown());
    }

    @Test
    public void instanceIdEventReachesTheTokenService() {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseIdServise.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // No assertion follows: the test fails only if building the service, creating it or
        // running its start command throws.
        Robolectric.buildService(MyFirebaseIdServise.class, event).create().startCommand(0, 1);
    }
}
