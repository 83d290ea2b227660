/*
 * Offers a menu of eight buttons, seven for Streamline series and one for a video list.
 * initialViews binds each button and makes this activity its click listener. onClick sends
 * StreamlineActivity the series' type string as the "type" extra, or opens VideoListActivity with
 * the Kenny video type. A back press finishes the screen and sometimes shows an interstitial
 * loaded in onCreate.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Random;

public class StreamlineHomeActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout btnDeparture,btnConnection,btnDestination,btnDirection,
            btnASConnection,btnASDeparture,btnASDestination,btnKenny;
    String link = "http://lopngoaingu.com/english-GT/Streamline-1/index.php?page=2";
    HashMap<String,String> numtext = new HashMap<String,String>();
    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Random rand = new Random();

        // Show the interstitial on roughly one in five back presses
        int n = rand.nextInt(10);
        // nextInt(10) returns 0 to 9; only 8 and 9 show the ad.
        if (n > 7) {
            mInterstitialAd.show();
        }

    }

    /**
     * Must run after setContentView, since the ids come from activity_main; one listener serves
     * all eight views, so onClick tells them apart by id.
     */
    void initialViews(){
        btnDeparture = findViewById(R.id.btnDeparture);
        btnDeparture.setOnClickListener(this);
        btnConnection = findViewById(R.id.btnConnection);
        btnConnection.setOnClickListener(this);
        btnDestination = findViewById(R.id.btnDestination);
        btnDestination.setOnClickListener(this);
        btnDirection = findViewById(R.id.btnDirection);
        btnDirection.setOnClickListener(this);
        btnASConnection = findViewById(R.id.btnAS_connection);
        btnASConnection.setOnClickListener(this);
        btnASDeparture = findViewById(R.id.btnAS_departure);
        btnASDeparture.setOnClickListener(this);
        btnASDestination = findViewById(R.id.btnAS_Destination);
        btnASDestination.setOnClickListener(this);
        btnKenny = findViewById(R.id.btnKennyN);
        btnKenny.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initialViews();
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);
    }


    /**
     * Each series case passes a "type" string that must match switchBaseURL in StreamlineActivity
     * exactly. The Kenny button opens VideoListActivity instead. Views without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        // This intent is built before the switch and used by the seven series cases; the Kenny
        // case builds its own.
        Intent intent = new Intent(this, StreamlineActivity.class);
        switch (v.getId()){
            case R.id.btnDeparture:
                intent.putExtra("type", MyUtitlity.TYPE_DEPARTURE);
                startActivity(intent);
                break;
            case R.id.btnConnection:
                intent.putExtra("type", MyUtitlity.TYPE_CONNECTION);
                startActivity(intent);
                break;
            case R.id.btnDestination:
                intent.putExtra("type", MyUtitlity.TYPE_DESTINATION);
                startActivity(intent);
                break;
            case R.id.btnDirection:
                intent.putExtra("type", MyUtitlity.TYPE_DIRECTION);
                startActivity(intent);
                break;
            case R.id.btnAS_departure:
                intent.putExtra("type", MyUtitlity.TYPE_ASDEPARTURE);
                startActivity(intent);
                break;
            case R.id.btnAS_connection:
                intent.putExtra("type", MyUtitlity.TYPE_ASCONNECTION);
                startActivity(intent);
                break;
            case R.id.btnAS_Destination:
                intent.putExtra("type", MyUtitlity.TYPE_ASDESTINATION);
                startActivity(intent);
                break;
            case R.id.btnKennyN:
                Intent intent2 = new Intent(this, VideoListActivity.class);
                intent2.putExtra("type", MyUtitlity.TYPE_VIDEO_Kenny);
                startActivity(intent2);
                break;
        }
    }
}
