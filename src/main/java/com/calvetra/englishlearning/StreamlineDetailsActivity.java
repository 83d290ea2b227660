/*
 * Plays one lesson's audio and shows its Listen, Study and Vocabulary tabs. onCreate joins the
 * static MyUtitlity.baseURL with the "link" extra, gives that full link to three ListenFragment
 * pages, and derives an mp3 address from the link's last "=" value. playMp3 prepares the stream
 * asynchronously. Only its prepared callback sets the prepared flag, starts playback, fills the
 * end time and starts a 100 ms Handler timer that moves txtStart and the seek bar. The play button
 * and user seeks check that flag, and leaving through back or onDestroy releases the player and
 * cancels the timer.
 */
package com.calvetra.englishlearning;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StreamlineDetailsActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener,
        SeekBar.OnSeekBarChangeListener {

    TextView txtStart, txtEnd;
    SeekBar progressBar;
    ImageButton btnPlay;
    ViewPager viewPager;
    TabLayout tab;
    MediaPlayer mediaPlayer;
    /**
     * Set once the asynchronous prepare finishes. Until then the player cannot be started.
     */
    boolean prepared;
    String link;
    private String linkAudio;
    /**
     * Created with the activity on the main thread, so runnables posted to it run there and may
     * touch views.
     */
    Handler mHandler = new Handler();
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamline_details);
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);
        txtStart = findViewById(R.id.txtStart);
        txtEnd = findViewById(R.id.txtEnd);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setOnSeekBarChangeListener(this);
        CollapsingToolbarLayout collapsing = findViewById(R.id.collapsing);
        collapsing.setTitle("");

        btnPlay = findViewById(R.id.buttonControl);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses while playing; otherwise starts only once prepared, so taps before the
                // stream is ready change nothing.
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        btnPlay.setImageResource(R.drawable.icon_play);
                    }
                } else {
                    if (mediaPlayer != null && prepared) {
                        mediaPlayer.start();
                        btnPlay.setImageResource(R.drawable.icon_pause);
                    }
                }
            }
        });

        // The player exists before playMp3 is called, and playMp3 resets it before giving it a
        // source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // baseURL is static state set by StreamlineActivity before this screen opens; the extra
        // holds only the relative part.
        link = MyUtitlity.baseURL + getIntent().getStringExtra("link");

        tab = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        tab.setupWithViewPager(viewPager);
        // The pages are built with link, so it is assembled above before setupViewPager runs.
        setupViewPager(viewPager);

        // The lesson id is the last query value of the link; its audio lives under "audio/"
        String id = link.substring(link.lastIndexOf("=") + 1, link.length());
        // A link ending in "=7" gives id "7" and the audio file audio/7.mp3 under the same base
        // URL.
        linkAudio = MyUtitlity.baseURL + "audio/" + id + ".mp3";
        playMp3(linkAudio);
        // The pause icon is set at once because the prepared callback starts playback by itself.
        btnPlay.setImageResource(R.drawable.icon_pause);

    }

    void playMp3(String linkAudio) {
        try {
            // reset returns the player to its idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(linkAudio);
            // prepareAsync returns at once; playback and the timer start later in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mediaPlayer.start();
                    txtStart.setText("0:00");
                    String time = MyUtitlity.getDuration(mediaPlayer.getDuration());
                    txtEnd.setText(time);
                    // The bar runs on a 0 to 100 scale, the same scale the timer writes and
                    // onProgressChanged converts back to a time.
                    progressBar.setMax(100);
                    // The timer reads the player, which it may do only once prepared.
                    updateProgressBar();

                }
            });
        } catch (IOException e1) {
            // A source that fails here leaves prepared false, so the play button and seek bar stay
            // inert.
            e1.printStackTrace();
        }
    }

    public void updateProgressBar() {
        // First tick after 100 ms. The task then reposts itself every 100 ms until onBackPressed
        // or onDestroy removes it.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each tick reads duration and position in milliseconds, shows the position as text and maps
     * the pair onto the bar's 0 to 100 scale with getProgressPercentage.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            txtStart.setText(MyUtitlity.getDuration(currentDuration));

            int progress = MyUtitlity.getProgressPercentage(currentDuration, totalDuration);

            progressBar.setProgress(progress);

            mHandler.postDelayed(this, 100);
        }
    };


    void setupViewPager(ViewPager viewPager) {
        MyViewpagerAdapter adapter = new MyViewpagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ListenFragment.newInstance(MyUtitlity.TYPE_LISTEN, link), MyUtitlity.TYPE_LISTEN);
        adapter.addFragment(ListenFragment.newInstance(MyUtitlity.TYPE_STUDY, link), MyUtitlity.TYPE_STUDY);
        adapter.addFragment(ListenFragment.newInstance(MyUtitlity.TYPE_VOCABULARY, link), MyUtitlity.TYPE_VOCABULARY);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both neighbours of the middle page alive, so all three tabs stay
        // loaded and none is rebuilt on swipes.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i
     * gives page i and its tab title, and all pages are added before setAdapter.
     */
    public static class MyViewpagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public MyViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String titles) {
            mFragments.add(fragment);
            mFragmentTitles.add(titles);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser skips the timer's own setProgress calls, which would otherwise seek on every
        // tick; prepared keeps getDuration and seekTo off an unprepared player.
        if (fromUser && prepared) {
            mediaPlayer.seekTo(MyUtitlity.progressToTimer(progress, mediaPlayer.getDuration()));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {

        Random rand = new Random();
        int n = rand.nextInt(10);

        // Show the interstitial on roughly one in five back presses
        if (n > 7) {
            mInterstitialAd.show();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // Release and callback removal both run on the main thread, so no timer tick can fall
        // between them.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onBackPressed();
    }

    /**
     * Any other way out, such as rotation or up, also releases the player and stops the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        // Removing the task keeps the timer from reading a player that was just released.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }
}
