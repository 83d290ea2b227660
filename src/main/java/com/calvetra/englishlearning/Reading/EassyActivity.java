/*
 * Shows a scrolling list of essays and opens the chosen one on a detail screen. A background task
 * reads the essays from MyDatabase and appends them to mEssayItems, the same list that
 * EssayAdapter reads when it binds rows. Tapping a row passes that essay's title and content to
 * EssayDetailActivity. The screen also loads a banner, prepares an interstitial ad for the back
 * button, and has a button that opens the app's store listing.
 */
package com.calvetra.englishlearning.Reading;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.calvetra.englishlearning.MyDatabase;
import com.calvetra.englishlearning.MyUtitlity;
import com.calvetra.englishlearning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EassyActivity extends AppCompatActivity {
    MyDatabase db;
    /**
     * Shared by the loading task and the adapter, which keeps no copy, so items appended here show
     * up once the adapter is notified.
     */
    private List<EssayItem> mEssayItems=new ArrayList<>();
    private RecyclerView recyclerView;
    private EssayAdapter adapter=new EssayAdapter();
    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {
        // The default back handling runs first and normally finishes this activity, so the ad
        // appears as the screen closes; mInterstitialAd must already be set by onCreate.
        super.onBackPressed();
        // show the interstitial on about one back press in five
        Random random = new Random();
        // nextInt(10) returns 0 to 9, so only 8 and 9 pass the test below.
        int v = random.nextInt(10);
        if (v > 7) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eassy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The ad is requested at startup so it has time to load before the first back press.
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);
        LinearLayout adv = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(adv);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                // The store URI is built from this app's own package name, so the button always
                // opens this app's listing.
                rateintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName()));
                startActivity(rateintent);
            }
        });

        recyclerView=findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(EassyActivity.this));
        // Rows being added does not change the RecyclerView's own size, so it can skip relayout of
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Must be created before the task starts, because doInBackground reads this field.
        db=new MyDatabase(this);
        new getdataEssay().execute();
    }


    /**
     * Runs the database query off the main thread. onPreExecute and onPostExecute run on the UI
     * thread, which is why the dialog and the adapter are only touched there.
     */
    class getdataEssay extends AsyncTask<Void,Void,List<EssayItem>>
    {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(EassyActivity.this);
            progressDialog.setTitle("Essay");
            progressDialog.setMessage("Loading Essay...");
            progressDialog.show();
        }

        @Override
        protected List<EssayItem> doInBackground(Void... params) {
            return db.getAllEssay();
        }

        @Override
        protected void onPostExecute(List<EssayItem> essayItems) {
            super.onPostExecute(essayItems);
            // Appends rather than replaces, so every run adds to the list; onCreate starts it only
            // once.
            mEssayItems.addAll(essayItems);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }
    class EssayAdapter extends RecyclerView.Adapter<EssayAdapter.EssayHolder>
    {

        @Override
        public EssayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row,parent,false);
            return new EssayHolder(view);
        }

        @Override
        public void onBindViewHolder(EssayHolder holder, final int position) {
            String title=mEssayItems.get(position).getTitle();
            holder.txtTitle.setText(title);
            // The row number is 1-based: position 0 shows "1".
            holder.txtFirst.setText(String.valueOf(position+1));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(EassyActivity.this,EssayDetailActivity.class);
                    // EssayDetailActivity reads these two extras by the same "content" and "title"
                    // keys.
                    intent.putExtra("content",mEssayItems.get(position).getContent());
                    intent.putExtra("title",mEssayItems.get(position).getTitle());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mEssayItems.size();
        }
        class EssayHolder extends RecyclerView.ViewHolder
        {
            TextView txtFirst;
            TextView txtTitle;
            View mView;
            public EssayHolder(View itemView) {
                super(itemView);
                txtFirst=itemView.findViewById(R.id.txtFirst);
                txtTitle=itemView.findViewById(R.id.txtTitle);
                mView=itemView;
            }
        }
    }
}
