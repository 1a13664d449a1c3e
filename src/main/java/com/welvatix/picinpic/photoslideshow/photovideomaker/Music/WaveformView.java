package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Audio waveform strip. Draws its centre line and reports touches, flings and draws to its
 * listener.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    private WaveformListener mListener;
    private final Paint mLinePaint = new Paint();
    private final GestureDetector mGestureDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(0xFF4CAF50);
        mLinePaint.setStrokeWidth(2f);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mListener != null) {
                    mListener.waveformFling(vx);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, mLinePaint);
        if (mListener != null) {
            mListener.waveformDraw();
        }
    }
}
