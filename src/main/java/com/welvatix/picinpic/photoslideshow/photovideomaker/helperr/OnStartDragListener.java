package com.welvatix.picinpic.photoslideshow.photovideomaker.helperr;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by RecyclerListAdapter when the user starts dragging an item.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
