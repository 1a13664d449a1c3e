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

import com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters.StickerStoreAdapter;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.DownlaodSticker;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import g.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.l_2;
import p3.m_2;
import p3.r_2;

import q3.h_2;
import q3.i_2;

/**
 * Lists the sticker packs that are not yet on disk, from a fresh server reply or from the cached
 * one.
 */
public class StickerStoreActivity extends g_2 {
    public ImageView btnBack;
    private ProgressDialog dialog;
    public RelativeLayout nodatafound;
    public RecyclerView storeRecyclerview;
    private StickerStoreAdapter adapter;
    private ArrayList<DownlaodSticker> themeList;

    /**
     * Here "flag" is read as a boolean. When it is true, the reply and its date are cached, and
     * the list is drawn from that cache. All other outcomes use the earlier cached copy.
     */
    private void getMoreAppServiceCall() {
        final l_2 requestQueue = i_2.a(StickerStoreActivity.this);
        this.dialog.show();

        final h_2 request = new h_2(
                1,
                "https://media-api.example/Get_Sticker",
                new m_2.b_2<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        try {

                            JSONObject jsonObjects = new JSONObject(response);
                            // getBoolean accepts a JSON boolean or the strings "true" and "false".
                            // Any other value throws and falls to the cache.
                            boolean flag = jsonObjects.getBoolean("flag");
                            if (flag) {


                                Utils.setStickerResDate(StickerStoreActivity.this);
                                Utils.setStickerResponse(StickerStoreActivity.this, response);
                                setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
                            } else {
                                setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setStickerArray(Utils.getStickerResponse(StickerStoreActivity.this));
                        }
                    }
                }, new m_2.a_2() {
            @Override
            public void onErrorResponse(r_2 error) {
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
        request.setRetryPolicy(new p3.d_2(60000));
        requestQueue.a(request);

    }
    /**
     * This method dismisses the dialog itself because the cache paths reach it without going
     * through onResponse. A null or empty reply shows the no-data view. A missing key or wrong
     * type aborts the whole list and leaves the views as they were.
     */
    private void setStickerArray(String response) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (response == null || response.equals("")) {
            this.nodatafound.setVisibility(View.VISIBLE);
            this.storeRecyclerview.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject jsonObjects = new JSONObject(response);
            this.themeList = new ArrayList<>();
            JSONArray assets = jsonObjects.getJSONArray("data");

            for (int i = 0; i <= assets.length() - 1; i++) {
                JSONObject jsonobj = assets.getJSONObject(i);
                DownlaodSticker items = new DownlaodSticker(jsonobj.getString("title"), jsonobj.getString("thumbnail"), jsonobj.getString("assets"), jsonobj.getInt("assets_size"));
                // A pack counts as downloaded when its title folder, with spaces removed, exists.
                // For example, "Love Pack" is checked as ".../LovePack".
                if (!new File(Glob.getStickerPath(this) + "/" + jsonobj.getString("title").replaceAll(" ", "")).isDirectory()) {
                    this.themeList.add(items);
                }
            }
            Log.e("adsagdjadghjsa", " ===== " + this.themeList.size());
            if (this.themeList.size() != 0) {
                this.nodatafound.setVisibility(View.GONE);
                this.storeRecyclerview.setVisibility(View.VISIBLE);
                this.adapter = new StickerStoreAdapter(this, this.themeList);
                this.storeRecyclerview.setAdapter(this.adapter);
            } else {
                this.nodatafound.setVisibility(View.VISIBLE);
                this.storeRecyclerview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which exists from API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(8192);
        }

        this.nodatafound = (RelativeLayout) findViewById(R.id.nodatafound);
        this.storeRecyclerview = (RecyclerView) findViewById(R.id.storeRecyclerview);

        this.storeRecyclerview.setLayoutManager(new GridLayoutManager(1, 1));

        // The dialog must exist before the branch below, because both getMoreAppServiceCall and
        // setStickerArray call it.
        this.dialog = new ProgressDialog(this);
        this.dialog.setMessage("Please wait...");

        if (Utils.checkIsCallAPI(Utils.getStickerResDate(this)) && y9.d_2.b(this)) {
            getMoreAppServiceCall();
        } else if (Utils.getStickerResponse(this).equalsIgnoreCase("")) {
            // An empty cache only shows this toast; the visibility of both views is left as the
            // layout set it.
            Toast.makeText(this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        } else {
            setStickerArray(Utils.getStickerResponse(this));
        }

        this.btnBack = (ImageView) findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
