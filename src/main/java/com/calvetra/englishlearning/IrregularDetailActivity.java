/*
 * Shows the bundled drawable bang full screen in a zoomable PhotoView, loading it through Ion. A
 * zoom hint toast appears while the shared MyUtitlity.guide flag is 0.
 */
package com.calvetra.englishlearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;

import uk.co.senab.photoview.PhotoView;

public class IrregularDetailActivity extends AppCompatActivity {
    String link;
    String baseUrL = "http://lopngoaingu.com/grammar-in-use/img/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grammar_in_use_detail);

        // guide is set to 1 right after the toast, so later openings skip the hint as long as the
        // flag stays 1.
        if (MyUtitlity.guide == 0) {
            Toast.makeText(this, "Zoom in for details", Toast.LENGTH_LONG).show();
            MyUtitlity.guide = 1;
        }

        PhotoView photoView = findViewById(R.id.photoView);
        // Building an android.resource URI from the package name and drawable id lets Ion load a
        // local resource like any other URI.
        Ion.with(photoView).load("android.resource://" + getPackageName() + "/" + R.drawable.bang);
    }
}
