/*
 * Lists .mp3 tracks from the device media store and lets the user select and play one.
 * onCreateView stores the context and the list view, then starts a CursorLoader whose
 * onLoadFinished filters the rows into musicList and installs a GridAdapter over it. Tapping a row
 * marks it selected and reports its path with type 0 to the onClickAudio callback, and tapping the
 * play control of the selected row reports type 1. Each row shows a duration that is read from the
 * file and formatted by stringForTime.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

@SuppressLint("ValidFragment")
public class Fragment_selectAudio extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public RecyclerView gridView;

    /**
     * Receives the file path, row index and action type: 0 for a row tap, 1 for the play control.
     */
    public onClickAudio onClickAudio;
    public Context context;

    public interface onClickAudio {
        public void onclick(String path, int pos , int type);
    }
    /**
     * Adapter over the filtered tracks; pos_old is the selected row and stays -1 until a row is
     * tapped.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        public int pos_old = -1;
        private ArrayList<ModelMusicList> arrayList;


        public GridAdapter(ArrayList<ModelMusicList> arrayList) {
            this.arrayList = arrayList;

        }


        public int getItemCount() {
            return this.arrayList.size();
        }

        /**
         * Every position reports type 1, so onCreateViewHolder always inflates adepter_audio.
         */
        public int getItemViewType(int i) {
            musicList.get(i).type.equalsIgnoreCase("ad");
            return 1;
        }

        public Fragment_selectAudio.GridAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i != 1) {
                return null;
            }
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_audio, viewGroup, false));
        }

        public void onBindViewHolder(final MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {
            final File file = new File(this.arrayList.get(i).filepath);

            myViewHolder.tv_musicname.setText(file.getName());
            // Only the selected row shows iv_play in place of iv_music; the rebind after
            // notifyDataSetChanged sets this again for every row.
            myViewHolder.iv_music.setVisibility(pos_old == i ? View.GONE : View.VISIBLE);
            myViewHolder.iv_play.setVisibility(pos_old == i ? View.VISIBLE : View.GONE);



            try {
                // Duration is read from the file on every bind, not from the stored duration
                // column.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this.arrayList.get(i).filepath);
                // The duration is in milliseconds. If it is missing, parseInt throws and the
                // label is cleared below.
                String stringForTime = Fragment_selectAudio.stringForTime(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                mediaMetadataRetriever.release();
                TextView textView = myViewHolder.tv_musicduaration;
                StringBuilder sb = new StringBuilder();
                sb.append("( ");
                sb.append(stringForTime);
                sb.append(" )");
                textView.setText(sb.toString());

            } catch (Exception e3) {
                e3.printStackTrace();
                myViewHolder.tv_musicduaration.setText("");
            }
            myViewHolder.playpauese.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The play control acts only on the row last selected.
                    if (GridAdapter.this.pos_old == i) {
                        File file = new File(GridAdapter.this.arrayList.get(i).filepath);
                        onClickAudio.onclick(file.getAbsolutePath(), i,1);
                    }
                }
            });
            myViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Selection is set before the rebind triggered below, so only this row comes
                    // back selected; the direct visibility changes show the selection at once.
                    pos_old = i;
                    myViewHolder.iv_music.setVisibility(View.GONE);
                    myViewHolder.iv_music_pause.setVisibility(View.GONE);
                    myViewHolder.iv_play.setVisibility(View.VISIBLE);
                    File file = new File(GridAdapter.this.arrayList.get(i).filepath);
                    onClickAudio.onclick(file.getAbsolutePath(), i,0);

                    GridAdapter.this.notifyDataSetChanged();

                }
            });

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout banner_container;
            public TextView txtNoSpace;
            public LinearLayout rl_main;
            public ImageView iv_play, iv_music,iv_music_pause;
            public RelativeLayout playpauese;
            public TextView tv_musicname,tv_musicduaration;

            public MyViewHolder(View view) {
                super(view);
                this.rl_main = view.findViewById(R.id.rl_main);
                this.iv_play = view.findViewById(R.id.iv_play);
                this.iv_music = view.findViewById(R.id.iv_music);
                this.playpauese = view.findViewById(R.id.playpauese);
                this.iv_music_pause = view.findViewById(R.id.iv_music_pause);
                this.tv_musicname = view.findViewById(R.id.tv_musicname);
                this.tv_musicduaration = view.findViewById(R.id.tv_musicduaration);
            }
        }
    }

    /**
     * Filtered tracks; onLoadFinished replaces this with a new list on each load.
     */
    public ArrayList<ModelMusicList> musicList = new ArrayList<>();


    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss from one hour up: 185000 gives "03:05" and
     * 3725000 gives "1:02:05". Zero or less, or a full day or more, gives "00:00", and the digits
     * follow the default locale.
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    @SuppressLint("ValidFragment")
    public Fragment_selectAudio(onClickAudio onClickAudio) {
        this.onClickAudio = onClickAudio;

    }

    /**
     * Queries every column of external audio with no filter or sort order; filtering happens in
     * onLoadFinished.
     */
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    @SuppressLint({"Range"})
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // On an empty cursor, moveToFirst fails but the do-while body still runs once; getString
        // throws, the inner catch absorbs it, and an empty adapter is installed. A null cursor
        // fails at moveToFirst, and no adapter is set.
        this.musicList = new ArrayList<>();
        try {
            cursor.moveToFirst();
            do {
                try {
                    // Keeps only paths ending in .mp3 or .MP3 and drops any path that contains
                    // "temp.mp3"; filesize receives the duration column.
                    if (cursor.getString(cursor.getColumnIndex("_data")).endsWith(".mp3") || cursor.getString(cursor.getColumnIndex("_data")).endsWith(".MP3")) {
                        ModelMusicList model_songs = new ModelMusicList();
                        model_songs.filepath = cursor.getString(cursor.getColumnIndex("_data"));
                        model_songs.filesize = cursor.getString(cursor.getColumnIndex("duration"));
                        if (!model_songs.filepath.contains("temp.mp3")) {
                            musicList.add(model_songs);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            GridAdapter gridAdapter = new GridAdapter(musicList);
            gridView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            gridView.setAdapter(gridAdapter);
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selectaudio, viewGroup, false);

        context=getActivity();

        this.gridView = (RecyclerView) inflate.findViewById(R.id.gridview);
        // context and gridView must be set before this call, since onCreateLoader and
        // onLoadFinished use them; 15 is the loader id.
        getLoaderManager().initLoader(15, null, this);
        return inflate;
    }



    /**
     * One track: filepath comes from the _data column and filesize from duration, while type is
     * left empty.
     */
    public class ModelMusicList {
        public String filepath;
        public String filesize;
        public String type = "";
    }
}
