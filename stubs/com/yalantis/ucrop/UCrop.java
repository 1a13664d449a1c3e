/*
 * Stand-in for uCrop (com.yalantis.ucrop), which is not served here: only the members the app
 * calls. start() opens UCropActivity for a result; the activity crops for real and answers the
 * caller's onActivityResult with RESULT_OK and the output Uri, or RESULT_ERROR and the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "input";
    static final String EXTRA_OUTPUT_URI = "output";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_ASPECT_RATIO_X = "aspect x";
    static final String EXTRA_ASPECT_RATIO_Y = "aspect y";
    static final String EXTRA_MAX_SIZE_X = "max width";
    static final String EXTRA_MAX_SIZE_Y = "max height";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        cropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
