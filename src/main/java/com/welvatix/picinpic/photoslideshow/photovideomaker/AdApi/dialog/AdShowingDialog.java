package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import android.text.Html;

/**
 * Plain dialog that shows a single message. The message is read only in onCreate, so it is fixed
 * at construction.
 */
public final class AdShowingDialog extends Dialog {

    private Context mContext;

    public final Context getMContext() {
        return mContext;
    }

    /**
     * Replaces only the stored reference. The context the base Dialog was built with does not
     * change.
     */
    public final void setMContext(Context context) {
        mContext = context;
    }

    private String message;

    public AdShowingDialog(Context mContext, String message) {
        super(mContext);
        this.mContext = mContext;
        this.message = message;

    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_dialog);
        // On API 24 and above the message goes through Html.fromHtml, so markup like
        // "<b>Wait</b>" renders as bold. Below that it is set raw, and tags show as literal text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) (findViewById(R.id.tvMessage))).setText(Html.fromHtml(this.message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) (findViewById(R.id.tvMessage))).setText((this.message));
        }

    }
}
