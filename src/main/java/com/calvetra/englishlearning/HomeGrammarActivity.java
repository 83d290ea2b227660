/*
 * Grammar menu screen with seven buttons. The two theory buttons open the same activity and differ
 * only by a "type" extra; the video button sends a grammar video type to the video list. Pressing
 * Back sometimes shows an interstitial ad created in onCreate. The App Indexing view action runs
 * between onStart and onStop, as on the home screen.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Random;

public class HomeGrammarActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All seven are bound and given this activity as listener in initialViews, so they respond as
     * soon as onCreate finishes.
     */
    private LinearLayout btnGrammarTest, btnTheoryVN, btnTheoryEN, btnGrammarInUse, btnIrregular, btnPictureGrammar, btnVideo;
    private GoogleApiClient client;
    /**
     * Created in onCreate and used only in onBackPressed, so it must be assigned before the user
     * can press Back.
     */
    private InterstitialAd mInterstitialAd;

    private void initialViews() {
        btnGrammarTest = findViewById(R.id.btnGrammarTest);
        btnGrammarTest.setOnClickListener(this);
        btnTheoryEN = findViewById(R.id.btnTheory_EN);
        btnTheoryEN.setOnClickListener(this);

        btnTheoryVN = findViewById(R.id.btnTheory_VN);
        btnTheoryVN.setOnClickListener(this);

        btnGrammarInUse = findViewById(R.id.btnGrammarInUse);
        btnGrammarInUse.setOnClickListener(this);

        btnIrregular = findViewById(R.id.btnIrregularVerb);
        btnIrregular.setOnClickListener(this);

        btnPictureGrammar = findViewById(R.id.btnPhotoGrammar);
        btnPictureGrammar.setOnClickListener(this);

        btnVideo = findViewById(R.id.btnGrammarVideo);
        btnVideo.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the screen is already finishing when the ad may be shown.
        super.onBackPressed();
        Random random = new Random();
        // nextInt(10) yields 0 to 9 and only 8 or 9 pass, so the ad shows on about 2 of every 10
        // back presses.
        if (random.nextInt(10) > 7) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_grammar);
        initialViews();
        MyUtitlity.loadBanner(findViewById(R.id.advLayout));
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onClick(View v) {
        Intent intentGrammar = new Intent(this, GrammarTheoryActivity.class);
        // Both theory cases reuse intentGrammar and set a different "type" extra, THEORY_EN or
        // THEORY_VN, so one activity serves both buttons. The other cases build their own intents.
        switch (v.getId()) {
            case R.id.btnTheory_EN:
                intentGrammar.putExtra("type", MyUtitlity.THEORY_EN);
                startActivity(intentGrammar);
                break;
            case R.id.btnTheory_VN:
                intentGrammar.putExtra("type", MyUtitlity.THEORY_VN);
                startActivity(intentGrammar);
                break;
            case R.id.btnGrammarInUse:
                startActivity(new Intent(this, GrammarInUseActivity.class));
                break;
            case R.id.btnGrammarTest:
                startActivity(new Intent(this, GrammarMainActivity.class));
                break;
            case R.id.btnIrregularVerb:
                startActivity(new Intent(this, IrregularDetailActivity.class));
                break;
            case R.id.btnGrammarVideo:
                // VideoListActivity receives the grammar video type under the same "type" key that
                // the theory screens use.
                Intent intentVideo = new Intent(this, VideoListActivity.class);
                intentVideo.putExtra("type", MyUtitlity.TYPE_VIDEO_GRAMMAR);
                startActivity(intentVideo);
                break;
            case R.id.btnPhotoGrammar:
                startActivity(new Intent(this, GrammarPictureActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the App Indexing view action for this screen.
     */
    public Action getIndexApiAction() {
        // The Thing names the page. start and end get equal actions because both go through this
        // method.
        Thing object = new Thing.Builder()
                .setName("HomeGrammar Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connecting first and ending the action before disconnecting in onStop keeps the
        // start/end pair inside the client's connected span.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
