/*
 * A checked text view whose two-argument setTypeface swaps whatever typeface and style are passed
 * for the regular Roboto font file in the app assets.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class CheckedTextViewC extends AppCompatCheckedTextView {
    public CheckedTextViewC(Context context) {
        super(context);
    }

    public CheckedTextViewC(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CheckedTextViewC(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Always applies the bundled Roboto font, ignoring the requested typeface and style.
    @Override
    public void setTypeface(Typeface typeface, int style) {
        // In the layout editor preview nothing is applied, not even the requested typeface; at
        // runtime a new Typeface is read from the asset on every call.
        if (!isInEditMode()) {
            super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/ROBOTO-REGULAR_0.TTF"));
        }
    }
}
