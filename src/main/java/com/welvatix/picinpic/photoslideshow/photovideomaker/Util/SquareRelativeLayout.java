package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the two MeasureSpec ints as plain numbers and passes the smaller one for both
        // axes. Width and height are therefore measured under the same constraint.
        if (widthMeasureSpec < heightMeasureSpec) {
          super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
          super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }

    }
}
