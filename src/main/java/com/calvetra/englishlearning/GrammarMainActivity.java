/*
 * Home screen for the grammar tests: nine buttons each start TestActivity with a different "level"
 * extra. On first start, the bundled englishstudy.db asset is copied into the app's database
 * folder. onCreate first wires the buttons through initialViews. It then makes sure the database
 * directory exists before copying, because FileOutputStream does not create missing parent
 * folders. The activity itself handles every click, branching on the view id.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class GrammarMainActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout btnLevelA;
    RelativeLayout btnLevelB;
    RelativeLayout btnLevelC;
    RelativeLayout btnToefl1;
    RelativeLayout btnToefl2;
    RelativeLayout btnToefl3;

    RelativeLayout btnToeic1;
    RelativeLayout btnToeic2;
    RelativeLayout btnToeic3;

    String link = "http://lopngoaingu.com/english-GT/Streamline-1/index.php?page=2";
    HashMap<String, String> numtext = new HashMap<>();

    /**
     * Each button gets this activity as its listener, so onClick needs a case for every id
     * registered here. The TOEIC fields use the btnToiec ids, the same ids onClick switches on.
     */
    void initialViews() {
        btnLevelA = findViewById(R.id.btnLevelA);
        btnLevelA.setOnClickListener(this);
        btnLevelB = findViewById(R.id.btnLevelB);
        btnLevelB.setOnClickListener(this);
        btnLevelC = findViewById(R.id.btnLevelC);
        btnLevelC.setOnClickListener(this);

        btnToefl1 = findViewById(R.id.btnToefl1);
        btnToefl1.setOnClickListener(this);
        btnToefl2 = findViewById(R.id.btnToefl2);
        btnToefl2.setOnClickListener(this);
        btnToefl3 = findViewById(R.id.btnToefl3);
        btnToefl3.setOnClickListener(this);

        btnToeic1 = findViewById(R.id.btnToiec1);
        btnToeic1.setOnClickListener(this);
        btnToeic2 = findViewById(R.id.btnToiec2);
        btnToeic2.setOnClickListener(this);
        btnToeic3 = findViewById(R.id.btnToiec3);
        btnToeic3.setOnClickListener(this);
    }

    /**
     * Copies in 1024-byte chunks until read reports no more bytes, then closes both streams. On
     * success the caller must therefore not reuse either stream.
     */
    private void copyData(InputStream open, OutputStream fileOutputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = open.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, length);
        }
        open.close();
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grammar_activity_main);
        initialViews();
        // getDatabasePath gives the location that Android's database helpers open. Its parent
        // folder is created first because a fresh install may not have it yet.
        File databaseDir = getDatabasePath("englishstudy.db").getParentFile();
        if (!databaseDir.exists()) {
            databaseDir.mkdir();
        }
        // copy the bundled database on first start
        File databaseFile = getDatabasePath("englishstudy.db");
        // The copy runs only when the file is absent, so an existing database is never
        // overwritten. An IOException during the copy is logged and the partial file deleted.
        if (!databaseFile.exists()) {
            try {
                // The asset is opened before the FileOutputStream is created. If the asset is
                // missing, no output file exists yet and the delete in the catch finds nothing to
                // remove.
                copyData(getAssets().open("englishstudy.db"), new FileOutputStream(databaseFile));
            } catch (IOException e) {
                e.printStackTrace();
                databaseFile.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch and each case only adds the "level" extra. A view
        // id without a case starts TestActivity with no level.
        Intent intent = new Intent(this, TestActivity.class);
        switch (v.getId()) {
            case R.id.btnLevelA:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_A);
                break;
            case R.id.btnLevelB:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_B);
                break;
            case R.id.btnLevelC:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_C);
                break;
            case R.id.btnToefl1:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_TOEFL1);
                break;
            case R.id.btnToefl2:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_TOEFL2);
                break;
            case R.id.btnToefl3:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_TOEFL3);
                break;
            case R.id.btnToiec1:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_TOEIC1);
                break;
            case R.id.btnToiec2:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_TOEIC2);
                break;
            case R.id.btnToiec3:
                intent.putExtra("level", MyUtitlity.TYPE_LEVEL_TOEIC3);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
