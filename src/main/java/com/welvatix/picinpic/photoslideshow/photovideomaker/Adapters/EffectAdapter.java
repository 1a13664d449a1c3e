package com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Activity.EditVideoActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder> {

    public int height;
    public Context con;
    public String assetFolder;
    public String[] images;
    public int width;
    public ArrayList<String> listImages;

    /**
     * assetFolder is an asset directory name. Every file directly inside it becomes one item, in
     * the order AssetManager.list returns.
     */
    public EffectAdapter(Context con, String assetFolder) {
        this.con = con;
        this.assetFolder = assetFolder;
        try {
            // list returns bare file names, not paths, so the folder is prepended again when
            // binding.
            images = this.con.getAssets().list(this.assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        listImages = new ArrayList<>(Arrays.asList(images));
        // Screen size in pixels is captured once, at construction.
        width = con.getResources().getDisplayMetrics().widthPixels;
        height = con.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the adapter's context, not the parent's.
        LayoutInflater li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.effect_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Visibility is set in both branches because recycled holders keep the state of their last
        // item.
        if (position == EditVideoActivity.framePos) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheck.setVisibility(View.GONE);
        }
        Glide.with(con).load(Uri.parse("file:///android_asset/" + assetFolder + "/" + listImages.get(position))).into(holder.iv);
    }

    /**
     * Caches the three view lookups from effect_item once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public RelativeLayout relmain;
        public CheckBox imgCheck;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iveffect);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            relmain = itemView.findViewById(R.id.releitem);
        }
    }
}
