/*
 * Lists picture-grammar lessons read from a bundled HTML asset and opens the chosen one in
 * GrammarPictureDetailActivity. onCreate loads a banner and an interstitial ad and attaches the
 * adapter. It then fills streamLineItems from every anchor in the asset, taking each anchor's text
 * and href. The adapter reads that list for each row and passes the tapped item's link as the
 * "link" extra. On back, the interstitial may be shown.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GrammarPictureActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<StreamLineItem> streamLineItems = new ArrayList<>();
    private GrammarInUseAdapter adapter = new GrammarInUseAdapter();
    /**
     * Requested in onCreate and shown only from onBackPressed.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Random random = new Random();
        int add = random.nextInt(10);
        // nextInt(10) yields 0 to 9, so only 8 and 9 pass, showing the ad on about one back press
        // in five.
        if (add > 7) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamline);
        LinearLayout layout = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(layout);
        // Loaded before the list is built so the ad has the whole visit to load before a back
        // press.
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle("Grammar Picture");
        getDatafromAsset();
    }

    private void getDatafromAsset() {
        String html = getStringfromAsset();
        Document document = Jsoup.parse(html);
        // Every anchor in the document becomes a row in document order, including anchors without
        // an href.
        Elements elements = document.select("a");
        for (Element element : elements) {
            String title = element.text();
            // jsoup's attr returns an empty string when the attribute is absent, so such rows
            // carry an empty link.
            String link = element.attr("href");
            StreamLineItem item = new StreamLineItem(title, link);
            streamLineItems.add(item);
            // The item was just appended, so its index is size minus one; the fifth anchor is
            // announced at position 4.
            adapter.notifyItemInserted(streamLineItems.size() -1);
        }
    }

    private String getStringfromAsset() {
        // Starts empty so a failed read yields an empty document and no rows, rather than null.
        String s = "";
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("grammarpicture.html");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int numRead;
            // Loops until read returns -1, copying only the bytes actually read in each pass.
            while ((numRead = inputStream.read(bytes)) != -1) {
                output.write(bytes, 0, numRead);
            }
            inputStream.close();
            // decoded whole, so a character split between two chunks stays one character
            s = output.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    class GrammarInUseAdapter extends RecyclerView.Adapter<GrammarInUseAdapter.GrammarInUserHolder> {

        @Override
        public GrammarInUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new GrammarInUserHolder(view);
        }

        @Override
        public void onBindViewHolder(GrammarInUserHolder holder, final int position) {
            String title = streamLineItems.get(position).getTitle();
            holder.txtTitle.setText(title);
            // The displayed number is 1-based: position 0 shows "1".
            holder.txtFirst.setText(String.valueOf(position + 1));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GrammarPictureActivity.this, GrammarPictureDetailActivity.class);
                    // The detail screen builds its image name from the text after the last '=' in
                    // this href.
                    intent.putExtra("link", streamLineItems.get(position).getLink());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return streamLineItems.size();
        }

        class GrammarInUserHolder extends RecyclerView.ViewHolder {

            TextView txtFirst;
            TextView txtTitle;
            View mView;

            public GrammarInUserHolder(View itemView) {
                super(itemView);
                txtFirst = itemView.findViewById(R.id.txtFirst);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                mView = itemView;
            }
        }
    }
}
