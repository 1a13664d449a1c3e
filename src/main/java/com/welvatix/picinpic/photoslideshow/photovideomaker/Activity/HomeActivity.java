/*
 * Home screen of a photo slideshow maker. It shows a banner ad, subscribes to a Firebase Messaging
 * topic and resets the shared slideshow state held in static fields of Constant and MyApplication.
 * It then reads cached update settings from Preferences to choose what to show: the main layout, a
 * blocking update screen, a new-app screen or an optional update dialog. Public handlers take the
 * clicked View; the create and creation handlers first check storage permissions through Dexter,
 * and open the next screen from an interstitial ad's close callback. onResume resets the shared
 * state again each time the screen comes back, and back press opens an exit dialog with a native
 * ad.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.dialog.Common;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.THEMES;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Helper;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Preferences;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity
{

    /**
     * Latest version code read from the stored settings and compared with the installed
     * versionCode; it stays 0 when that setting is absent.
     */
    public int apiVer;
    public String appurl;
    public Context context;
    /**
     * Set in onCreate before checkAppUpdate runs, because checkAppUpdate reads the package manager
     * through it.
     */
    public Context ctx;
    public String message1;
    /**
     * Passed to requestPermissions, and onRequestPermissionsResult only handles results that carry
     * this code.
     */
    public int REQUEST_CODE = 101;
    /**
     * One instance shared by every interstitial ad shown from the click handlers.
     */
    public AdsGlobalClassEveryTime admobObjEvery = null;
    /**
     * The three update-related layouts are looked up in checkAppUpdate and stay null until it
     * runs, so later update code must run after it.
     */
    public RelativeLayout rl_hard_apdate;
    public RelativeLayout rl_mainlayout;
    public RelativeLayout rl_newApp_apdate;
    /**
     * Update mode read from the stored settings; checkAppUpdate switches on it.
     */
    public int status;
    public MyPreferenceManager myPreferenceManager;
    public Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Created here because the permission callbacks in create, createPro and mycreation use it
        // to show interstitials.
        admobObjEvery = new AdsGlobalClassEveryTime();
        myPreferenceManager=new MyPreferenceManager(HomeActivity.this);
        // The banner uses its own instance. If the ad fails, the banner container is hidden so no
        // empty strip stays on screen.
        new AdsGlobalClassEveryTime().showBannerAd(this, new admobCloseEvent() {
            @Override
            public void setAdmobCloseEvent() {
            }

            @Override
            public void setFailed() {
                findViewById(R.id.mainBanner).setVisibility(View.GONE);
            }

            @Override
            public void setSuccess() {
            }
        },myPreferenceManager.getGBannerID(), (LinearLayout) findViewById(R.id.adView));

        // The default Firebase app is initialised first, so FirebaseMessaging.getInstance has an
        // app to attach to.
        FirebaseApp.initializeApp(this);

        FirebaseMessaging.getInstance().subscribeToTopic("welvatix");

        // clearAll runs before init, and init calls it again after starting the permission
        // request.
        clearAll();
        init();
        // Both context fields and preferences must be set before checkAppUpdate, which reads ctx
        // and preferences right away; in the other order it would throw a NullPointerException.
        context = this;
        ctx = this;
        preferences = new Preferences(this);
        checkAppUpdate();




        TextView tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        // "Privacy Policy" is 14 characters (7 + 1 space + 6), so the span from 0 to 14 covers the
        // whole label.
        SpannableString spannableString = new SpannableString("Privacy Policy");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A missing URL or no app able to view it raises an exception from parsing or from
                // startActivity. It is printed here, and the tap does nothing.
                try {
                    String url = myPreferenceManager.getPrivacyPolicy();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.BLUE);
            }
        };

        spannableString.setSpan(clickableSpan, 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyPolicy.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from showing over the link while it is
        // pressed.
        tvPrivacyPolicy.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Opens this package's Google Play listing, built from getPackageName, so the link follows the
     * installed package id.
     */
    public void rateapp(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * Sends the store link as plain text through the system chooser, so the user picks the app to
     * share with.
     */
    public void shareapp(View view) {
        String str = "Downlaod App : https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, str);
        startActivity(Intent.createChooser(intent, "Share Using"));
    }





    /**
     * Decides which layout is visible from cached server settings. installedVersion stays 0 if the
     * package lookup fails. Nothing is checked unless the stored flag equals "true" in any case.
     * Example: installed 12, stored version 15, status 2, first call in the process: the forced
     * update screen shows and the main layout is hidden. Installed 15, stored 15: the
     * don't-show-again flag is reset and the main layout shows.
     */
    private void checkAppUpdate() {
        this.rl_mainlayout = findViewById(R.id.rl_mainlayout);
        this.rl_newApp_apdate = findViewById(R.id.rl_newApp_apdate);
        this.rl_hard_apdate = findViewById(R.id.rl_hard_apdate);
        int installedVersion = 0;
        try {
            installedVersion = this.ctx.getPackageManager().getPackageInfo(this.ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing flag or any value other than "true" shows the main layout and skips every
        // update check.
        if (this.preferences.getapi_truee() == null || !this.preferences.getapi_truee().equalsIgnoreCase("true")) {
            rl_mainlayout.setVisibility(View.VISIBLE);
            return;
        }
        // Integer.parseInt throws NumberFormatException if the stored text is not a number. When a
        // value is null, the field keeps its previous value, 0 on the first run.
        if (this.preferences.getPRE_version_code() != null) {
            this.apiVer = Integer.parseInt(this.preferences.getPRE_version_code());
        }
        if (this.preferences.getPRE_status() != null) {
            this.status = Integer.parseInt(this.preferences.getPRE_status());
        }
        if (this.preferences.getPRE_url() != null) {
            this.appurl = this.preferences.getPRE_url();
        }
        if (this.preferences.getPRE_message1() != null) {
            this.message1 = this.preferences.getPRE_message1();
        }

        Log.e("onCreatespider: ", "" + apiVer);

        // Glob.showUpdate is cleared before any screen is shown, so later calls in the same
        // process skip the update screens and fall through to the final else.
        if ((installedVersion < this.apiVer) && Glob.showUpdate) {
            Glob.showUpdate = false;
            // status: 1 = new app screen, 2 = forced update screen, 3 = optional update dialog
            // A status outside 1 to 3 changes no layout here, so every layout keeps its visibility
            // from the XML.
            if (this.status == 1) {
                showNewAppScreen(this.appurl, this.message1);
            } else if (this.status == 2) {
                showHardUpdateScreen(this.appurl, this.message1);
            } else if (this.status == 3) {
                this.rl_hard_apdate.setVisibility(View.GONE);
                this.rl_newApp_apdate.setVisibility(View.GONE);
                showOptionalUpdate(this.appurl, this.message1);
            }
        } else if (installedVersion == this.apiVer) {
            preferences.setPRE_newappupdate(false);
            rl_mainlayout.setVisibility(View.VISIBLE);
        }else {
            rl_mainlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 23 and above storage permissions are requested at runtime, and the answer arrives in
     * onRequestPermissionsResult. Below that they are granted at install, so onSuccess runs at
     * once.
     */
    private void checkPermissions() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (Build.VERSION.SDK_INT > 22) {
            requestPermissions(permissions, this.REQUEST_CODE);
        } else {
            onSuccess();
        }
    }

    public void onSuccess() {

    }


    /**
     * Resets the static slideshow inputs in Constant to defaults. Constant.aldata gets a fresh
     * list, so code that still holds the old list does not see this reset. from goes back to 0;
     * mycreation sets it to 1.
     */
    private void clearAll() {
        Constant.aldata = new ArrayList();
        Constant.fontname = "";
        Constant.fps = 0;
        Constant.from = 0;
        Constant.frame = null;
        Constant.audioPath = null;
        Constant.aldata.clear();
    }


    /**
     * The permission request returns at once and its result comes later, so this clearAll runs
     * before the user answers.
     */
    private void init() {
        checkPermissions();
        clearAll();
    }

    /**
     * The dialog appears only if the user has not chosen "don't show again" or update, and the
     * device is online. The main layout is shown either way, so the app stays usable behind the
     * dialog.
     */
    private void showOptionalUpdate(String appurl, String message) {
        if (!preferences.getPRE_newappupdate() && Utils.isOnline(this)) {
            showOptionalUpdateDialog(appurl, message);
        }
        rl_hard_apdate.setVisibility(View.GONE);
        rl_newApp_apdate.setVisibility(View.GONE);
        rl_mainlayout.setVisibility(View.VISIBLE);
    }






    /**
     * "Don't show again" and update both store true, which suppresses this dialog until the
     * installed version matches the stored one. Cancel only dismisses, so the prompt can come back
     * on the next process start.
     */
    private void showOptionalUpdateDialog(final String appurl, String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_optional_upadate);
        // The transparent window background lets the layout's own shape show, and MATCH_PARENT
        // width makes the dialog span the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView dontShowAgain = (TextView) dialog.findViewById(R.id.tv_dontshowagain);
        final LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.tv_cancel);
        LinearLayout update = (LinearLayout) dialog.findViewById(R.id.tv_rate_update);
        ((TextView) dialog.findViewById(R.id.tv_rate_text_optional)).setText(message);
        dialog.show();
        dontShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.preferences.setPRE_newappupdate(true);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HomeActivity.this.preferences.setPRE_newappupdate(true);
                HomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appurl)));
            }
        });
    }

    /**
     * Forced update: the main layout is hidden and this screen has no way to close it, so the only
     * action left is opening appurl.
     */
    private void showHardUpdateScreen(final String appurl, String message) {
        rl_hard_apdate.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_bottom_hard_update);
        ((TextView) findViewById(R.id.tv_bottom_hard_update)).setText(message);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appurl)));
            }
        });
        rl_newApp_apdate.setVisibility(View.GONE);
        rl_mainlayout.setVisibility(View.GONE);
    }

    /**
     * New-app screen: like the forced update, it hides the main layout and its bottom button opens
     * appurl.
     */
    private void showNewAppScreen(final String appurl, String message) {
        rl_newApp_apdate.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_bottom_new_update);
        ((TextView) findViewById(R.id.tv_bottom_new_update)).setText(message);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appurl)));
            }
        });
        rl_hard_apdate.setVisibility(View.GONE);
        rl_mainlayout.setVisibility(View.GONE);
    }

    /**
     * Opens this app's system details page, where permissions that were permanently denied can
     * still be granted.
     */
    private void openSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * Shown when a storage permission is permanently denied, since the system then stops showing
     * its own prompt. "GOTO SETTINGS" leads to openSettings.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                HomeActivity.this.openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Standard slideshow flow. Asking for a rationale continues the request at once, so the system
     * prompt shows again without an explanation screen. On grant, the theme is reset to ALL_SPD
     * and the output folder is prepared. GalleryActivity opens only from the interstitial's close
     * callback; setFailed and setSuccess do nothing here.
     */
    public void create(View view) {
        Dexter.withActivity(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    MyApplication.getInstance().selectedTheme = THEMES.ALL_SPD;
                    MyApplication.getInstance().setCurrentTheme(MyApplication.getInstance().selectedTheme.toString());
                    MyApplication.replaceOPFolder(HomeActivity.this);
                    admobObjEvery.showIntrestrialAds(HomeActivity.this, new admobCloseEvent() {
                        @Override
                        public void setAdmobCloseEvent() {
                            // The only difference from createPro: isFromPro is false here and true
                            // there, and GalleryActivity reads it.
                            MyApplication.getInstance().isFromPro = false;
                            HomeActivity.this.startActivity(new Intent(HomeActivity.this, GalleryActivity.class));
                        }

                        @Override
                        public void setFailed() {

                        }

                        @Override
                        public void setSuccess() {

                        }
                    },new MyPreferenceManager(HomeActivity.this).fId());
                }
                // Checked apart from the grant test, so a report with a permanent denial leads to
                // the settings dialog.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    HomeActivity.this.showSettingsDialog();
                }
            }
        }).onSameThread().check();
    }

    /**
     * Same flow as create, but it marks the session as pro before opening the gallery.
     */
    public void createPro(View view) {
        Dexter.withActivity(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    MyApplication.getInstance().selectedTheme = THEMES.ALL_SPD;
                    MyApplication.getInstance().setCurrentTheme(MyApplication.getInstance().selectedTheme.toString());
                    MyApplication.replaceOPFolder(HomeActivity.this);
                    admobObjEvery.showIntrestrialAds(HomeActivity.this, new admobCloseEvent() {
                        @Override
                        public void setAdmobCloseEvent() {

                            MyApplication.getInstance().isFromPro = true;
                            HomeActivity.this.startActivity(new Intent(HomeActivity.this, GalleryActivity.class));
                        }

                        @Override
                        public void setFailed() {

                        }

                        @Override
                        public void setSuccess() {

                        }
                    },new MyPreferenceManager(HomeActivity.this).fId());
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    HomeActivity.this.showSettingsDialog();
                }
            }
        }).onSameThread().check();
    }

    public void giftAd(View view) {

    }

    /**
     * Opens ExitActivity when MyApplication.arrayList holds any entries; otherwise it opens the
     * developer's store page in a viewer.
     */
    public void moreapp(View view) {
        startActivity(MyApplication.arrayList.size() > 0 ? new Intent(this, ExitActivity.class) : new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
    }

    /**
     * Opens the saved-creations list. The output folder is created if missing. Constant.from is
     * set to 1 before either path. An interstitial appears only when the folder holds at least one
     * file; an empty folder, or a null listing, opens CreationActivity straight away.
     */
    public void mycreation(View view) {
        Dexter.withActivity(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                File[] listFiles;
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    File file = MyApplication.OUTPUT_DIRECTORY;
                    if (!file.exists()) {
                        file.mkdirs();
                        file.mkdir();
                    }
                    listFiles = file.listFiles();
                    Constant.from = 1;
                    if (listFiles != null && listFiles.length > 0) {
                        admobObjEvery.showIntrestrialAds(HomeActivity.this, new admobCloseEvent() {
                            @Override
                            public void setAdmobCloseEvent() {
                                HomeActivity.this.startActivity(new Intent(HomeActivity.this, CreationActivity.class));

                            }

                            @Override
                            public void setFailed() {

                            }

                            @Override
                            public void setSuccess() {

                            }
                        },new MyPreferenceManager(HomeActivity.this).fId());
                    } else {
                        HomeActivity.this.startActivity(new Intent(HomeActivity.this, CreationActivity.class));
                    }
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    HomeActivity.this.showSettingsDialog();
                }
            }
        }).onSameThread().check();
    }

    /**
     * The exit dialog cannot be cancelled by the back key or outside taps, so the user must choose
     * exit, rate or cancel. A native ad loads into its container, and the ad row is shown or
     * hidden from the load result.
     */
    public void onBackPressed() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_back, null);
        final Dialog dialog = new Dialog(this, R.style.FullWidth_Dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView txtExit = (TextView) dialog.findViewById(R.id.txtExit);
        TextView txtRateUs = (TextView) dialog.findViewById(R.id.txtRateUs);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        new AdsGlobalClassEveryTime().showAndLoadGoogleNative(this,  new MyPreferenceManager(HomeActivity.this).nadId(), (FrameLayout) dialog.findViewById(R.id.container), true, 1, new NativeAdListener() {
            @Override
            public void setNativeFailed() {

                dialog.findViewById(R.id.nativeAdll).setVisibility(View.GONE);
            }

            @Override
            public void setNativeSuccess() {

                dialog.findViewById(R.id.nativeAdll).setVisibility(View.VISIBLE);
            }
        });
        txtRateUs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                HomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName())));
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        txtExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // finishAffinity closes this task's activities, then System.exit ends the process.
                // This also resets static state such as Glob.showUpdate for the next launch.
                System.gc();
                HomeActivity.this.finishAffinity();
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Handles only the request made by checkPermissions. Any denied entry closes the screen; for
     * example, results [GRANTED, DENIED] stop at the second entry and call finish. An empty result
     * array, which Android sends when the request is interrupted, also finishes. onSuccess runs
     * only when every entry is granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.REQUEST_CODE) {
            if (grantResults.length > 0) {
                int i = 0;
                while (i < grantResults.length) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                    i++;
                }
                onSuccess();
                return;
            }
            finish();
        }
    }

    /**
     * Runs on every return to this screen. It clears the Helper.getPath folder, resets selections,
     * clears the MyApplication.isBreak_servicess flag, resets the theme to ALL_SPD and resets the
     * Constant values, so the next slideshow starts from defaults.
     */
    public void onResume() {
        super.onResume();
        Helper.deleteFolder(new File(Helper.getPath(this)));
        Utils.clearAllSelection();
        MyApplication.isBreak_servicess = false;
        MyApplication.getInstance().selectedTheme = THEMES.ALL_SPD;
        MyApplication.getInstance().setCurrentTheme(MyApplication.getInstance().selectedTheme.toString());
        // Checks the permissions again without showing an ad or the settings dialog. The output
        // folder is replaced only when both are granted.
        Dexter.withActivity(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    MyApplication.replaceOPFolder(HomeActivity.this);
                }

            }
        }).onSameThread().check();
        clearAll();
        Common.INSTANCE.setUpadDialog(this);

    }
}
