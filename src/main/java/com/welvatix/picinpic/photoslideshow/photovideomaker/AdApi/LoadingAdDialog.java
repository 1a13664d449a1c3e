/*
 * Builds a title-less, full-width dialog with a transparent background from the dialog_ad_loading
 * layout, with its text set to "Loading Ads". The dialog and its text view are kept in public
 * fields so callers can reach them.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi;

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

public class LoadingAdDialog extends DialogFragment {
    public Dialog dialog;
    public TextView txtMsg;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before setContentView, because the window rejects
        // feature requests once content has been added.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_ad_loading);

        //make full width dialog
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        txtMsg = dialog.findViewById(R.id.text);
        txtMsg.setText("Loading Ads");

        dialog.show();
        return dialog;
    }

}
