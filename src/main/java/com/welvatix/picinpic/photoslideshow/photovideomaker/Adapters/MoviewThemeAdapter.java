/*
 * Shows one row per THEMES constant and highlights the row whose theme is the application's
 * selectedTheme. A tap stores the theme in the shared MyApplication instance, shows the editor's
 * loader, calls reset on the activity and redraws the list so the highlight moves.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.Activity.EditVideoActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.THEMES;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

/**
 * Lists the video themes. Picking one makes it the current theme and regenerates the frames.
 */
public class MoviewThemeAdapter extends RecyclerView.Adapter<MoviewThemeAdapter.ViewHolder> {
    private EditVideoActivity activity;
    /**
     * Snapshot of every constant in declaration order; adapter positions index straight into it.
     */
    private THEMES[] themes = THEMES.values();

    public MoviewThemeAdapter(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        THEMES theme = themes[position];
        MyApplication application = MyApplication.getInstance();
        holder.tvThemeName.setText(theme.toString());
        // Compared by identity with selectedTheme, so only the row holding that constant gets
        // duration_hover.
        holder.tvThemeName.setBackgroundResource(theme == application.selectedTheme ? R.drawable.duration_hover : R.drawable.duration);
        holder.itemView.setOnClickListener(v -> {
            // Both the field and the stored name are updated, since THEMES uses the name as the
            // frame folder and the stored theme.
            application.selectedTheme = theme;
            application.setCurrentTheme(theme.toString());
            // flLoader is a static view on EditVideoActivity, made visible before reset runs.
            EditVideoActivity.flLoader.setVisibility(View.VISIBLE);
            activity.reset();
            // Every row is rebound because the old and new highlighted rows can be anywhere in the
            // list.
            notifyDataSetChanged();
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvThemeName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvThemeName = itemView.findViewById(R.id.tvThemeName);
        }
    }
}
