/*
 * Stand-in for the RoundedHorizontalProgressBar library, which is not served here: a plain
 * horizontal ProgressBar (0..100). Callers only inflate it from XML and call setProgress(int).
 */
package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
