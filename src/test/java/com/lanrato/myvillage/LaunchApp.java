/*
 * Starts the manifest's launcher activity in Robolectric, follows each screen it opens until one
 * opens none, and saves a PNG of the last screen's window.
 */
package com.lanrato.myvillage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as a phone does it: the manifest's launcher activity, then each screen that it
 * opens in turn; what the last one shows is saved to target/launcher.png. Not a test: it runs only
 * by its own command, mvn -B test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        // Each pass builds the screen named by the current intent, so a chain of redirects is
        // followed to its end.
        while (intent != null) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // After setup the decor view has its laid-out size, and native graphics mode makes draw
        // render real pixels into the bitmap.
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws; the relative path resolves
        // against the working directory. PNG is lossless, so the quality argument does not change
        // the output.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getName() + ", saved target/launcher.png");
    }
}
