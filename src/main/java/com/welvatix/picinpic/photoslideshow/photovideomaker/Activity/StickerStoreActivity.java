/*
 * Shows the downloadable sticker packs in a single-column list. onCreate does one of three things:
 * it requests Get_Sticker when the stored date says a refresh is due and the device is online, it
 * shows a toast when no cached reply exists, or it renders the cached reply. Every outcome of the
 * request ends in setStickerArray reading the reply back from Utils storage, so that cache is the
 * single source the list is built from. setStickerArray drops packs already present on disk and
 * switches between the list and the nodatafound view.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters.StickerStoreAdapter;
import com.welvatix.picinpic.photoslideshow.photovideomaker.BuildConfig;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.DownlaodSticker;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerStoreActivity extends AppCompatActivity {
    public ImageView btnBack;
    private ProgressDialog dialog;
    public RelativeLayout nodatafound;
    public RecyclerView storeRecyclerview;
    private StickerStoreAdapter adapter;
    private ArrayList<DownlaodSticker> stickerList;

    /**
     * Posts the package name while a progress dialog shows; the dialog is dismissed in the
     * response handler and again in setStickerArray, which is the only dismissal on the error
     * path.
     */
    private void getMoreAppServiceCall() {
        final RequestQueue requestQueue = Volley.newRequestQueue(StickerStoreActivity.this);
        this.dialog.show();

        final StringRequest request = new StringRequest(
                Request.Method.POST,
                BuildConfig.MAIN_BASE_URL + "Get_Sticker",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        try {

                            JSONObject jsonObjects = new JSONObject(response);
                            // Here the flag is read as a JSON boolean; a missing or non-boolean
                            // flag throws JSONException, and the cached reply is used instead.
                            boolean flag = jsonObjects.getBoolean("flag");
                            if (flag) {


                                // The date and body are saved first and then read back, so the
                                // list is built from exactly what is now cached.
                                Utils.setStickerResDate(StickerStoreActivity.this);
                                Utils.setStickerResponse(StickerStoreActivity.this, response);
                                setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
                            } else {
                                // A false flag keeps the earlier cached reply; if that is empty,
                                // setStickerArray shows nodatafound.
                                setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());
                return params;
            }
        };
        // The first attempt times out after 60000 ms, with Volley's default retry count and
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }
    /**
     * Rebuilds stickerList from a reply holding a "data" array of objects with title, thumbnail,
     * assets and an integer assets_size.
     */
    private void setStickerArray(String response) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // A null or empty reply shows the nodatafound view in place of the list.
        if (response == null || response.equals("")) {
            this.nodatafound.setVisibility(View.VISIBLE);
            this.storeRecyclerview.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject jsonObjects = new JSONObject(response);
            this.stickerList = new ArrayList<>();
            JSONArray stickers = jsonObjects.getJSONArray("data");

            for (int i = 0; i <= stickers.length() - 1; i++) {
                JSONObject jsonobj = stickers.getJSONObject(i);
                DownlaodSticker sticker = new DownlaodSticker(jsonobj.getString("title"), jsonobj.getString("thumbnail"), jsonobj.getString("assets"), jsonobj.getInt("assets_size"));
                // Packs already unpacked are left out. The title with spaces removed names a
                // folder under the sticker path; e.g. "Love Pack" checks for <sticker
                // path>/LovePack, and an existing directory skips the entry.
                if (!new File(Glob.getStickerPath(this) + "/" + jsonobj.getString("title").replaceAll(" ", "")).isDirectory()) {
                    this.stickerList.add(sticker);
                }
            }
            Log.e("adsagdjadghjsa", " ===== " + this.stickerList.size());
            // An empty result shows nodatafound, and this includes the case where every pack is
            // already downloaded.
            if (this.stickerList.size() != 0) {
                this.nodatafound.setVisibility(View.GONE);
                this.storeRecyclerview.setVisibility(View.VISIBLE);
                this.adapter = new StickerStoreAdapter(this, this.stickerList);
                this.storeRecyclerview.setAdapter(this.adapter);
            } else {
                this.nodatafound.setVisibility(View.VISIBLE);
                this.storeRecyclerview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse failure part-way through is only logged, so the views keep their visibility
            // and no adapter is set.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        this.nodatafound = (RelativeLayout) findViewById(R.id.nodatafound);
        this.storeRecyclerview = (RecyclerView) findViewById(R.id.storeRecyclerview);

        // A span count of 1 makes the grid a single vertical column.
        this.storeRecyclerview.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));

        this.dialog = new ProgressDialog(this);
        this.dialog.setMessage("Please wait...");

        // The toast branch neither requests nor renders, so both views keep their layout-default
        // visibility.
        if (Utils.checkIsCallAPI(Utils.getStickerResDate(this)) && Utils.isOnline(this)) {
            getMoreAppServiceCall();
        } else if (Utils.getStickerResponse(this).equalsIgnoreCase("")) {
            Toast.makeText(this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        } else {
            setStickerArray(Utils.getStickerResponse(this));
        }

        // The back button is wired after loading has started; it only closes this screen.
        this.btnBack = (ImageView) findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
