package com.welvatix.picinpic.photoslideshow.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvatix.picinpic.photoslideshow.photovideomaker.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the app from its launcher up to the home screen, against the stand-in server.
 * Each screen is printed as it shows and saved as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = AppRun.launch();
        show(screen);
        while (!(screen instanceof HomeActivity)) {
            screen = AppRun.next(screen, 30000);
            show(screen);
        }
    }

    private static void show(Activity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing " + screen.getClass().getSimpleName());
        AppRun.screenshot(screen, new File("target/screens/" + screen.getClass().getSimpleName() + ".png"));
    }
}
