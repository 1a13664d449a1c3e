/*
 * A dialog fragment that shows the loading layout in a borderless, transparent, full-width window,
 * optionally replacing its text with the adsText argument.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.util.Objects;

public class LoadingDialog extends DialogFragment {
    /**
     * Holds the dialog created in onCreateDialog; null until then.
     */
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        // Throws NullPointerException if the dialog has no window, before any window setup.
        Objects.requireNonNull(this.dialog.getWindow());
        Window window = this.dialog.getWindow();
        // FEATURE_NO_TITLE must be requested before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window, so only the layout's own background shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_loading);
        // Full width and wrapped height.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Missing arguments make getArguments() null; the outer catch then prints the error and
        // the layout's own text stays. A null or empty adsText also leaves it unchanged.
        try {
            if (getArguments().getString("adsText") != null && !getArguments().getString("adsText").equalsIgnoreCase("")) {
                try {
                    ((TextView) this.dialog.findViewById(R.id.text)).setText(getArguments().getString("adsText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.dialog;
    }
}
