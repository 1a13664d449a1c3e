/*
 * Previews a slideshow video built from the user's selected photos, and lets the user choose a
 * frame, theme, seconds per image, music, stickers and text before export. Frame image paths come
 * from the application's videoImages list, which this screen clears before it stops and restarts
 * ImageCreatorService. LockRunnable is posted on a main-thread Handler every seconds × 30 ms. Each
 * run shows one frame through Glide and moves the seek bar, whose secondary progress caps playback
 * at the number of frames listed. A frame or duration change goes through reset(), which restarts
 * the service after 500 ms and calls setTheme() after 4 s to start music and playback.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.dialog.Common;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters.EffectAdapter;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters.GalleryAdapter;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters.MoviewThemeAdapter;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.FastBlur;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.FinalMaskBitmap3D;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.THEMES;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.StickerCategoryModel;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.AudioActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.MusicData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Service.ImageCreatorService;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker.ClgSingleFingerView;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker.ClgTagView;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker.StickerData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Text.TextnewActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.FileZipOperation;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Helper;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.RecyclerTouchListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Also serves as the seek bar's listener. Touch tracking decides whether displayImage drives the
 * bar or the bar drives displayImage.
 */
public class EditVideoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener
{
    /**
     * Holds the capture of the overlay layout that option() makes just before it opens
     * ProgressActivity.
     */
    public static Bitmap final_last_bitmapoverlay;
    /**
     * Static, so that OverlayBitmap and DurationAdapter can show the spinner. While it is visible,
     * option() returns at once and displayImage starts the music on frames after the first.
     */
    public static LinearLayout flLoader = null;
    public static final String mask_folder = "mask";
    public static RelativeLayout reliv;
    public static RelativeLayout relpbar;
    public static String stickername;
    /**
     * Created with the activity on the main thread, so every LockRunnable run, and the
     * displayImage call inside it, happens on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * init() replaces this with a new list copied from ArrangeActivity.alBlurPath, so later
     * changes to that list are not seen here.
     */
    public static ArrayList<String> alBlurPath = new ArrayList<>();
    public static File blurFolder = null;
    public static File fmask = null;
    public static ImageView ivframe = null;
    public static ImageView ivmain = null;
    /**
     * Index of the chosen frame. It picks the frame asset, the applyFrame geometry and
     * MyApplication.selectedMask. onCreate resets it to 0 and a frame-list tap sets it.
     */
    public static int framePos = 0;
    /**
     * Running total of File.length() for every file or folder that deleteFile removes. Nothing in
     * this class resets it.
     */
    public static long mDeleteFileCount = 0;
    /**
     * Set in onResume and cleared in onPause. setTheme starts playback only while it is true, so a
     * delayed setTheme that fires after the user has left does nothing.
     */
    public boolean isInFront = false;
    public FrameLayout llContainer;
    public ImageView ivplay;
    public ArrayList<StickerCategoryModel> stickerCategoryArrayList = new ArrayList<>();
    public Boolean clicked;
    public Context context;
    public LinearLayout pipLL, themeLL, musicLL, stickerLL, textLL, durationLL;
    public View themeView;
    public ImageView stickerMore;
    public ClgSingleFingerView sfv, sfv2;
    public LinearLayout linearpip;
    public EffectAdapter frameAdapter;
    public StickerCategoryAdapter stickerCategoryAdapter;
    public View musicView, stickerView, textView, durationView;
    public LayoutInflater inflater;
    public RecyclerView rvselect;
    public RecyclerView rvcat_strickers;
    public RelativeLayout relivout;
    public LinearLayout linearSticker;
    public ArrayList<String> stickerArrayList = new ArrayList<>();
    public View pipView;
    public ImageView ivoption, ivmore;
    public LinearLayout ll_styletheme_layout;
    public View vblack;
    public int index;
    public int width;
    public int height;
    public AdsGlobalClassEveryTime admobObjEvery = null;

    private RequestManager glide;

    /**
     * Seconds-per-image choices listed by DurationAdapter. A row shows as selected only when
     * seconds equals its value exactly. That holds because seconds is only ever set to 2.5f or to
     * a value taken from this array.
     */
    private Float[] duration = {1f, 1.5f, 2f, 2.5f, 3f, 4f};

    private GalleryAdapter galleryAdapter;
    private RecyclerView rvThemes, rvDuration;
    private TextView tvTime, tvEndTime;
    private SeekBar seekBar;
    private ImageView imgBg;
    /**
     * The single playback loop. play() and run() remove pending posts before posting again, so
     * only one chain of ticks exists at a time.
     */
    private LockRunnable lockRunnable = new LockRunnable();
    /**
     * Index of the next frame to show. displayImage advances it, onProgressChanged overwrites it
     * with the bar position, and LockRunnable.stop and a new music pick set it to 0.
     */
    private int imageIndex = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While the user drags,
     * displayImage leaves the bar position alone and onProgressChanged drives the display.
     */
    private boolean isFromTouch = false;
    /**
     * Seconds per image. It sets the tick period (2.5 × 30 = 75 ms per frame), the time labels and
     * the music seek position, and it is pushed to MyApplication.setSecond for the export.
     */
    private float seconds = 2.5f;
    /**
     * Snapshot of the selected images taken in onCreate. Its size sets the seek bar maximum and
     * end time. Element 0 supplies the first preview, the blurred background and OverlayBitmap's
     * decode.
     */
    private ArrayList<ImageData> arrayList = new ArrayList<>();

    /**
     * Player for the current MusicData. It stays null until reinitMusic finds music.
     * LockRunnable.stop releases it, and reinitMusic replaces it.
     */
    private MediaPlayer mPlayer;

    private ImageView iv_gifff;

    public RecyclerView rcvframe;

    /**
     * Shows one frame per call and advances imageIndex. Frame i is shown only while the bar's
     * progress is below the number of frames listed, so playback waits at the edge of the frames
     * produced so far. When imageIndex reaches the bar maximum, the loop restarts from 0 and
     * stops. The method is synchronized because it is entered from both the Handler tick and
     * onProgressChanged.
     */
    private synchronized void displayImage()
    {
        try
        {
            // End of the timeline: the music stops, the bar rewinds, and lockRunnable.stop()
            // pauses the loop and builds a fresh player for the next play.
            if (imageIndex >= seekBar.getMax())
            {
                imageIndex = 0;
                if (mPlayer != null)
                {
                    mPlayer.stop();
                }
                seekBar.setProgress(0);

                lockRunnable.stop();
            }
            else
            {

                // The first frame never starts music. Later frames start it only while the loader
                // is still showing, that is, on the first frames shown after a reset.
                if (imageIndex > 0)
                {
                    if (flLoader.getVisibility() == View.VISIBLE)
                    {
                        if (mPlayer != null && !mPlayer.isPlaying())
                        {
                            mPlayer.start();
                        }
                    }
                }
                // The secondary progress marks how many frames exist. Below, it both caps dragging
                // in onProgressChanged and gates this display step.
                seekBar.setSecondaryProgress((MyApplication.getInstance().videoImages.size()));
                Log.e("asdhsadjhsadjas", " ===== " + seekBar.getProgress() + " ==== " + seekBar.getSecondaryProgress());

                if (seekBar.getProgress() < seekBar.getSecondaryProgress())
                {
                    Log.e("asdhsadjhsadjas", " ===== ");
                    // displayImage already runs on the UI thread, so runOnUiThread executes this
                    // at once rather than posting it.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            flLoader.setVisibility(View.GONE);
                        }
                    });

                    // Wraps the index into the list bounds. For example, with 120 frame paths, an
                    // index of 125 becomes 5.
                    imageIndex %= (MyApplication.getInstance().videoImages.size());

                    Log.e("jdsahdsakjdhsajd", " === " + MyApplication.getInstance().videoImages.get(imageIndex));

                    // Memory and disk caching are turned off, so each load reads the file that is
                    // on disk at that path now.
                    glide.asBitmap()
                            .load(MyApplication.getInstance().videoImages.get(imageIndex))
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .into(new SimpleTarget<Bitmap>()
                            {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                                {
                                    ivframe.setImageBitmap(resource);
                                }
                            });

                    imageIndex++;

                    // During a drag the bar already shows the user's position. Setting it here
                    // would fight the touch.
                    if (!isFromTouch)
                    {
                        seekBar.setProgress(imageIndex);
                    }


                    // The maximum is recomputed on every frame with a factor of 1.35, while
                    // onCreate sets it with 1.2. After the first displayed frame, the 1.35 figure
                    // is in force.
                    seekBar.setMax((int) (FinalMaskBitmap3D.ANIMATED_FRAME * (arrayList.size() - 1) * 1.35));
                    // Elapsed time counts each block of ANIMATED_FRAME + 5 frames as one image's
                    // worth of seconds. The result is then split into whole minutes and the
                    // remaining seconds.
                    float progress = (imageIndex / ((float) FinalMaskBitmap3D.ANIMATED_FRAME + 5)) * seconds;
                    int second = (int) (progress % 60);
                    int min = (int) (progress / 60);

                    tvTime.setText(String.format("%02d:%02d", min, second));
                    // End time is image count × seconds. For example, 30 images at 2.5 s give 75
                    // s, shown as 01:15.
                    float progress2 = (arrayList.size()) * seconds;
                    int second2 = (int) (progress2 % 60);
                    int min2 = (int) (progress2 / 60);

                    tvEndTime.setText(String.format("%02d:%02d", min2, second2));
                }
                else
                {
                    Log.e("displayImage", "displayImage");
                }
            }
        }
        catch (Exception e1)
        {

            // On any failure, such as a Glide call on a request manager that is no longer usable,
            // a fresh RequestManager is obtained for the next tick. The frame is skipped.
            glide = Glide.with(this);
        }
    }

    /**
     * Loads the application's current MusicData into a looping player. LockRunnable.stop calls it,
     * as do setTheme, StartPlayback and the music-picker result. With no MusicData it does
     * nothing, so the earlier player, or null, remains.
     */
    private void reinitMusic()
    {
        MusicData musicData = MyApplication.getInstance().getMusicData();

        if (musicData != null)
        {
            Log.e("asfdhasdkjsahd", " ==== " + musicData.track_data);

            // MediaPlayer.create returns a player that is already prepared. With no MusicData,
            // mPlayer keeps its previous value; otherwise the previous player is released.
            if (mPlayer != null)
            {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(musicData.track_data));
            mPlayer.setLooping(true);

            try
            {
                mPlayer.prepare();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Wires taps on the frame strip. A tap records the position, shows that frame asset over the
     * main image through OverlayBitmap, and so triggers a full frame regeneration.
     */
    private void setListeners()
    {

        rcvframe.addOnItemTouchListener(new RecyclerTouchListener(context, rcvframe, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // Stored before OverlayBitmap runs because the reset() it schedules calls
                // applyFrame(framePos).
                framePos = position;

                Bitmap bitmap = Helper.getImageFromAsset(context, "frames", position);

                // The preview frame is hidden until applyFrame makes it visible again during the
                // reset.
                ivframe.setVisibility(View.GONE);
                frameAdapter.notifyDataSetChanged();
                new OverlayBitmap(context, bitmap, position).execute();
            }

            @Override
            public void onLongClick(View view, int position)
            {
            }
        }));
    }

    /**
     * Asks for confirmation before leaving, because leaving discards the generated frames and the
     * service's work. Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        MyApplication.getInstance().isEditModeEnable = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you leave this page your changes will be lost.\n\nAre you sure want to Exit ?");
        builder.setTitle("Confirmation");
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClickListener = (dialog, which) ->
        {
            // Stops playback first, so no tick runs against frames that are about to be removed.
            lockRunnable.stop();
            MyApplication.isBreak_servicess = true;
            MyApplication.isBreak = true;
            stopService(new Intent(getApplicationContext(), ImageCreatorService.class));

            // Uses the frame list before anything clears it, so the media store entries for those
            // frame files can be deleted.
            deleteMediascan(getApplicationContext(), MyApplication.getInstance().videoImages);

            Utils.clearAllSelection();
            finish();
            // ArrangeActivity and GalleryActivity are finished through their static activity
            // fields, so confirming exit also closes those screens if they still exist.
            Activity activity = ArrangeActivity.activity;
            if (activity != null)
            {
                activity.finish();
            }

            Activity activity2 = GalleryActivity.activity;
            if (activity2 != null)
            {
                activity2.finish();
            }

        };
        builder.setPositiveButton("Yes", onClickListener);
        DialogInterface.OnClickListener onClickListener1 = (dialog, which) -> dialog.cancel();
        builder.setNegativeButton("Cancel", onClickListener1);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Dialog buttons exist only after show(), so the colors are set after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);

    }

    /**
     * Builds the screen, then starts the first generation. It clears the frame list and deletes
     * the theme folder, shows the loader, and calls reset() 1 s later, which leads to setTheme and
     * playback about 4.5 s after that. At least one selected image and one sticker category folder
     * must exist, or the get(0) calls below throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);

        // Keeps the screen on and lets the activity show over the lock screen during the long
        // preview and generation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        inflater = LayoutInflater.from(this);
        admobObjEvery = new AdsGlobalClassEveryTime();
        framePos = 0;

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        context = this;
        ivmore = findViewById(R.id.ivoption);
        ivmain = findViewById(R.id.ivedit);
        ivframe = findViewById(R.id.ivframe);
        relpbar = findViewById(R.id.relpbar);
        flLoader = findViewById(R.id.flLoader);
        iv_gifff = findViewById(R.id.iv_gifff);
        // An empty listener makes the loader consume taps, so controls under it do not react while
        // frames are being prepared.
        flLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Pivoting relative to itself makes the loader spin about its own centre.
        Animation loaderSpin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loaderSpin.setInterpolator(new LinearInterpolator());   //an effect to the rotation
        loaderSpin.setDuration(500);  //Sets the duration of the animation in milliseconds.
        loaderSpin.setRepeatCount(Animation.INFINITE);

        // Cleared before anything reads it, so displayImage cannot show frames left from an
        // earlier project.
        MyApplication.getInstance().videoImages.clear();


        seekBar = findViewById(R.id.sbPlayTime);
        seekBar.setOnSeekBarChangeListener(this);
        imgBg = findViewById(R.id.imgBg);
        rvDuration = findViewById(R.id.rvDuration);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvTime = findViewById(R.id.tvTime);
        arrayList.addAll(MyApplication.getInstance().getSelectedImages());
        // The export reads the seconds per image from the application, so it starts from this
        // screen's value rather than one left by an earlier project.
        MyApplication.getInstance().setSecond(seconds);

        Log.e("sdhjsadhjsakd", " === " + arrayList.size());

        // Initial maximum, with factor 1.2. displayImage later sets it with 1.35.
        seekBar.setMax((int) (FinalMaskBitmap3D.ANIMATED_FRAME * (arrayList.size() - 1) * 1.2));

        // Same end-time formula as in displayImage. For example, 12 images × 2.5 s = 30 s, shown
        // as 00:30.
        float progress = seconds * (arrayList.size());
        int second = (int) (progress % 60);
        int min = (int) (progress / 60);

        tvEndTime.setText(String.format("%02d:%02d", min, second));


        glide = Glide.with(this);

        glide.load(arrayList.get(0).getImagePath()).into(ivframe);

        iv_gifff.startAnimation(loaderSpin);




        rcvframe = findViewById(R.id.rcvframe);

        reliv = findViewById(R.id.reliv);
        relivout = findViewById(R.id.relivout);
        ivplay = findViewById(R.id.ivplay);
        ll_styletheme_layout = findViewById(R.id.ll_styletheme_layout);
        linearpip = findViewById(R.id.linearpip);
        linearSticker = findViewById(R.id.linearSticker);
        vblack = findViewById(R.id.viewblack);

        width = EditVideoActivity.this.getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // Width is written to both sides, so the video size is a square of the screen width. For
        // example, a 1080 px wide screen gives 1080 × 1080.
        Constant.VIDEO_WIDTH = width;
        Constant.VIDEO_HEIGHT = width;
        pipLL = findViewById(R.id.pipLL);
        themeLL = findViewById(R.id.themeLL);
        musicLL = findViewById(R.id.musicLL);
        stickerLL = findViewById(R.id.stickerLL);
        textLL = findViewById(R.id.textLL);
        durationLL = findViewById(R.id.durationLL);
        llContainer = findViewById(R.id.llContainer);


        pipView = findViewById(R.id.pipView);
        musicView = findViewById(R.id.musicView);
        stickerView = findViewById(R.id.stickerView);
        textView = findViewById(R.id.textView);
        durationView = findViewById(R.id.durationView);
        themeView = findViewById(R.id.themeView);
        rvThemes = findViewById(R.id.rvThemes);
        // The theme and duration tabs appear only when MyApplication.isFromPro is set.
        if (MyApplication.getInstance().isFromPro)
        {
            themeLL.setVisibility(View.VISIBLE);
            durationLL.setVisibility(View.VISIBLE);
        }
        else
        {
            themeLL.setVisibility(View.GONE);
            durationLL.setVisibility(View.GONE);
        }
        // init() needs rcvframe, and hideAllPanels() needs every tab view and rvDuration, so both calls
        // must follow the lookups above.
        init();
        hideAllPanels();

        rvselect = findViewById(R.id.rvselect_strickers);
        rvselect.setLayoutManager(new GridLayoutManager(this, 5));
        // The frame tab is the panel open at start.
        pipView.setVisibility(View.VISIBLE);
        linearpip.setVisibility(View.VISIBLE);
        pipLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideAllPanels();
                pipView.setVisibility(View.VISIBLE);
                linearpip.setVisibility(View.VISIBLE);
            }
        });
        themeLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideAllPanels();
                themeView.setVisibility(View.VISIBLE);
                ll_styletheme_layout.setVisibility(View.VISIBLE);
            }
        });
        musicLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Playback is paused while the music picker is open. Result code 101 is handled in
                // onActivityResult.
                lockRunnable.pause();
                hideAllPanels();
                musicView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(EditVideoActivity.this, AudioActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        stickerLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideAllPanels();
                stickerView.setVisibility(View.VISIBLE);
                linearSticker.setVisibility(View.VISIBLE);
                // A new adapter is built over stickerArrayList on each visit. setClick must follow
                // because it attaches to this adapter instance.
                galleryAdapter = new GalleryAdapter(stickerArrayList, EditVideoActivity.this);
                rvselect.setAdapter(galleryAdapter);
                setClick();

            }
        });
        textLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideAllPanels();
                textView.setVisibility(View.VISIBLE);


                Intent intent = new Intent(EditVideoActivity.this, TextnewActivity.class);
                // Result code 5555 brings back a rendered text bitmap, which is added as a
                // sticker.
                startActivityForResult(intent, 5555);
            }
        });
        durationLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideAllPanels();
                durationView.setVisibility(View.VISIBLE);
                rvDuration.setVisibility(View.VISIBLE);
            }
        });

        ivoption = findViewById(R.id.ivoption);
        ivoption.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                option();
            }
        });

        AdsGlobalClassEveryTime everyTime=new AdsGlobalClassEveryTime();
        // The native ad container is shown only after a load succeeds and hidden if the load
        // fails.
        everyTime.showAndLoadGoogleNative(this, new MyPreferenceManager(EditVideoActivity.this).nadId(), findViewById(R.id.container), true, 1, new NativeAdListener()
        {
            @Override
            public void setNativeFailed()
            {
                findViewById(R.id.nativeAdll).setVisibility(View.GONE);
            }

            @Override
            public void setNativeSuccess()
            {
                findViewById(R.id.nativeAdll).setVisibility(View.VISIBLE);

            }
        });



        setUpThemeAdapter();

        // Unzips the bundled stickers first, then lists the category folders, then fills the
        // sticker list from the bundled "stiker" folder. The first category is marked selected
        // before its adapter is built.
        loadStaticSticker();
        loadStickerCategory();
        loadStickerStorage("stiker");
        stickerCategoryArrayList.get(0).setSelected(true);
        setUpStickerCategories();

        // Shows the frame asset for framePos (0 here) as the first frame overlay.
        Bitmap bitmap = Helper.getImageFromAsset(context, "frames", framePos);

        if (bitmap != null)
        {
            ivmain.setImageBitmap(bitmap);

        }
        else
        {
            Helper.showLog("OOO", "Bitmap is null");
        }


        fmask = null;
        // Replaces the blur folder that init() stored in fmask with the mask folder, and makes
        // sure the folder exists.
        fmask = new File(Helper.getPath(context), EditVideoActivity.mask_folder);
        fmask.mkdirs();
        MyApplication.selectedMask = framePos;


        Log.e("SDAasdsadsad", " ====0000 " + MyApplication.getInstance().getSelectedImages().size());
        Bitmap firstImage = BitmapFactory.decodeFile(MyApplication.getInstance().getSelectedImages().get(0).getImagePath());
        // Background is a blur of the first selected image with radius 25. option() later captures
        // it as bg1.png.
        imgBg.setImageBitmap(FastBlur.doBlur(this, firstImage, 25, true));
        MyApplication.isBreak_servicess = true;
        MyApplication.getInstance().isEditModeEnable = false;
        Log.e("reset: ", "111111111111200000000000000022222222222");
        EditVideoActivity.deleteThemeDir(MyApplication.getInstance().selectedTheme.toString());

        MyApplication.getInstance().videoImages.clear();
        flLoader.setVisibility(View.VISIBLE);
        // reset() is delayed by 1 s, so the theme directory deletion and the layout settle before
        // the service is restarted.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                reset();
            }
        }, 1000);
       // Runs on the main thread. The bundled blank.zip is unzipped only on the first run, while
       // its folder is missing.
       copyAssets();
    }

    /**
     * Toggles playback from the play button. The loop just above only logs the current frame
     * paths.
     */
    public void play(View view)
    {

        for (int a = 0; a < MyApplication.getInstance().videoImages.size(); a++)
        {
            Log.e("dasdjsahdsjda", " ==== " + MyApplication.getInstance().videoImages.get(a));
        }

        if (!lockRunnable.isPause())
        {
            lockRunnable.pause();
        }
        else
        {
            lockRunnable.play();
        }
    }

    /**
     * Discards all generated frames and starts over. It pauses playback, sets the break flags,
     * deletes the frames from the media store and temp storage, destroys the running service,
     * applies the frame geometry, restarts the service after 500 ms and calls setTheme after 4 s.
     * It is called by onCreate, DurationAdapter and OverlayBitmap.
     */
    public void reset()
    {
        if (lockRunnable != null)
        {
            lockRunnable.pause();
        }
        MyApplication.isBreak = true;
        MyApplication.isBreak_servicess = true;
        // The media-store deletion reads the list, so it must run before the list is cleared and
        // replaced.
        deleteMediascan(this, MyApplication.getInstance().videoImages);
        MyApplication.getInstance().videoImages.clear();
        MyApplication.getInstance().videoImages = new ArrayList<>();
        Utils.deleteTempDir();


        if (ImageCreatorService.getServiceObject() != null)
        {
            ImageCreatorService.getServiceObject().destroyService();
        }
        // Must run before the service restarts, because applyFrame publishes the mask size and
        // margins through Helper's static fields.
        applyFrame(framePos);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(MyApplication.getInstance(), ImageCreatorService.class);
                // The service receives the current theme name as the selected_theme extra.
                intent.putExtra("selected_theme", MyApplication.getInstance().getCurrentTheme());
                MyApplication.getInstance().startService(intent);
            }
        }, 500);

        // Removes pending ticks, then stop() resets the index and time label and rebuilds the
        // player from the current MusicData.
        handler.removeCallbacks(lockRunnable);
        lockRunnable.stop();
        Glide.get(this).clearMemory();
        // Glide requires disk-cache clearing off the main thread, so it runs on a new thread. The
        // memory clear above must run on the main thread.
        new Thread(() -> Glide.get(this).clearDiskCache()).start();
        glide = Glide.with(this);

        // setTheme runs 4 s later, giving the restarted service time to produce frames before
        // playback starts.
        new Handler().postDelayed(() -> {
            setTheme();

        }, 4000);

    }

    /**
     * Unzips blank.zip from the assets into the zip path's blank folder only when that folder is
     * missing. A failed unzip is only logged, so it is tried again on the next onCreate.
     */
    private void copyAssets()
    {
        File dir_frame = new File(Glob.getZipPath(this) + "/blank");
        if (!dir_frame.exists())
        {
            try
            {
                FileZipOperation.unzip(getAssets().open("blank.zip"), Glob.getZipPath(this) + "/blank");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes a file or a whole folder tree, depth first. A null argument counts as deleted. A
     * path that does not exist returns false. For a folder, the return value is the result of
     * deleting the folder itself, because each child's result is overwritten.
     */
    public static boolean deleteFile(File file)
    {
        boolean isDeleted = false;
        if (file == null)
        {
            return true;
        }
        if (file.exists())
        {
            if (file.isDirectory())
            {
                File[] listFiles = file.listFiles();
                // Children are removed first because File.delete() fails on a non-empty folder.
                if (listFiles != null && listFiles.length > 0)
                {
                    for (File child : listFiles)
                    {
                        isDeleted = deleteFile(child);
                    }
                }
            }
            // Adds the file's length to the running total before the file is gone.
            mDeleteFileCount += file.length();
            isDeleted = file.delete();
        }
        return isDeleted;
    }

    /**
     * Scans each path so that MediaScannerConnection reports its content uri, then deletes that
     * media-store entry in the callback. The callback runs once per scanned path, off the caller's
     * thread.
     */
    public static void deleteMediascan(Context context, ArrayList<String> arrayList)
    {
        MediaScannerConnection.scanFile(context,
                arrayList.toArray(new String[arrayList.size()]), null, (path, uri) ->
                {

                    try
                    {
                        // If this delete throws, for example when the scan produced no uri, the
                        // raw path parsed as a uri is tried instead. A second failure is only
                        // logged.
                        context.getContentResolver().delete(uri, null, null);

                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();

                        try
                        {
                            context.getContentResolver().delete(Uri.parse(path), null, null);

                        }
                        catch (Exception e2)
                        {
                            e2.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Removes the temp folder for the named theme. Because getImageDirectory creates the folder
     * when missing, this always deletes a folder that exists at that moment.
     */
    public static boolean deleteThemeDir(String themeFolder)
    {
        return EditVideoActivity.deleteFile(getImageDirectory(themeFolder));
    }

    /**
     * Returns the theme's folder under Utils.TEMP_DIRECTORY and creates it if needed.
     */
    public static File getImageDirectory(String themeFolder)
    {
        File directory = new File(Utils.TEMP_DIRECTORY, themeFolder);
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Sets up the horizontal frame-thumbnail list and the blur paths, then attaches the frame tap
     * handler. The frame list must be looked up before this runs.
     */
    private void init()
    {

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rcvframe.setLayoutManager(horizontalLayoutManager);
        rcvframe.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new EffectAdapter(context,"fthumb");
        rcvframe.setAdapter(frameAdapter);

        clicked = false;

        ArrayList<String> all_frames = ArrangeActivity.alBlurPath;
        alBlurPath = new ArrayList<>(all_frames);

        String path = Helper.getPath(context);

        blurFolder = new File(path, "blur");
        // Both point at the blur folder here, but onCreate later reassigns fmask to the mask
        // folder.
        EditVideoActivity.fmask = new File(path, "blur");
        index = 0;
        setListeners();
    }

    /**
     * Unzips stiker.zip from the assets into the sticker path's "stiker" folder only when that
     * folder is missing. It must run before loadStickerCategory lists the folders.
     */
    private void loadStaticSticker()
    {
        File dir = new File(Glob.getStickerPath(EditVideoActivity.this) + "/" + "stiker");
        if (!dir.exists())
        {
            try
            {
                AssetManager assetManager = getAssets();
                InputStream inputStream = assetManager.open("stiker.zip");

                FileZipOperation.unzip(inputStream,Glob.getStickerPath(this) + "/" + "stiker");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the category list with one entry per child of the sticker path, using that child's
     * thumb.png as its thumbnail. Every entry starts unselected, so callers set the selection
     * afterwards.
     */
    private void loadStickerCategory()
    {
        stickerCategoryArrayList.clear();

        File file = new File(Glob.getStickerPath(EditVideoActivity.this));
        File[] list = file.listFiles();

        for (File f : list)
        {
            stickerCategoryArrayList.add(new StickerCategoryModel(f.getAbsolutePath()+"/thumb.png", false));
        }
    }



    /**
     * When Utils.getStickerList reports more than zero, an interstitial is shown, and only its
     * close callback opens the sticker store. Otherwise the store opens at once. The failure and
     * success callbacks do nothing.
     */
    private void onAddStickerClick()
    {
        if (Utils.getStickerList(EditVideoActivity.this) > 0)
        {
            admobObjEvery.showIntrestrialAds(this,new admobCloseEvent() {
                @Override
                public void setAdmobCloseEvent() {
                    redirectToStickerStore();
                }
                @Override
                public void setFailed() {

                }
                @Override
                public void setSuccess() {
                }
            },new MyPreferenceManager(this).fId());
        }
        else
        {
            redirectToStickerStore();
        }
    }

    /**
     * Shows the play icon and pauses music only if it is playing. A null player is allowed.
     */
    private void pauseMusic()
    {

        ivplay.setImageResource(R.drawable.edit_play);

        if (mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.pause();
        }
    }

    /**
     * Shows the pause icon and resumes music if a player exists. With no music, only the icon
     * changes.
     */
    private void playMusic()
    {
        ivplay.setImageResource(R.drawable.edit_pause);

        if (mPlayer != null )
        {
            if (!mPlayer.isPlaying())
            {
                mPlayer.start();


            }
        }
    }

    /**
     * Result code 444 returns the downloaded category name, handled in onActivityResult.
     */
    private void redirectToStickerStore()
    {
        Intent intent = new Intent(EditVideoActivity.this, StickerStoreActivity.class);
        startActivityForResult(intent, 444);

    }

    /**
     * Builds the horizontal category strip. The "more" button pauses playback and shows an
     * interstitial. When it closes, the code checks connectivity before onAddStickerClick, which
     * may show a second interstitial.
     */
    private void setUpStickerCategories()
    {
        stickerMore = findViewById(R.id.stickerMore);
        rvcat_strickers = findViewById(R.id.rvcat_strickers);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvcat_strickers.setLayoutManager(horizontalLayoutManager);
        stickerCategoryAdapter = new StickerCategoryAdapter();
        rvcat_strickers.setAdapter(stickerCategoryAdapter);

        stickerMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                lockRunnable.pause();
                admobObjEvery.showIntrestrialAds(EditVideoActivity.this,new admobCloseEvent() {
                    @Override
                    public void setAdmobCloseEvent() {
                        if (Utils.isOnline(EditVideoActivity.this)) {

                            onAddStickerClick();
                        }
                        else {
                            Toast.makeText(EditVideoActivity.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void setFailed() {
                    }

                    @Override
                    public void setSuccess() {

                    }

                },new MyPreferenceManager(EditVideoActivity.this).fId());


            }
        });
    }

    /**
     * Moves the music to match imageIndex, taking 30 frames as one image's seconds. For example,
     * at 2.5 s and index 120, the position is 2.5 × 4 = 10 s = 10000 ms. With an 8000 ms track,
     * the modulo wraps this to 2000 ms, matching the looping playback.
     */
    private void seekMediaPlayer()
    {
        if (mPlayer != null)
        {
            try
            {
                float progress = (seconds * (imageIndex / 30f));

                int positionMs = (int) (progress * 1000) % mPlayer.getDuration();

                mPlayer.seekTo(positionMs);
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a sticker tap, the sticker image is decoded and added as a movable view over the preview.
     * Playback pauses so the user can place it.
     */
    private void setClick()
    {
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(View view, String path)
            {
                File file = new File(path);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                lockRunnable.pause();

                // Inflating with a root attaches the layout to llContainer and returns
                // llContainer, so the new sticker view is its last child.
                FrameLayout ll_bitmap = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                sfv = (ClgSingleFingerView) ll_bitmap.getChildAt(ll_bitmap.getChildCount() - 1);

                // Tag and StickerData index both use the list size before adding, so the new
                // sticker's index equals its position in Utils.clgstickerviewsList.
                ClgTagView tagView = new ClgTagView(Utils.clgstickerviewsList.size(), "");
                sfv.setTag(tagView);
                Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));
                Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(EditVideoActivity.this.getResources(), bitmap);
                sfv.setDrawable(bitmapDrawable);
                sfv.showPushView();

                // The loop also covers the sticker just added, so every sticker, the new one
                // included, ends with its push view hidden.
                for (int i = 0; i < Utils.clgstickerviewsList.size(); i++)
                {
                    ClgSingleFingerView singleFingerView = Utils.clgstickerviewsList.get(i).singlefview;
                    singleFingerView.hidePushView();
                }

            }
        });
    }

    /**
     * Fills the theme strip, a one-row horizontal grid, and the duration strip.
     */
    private void setUpThemeAdapter()
    {
        MoviewThemeAdapter adapter = new MoviewThemeAdapter(EditVideoActivity.this);

        rvThemes.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvThemes.setItemAnimator(new DefaultItemAnimator());
        rvThemes.setAdapter(adapter);
        rvDuration.setHasFixedSize(true);
        rvDuration.setLayoutManager(new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvDuration.setAdapter(new DurationAdapter());
    }

    /**
     * Computes the frame's photo window as fractions of the screen width and publishes its size
     * and margins through Helper's static fields. The layout params are not set on any view here.
     * For example, at width 1080 frame 0 gives 658 × 658 with top 44 and left 140. Positions
     * outside 0 to 13 leave lp null and keep the previous Helper values.
     */
    public void applyFrame(int mPosition)
    {
        // The old preview image is cleared and hidden while the geometry changes. The view is made
        // visible again at the end.
        ivframe.setImageBitmap(null);
        ivframe.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = null;
        switch (mPosition)
        {
            case 0:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.61), (int) (width * .61));
                lp.topMargin = (int) (width * 0.041f);
                lp.leftMargin = (int) (width * 0.13f);
                break;

            case 1:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.45), (int) (width * .5));
                lp.leftMargin = (int) (width * 0.275f);
                lp.topMargin = (int) (width * 0.34f);
                break;

            case 2:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.44), (int) (width * 0.67));
                lp.leftMargin = (int) (width * 0.028f);
                lp.topMargin = (int) (width * 0.18f);
                break;

            case 3:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.35), (int) (width * 0.35));
                lp.leftMargin = (int) (width * 0.237);
                lp.topMargin = (int) (width * 0.423);
                break;

            case 4:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.7), (int) (width * 0.69));
                lp.leftMargin = (int) (width * 0.145f);
                lp.topMargin = (int) (width * 0.206f);
                break;

            case 5:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.5), (int) (width * 0.55));
                lp.leftMargin = (int) (width * 0.252);
                lp.topMargin = (int) (width * 0.06);
                break;

            case 6:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.68), (int) (width * 0.66));
                lp.leftMargin = (int) (width * 0.18f);
                lp.topMargin = (int) (width * 0.125f);
                break;

            case 7:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.6), (int) (width * 0.6));
                lp.leftMargin = (int) (width * 0.2f);
                lp.topMargin = (int) (width * 0.1);
                break;

            case 8:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.56), (int) (width * 0.48));
                lp.leftMargin = (int) (width * 0.25f);
                lp.topMargin = (int) (width * 0.15);
                break;

            case 9:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.61), (int) (width * 0.57));
                lp.leftMargin = (int) (width * 0.16f);
                lp.topMargin = (int) (width * 0.28f);
                break;

            case 10:
                lp = new RelativeLayout.LayoutParams((int) (width * .457), (int) (width * 0.46));
                lp.leftMargin = (int) (width * 0.065f);
                lp.topMargin = (int) (width * 0.39f);
                break;

            case 11:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.756), (int) (width * 0.5));
                lp.leftMargin = (int) (width * 0.23f);
                lp.topMargin = (int) (width * 0.18f);
                break;

            case 12:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.58), (int) (width * 0.586));
                lp.leftMargin = (int) (width * 0.29f);
                lp.topMargin = (int) (width * 0.299f);
                break;

            case 13:
                lp = new RelativeLayout.LayoutParams((int) (width * 0.8), (int) (width * 0.69));
                lp.leftMargin = (int) (width * 0.12f);
                lp.topMargin = (int) (width * 0.14f);
                break;
        }


        if (lp != null)
        {
            Helper.width = lp.width;
            Helper.height = lp.height;

            Helper.maskTopmargin = lp.topMargin;
            Helper.maskLeftmargin = lp.leftMargin;
        }
        ivframe.setVisibility(View.VISIBLE);
        clicked = false;
    }

    public void back(View v)
    {
        onBackPressed();
    }

    /**
     * Tab indicators become INVISIBLE, so the tab row keeps its spacing, while the panels become
     * GONE. Each tab handler calls this first and then shows its own pair.
     */
    public void hideAllPanels()
    {
        pipView.setVisibility(View.INVISIBLE);
        musicView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
        durationView.setVisibility(View.INVISIBLE);
        themeView.setVisibility(View.INVISIBLE);
        rvDuration.setVisibility(View.GONE);
        linearpip.setVisibility(View.GONE);
        ll_styletheme_layout.setVisibility(View.GONE);
        linearSticker.setVisibility(View.GONE);

    }

    /**
     * Draws the view at its current measured size, then scales it to cover a square of
     * Constant.VIDEO_WIDTH, cropping what overflows. For example, a 1080 × 1200 view with a 1080
     * target gives scales 1.0 and 0.9. The larger, 1.0, is used, and y = −60, so 60 px are cut
     * from the top and the bottom.
     */
    public Bitmap createBitmapFromView(View v)
    {
        // The new params take effect only at the next layout pass. The capture below uses the size
        // already measured.
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap cachedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(cachedBitmap));


        // Calculate the scale factor to scale up the small bitmap to the larger bitmap size
        int targetWidth = Constant.VIDEO_WIDTH;
        int targetHeight = Constant.VIDEO_WIDTH;
        float scaleWidth = ((float) targetWidth) / cachedBitmap.getWidth();
        float scaleHeight = ((float) targetHeight) / cachedBitmap.getHeight();
        float scaleFactor = Math.max(scaleWidth, scaleHeight);

        // Calculate the scaled dimensions
        float scaledWidth = cachedBitmap.getWidth() * scaleFactor;
        float scaledHeight = cachedBitmap.getHeight() * scaleFactor;

        // Calculate the position to place the small bitmap in the center of the larger bitmap
        float x = (targetWidth - scaledWidth) / 2;
        float y = (targetHeight - scaledHeight) / 2;

        // Define the destination rectangle for drawing the small bitmap
        RectF destRect = new RectF(x, y, x + scaledWidth, y + scaledHeight);

        // Create a new bitmap with the larger size
        Bitmap finalBitmap = Bitmap.createBitmap(targetWidth, targetHeight, cachedBitmap.getConfig());

        // Create a canvas to draw the small bitmap onto the larger bitmap
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(cachedBitmap, null, destRect, null);




        return finalBitmap;
    }

    /**
     * Points the sticker list at one category folder and lists its files, skipping any whose
     * absolute path contains "thumb". An existing galleryAdapter shares this list, so callers must
     * notify it after the call.
     */
    public void loadStickerStorage(String name)
    {
        stickername = name;
        File file;
        stickerArrayList.clear();

       file = new File(Glob.getStickerPath(EditVideoActivity.this) + "/" + stickername);

        if (file.isDirectory())
        {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++)
            {
                if (!listFiles[i].getAbsolutePath().contains("thumb"))
                {
                    stickerArrayList.add(listFiles[i].getAbsolutePath());
                }
            }
        }

    }

    /**
     * Has the View-argument shape of a layout click handler and does nothing, so a view bound to
     * it takes taps without effect.
     */
    public void notouch(View v)
    {
    }

    /**
     * Handles the sticker store (444), the music picker (101) and the text editor (5555). A fresh
     * inflater is taken because stickers may be inflated here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        MyApplication.getInstance().isEditModeEnable = false;
        Log.e("adjdkasjdklsa ", " ===  "+requestCode);
        inflater = LayoutInflater.from(this);
        // The outer test has no braces, so the whole if/else-if chain below runs only when the
        // result is RESULT_OK.
        if(resultCode==RESULT_OK)
        if (requestCode == 444)
        {
            loadStickerCategory();



            String result = data.getStringExtra("result");

            // Finds the reloaded category whose path contains the returned name, marks only it as
            // selected, shows its stickers and resumes playback. If several paths match, each
            // match repeats this and the last one stays selected.
            for (int i = 0; i < stickerCategoryArrayList.size(); i++)
            {
                if (stickerCategoryArrayList.get(i).getPath().contains(result))
                {
                    for (int j = 0; j < stickerCategoryArrayList.size(); j++)
                    {
                        stickerCategoryArrayList.get(j).setSelected(false);
                    }
                    stickerCategoryArrayList.get(i).setSelected(true);
                    loadStickerStorage(result);

                    lockRunnable.play();
                    galleryAdapter.notifyDataSetChanged();
                    stickerCategoryAdapter.notifyDataSetChanged();
                }
            }
        }
        else if (requestCode == 101 && resultCode == Activity.RESULT_OK)
        {
            // Marks the music as user-chosen, so later setTheme calls use it instead of copying
            // the theme music. Playback restarts from frame 0.
            MyApplication.getInstance().isFromSdCardAudio=true;
            imageIndex=0;
            reinitMusic();
            hideAllPanels();

        }
        else if (resultCode == RESULT_OK && requestCode == 5555)
        {
            lockRunnable.pause();
            // Same path as a gallery sticker, but the drawable is the static bitmap that
            // TextnewActivity left in bmap_text_new.
            FrameLayout ll_bitmap = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
            sfv2 = (ClgSingleFingerView) ll_bitmap.getChildAt(ll_bitmap.getChildCount() - 1);

            ClgTagView tagView = new ClgTagView(Utils.clgstickerviewsList.size(), "");
            sfv2.setTag(tagView);
            Utils.clgstickerviewsList.add(new StickerData(sfv2, Utils.clgstickerviewsList.size()));
            Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(EditVideoActivity.this.getResources(), TextnewActivity.bmap_text_new);
            sfv2.setDrawable(bitmapDrawable);
            sfv2.showPushView();

            for (int i = 0; i < Utils.clgstickerviewsList.size(); i++)
            {
                ClgSingleFingerView singleFingerView = Utils.clgstickerviewsList.get(i).singlefview;
                singleFingerView.hidePushView();
            }

        }

    }

    /**
     * Leaving the screen pauses the loop and the music. isInFront = false also stops a pending
     * setTheme from starting playback.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        isInFront = false;


        if (lockRunnable != null)
        {
            lockRunnable.pause();
        }
    }

    /**
     * Every progress change, including those the code makes itself, sets imageIndex. Only during a
     * drag does it redraw and seek the music.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser)
    {
        imageIndex = progress;
        if (isFromTouch)
        {
            // Clamps a drag to the frames listed so far. For example, dragging to 300 with 120
            // frames pulls the bar back to 120.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            displayImage();
            seekMediaPlayer();
        }
    }

    /**
     * Marks the screen as in front so setTheme may start playback, and sets up the ad dialog on
     * each resume.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        isInFront = true;

        Common.INSTANCE.setUpadDialog(EditVideoActivity.this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        isFromTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        isFromTouch = false;
    }

    /**
     * Starts export, unless frames are still loading. Sticker handles are hidden, so they are not
     * drawn into the capture. Playback is paused and the overlay layout captured. The overlay and
     * frame are hidden, the blurred background is saved as bg1.png, and then ProgressActivity
     * opens while this screen finishes.
     */
    public void option()
    {

        if(flLoader.getVisibility()==View.VISIBLE)
        {
            return;
        }
        if (sfv2 != null)
        {
            sfv2.hidePushView();
        }

        if (sfv != null)
        {
            sfv.hidePushView();
        }
        lockRunnable.pause();


        vblack.setVisibility(View.VISIBLE);
        relpbar.setVisibility(View.VISIBLE);
        final RelativeLayout ll_save = findViewById(R.id.ll_bitmapSF);
        // Captured before the layout is hidden below. A view set to GONE would no longer be
        // measured and drawn.
        final_last_bitmapoverlay = createBitmapFromView(ll_save);
        handler.removeCallbacks(lockRunnable);
        Log.e("sadsakjdhsajd", " -0--- ");

        ll_save.setVisibility(View.GONE);
        EditVideoActivity.ivframe.setVisibility(View.GONE);

        // Captured after the overlay and frame are hidden, so this bitmap holds the blurred
        // background only.
        Bitmap bitmap = createBitmapFromView(imgBg);
        ProgressActivity.saveBitmap(bitmap, "bg1" + ".png");

        startActivity(new Intent(this, ProgressActivity.class));
        finish();
    }

    /**
     * Starts playback after a reset, but only while the screen is in front. User-chosen music
     * plays at once. Otherwise ThemeMusicThread prepares the theme music, and its StartPlayback
     * begins the loop.
     */
    public void setTheme()
    {


        Log.e("SDAasdsadsad", " ====2222 ");

        if (!isInFront)
        {
            return;
        }

        // User-chosen audio plays as it is. Otherwise ThemeMusicThread copies the theme's raw music to a
        // file before playback starts.
        if(MyApplication.getInstance().isFromSdCardAudio)
        {
            imageIndex=0;
            reinitMusic();
            lockRunnable.play();
        }
        else
        {

            new ThemeMusicThread().start();
        }
    }

    /**
     * Lists the seconds-per-image choices. Picking one stores it in the activity and the
     * application and regenerates every frame through reset().
     */
    public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.ViewHolder>
    {
        private DurationAdapter()
        {
        }

        @Override
        public int getItemCount()
        {
            return duration.length;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            float text = duration[position];

            holder.checkedTextView.setText(String.format("%.1f Sec.", text));
            // Float equality is exact here because seconds is only assigned values from this array
            // or the 2.5f literal.
            holder.checkedTextView.setChecked(text == seconds);

            if (text == seconds)
            {
                holder.llMain.setBackground(getResources().getDrawable(R.drawable.duration_hover, getTheme()));

            }
            else
            {
                holder.llMain.setBackground(getResources().getDrawable(R.drawable.duration, getTheme()));

            }
            // The value is captured per row. After the reset, notifyDataSetChanged rebinds every
            // row, so only the new choice shows as selected.
            holder.checkedTextView.setOnClickListener(v ->
            {
                seconds = text;

                MyApplication.getInstance().setSecond(seconds);

                holder.checkedTextView.setTextColor(getResources().getColor(R.color.white));
                flLoader.setVisibility(View.VISIBLE);
                reset();
                notifyDataSetChanged();
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ViewHolder(inflater.inflate(R.layout.duration_list_item, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public CheckedTextView checkedTextView;
            public LinearLayout llMain;

            public ViewHolder(View itemView)
            {
                super(itemView);

                checkedTextView =  itemView.findViewById(R.id.text1_chechk);
                llMain = itemView.findViewById(R.id.llMain);
            }
        }
    }

    /**
     * Shows one thumbnail per sticker category. Tapping one makes it the only selected entry and
     * loads its stickers into the gallery list.
     */
    public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder>
    {
        private StickerCategoryAdapter()
        {
        }

        @Override
        public int getItemCount()
        {
            return stickerCategoryArrayList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int pos)
        {
            File file = new File(stickerCategoryArrayList.get(pos).getPath());
            // Thumbnails are decoded from file on every bind, on the UI thread.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            holder.imageView.setImageBitmap(bitmap);

            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The category name is the folder that holds the thumbnail.
                    String category = new File(stickerCategoryArrayList.get(pos).getPath()).getParentFile().getName();

                    Log.e("onClick: ", category);

                    for (int i = 0; i < stickerCategoryArrayList.size(); i++)
                    {
                        stickerCategoryArrayList.get(i).setSelected(false);
                    }
                    stickerCategoryArrayList.get(pos).setSelected(true);
                    loadStickerStorage(category);
                    notifyDataSetChanged();
                    // galleryAdapter is created when the sticker tab opens. It is notified because
                    // its list was just refilled.
                    galleryAdapter.notifyDataSetChanged();
                }
            });

            // The selected category gets a black background, and the others a transparent one.
            boolean isSelected = stickerCategoryArrayList.get(pos).isSelected();
            holder.imageView.setBackgroundColor(isSelected ? Color.BLACK : Color.TRANSPARENT);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ViewHolder(inflater.inflate(R.layout.stickercat_list_item, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView imageView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_sticker_category);
            }
        }
    }

    /**
     * The playback loop. Each run shows one frame and reposts itself every seconds × 30 ms while
     * not paused. pause() only sets the flag, so a post already queued runs once more, shows one
     * more frame and then stops reposting.
     */
    public class LockRunnable implements Runnable
    {
        public boolean isPause = false;

        public void play()
        {

            Log.e("asdhasjdhsadkjsa", " ssssss==== " + handler + " ==== " + lockRunnable);
            isPause = false;
            playMusic();
            // Removing before posting keeps a single chain, so repeated play() calls do not speed
            // up playback. For example, seconds 2.5 gives a 75 ms delay.
            handler.removeCallbacks(lockRunnable);
            handler.postDelayed(lockRunnable, Math.round(seconds * 30f));

            MyApplication.getInstance().isEditModeEnable = false;
            Log.e("adsahdajsdhsajd", " ==== " + ImageCreatorService.isImageComplate);

        }

        public boolean isPause()
        {
            return isPause;
        }

        /**
         * Pauses music and switches to the play icon. Pending posts are not removed here.
         */
        public void pause()
        {
            isPause = true;
            pauseMusic();
        }

        @Override
        public void run()
        {
            Log.e("asdsadhsgadjsagd", " ==== calledddd");

            displayImage();

            if (!isPause)
            {
                handler.removeCallbacks(lockRunnable);
                handler.postDelayed(lockRunnable, Math.round(seconds * 30f));
            }
        }

        /**
         * Pauses, rewinds to frame 0, and replaces the player with a fresh one built from the
         * current MusicData. That player starts on the next play().
         */
        public void stop()
        {
            pause();
            imageIndex = 0;
            if (mPlayer != null)
            {
                mPlayer.stop();
                mPlayer.release();
            }
            reinitMusic();

            tvTime.setText(String.format("%02d:%02d", 0, 0));
            seekBar.setProgress(imageIndex);
        }
    }

    /**
     * Copies the selected theme's raw music to temp.mp3 in the app folder and records it as the
     * current MusicData. Then, on the UI thread, it loads that music and starts playback. It runs
     * on its own thread so the copy stays off the UI thread.
     */
    public class ThemeMusicThread extends Thread
    {
        @Override
        public void run()
        {

            Log.e("SDAasdsadsad", " ====3333 ");

            THEMES selectedTheme = MyApplication.getInstance().selectedTheme;
            try
            {
                Utils.APP_DIRECTORY.mkdirs();
                File file = new File(Utils.APP_DIRECTORY, "temp.mp3");
                // An existing temp.mp3 is deleted first, so the new copy does not mix with the old
                // contents.
                if (file.exists())
                {
                    Utils.deleteFile(file);
                }
                InputStream input = getResources().openRawResource(selectedTheme.getThemeMusic());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks. A read of zero or fewer bytes, which at end of stream is
                // −1, ends the copy and leads to the duration probe and the MusicData update.
                while (true)
                {
                    int read = input.read(buffer);
                    if (read > 0)
                    {
                        fileOutputStream.write(buffer, 0, read);
                    }
                    else
                    {
                        Log.e("SDAasdsadsad", " 4444==== ");
                        input.close();
                        fileOutputStream.close();

                        // A separate, muted player used only to read the duration. Its prepared
                        // listener stores the duration in musicData and releases it.
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        Log.e("SDAasdsadsad", " 5555==== ");

                        final MusicData musicData = new MusicData();
                        musicData.track_data = file.getAbsolutePath();

                        mediaPlayer.setOnPreparedListener(preparedPlayer ->
                        {
                            preparedPlayer.setVolume(0, 0);
                            musicData.track_duration = preparedPlayer.getDuration();
                            preparedPlayer.release();
                        });
                        mediaPlayer.prepare();
                        Log.e("SDAasdsadsad", " 6666==== ");
                        musicData.track_Title = "temp";
                        // Playback reads this MusicData through reinitMusic, so it must be set
                        // before StartPlayback runs.
                        MyApplication.getInstance().setMusicData(musicData);
                        break;
                    }
                }



            }
            catch (Exception e)
            {
                  Log.e("SDAasdsadsad", " 7777==== "+ e.getLocalizedMessage());
                e.printStackTrace();
            }
            Log.e("SDAasdsadsad", " 8888==== ");
            // Runs whether or not the copy succeeded. After a failure, playback starts with
            // whatever MusicData was already set.
            runOnUiThread(new StartPlayback());


        }

        /**
         * Posted to the UI thread because it creates the player, changes the play icon and posts
         * to the main Handler.
         */
        public class StartPlayback implements Runnable
        {
            @Override
            public void run()
            {

                reinitMusic();
                Log.e("SDAasdsadsad", " 99999==== ");

                lockRunnable.play();
            }

        }
    }

    /**
     * Applies a newly tapped frame. The frame bitmap is shown on the main image, the mask
     * selection is recorded, and frame generation restarts through reset() 1 s after the old
     * frames are cleared.
     */
    public class OverlayBitmap extends AsyncTask<Void, Void, Void>
    {
        public Bitmap result, frameBitmap, firstImage;
        public Context context;
        public int pos;

        /**
         * Runs on the caller's thread before execute(), so the loader is already visible while the
         * background step runs.
         */
        private OverlayBitmap(Context context, Bitmap bitmap, int position)
        {
            frameBitmap = bitmap;
            this.context = context;
            pos = position;
            flLoader.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... strings)
        {
            // Decodes the first selected image off the UI thread. The frame bitmap passes through
            // unchanged as the result.
            firstImage = BitmapFactory.decodeFile(arrayList.get(0).getImagePath());
            result = frameBitmap;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            if (result != null)
            {
                ivmain.setImageBitmap(result);
            }
            else
            {
                Helper.showLog("OOO", "Bitmap is null");
            }


            fmask = null;
            // The mask folder is re-created, and selectedMask is set to the tapped position,
            // before the reset regenerates frames.
            fmask = new File(Helper.getPath(context), EditVideoActivity.mask_folder);
            fmask.mkdirs();
            MyApplication.selectedMask = pos;


            // onPostExecute already runs on the UI thread, so this block executes at once.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    MyApplication.isBreak_servicess = true;
                    MyApplication.getInstance().isEditModeEnable = false;
                    Log.e("reset: ", "111111111111200000000000000022222222222");

                    stopService(new Intent(getApplicationContext(), ImageCreatorService.class));

                    EditVideoActivity.deleteThemeDir(MyApplication.getInstance().selectedTheme.toString());

                    MyApplication.getInstance().videoImages.clear();
                    // The current theme is set to the selected one, so reset() passes it to the
                    // restarted service as selected_theme.
                    MyApplication.getInstance().setCurrentTheme(MyApplication.getInstance().selectedTheme.toString());
                    flLoader.setVisibility(View.VISIBLE);
                    // Delaying reset() by 1 s matches the start-up sequence in onCreate, after the
                    // service stop and the folder deletion above.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            EditVideoActivity.this.reset();
                        }
                    }, 1000);


                }
            });
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }
    }

}
