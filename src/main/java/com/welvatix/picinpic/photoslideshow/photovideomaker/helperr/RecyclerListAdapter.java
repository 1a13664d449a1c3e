package com.welvatix.picinpic.photoslideshow.photovideomaker.helperr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.util.ArrayList;

/**
 * Grid of the picked image paths. A long press on an item starts dragging it; moves change the
 * given list itself, so getmItems() and the caller's list always hold the arranged order.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {

    private final Context context;
    private final OnStartDragListener mDragStartListener;
    private final ArrayList<String> mItems;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<String> items) {
        this.context = context;
        this.mDragStartListener = dragStartListener;
        this.mItems = items;
    }

    public ArrayList<String> getmItems() {
        return mItems;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        Glide.with(context).load(mItems.get(position)).into(holder.imageView);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragStartListener.onStartDrag(holder);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** Moves the item at fromPosition to toPosition; the items between shift by one. */
    public boolean onItemMove(int fromPosition, int toPosition) {
        mItems.add(toPosition, mItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivArrangeImage);
        }
    }
}
