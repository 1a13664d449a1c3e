package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Audio waveform strip of the music screen, inflated from its layout; the screen listens to it.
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

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }
}
