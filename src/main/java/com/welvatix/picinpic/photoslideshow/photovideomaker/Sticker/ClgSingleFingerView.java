/*
 * Builds its children in code: the image and two fixed-size handles share one inner FrameLayout,
 * and every position is a left/top margin in that frame. setDrawable sizes and centres the image,
 * and placeHandles then pins the handles to its corners. PushListener resizes through layout
 * params and rotates through View rotation, calling placeHandles after each move. Deleting removes
 * the matching entry from Utils.clgstickerviewsList and detaches the view from its parent.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

/**
 * A movable sticker: an inner FrameLayout holding the image (dragged by ClgViewOnTouchListener),
 * a push handle that scales and rotates it with one finger, and a delete handle that removes it.
 * All three are placed by FrameLayout margins.
 */
public class ClgSingleFingerView extends FrameLayout {

    private ImageView mView, mPushView, mDeleteView;
    /**
     * Handle side in px from 28 dp, e.g. 84 px at density 3.
     */
    private int handleSize;

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handleSize = (int) (28 * getResources().getDisplayMetrics().density);

        mView = new ImageView(context);
        mView.setScaleType(ImageView.ScaleType.FIT_XY);
        mView.setClickable(true);
        // Starts at 0×0 and gets a real size only when setDrawable runs.
        frame.addView(mView, new LayoutParams(0, 0));

        mDeleteView = new ImageView(context);
        mDeleteView.setImageResource(R.drawable.clg_delete);
        frame.addView(mDeleteView, new LayoutParams(handleSize, handleSize));

        mPushView = new ImageView(context);
        mPushView.setImageResource(R.drawable.clg_push);
        // Added last so it draws above both the image and the delete handle.
        frame.addView(mPushView, new LayoutParams(handleSize, handleSize));

        mView.setOnTouchListener(new ClgViewOnTouchListener(mPushView, mDeleteView));
        mPushView.setOnTouchListener(new PushListener());
        mDeleteView.setOnClickListener(v -> {
            // Matched by identity on singlefview, and only the first match is removed; the parent
            // must be a ViewGroup when this runs.
            for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                if (Utils.clgstickerviewsList.get(i).singlefview == this) {
                    Utils.clgstickerviewsList.remove(i);
                    break;
                }
            }
            ((android.view.ViewGroup) getParent()).removeView(this);
        });
    }

    /** Shows the drawable at a third of the screen width, centred in the square preview. */
    public void setDrawable(Drawable drawable) {
        mView.setImageDrawable(drawable);
        int screen = getResources().getDisplayMetrics().widthPixels;
        int w = screen / 3;
        // Height keeps the drawable's aspect; e.g. screen 1080 and a 400x600 drawable give w 360
        // and h 540, with margins 360 and 270. A drawable with no intrinsic width gets a square.
        int h = drawable.getIntrinsicWidth() > 0 ? w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : w;
        LayoutParams lp = (LayoutParams) mView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.leftMargin = (screen - w) / 2;
        // Both margins use the screen width, so the image is centred in a square as tall as the
        // screen is wide.
        lp.topMargin = (screen - h) / 2;
        mView.setLayoutParams(lp);
        placeHandles();
    }

    public void showPushView() {
        mPushView.setVisibility(View.VISIBLE);
        mDeleteView.setVisibility(View.VISIBLE);
    }

    public void hidePushView() {
        mPushView.setVisibility(View.GONE);
        mDeleteView.setVisibility(View.GONE);
    }

    /** Delete handle on the image's top-left corner, push handle on its bottom-right corner. */
    private void placeHandles() {
        LayoutParams lp = (LayoutParams) mView.getLayoutParams();
        LayoutParams dl = (LayoutParams) mDeleteView.getLayoutParams();
        // Half a handle is subtracted so each handle's centre sits on a corner. These are corners
        // of the unrotated layout box, so after a rotation the handles stay on the box corners,
        // not on the drawn corners.
        dl.leftMargin = lp.leftMargin - handleSize / 2;
        dl.topMargin = lp.topMargin - handleSize / 2;
        mDeleteView.setLayoutParams(dl);
        LayoutParams pl = (LayoutParams) mPushView.getLayoutParams();
        pl.leftMargin = lp.leftMargin + lp.width - handleSize / 2;
        pl.topMargin = lp.topMargin + lp.height - handleSize / 2;
        mPushView.setLayoutParams(pl);
    }

    /**
     * Dragging the push handle scales the image by the finger's distance from the image centre
     * and rotates it by the finger's angle around it, keeping the centre in place.
     */
    private class PushListener implements OnTouchListener {
        private float cx, cy, startDist, startAngle, startRotation, downX, downY, startFx, startFy;
        private int startW, startH;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LayoutParams lp = (LayoutParams) mView.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The centre, the starting finger point at the bottom-right corner, and its
                    // distance and angle from the centre are fixed at touch down; each move is
                    // measured from them, not from the previous event.
                    cx = lp.leftMargin + lp.width / 2f;
                    cy = lp.topMargin + lp.height / 2f;
                    startFx = lp.leftMargin + lp.width;
                    startFy = lp.topMargin + lp.height;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startW = lp.width;
                    startH = lp.height;
                    // E.g. a 360x540 image gives hypot(180,270), about 324.5 px, at about 56.3
                    // degrees.
                    startDist = (float) Math.hypot(startFx - cx, startFy - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(startFy - cy, startFx - cx));
                    startRotation = mView.getRotation();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates, because the handle moves under the finger and
                    // coordinates relative to it would drift.
                    float fx = startFx + event.getRawX() - downX;
                    float fy = startFy + event.getRawY() - downY;
                    // Floored at 0.1 so the image cannot shrink to nothing; e.g. 1.5 times the
                    // start distance turns 360x540 into 540x810.
                    float scale = Math.max(0.1f, (float) Math.hypot(fx - cx, fy - cy) / startDist);
                    lp.width = (int) (startW * scale);
                    lp.height = (int) (startH * scale);
                    // Margins are recomputed from the fixed centre, so the sticker grows and
                    // shrinks around its middle.
                    lp.leftMargin = (int) (cx - lp.width / 2f);
                    lp.topMargin = (int) (cy - lp.height / 2f);
                    mView.setLayoutParams(lp);
                    // The angle change since touch down is added to the rotation at touch down, so
                    // rotation builds up over separate gestures.
                    mView.setRotation(startRotation + (float) Math.toDegrees(Math.atan2(fy - cy, fx - cx)) - startAngle);
                    placeHandles();
                    return true;
            }
            // Every other event, such as up or cancel, is consumed with no work.
            return true;
        }
    }
}
