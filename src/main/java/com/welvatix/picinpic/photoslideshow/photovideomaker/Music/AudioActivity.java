/*
 * Lets the user pick a music track from one of three tabbed fragments, preview it, and pass it on
 * to a crop screen. Each fragment reports a chosen path through a callback, which stores it in
 * filepath. For type 0 picks, and for every onclick2 pick, the callback plays the track through
 * the shared AudioPlayer singleton, bound to the play and pause icons, the seek bar and two time
 * labels. The add-music card sends filepath to CropAudioActivity under request 4444. A true
 * "result" from there is passed up to this screen's caller and the screen closes. Back and
 * onDestroy pause and release the player.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.Soundfile.CheapSoundFile;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import wa.AudioPlayer;

public class AudioActivity extends AppCompatActivity implements OnlineMusicFragment.onClickAudio3, Fragment_selectAudio.onClickAudio, Fragment_FileselectAudio.onClickAudio2, WaveformView.WaveformListener {
    public static MediaPlayer mp = null;
    public CardView card_add_music;
    public Context context;
    public String endTime_music;
    /**
     * Holds the path from the latest pick in any tab. It stays null until the first pick, and the
     * add-music card refuses to continue while it is null.
     */
    public String filepath;
    public Fragment_FileselectAudio fragment_fileselectAudio;
    public Fragment_selectAudio fragment_selectAudio;
    public ImageView iv_music_pause, iv_play;
    public TextView left_pointer_music;
    public String mExtension;
    public File mFile;
    public WaveformView mWaveformView;
    public String startTime_music = "00";


    public OnlineMusicFragment onlineMusicFragment;
    public ProgressBar progress_bar1;
    public TextView right_pointer_music;
    public SeekBar seekbar_music;
    public TabLayout tabs;
    public ViewPager viewPager;
    public MusicData selectedMusicData;
    public Boolean plypush_music = Boolean.valueOf(false);

    private CheapSoundFile mSoundFile;

    public String mFilename = "record";
    private Handler mHandler;
    public Dialog progressDialog = null;



    /**
     * The WaveformView callbacks have empty bodies, so touches, flings and draws on the waveform
     * change nothing here.
     */
    @Override
    public void waveformTouchStart(float x) {
    }

    @Override
    public void waveformFling(float x) {
    }

    @Override
    public void waveformTouchEnd() {
    }

    @Override
    public void waveformTouchMove(float x) {
    }

    @Override
    public void waveformDraw() {
    }


    /**
     * Builds all three fragments up front and stores them on the activity. As a result, getItem
     * returns the same instances each time, and onBackPressed can reach fragment_fileselectAudio.
     */
    public class Pager extends FragmentPagerAdapter {
        public int tabCount;

        public Pager(FragmentManager fm, int tabCount) {
            super(fm);
            AudioActivity.this.fragment_selectAudio = new Fragment_selectAudio(AudioActivity.this);
            AudioActivity.this.fragment_fileselectAudio = new Fragment_FileselectAudio(AudioActivity.this);
            AudioActivity.this.onlineMusicFragment = new OnlineMusicFragment(AudioActivity.this);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return this.tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // The spinner hides as soon as any page is first requested.
            AudioActivity.this.progress_bar1.setVisibility(View.GONE);
            // Positions follow the tab order added in onCreate: 0 is Online, 1 is Music and 2 is
            // File Manager; any other position gives null.
            if (position == 0) {
                return AudioActivity.this.onlineMusicFragment;
            }
            if (position == 1) {
                return AudioActivity.this.fragment_selectAudio;
            }
            if (position != 2) {
                return null;
            }
            return AudioActivity.this.fragment_fileselectAudio;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_tab);
        // The light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        this.context = this;
        mHandler = new Handler();
        this.mWaveformView = findViewById(R.id.waveform);
        this.mWaveformView.setListener(AudioActivity.this);

        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The back arrow reports RESULT_OK with result false, so the caller tells a cancel
                // from a finished pick by the extra, not by the result code. Unlike onBackPressed,
                // it does not pause or release the player here.
                Intent intent = new Intent();
                intent.putExtra("result", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        this.progress_bar1 = (ProgressBar) findViewById(R.id.progress_bar1);
        this.seekbar_music = (SeekBar) findViewById(R.id.seekbar_music);
        this.iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);
        this.iv_play = (ImageView) findViewById(R.id.iv_play);
       
        this.card_add_music = (CardView) findViewById(R.id.card_add_music);
        this.tabs = (TabLayout) findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.left_pointer_music = (TextView) findViewById(R.id.left_pointer_music);
        this.right_pointer_music = (TextView) findViewById(R.id.right_pointer_music);

        // Tab order must match the positions in Pager.getItem, and getTabCount below gives the
        // pager its count of 3.
        this.tabs.addTab(this.tabs.newTab().setText("Online"));
        this.tabs.addTab(this.tabs.newTab().setText("Music"));
        this.tabs.addTab(this.tabs.newTab().setText("File Manager"));
        this.viewPager.setAdapter(new Pager(getSupportFragmentManager(), this.tabs.getTabCount()));
        // The page listener moves the tab indicator on a swipe and the tab listener moves the
        // pager on a tap, which keeps the two in step.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabs));
        this.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AudioActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs after the tabs are added, since setTabFont only restyles tab views that already
        // exist.
        this.setTabFont();
       
        this.card_add_music.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (filepath != null) {
                    AudioPlayer.getInstance().pause();
                    // Passes the part after the last slash as the name: for example,
                    // /sdcard/Music/song.mp3 gives song.mp3. A path with no slash is passed whole.
                    String name = filepath.substring(filepath.lastIndexOf("/") + 1);
                    Intent intent = new Intent(AudioActivity.this, CropAudioActivity.class);
                    intent.putExtra("pos", filepath);
                    intent.putExtra("name", name);
                    // Request code 4444 is the only one that onActivityResult acts on.
                    startActivityForResult(intent, 4444);
                    return;
                }
                Toast.makeText(AudioActivity.this.context, "Please Select Audio File", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reaches the tab labels through TabLayout's child views. Child 0 is taken as the strip
     * holding one ViewGroup per tab, and each TextView inside gets the font. This depends on that
     * view layout and casts without checks.
     */
    private void setTabFont() {
        ViewGroup vg = (ViewGroup) this.tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int k = 0; k < tabChildCount; k++) {
                View tabViewChild = vgTab.getChildAt(k);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(customTypeface(this.context));
                }
            }
        }
    }

    /**
     * Loads the font from assets on every call, so setTabFont creates a new Typeface for each
     * label.
     */
    public static Typeface customTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "font/ROBOTO-REGULAR_0.TTF");
    }

    private String getExtensionFromFilename(String filename) {
        return filename.substring(filename.lastIndexOf('.'), filename.length());
    }

    private void handleFatalError(CharSequence message, CharSequence title, Exception e) {
    }

    private void performVideoViewClick_music() {
    }

    /**
     * Formats milliseconds as a track time. Under an hour, 65000 ms gives min 1 and sec 5, so the
     * result is "01:05" with includeHrs and "1:05" without. From an hour on, min still counts all
     * minutes and is printed modulo 60 without padding: 3725000 ms gives hr 1, min 62 and sec 5,
     * so the result is "1:2:05".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean includeHrs) {
        String secondsString;
        String finalTimerString = "";
        int hr = timeInMills / 3600000;
        int min = timeInMills / 60000;
        int sec = (timeInMills - ((min * 60) * 1000)) / 1000;
        if (hr == 0) {
            if (includeHrs && min < 10) {
                finalTimerString = finalTimerString + "0";
            }
            finalTimerString = finalTimerString + (min % 60) + ":";
        } else {
            finalTimerString = finalTimerString + hr + ":" + (min % 60) + ":";
        }
        if (sec < 10) {
            secondsString = finalTimerString + "0" + sec;
        } else {
            secondsString = finalTimerString + sec;
        }
        return secondsString;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("adjdkasjdklsa ", "f ===  " + requestCode);
        if (resultCode != RESULT_OK || requestCode != 4444) {
            return;
        }
        // A true result from the crop screen is passed up and this screen closes. A false result
        // leaves it open so another track can be chosen.
        if (data.getBooleanExtra("result", false)) {
            Intent intent = new Intent();
            intent.putExtra("result", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // While page 2 is showing, back is handed to fragment_fileselectAudio and this activity
        // stays open.
        if (this.viewPager.getCurrentItem() == 2) {
            if (fragment_fileselectAudio != null) {
                this.fragment_fileselectAudio.goBack();
                return;
            }
            return;
        }
        // On the other pages, back pauses and releases the shared AudioPlayer so the preview stops
        // before result false is returned.
        AudioPlayer.getInstance().pause();
        AudioPlayer.getInstance().release();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", false);
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public void onDestroy() {
        // Also covers exits that don't release the player themselves, such as the back arrow and
        // the close after a crop result.
        AudioPlayer.getInstance().pause();
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    /**
     * Each fragment callback stores the path first, so the add-music card always uses the latest
     * pick. Type 0 plays the track at once; type 1 and any other type only record the path.
     */
    @Override
    public void onclick(String path, int position,int type) {
        filepath = path;
        if (type == 0) {
            playAudio(path);
        } else if (type == 1) {
            performVideoViewClick_music();
        }
    }

    @Override
    public void onclick2(String path, int position) {
        filepath = path;
        playAudio(path);

    }
    @Override
    public void onclick3(String path, int position, int type) {
        filepath = path;
        if (type == 0) {
            playAudio(path);
        } else if (type == 1) {
            performVideoViewClick_music();
        }
    }

    /**
     * Releases the singleton first so the old track stops. It then binds the new source to this
     * screen's play and pause icons, seek bar and time labels before calling play. Each step has
     * its own try, so a failed release still lets the new track load. A bad path is only logged,
     * which leaves the screen silent.
     */
    private void playAudio(String path) {
        try {
            AudioPlayer.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudioPlayer.getInstance()
                    .setSource(AudioActivity.this, Uri.parse(path))
                    .setPlayView(iv_play)
                    .setPauseView(iv_music_pause)
                    .setProgressView(seekbar_music)
                    .setStartTime(left_pointer_music)
                    .setEndTime(right_pointer_music);
            AudioPlayer.getInstance().play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
