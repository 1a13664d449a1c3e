/*
 * Lets the user pick between 2 and 50 device images, grouped by folder, and passes their file
 * paths to ArrangeActivity after an interstitial ad. A CursorLoader queries all external images
 * newest first, and onLoadFinished groups the rows into folderData by parent directory, fills the
 * folder grid and opens the first folder in the image grid. Tapping a folder rebuilds
 * CustomImageAdepter for that folder index. Tapping an unselected image marks it and appends a
 * SelectionData to selectionData, which the horizontal RecyclerView strip shows; tapping a strip
 * thumbnail undoes both. The inner adapters read and write the activity's folderData,
 * selectionData and selectedPosition directly.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.THEMES;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.FolderData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.SelectionData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Scratch flag for onLoadFinished: true when the current row's parent directory already has an
     * entry in folderData, in which case index i points at that entry.
     */
    public Boolean folderFound = false;
    public CustomImageAdepter customImageAdepter;
    public CustomListAdapter customListAdapter;
    public GridView gridView;
    public GridView gridview_sub;
    public ImageView iv_back;
    public RelativeLayout iv_next;
    public MyRecycleviewAdepter myRecycleviewAdepter;

    public RecyclerView recyclerView;

    public TextView tv_count;
    public TextView tv_title;
    /**
     * Spacing in pixels, applied both horizontally and vertically to the image grid.
     */
    public int gridSpacing = 5;
    /**
     * Index in folderData of the folder whose tile shows the hover overlay; it starts at 0 to
     * match the folder that onLoadFinished opens first.
     */
    public int selectedPosition = 0;
    public ArrayList<FolderData> folderData = new ArrayList<>();
    /**
     * Images picked so far, in tap order; each entry keeps its folder and file index so the strip
     * can undo the mark on the matching ImageData.
     */
    public ArrayList<SelectionData> selectionData = new ArrayList<>();

    public AdsGlobalClassEveryTime admobObjEvery = null;
    /**
     * Static handle to the live instance; onDestroy clears it only if it still points here.
     */
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // Dark status bar icons require API 23, so older devices keep the default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        activity = this;
        admobObjEvery = new AdsGlobalClassEveryTime();

        gridView = (GridView) findViewById(R.id.gridview);
        gridview_sub = (GridView) findViewById(R.id.gridview_sub);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        selectionData = new ArrayList<>();

        gridview_sub.setHorizontalSpacing(gridSpacing);
        gridview_sub.setVerticalSpacing(gridSpacing);

        tv_count = findViewById(R.id.tv_count);
        // Shows "(0)" until the first selection, as selectionData was just emptied above.
        tv_count.setText("(" + selectionData.size() + ")");

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_next = (RelativeLayout) findViewById(R.id.iv_next);

        // Starts loader 0 with this activity as callback, so onCreateLoader builds the query and
        // onLoadFinished receives the cursor.
        getLoaderManager().initLoader(0, null, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each strip item gets 3 px on all four sides, so two neighbours end up 6 px apart.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(3));
        myRecycleviewAdepter = new MyRecycleviewAdepter();
        recyclerView.setAdapter(myRecycleviewAdepter);

        tv_title.setText("Gallery");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The folder grid being visible means the user is at the top level, so back closes
                // the screen; otherwise it returns from an open folder to the folder list.
                if (gridView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    tv_title.setText("Gallery");
                    gridview_sub.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Enforces the 2 to 50 range before leaving; for example 1 selection or 51
                // selections each show a toast and stay here.
                if (selectionData.size() < 2) {
                    Toast.makeText(GalleryActivity.this, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
                    return;
                } else if (selectionData.size() > 50) {
                    Toast.makeText(GalleryActivity.this, "Max 50 Images", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Paths are copied into a plain list in selection order, which is the order
                // ArrangeActivity receives them under "stringarray".
                final ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < selectionData.size(); i++) {
                    strings.add(selectionData.get(i).getFilepath());
                }
                // Navigation happens only inside setAdmobCloseEvent, so the next screen opens once
                // the ad helper reports the ad as closed; the failure and success callbacks do
                // nothing.
                admobObjEvery.showIntrestrialAds(GalleryActivity.this, new admobCloseEvent() {
                    @Override
                    public void setAdmobCloseEvent() {
                        Intent intent = new Intent(getApplicationContext(),ArrangeActivity.class);
                        intent.putExtra("stringarray",strings);
                        startActivity(intent);
                    }

                    @Override
                    public void setFailed() {

                    }

                    @Override
                    public void setSuccess() {

                    }
                },new MyPreferenceManager(GalleryActivity.this).fId());
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Same two-level rule as the back icon: leave when the folder grid shows, else restore the
        // folder list and title.
        if (gridView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            finish();
        } else {
            try{
                tv_title.setText("Gallery");
                gridview_sub.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // A null projection returns all columns and a null selection returns every image;
        // DATE_ADDED DESC puts the newest first, which decides both folder order and image order
        // below.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only when no newer instance has already replaced it.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Rebuilt from scratch on each load, so positions in folderData are renumbered every time
        // this runs.
        folderData = new ArrayList<>();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        int i = 0;
        // Reset before the loop because the inner search is skipped while folderData is empty, and
        // the flag would otherwise carry over from an earlier load.
        folderFound = false;
        while (cursor.moveToNext()) {
            try {
                String imagepath = cursor.getString(columnIndex);
                // The parent directory's absolute path is the grouping key; a path with no parent
                // throws here and the catch below skips only that row.
                File folder = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).getParentFile();
                // Linear search by folder path. For example, rows /a/x.jpg, /b/y.jpg, /a/z.jpg
                // give folderData [/a: x, z] and [/b: y], so folders keep the order of their
                // newest image.
                for (int j = 0; j < folderData.size(); j++) {
                    if (folderData.get(j).getFolderName().equals(folder.getAbsolutePath())) {
                        i = j;
                        folderFound = true;
                        break;
                    } else {
                        folderFound = false;
                    }
                }

                // Known folder: the image is appended after the ones already collected, keeping
                // newest-first order within the folder.
                if (folderFound) {
                    ArrayList<ImageData> al_path = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(imagepath);
                    imageData.setSelected(false);
                    imageData.setCount(0);
                    // Copies the existing list into a new one and replaces it, so each append
                    // costs time proportional to the folder's size.
                    al_path.addAll(folderData.get(i).getImageData());
                    al_path.add(imageData);
                    folderData.get(i).setImageData(al_path);
                } else {
                    // Unknown folder: a new entry starts with this image, so every FolderData
                    // holds at least one image, which the folder tiles rely on for their cover.
                    ArrayList<ImageData> al_path = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(imagepath);
                    imageData.setSelected(false);
                    imageData.setCount(0);
                    al_path.add(imageData);
                    FolderData newFolder = new FolderData();
                    newFolder.setFolderName(folder.getAbsolutePath());
                    newFolder.setImageData(al_path);
                    folderData.add(newFolder);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // The folder grid is attached even when no images were found, so it shows an empty list
        // rather than keeping stale data.
        customListAdapter = new CustomListAdapter();
        tv_title.setText("Gallery");
        gridView.setAdapter(customListAdapter);

        // No images found: there is no first folder to open
        if (folderData.isEmpty()) {
            return;
        }

        // Opens the first folder, the one holding the newest image, matching the initial
        // selectedPosition of 0.
        customImageAdepter = new CustomImageAdepter(0);
        File folder = new File(folderData.get(0).getFolderName());
        tv_title.setText(folder.getName());
        gridview_sub.setAdapter(customImageAdepter);
        gridview_sub.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume, including returns from the next screen, so the app-wide theme is
        // ALL_SPD whenever this screen is shown.
        MyApplication.getInstance().selectedTheme = THEMES.ALL_SPD;
        MyApplication.getInstance().setCurrentTheme(MyApplication.getInstance().selectedTheme.toString());
    }

    /**
     * Folder list adapter: one tile per folderData entry, showing the folder's first image as
     * cover, its name and its image count.
     */
    public class CustomListAdapter extends BaseAdapter {

        public LayoutInflater layoutInflater;
        public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        public CustomListAdapter() {
            layoutInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return folderData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a FolderData; callers get the data from
            // folderData by index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            if (view == null) {
                view = layoutInflater.inflate(R.layout.adepter_folder, viewGroup, false);

                holder = new ViewHolder();

                holder.imageView = view.findViewById(R.id.imageview);
                holder.imageviewHover = view.findViewById(R.id.imageviewHover);
                holder.tv_folder_name = view.findViewById(R.id.tv_foldername);
                holder.tv_count = view.findViewById(R.id.tv_count);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Index 0 is safe because onLoadFinished never creates a folder without an image.
            Glide.with(getApplicationContext())
                    .load(folderData.get(i).getImageData().get(0).getImagePath())
                    .into(holder.imageView);
            Log.e("getView", folderData.get(i).getImageData().get(0).getImagePath());


            try {

                // Only the tile at selectedPosition shows the overlay; views are recycled, so the
                // other branch must hide it explicitly.
                if (selectedPosition == i)
                    holder.imageviewHover.setVisibility(View.VISIBLE);
                else
                    holder.imageviewHover.setVisibility(View.GONE);

                File folder = new File(folderData.get(i).getFolderName());
                holder.tv_folder_name.setText(folder.getName());
                holder.tv_count.setText("" + folderData.get(i).getImageData().size());

                // The listener captures this tile's position and folder, and is replaced on each
                // bind so recycled views never keep an old position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            selectedPosition = i;
                            customImageAdepter = new CustomImageAdepter(i);
                            tv_title.setText(folder.getName());
                            gridview_sub.setAdapter(customImageAdepter);
                            gridview_sub.setVisibility(View.VISIBLE);
                            // Rebinds all tiles so the overlay moves from the old selectedPosition
                            // to the tapped folder.
                            notifyDataSetChanged();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }

            return view;
        }


        public class ViewHolder {
            public TextView tv_folder_name,tv_count;
            public ImageView imageView,imageviewHover;
        }
    }

    /**
     * Image grid adapter for one folder, chosen by rootPosition; a new instance is created
     * whenever a different folder opens.
     */
    public class CustomImageAdepter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Position in folderData of the folder shown; the strip compares it with a selection's
         * folder index to decide whether this grid must redraw.
         */
        public int rootPosition;

        public CustomImageAdepter(int rootPosition) {
            this.rootPosition = rootPosition;
            mInflater = LayoutInflater.from(GalleryActivity.this);
        }

        @Override
        public int getCount() {
            // Reads folderData live, so the count follows any changes made to the folder's image
            // list.
            return folderData.get(rootPosition).getImageData().size();
        }

        @Override
        public Object getItem(int i) {
            return folderData.get(rootPosition).getImageData().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public int getRootPosition(){ return rootPosition; }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            final ViewHolder holder;

            if (view == null) {
                view = mInflater.inflate(R.layout.adepter_image, viewGroup, false);

                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.imageview);
                holder.lv_selected = (ImageView) view.findViewById(R.id.lv_selected);
                holder.tv_count = (TextView)view.findViewById(R.id.tv_count);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                Glide.with(GalleryActivity.this)
                        .load(folderData.get(rootPosition).getImageData().get(position).getImagePath())
                        .into(holder.imageView);

                // A count of 0 means not selected: no badge and empty text; any other count shows
                // the badge with that number.
                if(folderData.get(rootPosition).getImageData().get(position).getCount() == 0){
                    holder.lv_selected.setVisibility(View.GONE);
                    holder.tv_count.setText("");
                }else {
                    holder.tv_count.setText(""+folderData.get(rootPosition).getImageData().get(position).getCount());
                    holder.lv_selected.setVisibility(View.VISIBLE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // Only unselected images react, so each image can be added at most
                            // once; it is removed again from the strip.
                            if(folderData.get(rootPosition).getImageData().get(position).getCount() == 0){
                                folderData.get(rootPosition).getImageData().get(position).countadd();
                                // Stores folder and file positions in the current folderData so
                                // the strip can find this ImageData later to undo the mark.
                                selectionData.add(new SelectionData(rootPosition,position,folderData.get(rootPosition).getImageData().get(position).getImagePath()));

                                // This is the activity's header counter, not the tile's badge
                                // updated two lines below.
                                tv_count.setText("("+selectionData.size()+")");
                                holder.lv_selected.setImageDrawable(getResources().getDrawable(R.drawable.round_select));
                                holder.tv_count.setText(""+folderData.get(rootPosition).getImageData().get(position).getCount());
                                holder.lv_selected.setVisibility(View.VISIBLE);
                                myRecycleviewAdepter.notifyDataSetChanged();
                                // Scrolls the strip toward its end so the newly added thumbnail
                                // comes into view.
                                recyclerView.smoothScrollToPosition(selectionData.size());
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }

            return view;
        }

        public class ViewHolder {
            public ImageView imageView,lv_selected;
            public TextView tv_count;
        }
    }

    /**
     * Gives every item the same inset on all sides; the value is in pixels.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites any offset the superclass set, so only mItemOffset applies.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * Horizontal strip of the current selections, one thumbnail per selectionData entry in tap
     * order; tapping one removes it.
     */
    public class MyRecycleviewAdepter extends RecyclerView.Adapter<MyRecycleviewAdepter.ViewHolder> {

        @Override
        public int getItemCount() {
            return selectionData.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_image_recycle, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder,@SuppressLint("RecyclerView")  final int position) {

            try {
                Glide.with(getApplicationContext())
                        .load(selectionData.get(position).getFilepath())
                        .into(holder.imageView);

                // The captured position stays correct because each removal below calls
                // notifyDataSetChanged, which rebinds every holder with fresh positions.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{
                            // Undoes the mark on the source image first, using the indices stored
                            // in the SelectionData, before that entry is removed.
                            folderData.get(selectionData.get(position).getFolderIndex()).getImageData().get(selectionData.get(position).getFileIndex()).countremove();
                            // The open grid is redrawn only when it shows the folder of the
                            // removed image; other folders rebind from folderData when opened.
                            if(customImageAdepter.getRootPosition() == selectionData.get(position).getFolderIndex()){
                                customImageAdepter.notifyDataSetChanged();
                            }
                            // Removal must come after the index lookups above, as it shifts later
                            // entries down one place.
                            selectionData.remove(position);
                            tv_count.setText("("+selectionData.size()+")");
                            // A full refresh rather than a single-item removal, so every remaining
                            // holder gets its new position for its click listener.
                            MyRecycleviewAdepter.this.notifyDataSetChanged();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
            }
        }
    }
}
