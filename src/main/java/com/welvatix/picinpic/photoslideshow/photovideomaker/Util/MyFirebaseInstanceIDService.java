/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a custom-layout system
 * notification. onMessageReceived passes any message with a non-empty data map to
 * sendNotification, which reads the "type" key and picks one of four builders. For the three image
 * types it first downloads the "icon" URL and hands the bitmap to saveImageToExternal. That save
 * step sets the isGranted field, which each image builder then reads to choose between decoding
 * the saved notification.png and downloading the icon again. Every builder fills RemoteViews from
 * the message data, attaches a tap action, vibrates for 700 ms and posts under a random id.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Activity.SplashActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

/**
 * The builders share no state besides isGranted, so each notification is built from its own
 * message's data map alone.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    /**
     * Cleared for each message and set by saveImageToExternal. It decides whether the builders
     * below read the saved notification.png or download "icon" again. sendNotification must call
     * the save step before the builder for this to reflect the current message.
     */
    private boolean isGranted = false;

    /**
     * Builds the "App Promotion" notification: an image plus the "title" and "text" keys, opening
     * the message's "url" with an ACTION_VIEW intent on tap. API 26+ and older devices take
     * separate, mostly duplicated branches. The newer one also creates the channel and sets an
     * accent color, and the older one uses notification_logo for the expanded view.
     */
    private void appnotification(RemoteMessage remoteMessage) {
        PendingIntent pendingIntent;
        String CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= 26) {
            // Reads the saved PNG only when saveImageToExternal ran with the permission for this
            // same message. Otherwise it fetches "icon" over the network. Either source yields
            // null on failure, since getBitmap and getBitmapFromURL catch their errors and return
            // null.
            Bitmap bitmap = this.isGranted ? getBitmap(new File(new File(getNotificationPath(getApplicationContext())), "notification.png").getAbsolutePath()) : getBitmapFromURL(remoteMessage.getData().get("icon"));
            // The app name doubles as the channel id, matching the id handed to the builder below.
            // The other three builders use the same id, so all of these notifications share one
            // channel.
            CHANNEL_ID = getString(R.string.app_name);
            CharSequence name = "Channel human readable title";
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_small);
            smallView.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
            smallView.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
            smallView.setImageViewBitmap(R.id.imageView2, bitmap);
            // Both views inflate notification_small in this branch, so expanded and collapsed look
            // the same on API 26+. The older branch expands to notification_logo instead.
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_small);
            bigView.setImageViewBitmap(R.id.imageView2, bitmap);
            bigView.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
            bigView.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
            // An implicit VIEW intent: tapping opens whichever app handles the "url" value, not
            // this app.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(remoteMessage.getData().get("url")));
            // From API 31 a PendingIntent must state its mutability. FLAG_IMMUTABLE keeps other apps
            // from altering this implicit intent.
            if (Build.VERSION.SDK_INT >= 31) {
                // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT
                // never rewrites the intent of an earlier notification still on screen, even when
                // two messages carry the same url.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            // DecoratedCustomViewStyle wraps the custom RemoteViews in the system header with the
            // small icon and app name.
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setContent(smallView);
            builder.setCustomBigContentView(bigView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            // Accent color is set only in the API 26+ branches of the four builders.
            builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            Notification notification = builder.build();
            // Vibrates for 700 ms on its own, apart from any channel setting. Any exception here
            // is printed and posting goes on.
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            // Re-creating a channel that already exists with this id does not add a second
            // channel, so this runs on every message.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            // A random id keeps each notification separate, so a new message does not replace one
            // already shown. An equal id, though unlikely, would replace it.
            notificationManager.notify(new Random().nextInt(), notification);
        } else {
            // Pre-26 path: no channel is created, and these platform versions ignore the builder's
            // channel id.
            Bitmap bitmap = this.isGranted ? getBitmap(new File(new File(getNotificationPath(getApplicationContext())), "notification.png").getAbsolutePath()) : getBitmapFromURL(remoteMessage.getData().get("icon"));
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_small);
            smallView.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
            smallView.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
            smallView.setImageViewBitmap(R.id.imageView2, bitmap);
            // The expanded view here uses notification_logo, unlike the API 26+ branch.
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_logo);
            bigView.setImageViewBitmap(R.id.imageView2, bitmap);
            bigView.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
            bigView.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(remoteMessage.getData().get("url")));
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setContent(smallView);
            builder.setCustomBigContentView(bigView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((NotificationManager) getSystemService("notification")).notify(new Random().nextInt(), notification);
        }
    }

    /**
     * Builds the "Banner App Promotion" notification: a full-width image, collapsed without text
     * and expanded with the "title" key, opening "url" on tap. The "text" key is not used. It
     * follows the same image-source rule through isGranted as appnotification.
     */
    private void bannerappPramotionnotification(RemoteMessage remoteMessage) {
        PendingIntent pendingIntent;
        String CHANNEL_ID;
        // The pre-26 branch below differs from this one only by leaving out the channel and the
        // accent color.
        if (Build.VERSION.SDK_INT >= 26) {
            Bitmap bitmap = this.isGranted ? getBitmap(new File(new File(getNotificationPath(getApplicationContext())), "notification.png").getAbsolutePath()) : getBitmapFromURL(remoteMessage.getData().get("icon"));
            CHANNEL_ID = getString(R.string.app_name);
            CharSequence name = "Channel human readable title";
            // Both views inflate notification_large. The collapsed one hides tv_title, and the
            // expanded one fills it.
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_large);
            // GONE, so the collapsed banner takes no space for the title.
            smallView.setViewVisibility(R.id.tv_title, View.GONE);
            smallView.setImageViewBitmap(R.id.iv_image, bitmap);
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_large);
            bigView.setImageViewBitmap(R.id.iv_image, bitmap);
            bigView.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));
            // As in appnotification, tapping opens the "url" value in whatever app handles it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(remoteMessage.getData().get("url")));
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            // The builder only stores both views, so setting the big view before the content view
            // has no effect on the result.
            builder.setCustomBigContentView(bigView);
            builder.setContent(smallView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            Notification notification = builder.build();
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(new Random().nextInt(), notification);
        } else {
            Bitmap bitmap = this.isGranted ? getBitmap(new File(new File(getNotificationPath(getApplicationContext())), "notification.png").getAbsolutePath()) : getBitmapFromURL(remoteMessage.getData().get("icon"));
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_large);
            smallView.setViewVisibility(R.id.tv_title, View.GONE);
            smallView.setImageViewBitmap(R.id.iv_image, bitmap);
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_large);
            bigView.setImageViewBitmap(R.id.iv_image, bitmap);
            bigView.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(remoteMessage.getData().get("url")));
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomBigContentView(bigView);
            builder.setContent(smallView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((NotificationManager) getSystemService("notification")).notify(new Random().nextInt(), notification);
        }
    }

    /**
     * Builds the "Banner Notification": the same image layouts as bannerappPramotionnotification,
     * but tapping opens SplashActivity in this app instead of a URL. Its pre-26 branch again
     * differs only by the missing channel and color.
     */
    private void bannernotification(RemoteMessage remoteMessage) {
        PendingIntent pendingIntent;
        String CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= 26) {
            Bitmap bitmap = this.isGranted ? getBitmap(new File(new File(getNotificationPath(getApplicationContext())), "notification.png").getAbsolutePath()) : getBitmapFromURL(remoteMessage.getData().get("icon"));
            CHANNEL_ID = getString(R.string.app_name);
            CharSequence name = "Channel human readable title";
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_large);
            smallView.setViewVisibility(R.id.tv_title, View.GONE);
            smallView.setImageViewBitmap(R.id.iv_image, bitmap);
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_large);
            bigView.setImageViewBitmap(R.id.iv_image, bitmap);
            bigView.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));
            // An explicit intent with request code 0, so the banner and text notifications share
            // one PendingIntent, which FLAG_UPDATE_CURRENT refreshes. The intent carries no
            // extras, so each tap opens SplashActivity the same way.
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            if (Build.VERSION.SDK_INT >= 31) {
                // On API 31+ this PendingIntent is marked FLAG_MUTABLE, unlike the URL builders,
                // which pass FLAG_IMMUTABLE.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomBigContentView(bigView);
            builder.setContent(smallView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            Notification notification = builder.build();
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(new Random().nextInt(), notification);
        } else {
            Bitmap bitmap = this.isGranted ? getBitmap(new File(new File(getNotificationPath(getApplicationContext())), "notification.png").getAbsolutePath()) : getBitmapFromURL(remoteMessage.getData().get("icon"));
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_large);
            smallView.setViewVisibility(R.id.tv_title, View.GONE);
            smallView.setImageViewBitmap(R.id.iv_image, bitmap);
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_large);
            bigView.setImageViewBitmap(R.id.iv_image, bitmap);
            bigView.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomBigContentView(bigView);
            builder.setContent(smallView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((NotificationManager) getSystemService("notification")).notify(new Random().nextInt(), notification);
        }
    }

    /**
     * Returns the app's private files/Notification directory as a path ending in a separator,
     * creating the directory on first use. For example, with getFilesDir() at /data/x/files it
     * returns /data/x/files/Notification/. mkdir creates only one level, which is enough because
     * getFilesDir() creates its own directory. A failed mkdir is ignored, and the path is returned
     * anyway.
     */
    public static String getNotificationPath(Context context) {
        File myDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Notification");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        // The trailing separator lets callers append a file name directly. new File(dir, name)
        // also accepts it.
        return myDir.getAbsolutePath() + File.separator;
    }

    /**
     * Builds the "Text" notification: title and text only, with no download, opening
     * SplashActivity. Its API 26+ branch asks for IMPORTANCE_LOW on the shared channel id, while
     * the image builders ask for IMPORTANCE_DEFAULT. The pre-26 code differs only by leaving out
     * the channel and the color.
     */
    private void textnotification(RemoteMessage remoteMessage) {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String CHANNEL_ID = getString(R.string.app_name);
            CharSequence name = "Channel human readable title";
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_small);
            smallView.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
            smallView.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
            // The image view is hidden, so the text uses the full width.
            smallView.setViewVisibility(R.id.imageView2, View.GONE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setContent(smallView);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            Notification notification = builder.build();
            try {
                ((Vibrator) getSystemService("vibrator")).vibrate(700);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(new Random().nextInt(), notification);
            // Returning here keeps the code below to devices older than API 26.
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_small);
        smallView.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        smallView.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
        smallView.setViewVisibility(R.id.imageView2, View.GONE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setContent(smallView);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        try {
            ((Vibrator) getSystemService("vibrator")).vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((NotificationManager) getSystemService("notification")).notify(new Random().nextInt(), notification);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for this app. Outside a binder call,
     * checkCallingOrSelfPermission reports the app's own grant. The result only decides whether
     * saveImageToExternal writes the file, which goes under getFilesDir.
     */
    private boolean checkWriteExternalPermission() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        return getApplicationContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Downloads and decodes an image with a blocking request. It returns null when src is null or
     * malformed, or when any I/O fails. BitmapFactory also returns null for data it cannot decode.
     * Runtime exceptions other than IOException are not caught here.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // The cast expects an http or https URL. Another scheme would throw
            // ClassCastException, which the IOException catch below does not cover.
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the input stream once decoding returns or throws.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches one data message by its "type" key. Only the three image types download "icon"
     * before building. The text type goes straight to its builder.
     */
    @SuppressLint("MissingPermission")
    private void sendNotification(RemoteMessage remoteMessage) {
        // Matching is case-insensitive. Any other type, or none, posts nothing and only logs.
        String type = String.valueOf(remoteMessage.getData().get("type"));
        // If a download below fails, saveImageToExternal is never called. Without this reset, a
        // true value left by an earlier message would make the builder show that earlier saved
        // image.
        this.isGranted = false;
        if (type.equalsIgnoreCase("Banner App Promotion")) {
            // A null or malformed "icon" value throws MalformedURLException here, which the
            // IOException catch also covers. The stream is closed once the save returns or throws.
            try (InputStream in = new URL(remoteMessage.getData().get("icon")).openConnection().getInputStream()) {
                // Downloads and saves the image before building, so the builder can read the saved
                // file. A failed download is printed and the notification is still posted. It then
                // downloads the image again, as isGranted is false.
                saveImageToExternal(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                System.out.println(e);
            }
            bannerappPramotionnotification(remoteMessage);
        } else if (type.equalsIgnoreCase("Banner Notification")) {
            try (InputStream in = new URL(remoteMessage.getData().get("icon")).openConnection().getInputStream()) {
                saveImageToExternal(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                System.out.println(e);
            }
            bannernotification(remoteMessage);
        } else if (type.equalsIgnoreCase("App Promotion")) {
            try (InputStream in = new URL(remoteMessage.getData().get("icon")).openConnection().getInputStream()) {
                saveImageToExternal(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                System.out.println(e);
            }
            appnotification(remoteMessage);
        } else if (type.equalsIgnoreCase("Text")) {
            // Text needs no image, so isGranted stays false and nothing is downloaded.
            textnotification(remoteMessage);
        }
        // Logs the raw type and icon values for every non-empty message, including types that
        // matched no branch.
        try {
            Log.d("NotificationType", "  " + remoteMessage.getData().get("type"));
            Log.d("NotificationType", "  " + remoteMessage.getData().get("icon"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a local image file, asking for ARGB_8888, and returns null on any exception, such as
     * a missing file. Callers pass the notification.png path built from getNotificationPath.
     */
    public Bitmap getBitmap(String uri) {
        try {
            File f = new File(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages with an empty data map, such as notification-only payloads, produce nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage);
        }
    }

    /**
     * Writes imgBitmap as PNG to files/Notification/notification.png and sets isGranted so the
     * builder reads that file. Without the permission it writes nothing and sets isGranted false,
     * so the builder downloads the icon itself. A failure while compressing or scanning closes the
     * stream and surfaces as an IOException, which sendNotification catches. A null bitmap, from a
     * failed decode, fails at compress the same way.
     */
    public void saveImageToExternal(Bitmap imgBitmap) throws IOException {
        if (checkWriteExternalPermission()) {
            // Set before writing, as the signal that the builder should read the saved file.
            this.isGranted = true;
            File folder = new File(getNotificationPath(getApplicationContext()));
            // getNotificationPath has already created the directory, so mkdirs returns false and
            // changes nothing in the usual case.
            folder.mkdirs();
            File mImageFile = new File(folder, "notification.png");
            // Opening the stream truncates any notification.png left by an earlier message.
            FileOutputStream fileOutputStream = new FileOutputStream(mImageFile);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Asks the media scanner to index the file. The callback only logs the path and
                // resulting uri, and this method returns without waiting for it.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mImageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
                return;
            } catch (Exception exception) {
                fileOutputStream.close();
                // Rethrows as a new IOException, so the IOException catch in sendNotification
                // handles it and the notification is still posted.
                throw new IOException();
            }
        } else {
            // Cleared here too, so the builder takes the download path when the permission is not
            // granted.
            this.isGranted = false;
        }
    }
}
