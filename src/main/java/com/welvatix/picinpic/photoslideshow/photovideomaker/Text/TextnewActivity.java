/*
 * Lets the user type text and, on confirm, draws it into a transparent bitmap. The bitmap is
 * stored in the static bmap_text_new, and the activity finishes with RESULT_OK; the caller reads
 * that field once its result arrives. Back finishes without setting a result.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

/**
 * The user types a text and confirms; the text is drawn on a transparent bitmap left in
 * bmap_text_new for the editor, which adds it as a sticker.
 */
public class TextnewActivity extends AppCompatActivity {
    /**
     * Static so the bitmap outlives this activity. Each confirm replaces it, and nothing here
     * clears it.
     */
    public static Bitmap bmap_text_new;
    private EditText etText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);
        etText = findViewById(R.id.etText);
        findViewById(R.id.tvBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvDone).setOnClickListener(this::done);
    }

    private void done(View v) {
        // Trimming means input made only of spaces or newlines is refused, the same as empty
        // input.
        String text = etText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        bmap_text_new = drawText(text);
        // Back sets no result, so the caller then gets RESULT_CANCELED while bmap_text_new keeps
        // whatever an earlier confirm left there.
        setResult(RESULT_OK);
        finish();
    }

    /** Each line in white with a dark shadow, on a transparent bitmap just large enough. */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // 48 scaled by screen density, so at density 2 the text size is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(4, 2, 2, Color.DKGRAY);
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int pad = 8;
        // Example: a widest line of 200.3 px and two lines of height 56.2 px give a bitmap of 201
        // + 16 by 113 + 16 pixels.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * pad, (int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so pad - ascent puts the first baseline where the top of that
            // line meets the pad; each later line sits one lineHeight lower.
            canvas.drawText(lines[i], pad, pad + i * lineHeight - fm.ascent, paint);
        }
        return bitmap;
    }
}
