/*
 * Lists the app's saved videos from the output folder in a three-column grid, newest first, with
 * ad placeholder rows mixed in. The user can open a video or select several and delete them.
 * getDataANDSetData builds the shared modelclasses list, which the adapter, the click handlers and
 * the selection code all index by adapter position, and it rebuilds the adapter each time it runs.
 * A long press starts selection mode, multiSelect toggles rows in multiselect_list, and the delete
 * button passes that list to deleteVideos. On Android 11 and later deletion goes through a system
 * MediaStore request, so the reload waits for onActivityResult; on older versions the files are
 * deleted and the list is reloaded at once.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.RecyclerItemClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class CreationActivity extends AppCompatActivity {

    public RecyclerView gridView;
    /**
     * Rows shown by the grid, videos and ad placeholders together; adapter positions index
     * straight into this list.
     */
    public ArrayList<modelclass> modelclasses = new ArrayList<>();
    public MultiSelectAdapter customListAdapter;
    /**
     * Rows picked in selection mode. Rows are matched by file path, ignoring case, not by object
     * identity.
     */
    public ArrayList<modelclass> multiselect_list = new ArrayList<>();
    public int selectPosition = 0;
    public boolean isMultiSelect = false;

    /**
     * Toggled by the cancel button so that taps alternate between clearing and restoring the
     * selection.
     */
    public boolean DESelect = false;
    public ImageView mIv_Back, btndelete, btncancel;
    /**
     * True while selection mode is active; taps then toggle selection instead of opening the
     * player.
     */
    public boolean is_select_long = false;
    /**
     * Alternates between 0 and 1 on each video tap, so an interstitial is shown before every
     * second open.
     */
    public int adCounter = 0;
    /**
     * Content URIs collected for the system delete request on Android 11 and later.
     */
    private ArrayList<Uri> list = new ArrayList<>();
    public AdsGlobalClassEveryTime admobObjEvery = null;
    private RecyclerItemClickListener itemClickListener;

    public LinearLayout tv_no_data;


    /**
     * Rebuilds the row list from the output folder and installs a fresh adapter and layout
     * manager. It runs on create, and again after a deletion completes.
     */
    private void getDataANDSetData() {

        File folder = MyApplication.OUTPUT_DIRECTORY;
        // listFiles returns null when the folder is not a directory or cannot be read, so the
        // empty view is shown in that case as well as for an empty folder.
        if (folder.listFiles() != null && folder.listFiles().length > 0) {
            tv_no_data.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            File[] modelfile = getAllFoldersByDescendingDate(folder);
            // A new list replaces the old one. Earlier references to the previous rows, such as
            // those in multiselect_list, still point at the old objects.
            modelclasses = new ArrayList<>();

            try {

                if (modelfile != null) {
                    for (File file : modelfile) {
                        modelclass model = new modelclass();
                        model.filename = file.getName();
                        model.filepath = file.getAbsolutePath();
                        model.filesize = getFileSize(file);
                        // Each file found is treated as a video row; no check on its extension is
                        // made here.
                        model.type = "video";
                        modelclasses.add(model);
                    }

                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.e("sdsdjsaddsa", " ---> " + modelclasses.size());
            // insert an ad placeholder after every creationNativeCount videos, or one at the end
            ArrayList<modelclass> tempList = new ArrayList<>();
            // Example with creationNativeCount 3 and seven videos: at i = 3 and i = 6 an ad goes
            // in before the video, giving v0 v1 v2 ad v3 v4 v5 ad v6. With three or fewer videos,
            // a single ad goes at the end.
            if (modelclasses.size() > (MyApplication.creationNativeCount)) {
                for (int i = 0; i < modelclasses.size(); i++) {

                    // The tempList check keeps an ad out of the first slot, since i = 0 also
                    // satisfies the modulo test.
                    if (tempList.size() != 0 && i % (MyApplication.creationNativeCount) == 0) {
                        modelclass model = new modelclass();
                        model.type = "ad";
                        tempList.add(model);
                    }

                    tempList.add(modelclasses.get(i));
                }
            } else {
                tempList.addAll(modelclasses);
                modelclass model = new modelclass();
                model.type = "ad";
                tempList.add(model);
            }

            // Copying back into the same list object keeps the adapter and the click listener,
            // which read modelclasses, in step with the new rows.
            modelclasses.clear();
            modelclasses.addAll(tempList);

            tv_no_data.setVisibility(View.GONE);
            customListAdapter = new MultiSelectAdapter(CreationActivity.this);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            // View type 0 would fill all three columns and type 1 takes one cell. getItemViewType
            // returns 1 for every row, so each row, ads included, takes one cell.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (customListAdapter.getItemViewType(position)) {
                        case 0:
                            return 3;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });


            gridView.setLayoutManager(gridLayoutManager);
            gridView.setAdapter(customListAdapter);

            // added once: a reload after a delete must not stack a second listener
            if (itemClickListener == null) {
            itemClickListener = new RecyclerItemClickListener(CreationActivity.this, gridView,
                    new RecyclerItemClickListener.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // -1 is RecyclerView.NO_POSITION, which a touch outside any row can
                            // produce.
                            if (position == -1) return;
                            if (modelclasses.get(position).type.equalsIgnoreCase("ad")) {
                                return;
                            }
                            if (is_select_long) {
                                multiSelect(position);
                            } else {

                                if (adCounter == 1) {
                                    // The video opens only from the close callback, which also
                                    // resets the counter, so the next tap opens directly again.
                                    admobObjEvery.showIntrestrialAds(CreationActivity.this, new admobCloseEvent() {
                                        @Override
                                        public void setAdmobCloseEvent() {
                                            adCounter = 0;
                                            redirectToNext(modelclasses.get(position).filepath);
                                        }

                                        @Override
                                        public void setSuccess() {

                                        }

                                        @Override
                                        public void setFailed() {

                                        }
                                    }, new MyPreferenceManager(CreationActivity.this).fId());
                                } else {
                                    // First tap of the pair: open without an ad, and arm the
                                    // interstitial for the next tap.
                                    adCounter = 1;
                                    redirectToNext(modelclasses.get(position).filepath);
                                }

                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            if (position == -1) return;
                            if (modelclasses.get(position).type.equalsIgnoreCase("ad")) {
                                return;
                            }
                            is_select_long = true;
                            // A long press always starts a fresh selection that holds only the
                            // pressed row.
                            multiselect_list = new ArrayList<>();
                            multiSelect(position);
                            btndelete.setVisibility(View.VISIBLE);
                            btncancel.setVisibility(View.VISIBLE);

                        }
                    });
            gridView.addOnItemTouchListener(itemClickListener);
            }

        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }


    }


    /**
     * Toggles the row at this position: it is removed if its path is already selected and added
     * otherwise. When the selection becomes empty, the buttons are hidden and selection mode ends.
     */
    public void multiSelect(int position) {
        Log.e("shdjsahdjsa", " --- " + position + " size -> " + multiselect_list.size());

        String path = modelclasses.get(position).filepath;
        boolean isAlready = false;
        // The scan stops at the first match, so one tap removes at most one entry.
        if (multiselect_list.size() != 0) {
            for (int i = 0; i < multiselect_list.size(); i++) {
                if (multiselect_list.get(i).filepath.equalsIgnoreCase(path)) {
                    multiselect_list.remove(i);
                    isAlready = true;
                    break;
                }
            }

            if (!isAlready) {
                multiselect_list.add(modelclasses.get(position));
            }

        } else {
            multiselect_list.add(modelclasses.get(position));
        }

        for (int j = 0; j < multiselect_list.size(); j++) {
            Log.e("Adsdkjhsjad", " --- " + multiselect_list.get(j).filepath);
        }

        // A full refresh re-runs onBindViewHolder for every row so each selection overlay matches
        // the list.
        customListAdapter.notifyDataSetChanged();

        if (multiselect_list.size() <= 0) {
            btndelete.setVisibility(View.GONE);
            btncancel.setVisibility(View.GONE);
            is_select_long = false;
        }


    }


    /**
     * Deletes every selected file that still exists. On Android 11 and later the files are
     * gathered as MediaStore URIs for a single system request, which the user confirms; older
     * versions delete directly.
     */
    private void deleteVideos() {
        list = new ArrayList<>();

        for (int i = 0; i < multiselect_list.size(); i++) {

            File file = new File(multiselect_list.get(i).filepath);
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        // A file that MediaStore has not indexed yields a null URI, which the delete
                        // request cannot take, so that file is left out.
                        Uri uri = getUriFromPath(file.getAbsolutePath(), this);
                        if (uri != null) {
                            list.add(uri);
                        }
                        Log.e("TAG", "deleteVideo1 ==>" + getUriFromPath(file.getAbsolutePath(), this) + " ==> " + file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                }

            }

        }


        // The output folder is rescanned afterwards so the media index stops listing removed
        // files.
        File dir = MyApplication.getInstance().OUTPUT_DIRECTORY;
        // Selection mode ends at once, but on Android 11 and later the list and buttons are only
        // reset once the delete request returns RESULT_OK.
        is_select_long = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Request code 1020 must match the check in onActivityResult, or the list is never
                // reloaded after deletion. A request needs at least one URI.
                if (!list.isEmpty()) {
                    startIntentSenderForResult(MediaStore.createDeleteRequest(getContentResolver(), list).getIntentSender(), 1020, null, 0, 0, 0, null);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

            MediaScannerConnection.scanFile(this, new String[]{dir.getAbsolutePath()}, null, (path, uri) -> {
                Log.e("ExternalStorage", "Scanned " + path + ":");
                Log.e("ExternalStorage", "-> uri=" + uri);
            });


        } else {
            MediaScannerConnection.scanFile(this, new String[]{dir.getAbsolutePath()}, null, (path, uri) -> {
                Log.e("ExternalStorage", "Scanned " + path + ":");
                Log.e("ExternalStorage", "-> uri=" + uri);
            });

            // Older versions delete synchronously above, so the grid can be rebuilt right away.
            multiselect_list = new ArrayList<>();
            getDataANDSetData();
            btndelete.setVisibility(View.GONE);
            btncancel.setVisibility(View.GONE);
        }


    }

    /**
     * Finds the MediaStore video entry whose DATA column equals the path and builds its content
     * URI by appending the row id. It returns null when no entry matches or the query yields no
     * cursor.
     */
    private Uri getUriFromPath(String path, Context context) {

        Uri fileUri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Example: id 42 gives the external video content URI followed by "/42".
            fileUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.e("dasjdahsdkjsadsa", " ===== " + fileUri);

        return fileUri;
    }

    /**
     * Opens the player for one file; the boolean extra marks that it was launched from this list.
     */
    private void redirectToNext(String path) {
        Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("craetion", true);
        startActivity(intent);
    }

    /**
     * Returns the folder's entries sorted newest first by last-modified time, or null when the
     * argument is not a directory.
     */
    public File[] getAllFoldersByDescendingDate(File superDirectory) {
        if (superDirectory.isDirectory()) {
            File[] files = superDirectory.listFiles();
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(final File file1, final File file2) {
                    // The arguments are swapped relative to ascending order, so later timestamps
                    // come first.
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });
            return files;
        } else {
            return null;
        }
    }

    /**
     * Formats the size with a binary (1024) step per unit, rounded to two decimals. Example: 1536
     * bytes gives 1536 / 1024 = 1.5, shown as "1.5KB"; 500 bytes gives "500.0Bytes" because the
     * length is a double.
     */
    public String getFileSize(File file) {
        if (!file.isFile())
            return "Unknown";
        double length = file.length();
        //Converting Bytes to KB,MB,GB Format
        if (length < 1024) {
            return String.valueOf(length).concat("Bytes");
        } else if (length >= 1024 && length < 1048576) {
            return String.valueOf(roundTwoDecimals(length / 1024)).concat("KB");
        } else if (length > 1024 && length < 1073741824) {
            return String.valueOf(roundTwoDecimals(length / 1048576)).concat("MB");
        } else if (length > 1024 && length < 1099511627776L) {
            return String.valueOf(roundTwoDecimals(length / 1073741824)).concat("GB");
        } else {
            return String.valueOf(roundTwoDecimals(length / 1099511627776L)).concat("TB");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the delete request started in deleteVideos uses code 1020; a cancelled request
        // leaves the list as it was.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            multiselect_list = new ArrayList<>();
            getDataANDSetData();
            btndelete.setVisibility(View.GONE);
            btncancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears an active selection; only a second back with nothing selected leaves
        // the screen.
        if (multiselect_list.size() > 0) {
            btndelete.setVisibility(View.GONE);
            btncancel.setVisibility(View.GONE);

            is_select_long = false;
            multiselect_list = new ArrayList<>();
            customListAdapter.notifyDataSetChanged();
        } else {
            // Opens the home screen and closes every activity in this task beneath it.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            finishAffinity();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        admobObjEvery = new AdsGlobalClassEveryTime();

        gridView = findViewById(R.id.gridview);
        mIv_Back = findViewById(R.id.btnBack);
        btndelete = findViewById(R.id.btndelete);
        btncancel = findViewById(R.id.btncancel);
        tv_no_data = findViewById(R.id.tv_no_data);

        // Both the empty view and the selection buttons start hidden; getDataANDSetData then
        // decides what is shown.
        tv_no_data.setVisibility(View.GONE);

        btndelete.setVisibility(View.GONE);
        btncancel.setVisibility(View.GONE);
        mIv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getDataANDSetData();

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiselect_list.size() == 0) {
                    Toast.makeText(CreationActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
                } else {

                    // Before Android 11 the app asks for confirmation itself; from 11 on, the
                    // system delete request shows its own prompt.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreationActivity.this);
                        builder.setMessage("Your video will be deleted permanently.\n\nAre you sure want to Delete ?");
                        builder.setTitle("Confirmation");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteVideos();

                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });

                        builder.create().show();
                    } else {
                        deleteVideos();
                    }

                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btndelete.setVisibility(View.GONE);
                btncancel.setVisibility(View.GONE);

                // Each tap flips DESelect. The first tap removes every row from the selection, and
                // the next tap adds every video row back. Both buttons are hidden and selection
                // mode ends either way.
                if (DESelect) {
                    isMultiSelect = true;
                    for (modelclass model : modelclasses) {
                        if (model.type.equals("video")) {
                            multiselect_list.add(model);
                        }
                    }
                    DESelect = false;
                    is_select_long = false;
                } else {
                    DESelect = true;
                    isMultiSelect = false;
                    multiselect_list.removeAll(modelclasses);
                    is_select_long = false;
                }

                // The adapter is refreshed only when there are rows, so each selection overlay
                // matches the new selection.
                if (modelclasses.size() != 0) {
                    customListAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * One grid row. type is "video" or "ad"; ad rows leave the path, name and size null.
     */
    public class modelclass {
        public String filepath;
        public String filename;
        public String filesize;
        public String type = "";
    }

    /**
     * Rounds to at most two decimals: 1.234 becomes 1.23 and 2.0 stays 2.0. DecimalFormat uses a
     * '.' separator, which Double.valueOf reads back. When the formatted text cannot be parsed back,
     * 1 is returned.
     */
    public double roundTwoDecimals(double d) {
        try {
            DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.valueOf(twoDForm.format(d));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Binds rows from the outer modelclasses list and shows the selection overlay on rows whose
     * path is in multiselect_list.
     */
    public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {

        public Activity mContext;

        public MultiSelectAdapter(Activity c) {
            mContext = c;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Only view type 1 is inflated; getItemViewType never returns any other value.
            switch (viewType) {
                case 0:
                    break;
                case 1:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_video_creation, parent, false);
                    return new MyViewHolder(view);


            }

            return null;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Glide.with(mContext).load(modelclasses.get(position).filepath).into(holder.image);

            holder.tv_filename.setText(modelclasses.get(position).filename);
            holder.tv_filesize.setText(modelclasses.get(position).filesize);
            // The overlay is reset first because recycled holders may still show the previous
            // row's selection state.
            holder.ll_select.setVisibility(View.GONE);
            for (int i = 0; i < multiselect_list.size(); i++) {
                if (multiselect_list.get(i).filepath.equalsIgnoreCase(modelclasses.get(position).filepath)) {
                    holder.ll_select.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return modelclasses.size();
        }

        /**
         * Every position maps to view type 1, so the span lookup gives each row one column.
         */
        @Override
        public int getItemViewType(int position) {

            // ad placeholders share the video view type
            modelclasses.get(position).type.equalsIgnoreCase("ad");
            return 1;

        }

        /**
         * Holds the thumbnail, name, size and selection overlay views of one inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_filename, tv_filesize, txtNoSpace;
            public RelativeLayout ll_listitem, ll_select;
            public ImageView image;

            public MyViewHolder(View itemView) {
                super(itemView);
                ll_listitem = itemView.findViewById(R.id.ll_listitem);
                image = itemView.findViewById(R.id.squreimageview);
                tv_filename = itemView.findViewById(R.id.tv_filename);
                tv_filesize = itemView.findViewById(R.id.tv_filesize);
                ll_select = itemView.findViewById(R.id.ll_select);
            }


        }
    }
}
