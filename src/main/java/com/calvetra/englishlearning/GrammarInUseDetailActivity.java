/*
 * Shows one grammar lesson as a zoomable, full-screen image fetched over the network, with a
 * banner ad. The "link" extra from the list screen is turned into an image URL. Ion then loads it
 * into the PhotoView, showing a rotating placeholder while it downloads. On back, an interstitial
 * ad may appear.
 */
package com.calvetra.englishlearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.ion.Ion;

import java.util.Random;

import uk.co.senab.photoview.PhotoView;

public class GrammarInUseDetailActivity extends AppCompatActivity {

    String link;
    private InterstitialAd mInterstitialAd;
    String baseUrL = "http://lopngoaingu.com/grammar-in-use/img/";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Random random = new Random();
        int add = random.nextInt(10);
        // nextInt(10) yields 0 to 9, so only 8 and 9 pass, meaning roughly one back press in five
        // shows the ad.
        if (add > 7) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grammar_in_use_detail);
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);
        LinearLayout layout = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(layout);
        link = getIntent().getStringExtra("link");
        String linkImg;
        // the image name is the query part of the lesson link
        linkImg = baseUrL + link.substring((link.lastIndexOf("?")+1), link.length()) + ".gif";
        PhotoView imageView = findViewById(R.id.photoView);
        Animation animrotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        Ion.with(imageView)
                .animateLoad(animrotate)
                .placeholder(R.mipmap.ic_loading)
                .load(linkImg);
    }
}
