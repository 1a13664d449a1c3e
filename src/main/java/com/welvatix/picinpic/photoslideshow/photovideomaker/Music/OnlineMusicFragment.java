/*
 * Shows a list of downloadable music tracks, fetched from a server or read from a cached response,
 * and hands a local file path to a caller-supplied callback when a track is chosen. onCreateView
 * chooses between a fresh POST request in getSongs and the cached JSON, and both paths end in
 * setMusicArray, which parses the "data" array into musicList and installs GridAdapter. On a tap,
 * GridAdapter reports an existing file at once, or shows a confirm dialog, then downloads the file
 * through setDownloadDialog and DownloadFileFromURL. The adapter fields name, pos, clickType and
 * flagstop carry state from the tap through the background download to onPostExecute, which fires
 * the callback only when the download finished.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.BuildConfig;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.OnlineMusic;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.LoadingDialog;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import helper.AdHelper;

public class OnlineMusicFragment extends Fragment {
    /**
     * Set in onCreateView before any request or parsing runs, because getSongs, setMusicArray and
     * every adapter dialog use it.
     */
    public Activity context;
    public ProgressBar onlinProgressbar;
    public TextView noInternet;
    public RecyclerView gridView;
    /**
     * Read directly by GridAdapter, so replacing this list in setMusicArray before creating the
     * adapter is what the adapter then shows.
     */
    public ArrayList<OnlineMusic> musicList = new ArrayList<>();
    /**
     * Receives the local path of a chosen or downloaded track; the no-argument constructor leaves
     * it unset.
     */
    public onClickAudio3 onClickAudio3;

    /**
     * Fragments recreated by the system go through this constructor, which leaves onClickAudio3
     * null.
     */
    public OnlineMusicFragment() {
    }

    /**
     * The lint check flags fragments with constructors that take arguments; this one exists to
     * pass in the callback.
     */
    @SuppressLint("ValidFragment")
    public OnlineMusicFragment(onClickAudio3 onClickAudio3) {
        this.onClickAudio3 = onClickAudio3;
    }

    /**
     * Posts the app's package name to the base URL plus "Get_Music". A response whose flag is
     * "true" is stored, along with the current date through Utils, and parsed. A false flag, a
     * JSON error or a network error each fall back to the previously cached response.
     */
    private void getSongs() {
        final RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BuildConfig.MAIN_BASE_URL + "Get_Music",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && response != "") {

                            Log.e("onResponsemore", response);
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                String flag = jsonObj.getString("flag");
                                // Reading "message" makes a response without that key throw
                                // JSONException, which sends it to the cached fallback below.
                                jsonObj.getString("message");

                                if (flag.equalsIgnoreCase("true")) {
                                    // The date is stored with the response so that onCreateView's
                                    // check can decide later whether a new request is due.
                                    Utils.setMusicResDate(context);
                                    Utils.setMusicResponse(context, response);
                                    setMusicArray(response);

                                } else {
                                    setMusicArray(Utils.getMusicResponse(context));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                setMusicArray(Utils.getMusicResponse(context));

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setMusicArray(Utils.getMusicResponse(context));

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", context.getPackageName());
                return params;
            }
        };
        // 60000 ms timeout per attempt with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    /**
     * Turns a JSON string into musicList and shows it. An empty or null string, or any parsing
     * error, hides the list and shows the no-internet text instead. Each entry must contain id,
     * title, assets, assets_size and duration; one missing key throws and discards the whole list,
     * not just that entry.
     */
    private void setMusicArray(String response) {
        onlinProgressbar.setVisibility(View.GONE);
        if (response == null || response.equals("")) {
            noInternet.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            musicList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                OnlineMusic music = new OnlineMusic();
                music.id = item.getInt("id");
                music.title = item.getString("title");
                music.assets = item.getString("assets");
                music.assets_size = item.getInt("assets_size");
                music.duration = item.getString("duration");
                // Every parsed entry is marked "audio"; getItemViewType compares this field with
                // "ad".
                music.type = "audio";
                musicList.add(music);
            }

            Log.e("dsahdjksahdnja", " --- " + musicList.size());
            onlinProgressbar.setVisibility(View.GONE);

            gridView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            gridView.setAdapter(new GridAdapter());

        } catch (Exception e) {
            e.printStackTrace();
            noInternet.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Views are looked up first because setMusicArray, which may run right here, changes their
     * visibility. When the stored date passes Utils.checkIsCallAPI and the device is online, a
     * request is made and the progress bar stays until it answers. Otherwise the cached response
     * is used, and an empty cache shows the no-internet text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_online_music, container, false);
        gridView = (RecyclerView) inflate.findViewById(R.id.gridview);
        noInternet = (TextView) inflate.findViewById(R.id.noInternet);
        onlinProgressbar = (ProgressBar) inflate.findViewById(R.id.onlinProgressbar);

        Activity activity = getActivity();
        this.context = activity;
        if (Utils.checkIsCallAPI(Utils.getMusicResDate(activity)) && Utils.isOnline(context)) {
            getSongs();
        } else {

            if (Utils.getMusicResponse(context).equalsIgnoreCase("")) {
                onlinProgressbar.setVisibility(View.GONE);
                noInternet.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                setMusicArray(Utils.getMusicResponse(context));

            }
        }

        return inflate;
    }


    /**
     * type is 0 when the row's rl_main was tapped and 1 when the item view itself was tapped; a
     * completed download passes the type saved in clickType.
     */
    public interface onClickAudio3 {
        void onclick3(String path, int position, int type);
    }

    /**
     * Binds musicList rows and runs the tap, confirm and download flow for tracks not yet stored
     * locally.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        public String name;
        /**
         * Row index of the last rl_main tap; the item-view listener acts only for this row.
         * Starting at 0, it lets the first row's item view respond before any rl_main tap.
         */
        public int pos_old = 0;
        public boolean onRewarded = false;
        /**
         * Built and made non-cancelable in the constructor, but not shown by any code in this
         * class.
         */
        public LoadingDialog lodingAdsDialog;
        private Dialog downloadDialog;
        private TextView download_progress;
        private RoundedHorizontalProgressBar downloadProgress;
        /**
         * Continue flag for the download loop, which runs on a background thread; the cancel
         * button sets it false and onPostExecute sets it back to true.
         */
        private boolean flagstop;
        /**
         * pos and clickType remember which row and tap type started the download, so onPostExecute
         * can report them later.
         */
        private int pos;
        private int clickType;
        public static final int TYPE_LIST = 0;
        public static final int TYPE_GRID = 1;

        public GridAdapter() {
            this.flagstop = true;
            this.lodingAdsDialog = new LoadingDialog();
            this.lodingAdsDialog.setCancelable(false);
        }

        public int getItemCount() {
            return musicList.size();
        }

        /**
         * Both branches return 1, so every row uses the audio layout and the null branch in
         * onCreateViewHolder is not reached.
         */
        public int getItemViewType(int position) {
            if (musicList.get(position).type.equalsIgnoreCase("ad")) {
                return 1;
            }
            return 1;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType != 1) {
                return null;
            }
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_audio, viewGroup, false));
        }

        /**
         * The final index i is captured by both listeners, so each tap refers to the row as bound.
         * The stored file name is the title with spaces removed plus ".mp3", e.g. "Happy Day"
         * becomes "HappyDay.mp3", while the row shows the title with its spaces.
         */
        public void onBindViewHolder(MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {
            myViewHolder.tv_musicname.setText(musicList.get(i).title + ".mp3");
            myViewHolder.tv_musicduaration.setText("( " + musicList.get(i).duration + " )");
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (pos_old == i) {
                        File file = new File(Glob.getOnlineMusicPath(context));
                        file.mkdirs();
                        name = musicList.get(i).title.replaceAll(" ", "") + ".mp3";
                        File file2 = new File(file, name);
                        // Rejects titles that would resolve outside the music folder, e.g. a title
                        // containing "../".
                        if (!isInFolder(file, file2)) {
                            return;
                        }
                        // An already downloaded track is handed to the callback at once with type
                        // 1, and no dialog or ad is shown.
                        if (file2.exists()) {
                            onClickAudio3.onclick3(file2.getAbsolutePath(), i, 1);
                        } else {
                            AdHelper.getInstance().loadAd();
                            AdHelper.getInstance().showAd();
                            pos = i;
                            clickType = 1;
                            final Dialog premiumDialog = new Dialog(context);
                            premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            premiumDialog.setContentView(R.layout.theme_premium_dialog);
                            premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            premiumDialog.setCanceledOnTouchOutside(false);
                            premiumDialog.setCancelable(false);
                            ((RelativeLayout) premiumDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    premiumDialog.dismiss();
                                }
                            });
                            ((RelativeLayout) premiumDialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    premiumDialog.dismiss();

                                    // setDownloadDialog must run before the task is built, because
                                    // it assigns the downloadDialog, downloadProgress and
                                    // download_progress fields passed to the constructor.
                                    setDownloadDialog();
                                    String folderPath = Glob.getOnlineMusicPath(context);
                                    String fileName = name.replaceAll(" ", "");
                                    // The target path is the folder path string joined directly to
                                    // the file name; onPostExecute rebuilds the same file through
                                    // new File(folder, name).
                                    new DownloadFileFromURL(musicList.get(i).assets, folderPath + fileName, download_progress, musicList.get(i).assets_size, downloadProgress, downloadDialog).execute();
                                }
                            });
                            premiumDialog.show();
                        }

                    }
                }
            });
            myViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Recorded before anything else so a later tap on the item view of this same
                    // row is accepted.
                    pos_old = i;
                    File file = new File(Glob.getOnlineMusicPath(context));
                    file.mkdirs();
                    name = musicList.get(i).title.replaceAll(" ", "") + ".mp3";
                    File file2 = new File(file, name);
                    if (!isInFolder(file, file2)) {
                        return;
                    }
                    if (file2.exists()) {
                        onClickAudio3.onclick3(file2.getAbsolutePath(), i, 0);
                    } else {

                        AdHelper.getInstance().loadAd();
                        AdHelper.getInstance().showAd();
                        pos = i;
                        clickType = 0;
                        final Dialog premiumDialog = new Dialog(context);
                        premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        premiumDialog.setContentView(R.layout.theme_premium_dialog);
                        premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        premiumDialog.setCanceledOnTouchOutside(false);
                        premiumDialog.setCancelable(false);
                        ((RelativeLayout) premiumDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                premiumDialog.dismiss();
                            }
                        });
                        ((RelativeLayout) premiumDialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                premiumDialog.dismiss();
                                setDownloadDialog();
                                String folderPath = Glob.getOnlineMusicPath(context);
                                String fileName = name.replaceAll(" ", "");
                                new DownloadFileFromURL(musicList.get(i).assets, folderPath + fileName, download_progress, musicList.get(i).assets_size, downloadProgress, downloadDialog).execute();
                            }
                        });
                        premiumDialog.show();

                    }
                    // Rebinds all rows after every rl_main tap, including one that returned early
                    // from the folder check.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Compares canonical paths, which resolve ".." and symlinks, and appends a separator to
         * the base so that a folder "/a/music" does not accept "/a/music2/x.mp3". Any IOException
         * counts as outside.
         */
        private boolean isInFolder(File dir, File file) {
            try {
                String base = dir.getCanonicalPath();
                if (!base.endsWith(File.separator)) {
                    base = base + File.separator;
                }
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Builds a fresh non-cancelable dialog for each download, starts its loading animation,
         * requests a native ad that only toggles the ad area's visibility, and shows the current
         * name.
         */
        public void setDownloadDialog() {
            downloadDialog = new Dialog(context);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            LottieAnimationView iv_Loading = (LottieAnimationView) downloadDialog.findViewById(R.id.iv_Loading);
            iv_Loading.setAnimation("loading.json");
            iv_Loading.playAnimation();

            new AdsGlobalClassEveryTime().showAndLoadGoogleNative(context,new MyPreferenceManager(context).nadId(),(FrameLayout)downloadDialog.findViewById(R.id.container), true, 1, new NativeAdListener() {
                @Override
                public void setNativeFailed() {
                    downloadDialog.findViewById(R.id.nativeAdll).setVisibility(View.GONE);
                }

                @Override
                public void setNativeSuccess() {
                    downloadDialog.findViewById(R.id.nativeAdll).setVisibility(View.VISIBLE);
                }
            });
            ((TextView) downloadDialog.findViewById(R.id.tv_effect_name)).setText(name);
            downloadProgress = (RoundedHorizontalProgressBar) downloadDialog.findViewById(R.id.rh_progress_bar);
            download_progress = (TextView) downloadDialog.findViewById(R.id.download_progress);
            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the background loop at its next check; onPostExecute then sees
                    // flagstop false, skips the error toast and deletes the partial file.
                    flagstop = false;
                    downloadDialog.cancel();
                }
            });
        }

        /**
         * Copies musicUrl to outputPath on a background thread, publishing a percentage as text
         * after each chunk.
         */
        public class DownloadFileFromURL extends AsyncTask<String, String, String> {
            /**
             * Holds the last read result; it equals -1 only when the loop ended at end of stream,
             * which onPostExecute uses to tell a complete download from a stopped or failed one.
             */
            public int count;
            public String outputPath;
            public String musicUrl;
            public int musicSize;
            public RoundedHorizontalProgressBar downloadProgress;
            public Dialog downloadDialog;
            public TextView txtProgress;

            public DownloadFileFromURL(String musicUrl, String outputPath, TextView txtProgress, int musicSize, RoundedHorizontalProgressBar downloadProgress, Dialog downloadDialog) {
                this.outputPath = outputPath;
                this.musicUrl = musicUrl;
                this.txtProgress = txtProgress;
                this.musicSize = musicSize;
                this.downloadProgress = downloadProgress;
                this.downloadDialog = downloadDialog;

            }

            /**
             * Runs on the UI thread before the background work, so the dialog is visible for the
             * whole transfer.
             */
            public void onPreExecute() {
                super.onPreExecute();
                downloadDialog.show();
            }

            public String doInBackground(String... strings) {
                try {
                    URL url = new URL(musicUrl);
                    url.openConnection().connect();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(this.outputPath);
                    byte[] data = new byte[1024];
                    long total = 0;
                    // The flag is checked after each read, so the chunk read when a cancel is seen
                    // is not written.
                    while ((this.count = input.read(data)) != -1 && GridAdapter.this.flagstop) {
                        total += (long) this.count;
                        // Percentage assumes musicSize is the byte count: 500000 of 2000000 gives
                        // 25. Math.max keeps a zero size from dividing by zero, and values above
                        // 100 are capped in onProgressUpdate.
                        publishProgress("" + ((int) ((100 * total) / Math.max(1L, (long) this.musicSize))));
                        output.write(data, 0, this.count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    Log.e("Error: ", "" + e.getMessage());
                }
                return null;
            }

            /**
             * Parses the published text back to an int and caps the bar and label at 100 when the
             * stated size was smaller than the real file.
             */
            public void onProgressUpdate(String... progress) {
                try {
                    if (Integer.parseInt(progress[0]) <= 100) {
                        this.downloadProgress.setProgress(Integer.parseInt(progress[0]));
                        this.txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                    } else {
                        this.downloadProgress.setProgress(100);
                        this.txtProgress.setText("100%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
            }

            /**
             * Success needs three things: the file exists, no cancel was pressed, and the loop
             * reached end of stream. Otherwise the error toast appears only when not cancelled,
             * the flag is reset for the next download, and the partial file is removed.
             */
            public void onPostExecute(String file_url) {
                if (!new File(this.outputPath).exists() || !GridAdapter.this.flagstop || this.count != -1) {
                    // Cancelled or failed download: reset the progress and remove any partial file
                    if (GridAdapter.this.flagstop) {
                        Toast.makeText(context, "Could not download this music", Toast.LENGTH_SHORT).show();
                    }
                    flagstop = true;
                    downloadProgress.setProgress(0);
                    txtProgress.setText("0 %");
                    new File(this.outputPath).delete();
                    downloadDialog.dismiss();
                } else {
                    try {
                        downloadDialog.dismiss();

                        File file = new File(Glob.getOnlineMusicPath(context));
                        file.mkdirs();
                        File file2 = new File(file, name.replaceAll(" ", ""));
                        // Rebuilds the path from the adapter's current name and reports the row
                        // and tap type saved when the download began.
                        onClickAudio3.onclick3(file2.getAbsolutePath(), pos, clickType);
                    } catch (Error e) {
                        Log.e("IOEXCEPTION: ", e.toString());
                    }
                }
            }
        }

        /**
         * Holds the row views; only the ones looked up in the constructor are used when binding.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout banner_container;
            public TextView txtNoSpace;
            public LinearLayout rl_main;
            public ImageView iv_play;
            public ImageView iv_music;
            public RelativeLayout playpauese;
            public ImageView iv_music_pause;
            public TextView tv_musicname;
            public TextView tv_musicduaration;

            public MyViewHolder(View view) {
                super(view);
                rl_main = view.findViewById(R.id.rl_main);
                iv_play = view.findViewById(R.id.iv_play);
                iv_music = view.findViewById(R.id.iv_music);
                playpauese = view.findViewById(R.id.playpauese);
                iv_music_pause = view.findViewById(R.id.iv_music_pause);
                tv_musicname = view.findViewById(R.id.tv_musicname);
                tv_musicduaration = view.findViewById(R.id.tv_musicduaration);
            }


        }
    }
}
