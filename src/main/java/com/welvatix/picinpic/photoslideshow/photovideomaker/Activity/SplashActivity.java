/*
 * Runs at launch: deletes leftover sticker folders and music files whose names contain a space,
 * then picks one of three paths from the stored app-list date and the network state. When a
 * refresh is due and the device is online, callAPI fetches the app list and hands on to
 * settingAPI. When the device is only online, settingAPI runs alone. When offline, the cached list
 * is parsed and HomeActivity opens after 2000 ms. setMoreAppList is the one parser of app-list
 * JSON here, and it writes the preferences, the static is_flag and the shared
 * MyApplication.arrayList.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.AppsModel;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ResponseModel;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Preferences;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvatix.picinpic.photoslideshow.photovideomaker.BuildConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen that refreshes the cached app list and the ad settings. It moves on to
 * HomeActivity once the settings request has ended, or from the offline branch in onCreate.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Both helpers are built in onCreate before any request is queued, so the Volley callbacks can
     * use them.
     */
    public Preferences preferences;
    /**
     * Static, so it outlives this screen; setMoreAppList sets it to false for a "false" flag and
     * true for any other flag, and leaves it unchanged when the input is empty or fails to parse
     * before the flag is read.
     */
    public static Boolean is_flag=false;
    public Context ctx;
    public MyPreferenceManager myPreferenceManager;

    /** Opens HomeActivity with a fade after the given delay and closes this screen. */
    private void openHome(long delay) {
        // The Handler is created on the main thread, so the Runnable runs on the UI thread after
        // the delay; finish comes after startActivity, so the splash closes once Home has been
        // launched.
        new Handler().postDelayed(() -> {
            Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            finish();
        }, delay);
    }

    /**
     * Fetches the per-app settings JSON with a GET; a successful body goes to
     * applySettingResponse, while a failure parses the cached app list and opens Home after 200
     * ms.
     */
    private void settingAPI() {
        Log.e("settingAPI","settingAPIsettingAPI");
        final RequestQueue requestQueue = Volley.newRequestQueue(SplashActivity.this);
        String packageNamenew = getPackageName();
        // Dots become underscores to form the file name, e.g. a package a.b.c requests
        // MAIN_BASE_URL + "apps/a_b_c.json".
        packageNamenew = packageNamenew.replace(".", "_");
        final String url = BuildConfig.MAIN_BASE_URL + "apps/"+packageNamenew + ".json";

        final StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                response -> applySettingResponse(response),
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String cachedResponse = Utils.getMoreAppResponse(SplashActivity.this);
                setMoreAppList(cachedResponse);
                openHome(200);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());
                return params;
            }
        };
        // The first attempt times out after 60000 ms; the retry count and backoff multiplier keep
        // Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    /**
     * Only a flag other than "false" overwrites the cached reply and its date, so a "false" reply
     * keeps the last stored copy. settingAPI follows every reply and every failure.
     */
    private void callAPI() {
        final RequestQueue requestQueue = Volley.newRequestQueue(SplashActivity.this);
        final StringRequest request = new StringRequest(
                Request.Method.POST,
                BuildConfig.MAIN_BASE_URL + "Get_More_App",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && response != "") {
                            try {
                                JSONObject jsonObjects = new JSONObject(response);
                                String flag = jsonObjects.getString("flag");
                                // The flag is stored before the branch; on the "false" path
                                // setMoreAppList then stores the cached reply's own flag over it,
                                // so the saved value ends up as the cached one whenever a cache
                                // exists.
                                preferences.setapi_truee(flag);
                                if (flag.equalsIgnoreCase("false")) {
                                    response = Utils.getMoreAppResponse(SplashActivity.this);
                                    setMoreAppList(response);
                                } else {
                                    Utils.setMoreAppResponse(SplashActivity.this, response);
                                    Utils.setMoreAppResDate(SplashActivity.this);
                                    setMoreAppList(response);
                                }
                                settingAPI();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                response = Utils.getMoreAppResponse(SplashActivity.this);
                                setMoreAppList(response);
                                settingAPI();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String cachedResponse = Utils.getMoreAppResponse(SplashActivity.this);
                setMoreAppList(cachedResponse);
                settingAPI();

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    /**
     * Writes the ad IDs and links, starts the ad loads, and then leaves after 200 ms. If parsing
     * fails, it falls back to the cached app list and leaves all the same.
     */
    private void applySettingResponse(final String response){
        if (response != null && response != "") {
            try {
                // Building the JSONObject is the step that throws the caught JSONException on
                // malformed text; Gson then maps the same JSON onto ResponseModel.
                JSONObject jsonobject = new JSONObject(response);
                ResponseModel responseModel = new Gson().fromJson(jsonobject.toString(), ResponseModel.class);

                // The IDs are saved before the ad loads below, which read them back through
                // myPreferenceManager.
                myPreferenceManager.setGBannerID(responseModel.getGB());
                myPreferenceManager.setnadId(responseModel.getGN());
                myPreferenceManager.setfId(responseModel.getGI());
                myPreferenceManager.setrId(responseModel.getGR());
                myPreferenceManager.setopenId(responseModel.getGO());
                myPreferenceManager.setShowCount(responseModel.getSC());
                myPreferenceManager.setTermsandCondition(responseModel.getTC());
                myPreferenceManager.setPrivacyPolicy(responseModel.getPP());
                myPreferenceManager.setMoreApps(responseModel.getMA());
                AdsGlobalClassEveryTime.Companion.loadGoogleNative(SplashActivity.this, myPreferenceManager.nadId(),null);
                AdsGlobalClassEveryTime.Companion.loadbanner(SplashActivity.this, myPreferenceManager.getGBannerID(),null);
                AdsGlobalClassEveryTime.Companion.loadInterstitialAds(SplashActivity.this,myPreferenceManager.fId());
                openHome(200);

            } catch (JSONException e) {
                e.printStackTrace();
                String cachedResponse = Utils.getMoreAppResponse(SplashActivity.this);
                setMoreAppList(cachedResponse);
                openHome(200);

            }

        }

    }
    /**
     * Parses an app-list reply into preferences and MyApplication.arrayList; null or empty input
     * returns at once with nothing changed.
     */
    private void setMoreAppList(final String response) {
        if (response == null)
            return;
        else if (response.equals(""))
            return;
        try {
            JSONObject jsonobject = new JSONObject(response);
            String flag = jsonobject.getString("flag");
            preferences.setapi_truee(flag);

            if (flag.equalsIgnoreCase("false")) {
                is_flag=false;
            }else {
                is_flag=true;
                // Keys are read in order, and any missing one throws into the catch below while
                // keeping the writes already made. For example, a reply without "data" still saves
                // the update fields but keeps the previous MyApplication.arrayList, because the
                // new list is assigned only after getJSONArray succeeds.
                JSONObject update = jsonobject.getJSONObject("update");
                preferences.setPRE_id(update.getString("id"));
                preferences.setPRE_status(update.getString("status"));
                preferences.setPRE_url(update.getString("url"));
                preferences.setPRE_version_code(update.getString("version_code"));
                preferences.setPRE_message1(update.getString("message"));

                JSONArray jArray = jsonobject.getJSONArray("data");
                // A fresh list replaces the old one; if an entry lacks one of the five keys, the
                // list keeps only the entries before it, e.g. a bad third entry leaves two apps.
                MyApplication.arrayList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject newobj = jArray.getJSONObject(i);
                    String name = newobj.getString("name");
                    String url = newobj.getString("url");
                    String logo = newobj.getString("logo");
                    String description = newobj.getString("description");
                    String rating = newobj.getString("rating");

                    AppsModel appObject = new AppsModel(name, url, logo, description, rating);
                    MyApplication.arrayList.add(appObject);

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ctx=SplashActivity.this;

        preferences = new Preferences(this);
        myPreferenceManager = new MyPreferenceManager(ctx);


        // Only top-level entries are checked. A sticker folder whose name contains a space has its
        // direct children deleted and then itself; File.delete returns false for a folder that
        // still holds subfolders, so such a folder stays.
        File sticker = new File(SplashActivity.this.getFilesDir() + "/Sticker");
        File music = new File(SplashActivity.this.getFilesDir() + "/OnlineMusic");
        File[] stickerfiles = sticker.listFiles();
        if (stickerfiles != null) {
            for (File file : stickerfiles) {
                if (file.getName().contains(" ")) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            child.delete();
                        }
                    }
                    file.delete();
                }
            }
        }

        // listFiles returns null when the folder is absent, which skips the loop; otherwise each
        // music entry with a space in its name is deleted.
        File[] musicfiles = music.listFiles();
        if (musicfiles != null) {
            int l = musicfiles.length;
            for (int i = 0; i < l; i++) {
                File file = musicfiles[i];
                if (file.getName().contains(" ")) {
                    file.delete();
                }
            }
        }

        // checkIsCallAPI judges from the stored app-list date whether a fresh list is due; being
        // online and due runs callAPI, which then chains settingAPI.
        if (Utils.checkIsCallAPI(Utils.getMoreAppResDate(this)) && Utils.isOnline(this)) {
            callAPI();
        } else {
            if (Utils.isOnline(this)) {
                // On this path only settingAPI's failure handler parses the cached app list; a
                // successful settings reply leaves MyApplication.arrayList as it was.
                settingAPI();
            } else {
                openHome(2000);
                // openHome only queues the navigation, so the cached list is loaded before
                // HomeActivity starts.
                String cachedResponse = Utils.getMoreAppResponse(SplashActivity.this);
                setMoreAppList(cachedResponse);
            }
        }
    }


}
