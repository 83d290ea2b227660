/*
 * Shows one grammar theory page from the app's assets in a WebView, with a banner ad above it. The
 * intent's type and either its name or its position choose the file, as the comment below
 * describes.
 */
package com.calvetra.englishlearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class TheoryDetailActivity extends AppCompatActivity {

    WebView wv;
    String mType; String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory_detail);

        LinearLayout adv_layout = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(adv_layout);

        setTitle("Grammar Theory");
        wv = findViewById(R.id.wv);

        // "ENGLISH_THEORY" loads the asset grammar_en/<name>.html. Any other type loads
        // grammar_theory/<position>.htm, where the position defaults to 1.
        mType = getIntent().getStringExtra("type");
        if (mType.equals(MyUtitlity.THEORY_EN)) {
            name = getIntent().getStringExtra("name");
            wv.loadUrl("file:///android_asset/grammar_en/" +
                    name + ".html");
        }
        else {
            int pos = getIntent().getIntExtra("position",1);
            wv.loadUrl("file:///android_asset/grammar_theory/" +
                    pos + ".htm");
        }

    }
}
