/*
 * Drags a sticker view together with its push button and delete button by shifting all three
 * FrameLayout margins by the finger's screen offset. A down event hides the push view of every
 * sticker in Utils.clgstickerviewsList, then stores the touched sticker's position and text in
 * Utils. It also shows this sticker's two buttons and records the raw touch point and each view's
 * starting margins. Move events depend on that recorded state, so a down must come first.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

class ClgViewOnTouchListener implements View.OnTouchListener {

    private View mPushView, mPushDelete;

    public FrameLayout.LayoutParams pushBtnLP, viewLP, pushDELETELP;
    public Point pushPoint; //触点按下时的屏幕坐标
    public int lastImgLeft, lastImgTop, lastPushBtnLeft, lastPushBtnTop, lastPushDeleteLeft, lastPushDeleteTop;//触点按下时的边距

    public ClgViewOnTouchListener(View pushView, View delete) { //保存推动按钮与删除按钮
        this.mPushView = pushView;
        this.mPushDelete = delete;
    }

    /**
     * 获取触点的屏幕绝对坐标
     *
     * @param mEvent
     * @return
     */
    private Point getRawPoint(MotionEvent mEvent) {
        return new Point((int) mEvent.getRawX(), (int) mEvent.getRawY());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // dx dy 代表该触点横纵偏移量
        int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
        float dx;
        float dy;
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN: {
                // Hiding every sticker's push view first leaves only the touched sticker's buttons
                // visible.
                for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                    Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                }
                // The touched view's grandparent must be a ClgSingleFingerView tagged with a
                // ClgTagView, or the casts throw.
                ClgTagView clgTagView = (ClgTagView) ((ClgSingleFingerView) v.getParent().getParent()).getTag();
                Utils.selectedPos = clgTagView.getPos();
                Utils.selectedText = clgTagView.getText();
                //触点按下,这里用来确定第一手指的屏幕起始位置, 显示用户的点击效果
                mPushView.setVisibility(View.VISIBLE);
                mPushDelete.setVisibility(View.VISIBLE);

                // The layout params are fetched once and then changed in place, so each move edits
                // the same objects the views already hold.
                if (null == viewLP) {
                    viewLP = (FrameLayout.LayoutParams) v.getLayoutParams();
                }
                if (null == pushBtnLP) {
                    pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
                    pushDELETELP = (FrameLayout.LayoutParams) mPushDelete.getLayoutParams();
                }
                pushPoint = getRawPoint(event);
                //保存触点按下时的布局属性
                lastImgLeft = viewLP.leftMargin;
                lastImgTop = viewLP.topMargin;
                lastPushBtnLeft = pushBtnLP.leftMargin;
                lastPushBtnTop = pushBtnLP.topMargin;
                lastPushDeleteLeft = pushDELETELP.leftMargin;
                lastPushDeleteTop = pushDELETELP.topMargin;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Point newPoint = getRawPoint(event);
                // Offsets are measured from the down point, not the previous move. For example,
                // down at (100,200) and move to (130,190) give dx=30 and dy=-10, so a left margin
                // of 50 becomes 80.
                dx = newPoint.x - pushPoint.x;
                dy = newPoint.y - pushPoint.y;

                //图片的位置
                viewLP.leftMargin = (int) (lastImgLeft + dx);
                viewLP.topMargin = (int) (lastImgTop + dy);
                v.setLayoutParams(viewLP);

                //推动按钮的位置
                pushBtnLP.leftMargin = (int) (lastPushBtnLeft + dx);
                pushBtnLP.topMargin = (int) (lastPushBtnTop + dy);
                mPushView.setLayoutParams(pushBtnLP);

                //删除按钮的位置
                pushDELETELP.leftMargin = (int) (lastPushDeleteLeft + dx);
                pushDELETELP.topMargin = (int) (lastPushDeleteTop + dy);
                mPushDelete.setLayoutParams(pushDELETELP);

                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;

    }
}
