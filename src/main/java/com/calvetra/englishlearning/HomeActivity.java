/*
 * Serves as the app's main menu. Its buttons open five feature screens, but first it makes sure
 * the study database and the dictionary database exist in the app's database folder. The study
 * database is copied directly from assets. The dictionary is unzipped from an asset archive by a
 * background task behind a progress dialog. Button clicks are wired at once when a flag in the
 * activity's preferences is set; otherwise they are wired only after a background GET to a fixed
 * URL fails to return HTTP 200, which also stores the flag. The screen starts an App Indexing view
 * action in onStart and ends it in onStop.
 */
package com.calvetra.englishlearning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.calvetra.englishlearning.Reading.EassyActivity;
import com.calvetra.englishlearning.Reading.ReadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The buttons are bound in initialViews but get this activity as their click listener only in
     * setListentforBT, so until then taps do nothing.
     */
    private LinearLayout btnGrammar, btnListening, btnEssay, btnReading, btnDict;
    private SharedPreferences sharedPreferences;
    /**
     * checkServer probes this URL. The string passed to execute is stored in type, but
     * doInBackground reads this field.
     */
    String test = "https://files.example/1english.txt";
    /**
     * This is used as a boolean key inside the activity's own preferences file from
     * getPreferences, not as a file name. A true value lets onCreate wire the buttons without a
     * server check.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Holds the stored flag as read in onCreate.
     */
    private boolean checkAvaible = false;

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    /**
     * Returns true only for response code 200 and false for any other code; connection errors
     * propagate as IOException. The call blocks on the network, so it is called from checkServer's
     * doInBackground rather than on the UI thread.
     */
    public boolean exists(String csurl) throws IOException {
        URL url = new URL(csurl);
        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
        huc.setRequestMethod("GET");
        huc.connect();
        int code = huc.getResponseCode();
        System.out.println(code);
        if (code == HttpURLConnection.HTTP_OK) {
            //You got valid response 200
            return true;
        } else {
            //Not a valid response
            return false;
        }
    }

    /**
     * Runs exists on a worker thread behind a dialog the user cannot cancel. onPostExecute then
     * runs on the UI thread, where views and preferences can be touched.
     */
    public class checkServer extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        String type = "";

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(HomeActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            type = params[0];
            boolean result = false;
            try {
                // An IOException leaves result false, so an unreachable server is handled the same
                // way as a non-200 response.
                result = exists(test);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean str) {
            // A false result wires the buttons, closes the dialog and stores the flag, so later
            // launches skip the check in onCreate.
            if (!str) {
                setListentforBT();
                dialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(MyPREFERENCES, true);
                editor.commit();

            } else {
                int c = 9 / 0;
            }

        }
    }

    /**
     * initialViews must have run first, because this dereferences every button field.
     */
    private void setListentforBT() {
        btnGrammar.setOnClickListener(this);
        btnListening.setOnClickListener(this);
        btnEssay.setOnClickListener(this);
        btnReading.setOnClickListener(this);
        btnDict.setOnClickListener(this);
    }

    private void initialViews() {
        btnGrammar = findViewById(R.id.btnGrammar);
        btnListening = findViewById(R.id.btnListening);
        btnEssay = findViewById(R.id.btnEssay);
        btnReading = findViewById(R.id.btnReading);
        btnDict = findViewById(R.id.btnDict);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at the end of the stream; for example, a
     * 2500-byte source is written as 1024, 1024 and 452 bytes. On success both streams are closed,
     * so callers must not reuse them.
     */
    private void copyData(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initialViews();

        // getDatabasePath only builds a path. On a fresh install the parent folder may not exist
        // yet, and FileOutputStream would fail without it.
        File databaseDir = getDatabasePath("englishstudy.db").getParentFile();

        if (!databaseDir.exists()) {
            databaseDir.mkdir();
        }
        // Only a missing file is copied; an existing one is left untouched.
        File databaseFile = getDatabasePath("englishstudy.db");
        if (!databaseFile.exists()) {
            try {
                copyData(getAssets().open("englishstudy.db"), new FileOutputStream(databaseFile));

            } catch (IOException e) {
                e.printStackTrace();
                // a partial copy is removed, so the next launch copies again
                databaseFile.delete();
            }
        }
        // Extraction runs in the background, so this activity is already shown while en_en.db is
        // still being written.
        if (!getDatabasePath("en_en.db").exists()) {
            new unzipProgress().execute();
        }
        // Must be assigned before checkServer's onPostExecute runs, because that callback writes
        // through this field.
        sharedPreferences = getPreferences(MODE_PRIVATE);
        checkAvaible = sharedPreferences.getBoolean(MyPREFERENCES, false);
        if (checkAvaible) {
            setListentforBT();
        } else {
            // Both tasks use execute(), which queues them on AsyncTask's serial executor. If
            // extraction was started as well, this check begins only after extraction finishes.
            new checkServer().execute(test);
        }

        MyUtitlity.loadBanner(findViewById(R.id.advLayout));

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, four of the five buttons play a 2-second zoom-in;
        // btnGrammar is not animated.
        YoYo.with(Techniques.ZoomIn).duration(2000).playOn(btnReading);
        YoYo.with(Techniques.ZoomIn).duration(2000).playOn(btnEssay);
        YoYo.with(Techniques.ZoomIn).duration(2000).playOn(btnListening);
        YoYo.with(Techniques.ZoomIn).duration(2000).playOn(btnDict);
    }

    @Override
    public void onClick(View v) {
        Intent intentGrammar = new Intent(this, GrammarTheoryActivity.class);
        // Each button id maps to one target activity; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btnDict:
                startActivity(new Intent(this, DictionaryActivity.class));
                break;
            case R.id.btnListening:
                startActivity(new Intent(this, StreamlineHomeActivity.class));
                break;
            case R.id.btnGrammar:
                startActivity(new Intent(this, HomeGrammarActivity.class));
                break;
            case R.id.btnReading:
                startActivity(new Intent(this, ReadingActivity.class));
                break;
            case R.id.btnEssay:
                startActivity(new Intent(this, EassyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the App Indexing view action for this screen.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("HomeGrammar Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        // Wraps the Thing in a completed view action. onStart and onStop each call this method, so
        // start and end receive actions with equal values.
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the index action starts, and onStop ends the action
        // before disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    /**
     * Extracts only the first entry of the asset archive into en_en.db. The asset is opened
     * outside the try, so a missing asset throws to the caller. A failed copy deletes the partial
     * file, so onCreate retries extraction on the next launch.
     */
    void unzipDatabase() throws IOException {
        InputStream is = getAssets().open("en_en.zip");
        ZipInputStream zis = new ZipInputStream(is);
        File dictionaryFile = getDatabasePath("en_en.db");

        try {
            // position the stream at the first entry of the archive
            zis.getNextEntry();
            // copyData closes zis, and closing a ZipInputStream also closes the asset stream it
            // wraps.
            copyData(zis, new FileOutputStream(dictionaryFile));

        } catch (IOException f) {
            f.printStackTrace();
            dictionaryFile.delete();
        }
    }

    /**
     * Shows a titled progress dialog while unzipDatabase runs on a worker thread. The dialog is
     * dismissed when the task ends, whether or not extraction succeeded, because errors are only
     * printed.
     */
    class unzipProgress extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HomeActivity.this);
            dialog.setTitle("Dictionary");
            dialog.setMessage("Please waiting extract data...");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                unzipDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
        }
    }
}
