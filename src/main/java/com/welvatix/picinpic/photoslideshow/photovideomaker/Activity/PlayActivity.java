package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class PlayActivity extends AppCompatActivity {
    public RelativeLayout lv_facebook, lv_whatsapp, lv_instagram, lv_more;
    /**
     * Set by init from the "path" extra before any other code reads it; file and the player both
     * depend on it.
     */
    public String vidoutpath;
    public Context context;
    public ImageView ivback, ivshare;
    public File file;
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    /**
     * True when the caller passed the "craetion" extra as true; it suppresses the rating dialog
     * and makes back return to the caller instead of restarting HomeActivity.
     */
    public boolean fromCreation=false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The listener shows the nativeAdll wrapper only after an ad loads and hides it on
        // failure, so no empty ad area is left on screen.
        new AdsGlobalClassEveryTime().showAndLoadGoogleNative(PlayActivity.this, new MyPreferenceManager(PlayActivity.this).nadId(), findViewById(R.id.container), true, 1, new NativeAdListener() {
            @Override
            public void setNativeSuccess() {
                findViewById(R.id.nativeAdll).setVisibility(View.VISIBLE);
            }

            @Override
            public void setNativeFailed() {
                findViewById(R.id.nativeAdll).setVisibility(View.GONE);

            }
        });

        // This must run before init, because showVideo, reached from init, reads fromCreation to
        // decide whether to show the rating dialog.
        fromCreation =getIntent().getBooleanExtra("craetion",false);

        context = this;

        ivback = (ImageView) findViewById(R.id.ivback);

        init();

        lv_facebook = (RelativeLayout) findViewById(R.id.lv_facebook);
        lv_whatsapp = (RelativeLayout) findViewById(R.id.lv_whatsapp);
        lv_instagram = (RelativeLayout) findViewById(R.id.lv_instagram);
        lv_more = (RelativeLayout) findViewById(R.id.lv_more);

        ivshare = (ImageView) findViewById(R.id.ivshare);
        // This line relies on init having already set vidoutpath; a missing "path" extra leaves it
        // null, and new File(null) throws NullPointerException.
        file = new File(vidoutpath);

        lv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedata(file, "com.facebook.katana");
            }
        });
        lv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WhatsApp goes through the three-argument overload, which puts the given
                // message text in front of the store link.
                sharedata(file, "com.whatsapp", "I Created This Amazing Video With PIP Video Maker :");
            }
        });
        lv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedata(file, "com.instagram.android");
            }
        });
        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        share.putExtra(Intent.EXTRA_TEXT, "Download App :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(share, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the paths configured for this authority; only ActivityNotFoundException
                        // is caught here.
                        Uri uri = FileProvider.getUriForFile(PlayActivity.this, "com.welvatix.picinpic.photoslideshow.photovideomaker.fileprovider", file);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");

                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        String shareBody = "\n" + getResources().getString(R.string.app_name) + ", Present Your Creativity\n\n ";

                        share.putExtra(Intent.EXTRA_TEXT, shareBody + "Download Now :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(share, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void init() {
        ivback.setVisibility(View.VISIBLE);

        vidoutpath = getIntent().getStringExtra("path");
        Log.e("adsakdkashdsada", " =---- " + vidoutpath);
        showVideo();
    }

    private void showVideo() {


        // getRateasBoolean defaults to true, so the dialog appears on every visit until the user
        // taps rate, because "later" leaves the flag unchanged.
        if (getRateasBoolean(this) && !fromCreation) {
            showRateusDialog();
        }

        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.video_view_lib);

        // The empty third argument leaves the player's title blank.
        jcVideoPlayerStandard.setUp(vidoutpath, 0, "");

        // Loads the video thumbnail into the player's preview image
        Glide.with(this).load(vidoutpath).into(jcVideoPlayerStandard.thumbImageView);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Navigation happens only when backPress returns false, so a back press the player
        // consumes itself does not leave the screen.
        if (!JCVideoPlayer.backPress()) {
            JCVideoPlayer.releaseAllVideos();
            if (fromCreation) {
                super.onBackPressed();
                finish();
            } else {
                // finishAffinity closes this activity and the activities below it in the same
                // affinity, so HomeActivity becomes the only screen left.
                startActivity(new Intent(context, HomeActivity.class));
                finish();
                finishAffinity();
            }
        }
    }

    /**
     * setPackage limits the intent to one app, so startActivity throws ActivityNotFoundException
     * when that app is absent, and a generic toast reports it.
     */
    public void sharedata(File fileToShare, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("video/*");
                share.setPackage(packageName);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToShare));
                share.putExtra(Intent.EXTRA_TEXT, "Downlaod App :" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "This App is not installed ", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            try {
                // Same N-and-later content Uri path as the chooser share;
                // FLAG_GRANT_READ_URI_PERMISSION lets the target app open the Uri.
                Uri uri = FileProvider.getUriForFile(this, "com.welvatix.picinpic.photoslideshow.photovideomaker.fileprovider", fileToShare);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.setPackage(packageName);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "Downlaod App :" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "This App is not installed ", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    public void sharedata(File fileToShare, String packageName, String sharemessage) {
        // Unlike the other overload, the store link here uses a fixed package string rather than
        // getPackageName(); for example, the WhatsApp button sends its message followed directly
        // by that link.
        String shareBody = sharemessage + "https://play.google.com/store/apps/details?id=" + "com.welvatix.picinpic.photoslideshow.photovideomaker";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.setType("video/*");
                share.setPackage(packageName);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToShare));
                startActivity(share);
            } catch (ActivityNotFoundException e) {

                // The toast is chosen by substring, so "com.whatsapp" gives the WhatsApp message;
                // a package matching none of the three names fails with no toast, and the error is
                // only logged.
                if (packageName.contains("whatsapp")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Whatsapp Not installed..", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (packageName.contains("facebook")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Facebook Not installed..", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (packageName.contains("instagram")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Instagram Not installed..", Toast.LENGTH_SHORT);
                    toast.show();
                }

                e.printStackTrace();
            }
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(this, "com.welvatix.picinpic.photoslideshow.photovideomaker.fileprovider", fileToShare);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.setType("video/*");
                share.setPackage(packageName);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                if (packageName.contains("whatsapp")) {

                    Toast toast = Toast.makeText(getApplicationContext(), "Whatsapp Not installed..", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (packageName.contains("facebook")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Facebook Not installed..", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (packageName.contains("instagram")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Instagram Not installed..", Toast.LENGTH_SHORT);
                    toast.show();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Static so that other screens can read the flag as well; it stays true until setRateasBoolean
     * stores false.
     */
    public static Boolean getRateasBoolean(Activity mContext) {
        SharedPreferences preference = mContext.getSharedPreferences("Rate_As", Context.MODE_PRIVATE);
        return preference.getBoolean("checkRateas", true);
    }

    public static void setRateasBoolean(Activity mContext, Boolean value) {
        SharedPreferences preference = mContext.getSharedPreferences("Rate_As", Context.MODE_PRIVATE);
        preference.edit().putBoolean("checkRateas", value).apply();
    }

    private void showRateusDialog() {
        Dialog rateDialog = new Dialog(PlayActivity.this);
        // Together with the transparent background below, the dialog shows only its own layout.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.dialog_save_rate);
        rateDialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + PlayActivity.this.getPackageName())));
                // The flag is cleared only on this path, after the store page is launched.
                PlayActivity.setRateasBoolean(PlayActivity.this, false);
                rateDialog.dismiss();
            }
        });
        rateDialog.findViewById(R.id.bt_later).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The player is released whenever the screen leaves the foreground, not only on back press.
        JCVideoPlayer.releaseAllVideos();
    }

}
