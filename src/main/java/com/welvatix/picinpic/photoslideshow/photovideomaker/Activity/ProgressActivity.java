/*
 * Exports a slideshow video in three FFmpeg stages on worker threads, each starting the next only
 * on success. onCreate saves the overlay bitmap, and createVideo, run here or later once image
 * creation is complete, sets the total duration and calls joinAudio, which trims or loops the
 * chosen music to that length. startExport then moves the rendered frames into one numbered
 * folder, writes a concat list and renders them over a background with the audio, and setoverlay
 * draws the saved overlay on top and opens the player. Static fields expose the progress views and
 * the current instance so worker threads and closeActivity can reach them.
 * MyApplication.isStartVideoCreateService stays true while the chain runs and is cleared on any
 * failure or at the end.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Service.ImageCreatorService;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ProgressActivity extends AppCompatActivity {

    /**
     * Set in onCreate and touched from worker threads only through runOnUiThread; progressBar and
     * tv_effects show the image stage, and progressBar1 and tv_randder show render progress.
     */
    public static ProgressBar progressBar, progressBar1;
    public static TextView tv_effects, tv_randder;
    private File[] main_file;
    private File audioIp, audioFile;
    public File Lastfile1;
    public MyApplication application;
    private Bitmap overlayBitmap;
    /**
     * Video length in seconds, seconds per image times selected images (3 s × 5 images = 15), set
     * in createVideo before joinAudio; it feeds every -t argument and the progress percentage.
     */
    float toatalSecond;
    /**
     * The most recently created instance, used from worker threads for UI posts, the zip path and
     * closeActivity.
     */
    public static Activity activity;
    private String TAG = "ProgressActivity";
    private boolean b_Video_remove = false;

    /**
     * Second-resolution timestamp with an English locale, so month abbreviations do not depend on
     * the device language and exports made in different seconds get different names.
     */
    private String getVideoName() {
        return "PIP_Video_"
                + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date())
                + ".mp4";
    }


    /**
     * Final stage, called on startExport's worker thread after Temp12.mp4 has been rendered; it
     * reads bitmap_temp.png written by saveBitmap. The cmd1 string is only logged, while the array
     * cmd is what runs.
     */
    final void setoverlay() {
        Log.e(TAG, "setoverlay");
        final File bitmap_temp = new File(Utils.APP_DIRECTORY, "bitmap_temp.png");
        File file = MyApplication.OUTPUT_DIRECTORY;
        if (!file.exists()) {
            file.mkdir();
            file.mkdirs();
        }
        final File outputFile = new File(file, getVideoName());
        StringBuilder cmd1 = new StringBuilder();
        cmd1.append("-i ");
        cmd1.append(Lastfile1);
        cmd1.append(" -i ");
        cmd1.append(bitmap_temp);
        cmd1.append(" -filter_complex ");

        cmd1.append("[0:v][1:v]overlay=0:0:enable='between(t,0," + toatalSecond + ")'");
        cmd1.append(" -pix_fmt ");
        cmd1.append("yuv420p ");
        cmd1.append(" -c:a copy ");
        cmd1.append(outputFile);

        Log.e(TAG, " setoverlay ====> " + cmd1.toString());

        // scale2ref resizes input 1, the overlay PNG, to the size of input 0, the rendered video,
        // before overlaying it; "0:a?" maps audio only if the video has any, and -ac 2 makes it
        // stereo.
        final String[] cmd = {"-y", "-i", Lastfile1.getAbsolutePath(), "-i", bitmap_temp.getAbsolutePath(),
                "-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-map", "[v]", "-map",
                "0:a?", "-ac", "2", outputFile.getAbsolutePath()};

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // FFmpeg.execute blocks this thread until the run ends and returns 0 on success.
                if (FFmpeg.execute(cmd) == 0) {
                    Log.e("Adsajdksadjsakd", " === ");
                    // Clearing the flag lets back leave the screen again.
                    MyApplication.isStartVideoCreateService = false;

                    Utils.clearAllSelection();
                    Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
                    intent.putExtra("path", outputFile.getAbsolutePath());
                    intent.putExtra("backpressed", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The player is started before this screen is finished, so the task is not
                    // left without a visible screen.
                    ProgressActivity.closeActivity();
                    if (bitmap_temp.exists()) {
                        bitmap_temp.delete();
                    }
                    try {
                        // Asks the media scanner to index the new file so it is listed by media
                        // apps.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("onFinish: ", "onFinish");
                } else {
                    MyApplication.isStartVideoCreateService = false;
                }
            }
        });
        th.start();
    }

    /**
     * Second stage, run on joinAudio's worker thread once audio.mp3 exists.
     */
    private void startExport() {
        Log.e(TAG, "startExport");
        // %d makes FFmpeg read blank1.png, blank2.png and so on as an image sequence for the third
        // input.
        Glob.zipPath = Glob.getZipPath(ProgressActivity.activity) + "blank/blank%d.png";
        Log.e("createVideo", "video create start");
        // Appends one "file '...'" line per video image to video.txt through appendVideoLog.
        for (int a = 0; a < application.videoImages.size(); a++) {
            appendVideoLog(String.format("file '%s'", application.videoImages.get(a)));
        }
        File temp_file = new File(Utils.APP_DIRECTORY, "new_temp");
        if (!temp_file.exists()) {
            temp_file.mkdirs();
            temp_file.mkdir();
        }
        // The theme directory holds subfolders of frames; folders and their files are sorted by
        // name as plain strings and moved into new_temp in that order.
        File parentFile = Utils.getImageDirectory(application.selectedTheme.toString());
        this.main_file = parentFile.listFiles();
        // h keeps counting across folders, so the names img1.jpg, img2.jpg and so on follow one
        // global order.
        int h = 1;
        Arrays.sort(this.main_file, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                return file.getName().compareTo(t1.getName());
            }
        });
        for (File folder : this.main_file) {
            File[] listFiles = folder.listFiles();
            Arrays.sort(listFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    return file.getName().compareTo(t1.getName());
                }
            });
            for (File file : listFiles) {
                Log.e("==>>", "" + file.getAbsolutePath());
                file.renameTo(new File(temp_file, "img" + h + ".jpg"));
                h++;
            }
        }


        // Frame rate is frames over seconds: 150 frames over 15 s gives 10, and 100 frames over 15
        // s gives 6.666…, formatted as "6.67".
        double frameCount = temp_file.listFiles().length;
        double videoSeconds = (application.getSecond() * application.getSelectedImages().size());
        float framesPerSecond = (float) (frameCount / videoSeconds);

        // English symbols keep a dot as the decimal separator, which FFmpeg needs in -r.
        DecimalFormat format = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String frame_rate = format.format(framesPerSecond);

        final File Lastfile_temp = new File(Utils.APP_DIRECTORY, ".lastvideos");
        if (!Lastfile_temp.exists()) {
            Lastfile_temp.mkdirs();
        }

        // Intermediate render that setoverlay reads as its first input.
        Lastfile1 = new File(Utils.APP_DIRECTORY, "Temp12.mp4");
        Log.e("createVideo: ", " === >>> " + Lastfile1);

        File bitmap_temp = new File(Utils.APP_DIRECTORY, "bitmap_temp.png");
        File background = new File(Utils.APP_DIRECTORY, "bg1.png");

        Log.e("adahsjdhasjd", " bg11=== " + background.exists());
        Log.e("adahsjdhasjd", " bitmap_temp === " + bitmap_temp.exists());

        final File temp = new File(Utils.APP_DIRECTORY, ".temp");
        if (!temp.exists()) {
            temp.mkdirs();
        }

        // Any old list is removed first so only this export's frames are listed.
        final File concatList = new File(temp, "cn1.txt");

        if (concatList.exists()) {
            concatList.delete();
        }
        try {
            FileWriter filewriter = new FileWriter(concatList);

            File folder = new File(temp_file + "/");
            File[] listOfFiles = folder.listFiles();

            // Numeric sort: extractNumber drops the three-letter "img" prefix and the extension,
            // so "img12.jpg" gives 12 and img2 sorts before img10; names that do not parse count
            // as 0 and sort first.
            Arrays.sort(listOfFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return extractNumber(lhs.getName()) - extractNumber(rhs.getName());
                }

                private int extractNumber(String name) {
                    int i = 0;
                    try {
                        int s = name.lastIndexOf('.');
                        String number = name.substring(3, s);
                        i = Integer.parseInt(number);
                    } catch (Exception e) {
                        i = 0;
                    }
                    return i;
                }
            });

            // Each line has the concat demuxer form file '<absolute path>'; "-safe 0" in the
            // command allows the absolute paths.
            for (File listOfFile : listOfFiles) {
                String path = listOfFile.getAbsolutePath() + "\n";
                filewriter.append("file '" + path);
            }
            filewriter.flush();
            filewriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Inputs are the looped bg1.png (0), the concat frames at frame_rate (1) and the looped
        // blank sequence (2); the filter loops audio.mp3 through amovie with reset timestamps as
        // [a], scales the frames to VIDEO_WIDTH×VIDEO_HEIGHT over the background and puts the
        // blank frames on top, and -t caps the length at toatalSecond.
        StringBuilder cmd = new StringBuilder();

        cmd.append("-y");

        cmd.append(" -loop 1 -i ");
        cmd.append(background.getAbsolutePath());
        cmd.append(" -r ");
        cmd.append(frame_rate);
        cmd.append(" -f ");
        cmd.append("concat ");
        cmd.append("-safe ");
        cmd.append("0 ");
        cmd.append("-i ");
        cmd.append(concatList.getAbsolutePath());
        cmd.append(" -loop 1 -r " + frame_rate);
        cmd.append(" -i ");
        cmd.append(Glob.zipPath);
        cmd.append(" -filter_complex amovie=" + audioFile.getAbsolutePath() + ":loop=0,asetpts=N/SR/TB[a];[1:v]scale=" + Constant.VIDEO_WIDTH + ":" + Constant.VIDEO_HEIGHT + "[ovr];[0:v][ovr]overlay=0:0[ovr2];[ovr2][2:v]overlay=0:0");
        cmd.append(" -strict ");
        cmd.append("experimental ");
        cmd.append("-map 0:v -map [a] -c:v copy -c:a aac");
        cmd.append(" -t ");
        cmd.append(toatalSecond);
        cmd.append(" -c:v ");
        cmd.append("libx264 ");
        cmd.append("-preset ");
        cmd.append("ultrafast ");
        cmd.append("-pix_fmt ");
        cmd.append("yuv420p ");
        cmd.append(Lastfile1);
        Log.e("SAdasdkjsaghdkjsa", " ==== " + cmd.toString());

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // reset the statistics and report render progress while the command runs
                Config.resetStatistics();
                // Statistics reported while the command runs are passed to onProgress.
                Config.enableStatisticsCallback(statistics -> onProgress(statistics));
                String command = cmd.toString();
                // The string is split on single spaces, so each piece joined into it must contain
                // no space.
                String[] args = command == null ? new String[]{""} : command.split(" ");
                int rc = FFmpeg.execute(args);
                if (rc == 0) {
                    // setoverlay starts its own thread, so this one ends after the call.
                    setoverlay();
                } else if (rc == 255) {
                    MyApplication.isStartVideoCreateService = false;
                    Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
                } else {
                    MyApplication.isStartVideoCreateService = false;
                    Log.i("mobile-ffmpeg", "Command execution cancelled");
                }
            }

            // Percentage is encoded time in ms × 100 / total ms: 7500 ms of a 15 s video gives
            // 750000 / 15000 = 50. Values of 100 or more are not posted.
            private void onProgress(Statistics newStatistics) {
                int progress;
                int totalms = (int) (toatalSecond * 1000);
                progress = newStatistics.getTime() * 100 / totalms;
                if (progress < 100) {
                    final int finalProgress = progress;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.setProgress(finalProgress);
                            tv_randder.setText(finalProgress + "%");
                        }
                    });
                }
            }
        });
        th.start();
    }

    /**
     * Back is ignored so that the screen cannot be left while export threads are still running;
     * once a step has failed it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // Back only leaves while the export flag is false.
        if (!MyApplication.isStartVideoCreateService) super.onBackPressed();
    }

    /**
     * First stage: waits for image creation, then writes audio.mp3 exactly toatalSecond long on a
     * new thread and chains to startExport.
     */
    public void joinAudio() {
        try {
            Log.e(TAG, "joinAudio");
            // Spins on the calling thread until ImageCreatorService reports that images are
            // complete.
            while (!ImageCreatorService.isImageComplate) {
            }
            File temp_file = Utils.TEMP_DIRECTORY;
            if (!temp_file.exists()) {
                temp_file.mkdirs();
            }
            audioIp = new File(temp_file, "audio.txt");
            audioFile = new File(Utils.APP_DIRECTORY, "audio.mp3");
            // Old outputs are removed before the run; -y also lets FFmpeg overwrite audio.mp3.
            audioFile.delete();
            audioIp.delete();
            Log.e("in_joinAudio", toatalSecond + "_in_joinAudio");
            int loop;
            final ArrayList<String> command = new ArrayList<>();
            Log.e("sadskjdksjd", " === " + application.getMusicData().getTrack_data());
            String path = Uri.fromFile(new File(application.getMusicData().getTrack_data())).getPath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The duration is read from file metadata only when none is stored, then kept on the
            // music data for later runs.
            if (application.getMusicData().track_duration <= 0) {
                retriever.setDataSource(path);
                application.getMusicData().track_duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
            retriever.release();
            // Both sides are in milliseconds. With a 15 s video and a 6000 ms track, 15000 / 6000
            // = 2 after int truncation, so loop becomes 4; Math.round on an int leaves it
            // unchanged.
            if ((toatalSecond * 1000) > application.getMusicData().track_duration) {
                loop = (int) (toatalSecond * 1000 / application.getMusicData().track_duration);
                loop = Math.round(loop) + 2;
                command.add("-i");
                command.add(application.getMusicData().track_data);
                command.add("-loop");
                command.add(String.valueOf(loop));
                command.add("-preset");
                command.add("ultrafast");
                command.add("-ac");
                command.add("2");
                command.add("-t");
                command.add(String.valueOf(toatalSecond));
                command.add("-max_muxing_queue_size");
                command.add("999");
            } else {
                command.add("-i");
                command.add(application.getMusicData().track_data);
                command.add("-preset");
                command.add("ultrafast");
                command.add("-ac");
                command.add("2");
                command.add("-t");
                command.add(String.valueOf(toatalSecond));
            }
            command.add("-y");
            command.add(audioFile.getAbsolutePath());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An argument list keeps a music path with spaces whole.
                    String[] args = command.toArray(new String[0]);
                    int rc = FFmpeg.execute(args);
                    if (rc == 0) {
                        // startExport runs on this same worker thread.
                        startExport();
                    } else if (rc == 255) {
                        MyApplication.isStartVideoCreateService = false;
                        Log.e("mobile-ffmpeg", "Command execution cancelled by user.");
                    } else {
                        MyApplication.isStartVideoCreateService = false;
                        Log.e("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
            }).start();
        } catch (Throwable t) {
            // Any Throwable, such as a NumberFormatException from missing duration metadata, is
            // rethrown unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Static so worker threads can finish the current screen; does nothing if no instance was
     * created.
     */
    public static void closeActivity() {
        Activity activity1 = activity;
        if (activity1 != null)
            activity1.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rander);
        // Keeps the screen on and shows it over the lock screen while export runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        activity = this;
        application = MyApplication.getInstance();

        // The native ad container is shown only after an ad loads and hidden when loading fails.
        new AdsGlobalClassEveryTime().showAndLoadGoogleNative(this, new MyPreferenceManager(this).nadId(), findViewById(R.id.container), true, 1,
                new NativeAdListener() {
                    @Override
                    public void setNativeSuccess() {
                        findViewById(R.id.nativeAdll).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void setNativeFailed() {

                        findViewById(R.id.nativeAdll).setVisibility(View.GONE);
                    }
                });


        progressBar = findViewById(R.id.progressBar);
        tv_effects = findViewById(R.id.tv_effects);
        tv_randder = findViewById(R.id.tv_randder);
        progressBar1 = findViewById(R.id.progressBar1);
        // This flag stays true until the overlay step succeeds or any step fails.
        MyApplication.isStartVideoCreateService = true;


        // overlayBitmap is only set when the editor left a bitmap.
        if (EditVideoActivity.final_last_bitmapoverlay != null) {
            this.overlayBitmap = EditVideoActivity.final_last_bitmapoverlay;
        }
        MyApplication.isBreak_servicess = false;
        b_Video_remove = true;
        // Export starts straight from onCreate, so no user action is needed.
        saveOverlayAndCreateVideo();
    }

    /**
     * Writes the overlay for setoverlay, registers this instance with ImageCreatorService, and
     * starts at once if images are already complete.
     */
    private void saveOverlayAndCreateVideo() {

        saveBitmap(overlayBitmap, "bitmap_temp.png");
        ImageCreatorService.progressActivity = this;
        if (ImageCreatorService.isImageComplate) {
            createVideo();
        }
    }

    /**
     * May run off the UI thread, so the view update is posted through activity; it must run before
     * joinAudio, which reads toatalSecond.
     */
    public void createVideo() {
        Log.e(TAG, "createVideo");
        this.toatalSecond = application.getSecond() * application.getSelectedImages().size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(100);
                tv_effects.setText("100%");
            }
        });
        joinAudio();
    }

    /**
     * Replaces any file of that name with a PNG; the quality value has no effect for lossless PNG.
     * Errors are only printed, so the file may be missing afterwards.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        OutputStream fileOutputStream;
        File file = new File(Utils.APP_DIRECTORY, fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Creates the directory and video.txt if needed and appends one line per call; nothing here
     * clears the file, so lines from earlier exports remain.
     */
    public void appendVideoLog(String msg) {
        File video_log = Utils.TEMP_DIRECTORY;
        if (!video_log.exists()) {
            video_log.mkdirs();
        }
        File video_log_file = new File(video_log, "video.txt");
        Log.d("FFMPEG", "File append " + msg);
        if (!video_log_file.exists()) {
            try {
                video_log_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(video_log_file, true));
            buf.append(msg);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler does not require
        // checked types to be declared, while the original throwable is what is thrown; callers
        // write "throw rethrow(t)" to end the flow.
        throw (T) thrown;
    }
}
