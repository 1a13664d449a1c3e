/*
 * Browses device storage as a folder list that shows subfolders and .mp3 or .wav files, with a
 * horizontal breadcrumb bar above it. onCreateView starts at the storage root and calls readFile,
 * which fills listItem through readFileItems and getFileItem, sorts it, and installs fresh
 * adapters for the list and for the breadcrumb entries in stringArrayList. Tapping a folder or a
 * breadcrumb sets pathItem and calls readFile again, and tapping an audio file hands its path and
 * row to the onClickAudio2 callback. goBack walks pathItem up one level and finishes the host
 * activity at the root. readFile relies on onCreateView having created the views and lists first.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ValidFragment")
public class Fragment_FileselectAudio extends Fragment {
    /**
     * Entries of the folder now shown; readFile clears and refills this same list, and
     * Directory_adapter holds it by reference.
     */
    public ArrayList<FileItem> listItem;
    /**
     * Folder now shown; readFile never sets it, so each caller assigns it itself, before or after
     * calling readFile.
     */
    public String pathItem;
    public Context context;
    /**
     * Receives the path and sorted-row position of a tapped audio file.
     */
    public onClickAudio2 onClickAudio2;
    public RecyclerView ll_listview_top,mlist;

    public ArrayList<String>strings;

    /**
     * Breadcrumb entries, rebuilt from the path on each readFile call and shown by Top_adapter.
     */
    public ArrayList<Model_top_data> stringArrayList;

    public interface onClickAudio2 {
        public void onclick2(String path, int pos);
    }

    /**
     * Stores the callback that taps on audio rows report to.
     */
    @SuppressLint("ValidFragment")
    public Fragment_FileselectAudio(Fragment_FileselectAudio.onClickAudio2 onClickAudio2) {
        this.onClickAudio2 = onClickAudio2;
    }

    /**
     * The match is exact and case-sensitive, so ".MP3" or ".Wav" files are left out.
     */
    private boolean isAudioExtension(String extension) {
        return extension.equals(".mp3") || extension.equals(".wav");
    }

    /**
     * Returns a FileItem for anything that is not a regular file, and for regular files only when
     * they carry an audio extension; any other file gives null, which readFileItems uses to filter
     * the listing.
     */
    public FileItem getFileItem(File file) {
        // The modified time is formatted to a day and parsed back, so date keeps only day, month
        // and year in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
        String name = file.getName();
        String path = file.getPath();
        String format = simpleDateFormat.format(Long.valueOf(file.lastModified()));
        Date date = null;
        // If parsing fails, date stays null and the item is still built.
        try {
            date = simpleDateFormat.parse(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean isFile = file.isFile();
        boolean isDirectory = file.isDirectory();
        boolean isHidden = file.isHidden();
        // A directory's size is the sum of its direct child files only, with subfolders adding
        // nothing; if listFiles returns null, the exception is caught and size stays at what was
        // summed so far.
        long size = 0;
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (child.isFile()) {
                        size += child.length();
                    }
                }
            } else if (file.isFile()) {
                size = file.length();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        FileItem fileItem = null;
        if (isFile) {
            // Falls back to the whole path when the name has no extension
            String extension = path;
            try {
                // Cuts from the last dot anywhere in the path, so "/x/song.mp3" gives ".mp3".
                extension = path.substring(path.lastIndexOf("."));
            } catch (Exception e3) {
            }
            if (isAudioExtension(extension)) {
                fileItem = new FileItem(name, path, format, isFile, isDirectory, false, size, date, isHidden);
            }
        } else {
            fileItem = new FileItem(name, path, format, isFile, isDirectory, false, size, date, isHidden);
        }
        return fileItem;
    }

    /**
     * Goes up one folder level. At the storage root (with or without a doubled leading slash or
     * the trailing slash), or with no current path, it finishes the activity instead with
     * "result" = false.
     */
    public void goBack() {
        if (this.pathItem != null) {
            // With pathItem "/storage/emulated/0/Music", parent becomes "/storage/emulated/0";
            // with no slash, lastIndexOf is -1, substring throws, and the catch below finishes the
            // activity.
            int lastIndexOf = this.pathItem.lastIndexOf("/");
            try {
                String parent = this.pathItem.substring(0, lastIndexOf);
                // The trailing-slash form is the start path set in onCreateView; the plain form is
                // the path the single root breadcrumb entry carries.
                if (this.pathItem.equalsIgnoreCase("/storage/emulated/0/") || this.pathItem.equalsIgnoreCase("/storage/emulated/0")) {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("result", false);
                        // -1 is Activity.RESULT_OK, so the caller sees a successful finish
                        // carrying result=false.
                        getActivity().setResult(-1, intent);
                        getActivity().finish();
                    }
                } else {
                    // This is the path that breadcrumb entries give the root when the view is
                    // below it, because readFile maps "/root" to "//storage/emulated/0/".
                    if (this.pathItem.equalsIgnoreCase("//storage/emulated/0/")) {
                        if (getActivity() != null) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("result", false);
                            getActivity().setResult(-1, intent2);
                            getActivity().finish();
                        }
                    } else {
                        // pathItem is updated only after the parent has been read.
                        listItem.clear();
                        readFile(parent);
                        this.pathItem = parent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    Intent intent4 = new Intent();
                    intent4.putExtra("result", false);
                    getActivity().setResult(-1, intent4);
                    getActivity().finish();
                }
            }
        } else {
            if (getActivity() != null) {
                Intent intent3 = new Intent();
                intent3.putExtra("result", false);
                getActivity().setResult(-1, intent3);
                getActivity().finish();
            }
        }
    }

    /**
     * Views and lists are created before readFile runs, because readFile uses tv_no_data, mlist,
     * ll_listview_top and listItem.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_fileselectaudio, viewGroup, false);
        this.context = getActivity();
        this.listItem = new ArrayList<>();
        strings = new ArrayList<>();
        stringArrayList = new ArrayList<>();

        this.mlist = (RecyclerView) inflate.findViewById(R.id.mlist);

        ll_listview_top = (RecyclerView) inflate.findViewById(R.id.ll_listview_top);

        tv_no_data = (TextView) inflate.findViewById(R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
        this.pathItem = "/storage/emulated/0/";
        readFile(this.pathItem);
        return inflate;
    }

    public TextView tv_no_data;


    /**
     * Replaces the list with the entries of path, sorted by name, and rebuilds the breadcrumb from
     * the path. Failures while updating the views are swallowed.
     */
    private void readFile(String path) {
        this.listItem.clear();
        this.listItem.addAll(readFileItems(path));
        // Sorts by name, ignoring case, with folders and files mixed together.
        Collections.sort(this.listItem, new Comparator<FileItem>() {
            public int compare(FileItem fileItem, FileItem fileItem2) {
                return fileItem.getName().compareToIgnoreCase(fileItem2.getName());
            }

        });


        try {
            // An empty folder, or one that could not be listed, shows tv_no_data.
            if (listItem.size()==0){
                tv_no_data.setVisibility(View.VISIBLE);
            }else {
                tv_no_data.setVisibility(View.GONE);

            }

            // A new layout manager and a new Directory_adapter are installed on every call instead
            // of notifying the previous adapter.
            mlist.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            mlist.setAdapter(new Directory_adapter(context,listItem));

            path.replace("/storage/emulated/0", "root");
            File file = new File(path);
            // getAbsolutePath drops the trailing slash, so the start path "/storage/emulated/0/"
            // turns into exactly "root" here.
            String shownPath = file.getAbsolutePath().replace("/storage/emulated/0", "root");
            String[] segments = shownPath.split("/");

            stringArrayList.clear();


            // Builds the breadcrumb entries, mapping "root" back to the storage path
            if (shownPath.equalsIgnoreCase("root")) {
                stringArrayList.add(new Model_top_data("root",file.getAbsolutePath()));
            } else {
                String entryPath = "";
                // For "/storage/emulated/0/Music/Pop", shownPath "root/Music/Pop" yields entryPath
                // "/root", "/root/Music" and "/root/Music/Pop", stored as "//storage/emulated/0/",
                // "//storage/emulated/0//Music" and "//storage/emulated/0//Music/Pop"; File
                // collapses the doubled slashes when these are read.
                for (int i = 0; i < segments.length; i++) {
                    // Empty segments, such as the one a leading slash produces, are skipped.
                    if (!segments[i].equalsIgnoreCase("")) {
                        entryPath = entryPath + "/" + segments[i];

                        if (!entryPath.equalsIgnoreCase("root")) {
                            stringArrayList.add(new Model_top_data(segments[i],entryPath.replace("root", "/storage/emulated/0/")));

                            Log.e("name", "" + segments[i]);
                            Log.e("path",""+entryPath.replace("root", "/storage/emulated/0/"));

                        }
                    }
                }
            }

            Log.d("===>>>>>",""+stringArrayList);

            // The breadcrumb bar scrolls horizontally and gets a new Top_adapter over
            // stringArrayList on each call.
            ll_listview_top.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            ll_listview_top.setAdapter(new Top_adapter(context,stringArrayList));

        } catch (Exception e1) {
        }


    }
    /**
     * Shows folder entries and acts on taps: opening folders, or reporting audio files to the
     * callback.
     */
    public class Directory_adapter extends RecyclerView.Adapter<Directory_adapter.MyViewHolder> {
        public Context mcontext;
        public int pos_old;
        public boolean flage_set = false;
        private ArrayList<FileItem> arrayList;

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dir_listview_content, viewGroup, false));
        }

        public Directory_adapter(Context context, ArrayList<FileItem> arrayList2) {
            this.arrayList = arrayList2;
            this.mcontext = context;
        }

        /**
         * Folders get the folder icon and audio files the play icon; Glide exceptions are ignored.
         */
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            final FileItem fileItem = this.arrayList.get(position);
            myViewHolder.txt_name_folderr.setText(fileItem.getName());
            if (fileItem.isDirectory()) {
                try {
                    Glide.with(Directory_adapter.this.mcontext).load(R.drawable.floder).into(myViewHolder.img_folderr);
                } catch (Exception unused) {
                }
            } else if (fileItem.isFile()) {
                try {

                    Glide.with(Directory_adapter.this.mcontext).load(R.drawable.ic_sb_play_circle).into(myViewHolder.img_folderr);
                } catch (Exception unused2) {
                }
            }
            myViewHolder.rl_main_folder.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Opening a folder reloads the list from it; readFile then clears
                    // stringArrayList and rebuilds it from the new path, replacing the entry added
                    // here.
                    if (fileItem.isDirectory()) {
                        Model_top_data model_top_data = new Model_top_data(fileItem.getName(),fileItem.getPathFile());

                        stringArrayList.add(model_top_data);
                        Fragment_FileselectAudio.this.pathItem = fileItem.getPathFile();
                        Fragment_FileselectAudio.this.readFile(Fragment_FileselectAudio.this.pathItem);
                    } else if (fileItem.isFile()) {
                        // position is the row index in the sorted listItem at bind time.
                        onClickAudio2.onclick2(fileItem.getPathFile(),position);
                    }
                }

            });


        }

        public int getItemCount() {
            return this.arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name_folderr;
            public ImageView img_folderr;

            public RelativeLayout rl_main_folder;

            public MyViewHolder(View view) {
                super(view);
                this.txt_name_folderr = view.findViewById(R.id.txt_name_folderr);
                this.img_folderr = view.findViewById(R.id.img_folderr);

                this.rl_main_folder = view.findViewById(R.id.rl_main_folder);
            }
        }
    }


    /**
     * Shows the breadcrumb entries as a horizontal row of tappable labels.
     */
    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {
        public Context mcontext;
        private ArrayList<Model_top_data> arrayList;

        public Top_adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new Top_adapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_adapter, viewGroup, false));
        }

        public Top_adapter(Context context, ArrayList<Model_top_data> arrayList2) {
            this.arrayList = arrayList2;
            this.mcontext = context;
        }

        public void onBindViewHolder(Top_adapter.MyViewHolder myViewHolder, final int position) {

            myViewHolder.tv_top.setText(this.arrayList.get(position).getName());
            myViewHolder.tv_top.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Jumps straight to that ancestor folder; readFile then rebuilds the
                    // breadcrumb from it, so deeper entries disappear.
                    pathItem=arrayList.get(position).getPathFile();
                    Fragment_FileselectAudio.this.readFile(Fragment_FileselectAudio.this.pathItem);

                }
            });
        }

        public int getItemCount() {
            return this.arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_top;

            public MyViewHolder(View view) {
                super(view);
                this.tv_top = view.findViewById(R.id.tv_top);
            }
        }
    }



    /**
     * Returns the visible entries of a folder that getFileItem accepts, or a one-item list when
     * filePath is itself an accepted file; if listFiles returns null, the loop throws, the
     * exception is caught, and an empty list comes back.
     */
    public ArrayList<FileItem> readFileItems(String filePath) {
        ArrayList<FileItem> fileList = new ArrayList<>();

        try {
            File f = new File(filePath);
            if (f.isFile()) {
                if (getFileItem(f) != null) {
                    fileList.add(getFileItem(f));
                }
            } else {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Hidden entries are skipped here, even though getFileItem would accept hidden
                    // folders.
                    if (!files[i].isHidden()) {
                        if (getFileItem(files[i]) != null) {
                            fileList.add(getFileItem(files[i]));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

}
