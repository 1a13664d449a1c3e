/*
 * Robolectric tests for the app's push-message service. For each of four message types, the first
 * test sends the broadcast a device would deliver, waits for the service start it triggers, and
 * runs that service. It then checks the one posted notification: where its tap leads, and what its
 * inflated views show. The notification manager is shared across the loop and is cleared after
 * each type. The second test calls the service directly with a message that carries no type and
 * expects nothing to be posted.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Activity.SplashActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.BuildConfig;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Native graphics gives bitmaps real pixels, so the colour read in assertIcon is what was actually
 * drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFirebaseInstanceIDServiceTest {

    /** The served notification_icon.png is a solid orange square. */
    private static final int ICON_COLOR = 0xFFFF8000;

    @Test
    public void eachMessageTypePostsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String url = BuildConfig.MAIN_BASE_URL + "files/promo.html";

        // "Banner" as a prefix selects the big-view checks, and "Promotion" anywhere selects the
        // ACTION_VIEW checks; "Banner App Promotion" takes both branches, while "Text" takes
        // neither and expects a hidden image.
        String[] types = {"Banner App Promotion", "Banner Notification", "App Promotion", "Text"};
        for (String type : types) {
            // as the device delivers a high-priority push: a broadcast to the app, whose receiver starts
            // the MESSAGING_EVENT service, run here as the host runs a started service
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                    .putExtra("type", type)
                    .putExtra("title", "Title of " + type)
                    .putExtra("text", "Text of " + type)
                    .putExtra("icon", BuildConfig.MAIN_BASE_URL + "notification_icon.png")
                    .putExtra("url", url);
            app.sendBroadcast(push);
            // A one-element array lets the lambda keep the intent it polled, because a captured
            // local must be effectively final.
            Intent[] started = new Intent[1];
            AppRun.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 20000);
            assertEquals("com.google.firebase.MESSAGING_EVENT", started[0].getAction());
            // The service class is taken from the started intent's component, so the test runs
            // whatever the receiver resolved; startCommand passes flags 0 and start id 1.
            Robolectric.buildService(Class.forName(started[0].getComponent().getClassName()).asSubclass(Service.class),
                    started[0]).create().startCommand(0, 1);
            AppRun.waitFor(() -> shadowOf(manager).getAllNotifications().size() > 0, 20000);

            List<Notification> posted = shadowOf(manager).getAllNotifications();
            // The type is the failure message, so a miscount names the message type; exactly one
            // is expected because every earlier notification was cancelled.
            assertEquals(type, 1, posted.size());
            Notification notification = posted.get(0);
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            boolean banner = type.startsWith("Banner");
            if (type.contains("Promotion")) {
                assertEquals(Intent.ACTION_VIEW, opens.getAction());
                assertEquals(url, opens.getDataString());
                // The intent must be immutable so that no other app can redirect it.
                assertTrue(type, notification.contentIntent.isImmutable()); // no other app may redirect it
            } else {
                assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
            }
            if (banner) {
                // RemoteViews.apply inflates the view as posted, so its text and drawable can be
                // read back.
                View big = notification.bigContentView.apply(app, null);
                assertEquals("Title of " + type, ((TextView) big.findViewById(R.id.tv_title)).getText().toString());
                assertIcon((ImageView) big.findViewById(R.id.iv_image));
                // For banners, the collapsed view must hide its title.
                assertEquals(View.GONE, notification.contentView.apply(app, null).findViewById(R.id.tv_title).getVisibility());
            } else {
                View small = notification.contentView.apply(app, null);
                assertEquals("Title of " + type, ((TextView) small.findViewById(R.id.tv_title2)).getText().toString());
                assertEquals("Text of " + type, ((TextView) small.findViewById(R.id.tv_sub2)).getText().toString());
                ImageView image = small.findViewById(R.id.imageView2);
                if (type.equals("Text")) {
                    assertEquals(View.GONE, image.getVisibility());
                } else {
                    assertIcon(image);
                }
            }
            // Clearing here makes the next type's count start from zero.
            manager.cancelAll();
        }
        // The icon is checked only after every type has run, and its file must exist under the
        // app's files directory.
        assertTrue(new File(app.getFilesDir(), "Notification/notification.png").isFile());
    }

    @Test
    public void aMessageWithoutTypePostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is skipped here, and onMessageReceived gets a message with only a title.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Hello").build());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    private static void assertIcon(ImageView view) {
        assertNotNull(view.getDrawable());
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is compared; the icon is solid, so any scaling of it still yields
        // the same colour there.
        assertEquals(ICON_COLOR, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
