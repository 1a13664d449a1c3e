/*
 * Shows the image file at each path in the given list as a bitmap in a RecyclerView and reports
 * taps through an optional listener. Each row's view carries its path as a tag. The adapter itself
 * is the click listener on every row and passes that tag on, so a click reports the path last
 * bound to that row.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter  extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The list is held by reference, so changes the caller makes show only after the adapter is
     * notified.
     */
    private ArrayList<String> stickerArrayList;
    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GalleryAdapter(ArrayList<String> stickerArrayList, Context context) {
        this.stickerArrayList = stickerArrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return stickerArrayList.size();
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.ViewHolder holder, int position) {
        // decodeFile returns null for a missing or unreadable file, which leaves the ImageView
        // blank.
        Bitmap b = BitmapFactory.decodeFile(new File(stickerArrayList.get(position)).getAbsolutePath());

        holder.imageView.setImageBitmap(b);
        holder.itemView.setTag(stickerArrayList.get(position));
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, taps are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_sticker);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * Replaces any earlier listener; pass null to stop reporting.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
