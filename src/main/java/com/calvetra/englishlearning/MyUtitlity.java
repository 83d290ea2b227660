/*
 * Shared constants and static helpers: string type labels, integer level codes, conversions for
 * playback progress, and ad loading. The three time helpers convert between milliseconds, whole
 * seconds and a 0 to 100 percentage, so getProgressPercentage and progressToTimer are rough
 * inverses at one-second resolution. The interstitial ad lives in one static field, so each
 * loadInterstitialAd call replaces the ad from the previous call. requestNewInterstitial reads
 * that field and must run only after it is set.
 */
package com.calvetra.englishlearning;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyUtitlity {

    public static final String TYPE_VIDEO_GRAMMAR = "Video grammar";
    public static final String TYPE_VIDEO_Kenny = "Video Kenny";
    public static final String TYPE_LISTEN = "Listen";
    public static final String TYPE_STUDY = "Study";
    public static final String TYPE_VOCABULARY ="Vocabulary";
    public static final String TYPE_CONNECTION = "CONNECTION";
    public static final String TYPE_ASCONNECTION = "ASCONNECTION";
    public static final String TYPE_DIRECTION = "DIRECTION";
    public static final String TYPE_DEPARTURE = "DEPARTURE";
    public static final String TYPE_ASDEPARTURE = "ASDEPARTURE";
    public static final String TYPE_DESTINATION = "DESTINATION";
    public static final String TYPE_ASDESTINATION = "ASDESTINATION";

    /**
     * The nine level codes 1 to 9 are all distinct, so one int names one level.
     */
    public static final int TYPE_LEVEL_TOEIC1 = 7;
    public static final int TYPE_LEVEL_TOEIC2 = 8;
    public static final int TYPE_LEVEL_TOEIC3 = 9;

    public static final int TYPE_LEVEL_TOEFL1 = 4;
    public static final int TYPE_LEVEL_TOEFL2 = 5;
    public static final int TYPE_LEVEL_TOEFL3 = 6;
    public static final int TYPE_LEVEL_A = 1;
    public static final int TYPE_LEVEL_B = 2;
    public static final int TYPE_LEVEL_C = 3;
    public static String baseURL = "http://lopngoaingu.com/listening/streamline-english/Departure/";
    public static int guide = 0;
    //ad
    private static InterstitialAd mInterstitialAd;

    public static final String THEORY_EN = "ENGLISH_THEORY";
    public static final String THEORY_VN = "VIETNAM_THEORY";

    public static Handler QUESTION_SELECTED_HANDLER;

    // Format milliseconds as [h:]mm:ss, zero-padding minutes and seconds
    public static String getDuration(long milliseconds) {
        long sec = (milliseconds / 1000) % 60;
        long min = (milliseconds / (60 * 1000)) % 60;
        long hour = milliseconds / (60 * 60 * 1000);

        String secondsString = sec < 10 ? "0" + sec : "" + sec;
        String minutesString = min < 10 ? "0" + min : "" + min;
        String hourString = "" + hour;

        return (hour > 0 ? hourString + ":" : "") + minutesString+ ":" + secondsString ;
    }

    // Calculate progess
    public static int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        // Both values are cut to whole seconds first. For example, 30500 of 120999 ms gives 30 /
        // 120 = 25.0, so 25.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }


    // Get current duration
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // Total is cut to whole seconds, so the result is always a whole number of seconds. For
        // example, progress 25 of 120999 ms gives 120 s, then 30 s, so 30000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    //function load add
    public static void loadBanner(LinearLayout adLayout){
        // The banner uses the layout's own context, takes its unit id from a string resource, uses
        // the standard banner size, and is added as the last child of adLayout.
        AdView mAdView = new AdView(adLayout.getContext());
        mAdView.setAdUnitId(adLayout.getContext().getString(R.string.banner_ad_unit_id));
        mAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        adLayout.addView(mAdView);
    }

    //load addfull
    public static InterstitialAd loadInterstitialAd(Context context) {
        // Replaces the shared static ad, starts loading at once, and returns that same object so
        // the caller can show it once it has loaded.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        return mInterstitialAd;
    }

    private static void requestNewInterstitial() {
        // Emulators are registered as test devices so they receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
