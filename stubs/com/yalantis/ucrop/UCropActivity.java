/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop), which is not served here. It shows no
 * editor: it cuts the largest centred rectangle of the requested aspect ratio out of the source,
 * scales it down to the maximum result size, writes it as JPEG to the destination Uri and
 * finishes with RESULT_OK and the output Uri (UCrop.RESULT_ERROR and the error if that fails).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(request, output);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Intent request, Uri output) throws IOException {
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("cannot decode " + input);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float ratioX = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int cropW = w;
        int cropH = h;
        if (ratioX > 0 && ratioY > 0) {
            cropW = Math.min(w, Math.round(h * ratioX / ratioY));
            cropH = Math.min(h, Math.round(cropW * ratioY / ratioX));
        }
        Bitmap result = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        int maxW = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxH = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxW > 0 && maxH > 0 && (cropW > maxW || cropH > maxH)) {
            float scale = Math.min((float) maxW / cropW, (float) maxH / cropH);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(cropW * scale)), Math.max(1, Math.round(cropH * scale)), true);
        }
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + output);
            }
        }
    }
}
