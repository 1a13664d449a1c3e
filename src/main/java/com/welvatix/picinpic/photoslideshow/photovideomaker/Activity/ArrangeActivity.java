/*
 * Lets the user reorder a list of image paths in a two-column grid by dragging, then crops each
 * image to a square one after another and hands the results to the editor. The paths arrive in the
 * launching intent, and dragging re-points the static alpath list at the adapter's items, so later
 * crops follow the arranged order. Pressing OK empties the .SelectedImage folder and starts UCrop
 * for position 0. Each successful result in onActivityResult advances currentCropPos and crops the
 * next path, until done() reloads the cropped files into the application's selection and opens
 * EditVideoActivity once the interstitial ad closes.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.dialog.Common;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;
import com.welvatix.picinpic.photoslideshow.photovideomaker.helperr.OnStartDragListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.helperr.RecyclerListAdapter;
import com.welvatix.picinpic.photoslideshow.photovideomaker.helperr.SimpleItemTouchHelperCallback;
import com.yalantis.ucrop.UCrop;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ArrangeActivity extends AppCompatActivity implements OnStartDragListener {

    /**
     * This static reference points at the latest instance from its creation until it is destroyed.
     */
    public static Activity activity;
    /**
     * Source image paths in the current display order; cropping reads them by currentCropPos.
     */
    public static ArrayList<String> alpath = new ArrayList<>();
    public static ArrayList<String> alBlurPath = new ArrayList<>();
    public RecyclerView rvSelectedImages;
    public AdsGlobalClassEveryTime admobObjEvery = null;
    public ImageView imgOk;
    public ProgressBar progressBarsaveData;
    private Context context;
    private RecyclerListAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Index into alpath of the image being cropped, also used as the number in the output file
     * name.
     */
    private int currentCropPos = 0;

    /**
     * Rebuilds the application's selected-image list from the cropped files, then waits for the
     * interstitial ad before moving to the editor.
     */
    private void done() {
        // Cleared first so that images from an earlier pass do not stay ahead of the new ones.
        MyApplication.getInstance().getSelectedImages().clear();
        File imagefile = new File(Utils.APP_DIRECTORY, ".SelectedImage");
        File[] files = imagefile.listFiles();
        if (files != null) {
            // listFiles() has no set order; sorting by name (img00, img01, ...) keeps the arranged order.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                ImageData imageData = new ImageData();
                imageData.setImagePath(files[i].getAbsolutePath());
                MyApplication.getInstance().addSelectedImage(imageData);
            }
        }
        Log.e("sadhsajdhasjdsa", " ==== " + MyApplication.getInstance().getSelectedImages().size());
        // Ends the edit mode that onCreate switched on.
        MyApplication.getInstance().isEditModeEnable = false;
        Log.e("asdasjkdhasjdas", " ==== " + MyApplication.getInstance().getSelectedImages().size());
        // startActivity is called only in the close callback; setFailed and setSuccess do nothing
        // here.
        admobObjEvery.showIntrestrialAds(ArrangeActivity.this, new admobCloseEvent() {
            @Override
            public void setAdmobCloseEvent() {
                startActivity(new Intent(context, EditVideoActivity.class));
            }

            @Override
            public void setFailed() {
            }

            @Override
            public void setSuccess() {
            }
        }, new MyPreferenceManager(ArrangeActivity.this).fId());
    }

    private void init() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvSelectedImages.setLayoutManager(layoutManager);
        // Eight pixels on every side gives a 16-pixel gap between neighbouring cells and 8 pixels
        // at the grid edges.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(8);
        rvSelectedImages.addItemDecoration(itemDecoration);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());
        // Replaces the static list with the paths passed by the launching screen under the key
        // "stringarray".
        alpath = getIntent().getStringArrayListExtra("stringarray");
        adapter = new RecyclerListAdapter(this, this, alpath);
        adapter.setHasStableIds(false);
        rvSelectedImages.setAdapter(adapter);
        // The callback forwards drag moves to the adapter, which reorders its own item list.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvSelectedImages);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled crop, changes nothing; onResume then shows the OK
        // button again.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // The index only advances when UCrop supplies an output, so the next crop and the
                // file number stay in step.
                currentCropPos++;
                // For example, with three paths the third success makes the index 3, which is not
                // below 3, so done() runs.
                if (currentCropPos < alpath.size()) {
                    cropImages(false);
                } else {
                    done();
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Log.e("asdsahdjsahdjsa", " ==== " + cropError.getLocalizedMessage());
        }
    }


    /**
     * Crops alpath[currentCropPos] into the .SelectedImage folder; isFromSave is true only for the
     * first image of a pass.
     */
    private void cropImages(boolean isFromSave) {
        File imagefile = new File(Utils.APP_DIRECTORY, ".SelectedImage");
        if (isFromSave) {
            if (!imagefile.exists()) {
                imagefile.mkdirs();
            }
            // Removes files from an earlier pass so done() does not pick them up alongside the new
            // crops.
            deleteImages(imagefile);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        // The output is square with its side capped at the screen width, e.g. at most 1080 by 1080
        // on a 1080-pixel-wide screen.
        int height = width;
        // Position 3 gives img03.jpg; the zero padding makes img03 sort after img02 and before
        // img10 when done() sorts by name.
        File output = new File(imagefile, String.format("img%02d.jpg", currentCropPos));
        // When the list is empty no crop activity is started.
        if (alpath.size() > 0) {
            UCrop.of(Uri.fromFile(new File(alpath.get(currentCropPos))), Uri.fromFile(output))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(width, height)
                    .start(this);
        }
    }

    public void deleteImages(File imagefile) {
        File[] files = imagefile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        activity = ArrangeActivity.this;
        context = ArrangeActivity.this;
        // Glide clears its memory cache on the main thread but needs disk cache clearing on a
        // background thread, hence the new thread.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        admobObjEvery = new AdsGlobalClassEveryTime();
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        imgOk = findViewById(R.id.imgOk);
        progressBarsaveData = findViewById(R.id.progressBarsaveData);

        imgOk.setVisibility(View.VISIBLE);
        progressBarsaveData.setVisibility(View.GONE);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding OK while the progress bar shows blocks a second tap from restarting the
                // crop chain mid-way.
                imgOk.setVisibility(View.GONE);
                progressBarsaveData.setVisibility(View.VISIBLE);
                currentCropPos = 0;
                cropImages(true);
            }
        });

        rvSelectedImages = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        init();
        // Marks edit mode as active until done() switches it off.
        MyApplication.getInstance().isEditModeEnable = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, because a newer instance may already
        // have replaced it.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the OK button and hides the progress bar whenever the screen comes back,
        // including after a cancelled crop.
        imgOk.setVisibility(View.VISIBLE);
        progressBarsaveData.setVisibility(View.GONE);
        MyPreferenceManager myPreferenceManager = new MyPreferenceManager(this);
        AdsGlobalClassEveryTime admobObj = new AdsGlobalClassEveryTime();
        admobObj.showBannerAd(this, new admobCloseEvent() {
            @Override
            public void setAdmobCloseEvent() {
            }

            @Override
            public void setFailed() {
                // The banner container is hidden when the ad fails to load.
                findViewById(R.id.mainBanner).setVisibility(View.GONE);
            }

            @Override
            public void setSuccess() {
            }
        }, myPreferenceManager.getGBannerID(), (LinearLayout) findViewById(R.id.adView));
        Common.INSTANCE.setUpadDialog(this);

    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            mItemTouchHelper.startDrag(viewHolder);
            // After a drag begins, alpath refers to the adapter's own list, so the order the user
            // arranges is the order cropped.
            alpath = adapter.getmItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same offset to all four sides of each grid cell.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
