/*
 * Downloads one picture-grammar image and shows it zoomable in a PhotoView. While it downloads, a
 * pie view shows progress, and the pie is hidden when loading ends. The image URL is derived from
 * the "link" extra. Ion fetches it as a bitmap through a callback instead of loading it straight
 * into the view, so download progress can be reported along the way. A back press may show an
 * interstitial ad.
 */
package com.calvetra.englishlearning;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.text.DecimalFormat;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;

public class GrammarPictureDetailActivity extends AppCompatActivity {

    String link;
    String baseUrL = "http://lopngoaingu.com/Picture_Grammar/img/";
    private Animation animrotate;
    private InterstitialAd mInterstitialAd;

    /**
     * One decimal place is always printed: 0.5 formats as "0.5" and 25 as "25.0".
     */
    public final DecimalFormat DECIMAL_POINT = new DecimalFormat("0.0");

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Random random = new Random();
        int add = random.nextInt(10);
        if (add > 7) {
            // Shown only when nextInt(10) returns 8 or 9.
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grammar_in_use_detail);
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);
        link = getIntent().getStringExtra("link");
        String linkImg;
        // the image name is the value after the last '=' of the lesson link
        linkImg = baseUrL +(link.substring((link.lastIndexOf("=")+1), link.length()))+".jpg";
        final PhotoView imageView = findViewById(R.id.photoView);

        animrotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);

        final ProgressPieView progressPieView = findViewById(R.id.progressPieView);
        Ion.with(GrammarPictureDetailActivity.this)
                .load(linkImg)
                .progressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // The ratio is computed in float so integer division does not floor it:
                        // 512 of 2048 bytes gives "25.0%". The line below truncates the same value
                        // to the int 25 that drives the pie fill.
                        progressPieView.setText(DECIMAL_POINT.format(1.0f * downloaded / total * 100f) + "%");
                        int d = (int) (1.0f * downloaded / total * 100f);
                        progressPieView.animateProgressFill(d);
                    }
                }).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // Runs once the load ends. The pie is hidden whether or not an exception
                        // was passed in.
                        imageView.setImageBitmap(result);
                        progressPieView.setVisibility(View.GONE);
                    }
                });
    }
}
