/*
 * Shows downloadable sticker packs in a RecyclerView, mixes ad placeholder entries into the list,
 * and downloads a pack when the user confirms. Tapping a row stores that row in pos and theme and
 * opens a confirm dialog. Confirming builds the progress dialog, then starts DownloadFileFromURL.
 * That task streams the zip into the download folder and reports percent against the pack's stated
 * zip size. When the download completes, it unzips the pack into the sticker folder and returns
 * the folder name as the activity's result. The adapter's flagstop field is shared with the
 * running task, so the dialog's cancel button can stop the copy loop.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.DownlaodSticker;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.FileZipOperation;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Helper;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.LoadingDialog;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.MyViewHolder> {

    public boolean onRewarded = false;
    public LoadingDialog lodingAdsDialog;
    public Activity context;
    private Dialog downloadDialog;
    private RoundedHorizontalProgressBar downloadProgress;
    private TextView download_progress;
    /**
     * Index of the last tapped row. setDownloadDialog reads it again, and so does onPostExecute
     * when the download ends, so the pack name comes from whichever row was tapped last.
     */
    private int pos;
    private List<DownlaodSticker> themeList = new ArrayList<>();
    /**
     * Pack chosen by the last tap; the confirm button reads its URL, name and zip size at the
     * moment it is pressed.
     */
    private DownlaodSticker theme;
    /**
     * The download dialog's cancel button clears this to stop the background loop. It is set back
     * to true once a download that brought no pack has ended.
     */
    private boolean flagstop = true;

    /**
     * Builds themeList from gList with ad placeholders. Example with storeNativeCount 3 and seven
     * packs s0..s6: no ad goes before s0, an ad goes before s3 and another before s6, giving s0 s1
     * s2 ad s3 s4 s5 ad s6, nine items. With three or fewer packs, a single ad is appended at the
     * end, so an empty gList yields one ad item.
     */
    public StickerStoreAdapter(Activity context, List<DownlaodSticker> gList) {
        this.context = context;
        List<DownlaodSticker> list = new ArrayList<>();
        if (gList.size() > MyApplication.storeNativeCount) {
            // insert an ad placeholder every storeNativeCount items
            for (int i = 0; i < gList.size(); i++) {
                // The empty-list check keeps i = 0 from putting an ad at the head of the list.
                if (list.size() != 0 && i % MyApplication.storeNativeCount == 0) {
                    DownlaodSticker ob = new DownlaodSticker();
                    ob.setType("ad");
                    list.add(ob);
                }
                list.add(gList.get(i));
            }
        } else {
            list.addAll(gList);
            DownlaodSticker ob = new DownlaodSticker();
            ob.setType("ad");
            list.add(ob);
        }
        themeList.clear();
        themeList.addAll(list);
        lodingAdsDialog = new LoadingDialog();
        lodingAdsDialog.setCancelable(false);
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // every item, ad placeholders included, uses the sticker layout
        themeList.get(position).getType().equalsIgnoreCase("ad");
        return 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // getItemViewType returns 1 for every position, so only case 1 runs.
        switch (viewType) {
            case 0:
                return null;
            case 1:
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_sticker, viewGroup, false));
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // DiskCacheStrategy.ALL makes Glide keep both the source image and the resized icon in its
        // disk cache.
        Glide.with(context).load(themeList.get(position).getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.effectItem);
        holder.stickerName.setText(themeList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound; it is copied into the shared fields
                // only when the row is tapped.
                pos = position;
                theme = themeList.get(position);

                final Dialog premiumDialog = new Dialog(context);
                // The no-title feature has to be requested before setContentView.
                premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                premiumDialog.setContentView(R.layout.sticker_premium_dialog);
                premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                premiumDialog.setCanceledOnTouchOutside(false);
                premiumDialog.setCancelable(false);
                premiumDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        premiumDialog.dismiss();
                    }
                });
                premiumDialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        premiumDialog.dismiss();
                        // setDownloadDialog must run first: it creates downloadDialog,
                        // downloadProgress and download_progress, which are passed to the task
                        // below.
                        setDownloadDialog();

                        String downloadDir = Glob.getDownloadDirectoryPath(context);
                        // Spaces are removed so the zip file name matches the folder name used
                        // when unzipping and returned as the result.
                        String themeName = theme.getName().replaceAll(" ", "");
                        new DownloadFileFromURL(theme.getZip(),
                                downloadDir + themeName, download_progress,
                                theme.getZipSize(), downloadProgress, downloadDialog).execute();
                    }
                });
                premiumDialog.show();
            }
        });
    }

    /**
     * Creates a new non-cancelable dialog on each call and replaces the previous view fields; its
     * title shows the name of the row at pos. It does not show the dialog; the task's onPreExecute
     * does that.
     */
    public void setDownloadDialog() {
        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog_sticker);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        LottieAnimationView lottieAnimation = downloadDialog.findViewById(R.id.iv_Loading);
        lottieAnimation.setAnimation("loading.json");
        lottieAnimation.playAnimation();
        downloadDialog.setCancelable(false);
        TextView effectName = downloadDialog.findViewById(R.id.tv_effect_name);
        effectName.setText(themeList.get(pos).getName());
        downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
        download_progress = downloadDialog.findViewById(R.id.download_progress);
        downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes the background loop break after its next read;
                // onPostExecute then treats the file as incomplete and deletes it.
                flagstop = false;
                downloadDialog.cancel();
            }
        });
    }

    /**
     * Runs one download per execute: onPreExecute shows the dialog, doInBackground copies the
     * stream, and onProgressUpdate and onPostExecute run on the UI thread. The execute arguments
     * are unused; everything comes from the constructor.
     */
    public class DownloadFileFromURL extends AsyncTask < String, String, String > {

        public String downloadPath, urlPath;
        public TextView txtProgress;
        /**
         * count holds the last read result. It equals -1 only when the copy loop reached end of
         * stream, and onPostExecute uses that as its completion test.
         */
        public int count, zipSize;
        public RoundedHorizontalProgressBar downloadProgress;
        public Dialog downloadDialog;

        public DownloadFileFromURL(String urlPath, String downloadPath, TextView progressText, int size,
                            RoundedHorizontalProgressBar progress, Dialog dialog) {
            super();
            this.downloadPath = downloadPath;
            this.urlPath = urlPath;
            this.txtProgress = progressText;
            this.zipSize = size;
            this.downloadProgress = progress;
            this.downloadDialog = dialog;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            downloadDialog.show();
        }

        @Override
        public String doInBackground(String...f_url) {
            try {

                URL url = new URL(urlPath);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The reported content length is not used; percentages are based on zipSize
                // instead.
                connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(downloadPath);
                byte data[] = new byte[1024];

                long total = 0;

                // Reads up to 1024 bytes at a time. A cancel leaves count at the last positive
                // read, so the download counts as incomplete.
                while ((count = input.read(data)) != -1) {

                    // The flag is checked after a read, so the chunk just read is not written when
                    // the download is cancelled.
                    if (!flagstop) {

                        break;
                    }

                    total += count;
                    // total is a long, so total * 100 cannot overflow int. Example: 307200 of
                    // 1024000 gives 30. A zipSize of 0 throws here, and the catch ends the task
                    // with count not equal to -1.
                    publishProgress("" + (int) ((total * 100) / zipSize));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String...progress) {
            try {
                // The value goes above 100 when the real file is larger than zipSize, so it is
                // clamped.
                if (Integer.parseInt(progress[0]) <= 100) {
                    downloadProgress.setProgress(Integer.parseInt(progress[0]));
                    txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                } else {
                    downloadProgress.setProgress(100);
                    txtProgress.setText("100%");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));

        }

        @Override
        public void onPostExecute(String file_url) {
            // Together the three conditions mean a finished, uncancelled download; an exception in
            // doInBackground or a cancel leaves count other than -1.
            if ((new File(downloadPath).exists()) && flagstop && count == -1) {
                try {

                    String dirPath = Glob.getStickerPath(context);
                    // Uses the row at pos at completion time, and ends with a separator so the
                    // unzip target is a directory.
                    String destinationPath = dirPath + themeList.get(pos).getName().replaceAll(" ", "") + File.separator;
                    boolean unzipped = FileZipOperation.unzip(downloadPath, destinationPath);
                    // The zip is deleted whether or not unzipping succeeded.
                    boolean deleted = new File(downloadPath).delete();
                    Log.d("DELETED ", " " + deleted);
                    downloadDialog.dismiss();
                    if (!unzipped) {
                        // A broken zip leaves no half pack, which would hide the pack from the store.
                        Helper.deleteFolder(new File(destinationPath));
                        return;
                    }
                    // The caller receives the pack's space-free folder name under the "result"
                    // key, and the store activity closes.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", themeList.get(pos).getName().replaceAll(" ", ""));
                    context.setResult(Activity.RESULT_OK, returnIntent);
                    context.finish();

                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            } else {
                if (new File(downloadPath).exists()) {

                    // cancelled or incomplete: reset progress and remove the partial download
                    flagstop = true;
                    downloadProgress.setProgress(0);
                    txtProgress.setText("0 " + "%");
                    new File(downloadPath).delete();
                    downloadDialog.dismiss();
                } else {
                    // failed before the file was made, e.g. with no network
                    flagstop = true;
                    downloadDialog.dismiss();
                    Helper.show(context, "Please check your internet connection..");
                }
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView effectItem;
        public TextView stickerName;
        public LinearLayout banner_container;
        public TextView txtNoSpace;

        /**
         * Only the icon and name views are looked up from the download_sticker layout.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            effectItem = itemView.findViewById(R.id.effectItem);
            stickerName = itemView.findViewById(R.id.stickerName);
        }
    }
}
