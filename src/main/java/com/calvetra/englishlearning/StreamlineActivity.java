/*
 * Lists the lessons of one Streamline series and opens a lesson when its row is tapped. onCreate
 * reads the "type" extra. switchBaseURL then sets the shared static MyUtitlity.baseURL and the
 * name of a bundled HTML asset. getDatafromAsset reads that asset whole, turns each option element
 * into a title and link item, and feeds the RecyclerView adapter. A tapped row passes only its
 * relative link, so StreamlineDetailsActivity depends on baseURL still holding the value set here.
 * A floating button opens this app's store page, and back presses sometimes show an interstitial
 * ad.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class StreamlineActivity extends AppCompatActivity {

    /**
     * Backing list for the adapter, filled once from onCreate; row positions index straight into
     * it.
     */
    private List<StreamLineItem> streamLineItems = new ArrayList<>();
    /**
     * Created at field initialisation so getDatafromAsset can notify it as rows arrive; it reads
     * streamLineItems of the enclosing activity.
     */
    private StreamlineAdapter adapter = new StreamlineAdapter();
    private RecyclerView recyclerView;
    private String mType = "";
    /**
     * Stays empty until switchBaseURL matches a known type. Only then does getStringfromAsset have
     * an asset to open.
     */
    private String filePath = "";
    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Random rand = new Random();

        // Show the interstitial on roughly one in five back presses
        int n = rand.nextInt(10);
        // nextInt(10) yields 0 to 9, and only 8 and 9 pass this test.
        if (n > 7) {
            mInterstitialAd.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamline);

        // Ad setup runs after setContentView, since the banner goes into advLayout from that
        // layout.
        MyUtitlity.loadBanner(findViewById(R.id.advLayout));
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The button builds a view intent for the store listing of this app's own package name, so
        // it always points at the installed package.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                rateintent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + getApplication().getPackageName()));
                startActivity(rateintent);
            }
        });

        ActionBar actionBar = getSupportActionBar();

        // Shows the up arrow on the toolbar installed just above as the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycleView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        // The "type" extra must be present and hold one of the seven values switchBaseURL tests,
        // since it calls equals on it.
        mType = getIntent().getStringExtra("type");

        // switchBaseURL must run before getDatafromAsset, because the asset read uses the filePath
        // it sets; it also sets baseURL, which the details screen reads later.
        switchBaseURL(mType);

        getDatafromAsset();


    }

    // Picks the remote base URL and the local asset listing for the chosen series
    private void switchBaseURL(String type) {

        // Each branch writes both the static base URL shared with StreamlineDetailsActivity and
        // this screen's asset name; a type matching no branch leaves baseURL at whatever an
        // earlier screen set.
        if (type.equals(MyUtitlity.TYPE_DEPARTURE)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/streamline-english/Departure/";
            filePath = "streamline.html";

        } else if (type.equals(MyUtitlity.TYPE_CONNECTION)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/streamline-english/Connections/";
            filePath = "connection.html";

        } else if (type.equals(MyUtitlity.TYPE_DESTINATION)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/streamline-english/Destinations/";
            filePath = "destination.html";

        } else if (type.equals(MyUtitlity.TYPE_DIRECTION)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/streamline-english/Directions/";
            filePath = "direction.html";

        } else if (type.equals(MyUtitlity.TYPE_ASCONNECTION)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/american-streamline/Connections/";
            filePath = "asconnection.html";

        } else if (type.equals(MyUtitlity.TYPE_ASDEPARTURE)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/american-streamline/Departure/";
            filePath = "asdeparture.html";

        } else if (type.equals(MyUtitlity.TYPE_ASDESTINATION)) {
            MyUtitlity.baseURL = "http://lopngoaingu.com/listening/american-streamline/Destinations/";
            filePath = "asdestination.html";

        }
    }

    /**
     * Binds each StreamLineItem to an item_row view: the title's first word goes into txtFirst and
     * the rest into txtTitle.
     */
    class StreamlineAdapter extends RecyclerView.Adapter<StreamlineAdapter.StreamLineHolder> {
        @Override
        public StreamLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new StreamLineHolder(view);
        }

        @Override
        public void onBindViewHolder(StreamLineHolder holder, final int position) {

            String firstCharacter = "";
            String title = streamLineItems.get(position).getTitle();

            // Titles of three characters or fewer leave txtFirst empty, though the title is still
            // cut at its first space below.
            if (title.length() > 3) {
                firstCharacter = title.substring(0, title.indexOf(" "));
            }

            // The cut starts at the space itself, so "12 At the airport" shows "12" in txtFirst
            // and " At the airport", leading space kept, in txtTitle.
            title = title.substring(title.indexOf(" "), title.length());

            holder.txtTitle.setText(title);
            holder.txtFirst.setText(firstCharacter);


            // The listener sends only the item's relative link; StreamlineDetailsActivity prefixes
            // it with the baseURL set by switchBaseURL.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StreamlineActivity.this, StreamlineDetailsActivity.class);
                    intent.putExtra("link", streamLineItems.get(position).getLink());
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return streamLineItems.size();
        }


        /**
         * Holds the two text views and the row root, which takes the click listener.
         */
        class StreamLineHolder extends RecyclerView.ViewHolder {

            TextView txtFirst, txtTitle;
            View mView;

            public StreamLineHolder(View itemView) {
                super(itemView);
                txtFirst = itemView.findViewById(R.id.txtFirst);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                mView = itemView;
            }
        }
    }

    /**
     * Every option element in the asset, in document order, becomes one row: its text is the title
     * and its value attribute the link. Each add is followed by notifyItemInserted at the new last
     * index, so the adapter count matches the list at every step.
     */
    private void getDatafromAsset() {
        String html = getStringfromAsset();
        Document document = Jsoup.parse(html);
        Elements elements = document.select("option");
        for (Element element : elements) {
            String title = element.text();
            String link = element.attr("value");

            StreamLineItem item = new StreamLineItem(title, link);
            streamLineItems.add(item);
            adapter.notifyItemInserted(streamLineItems.size() - 1);
        }
    }


    /**
     * Reads the asset named by filePath into memory and returns it as one string; on an
     * IOException the stack trace is printed and the initial value is returned, so callers never
     * see the exception.
     */
    private String getStringfromAsset() {
        String content = "";
        try {
            InputStream is = getAssets().open(filePath);

            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks, writing only numRead bytes each time, so a short last
            // read adds no stale bytes from the buffer.
            byte[] buffer = new byte[1024];
            int numRead = -1;

            while ((numRead = is.read(buffer)) != -1) {
                builder.write(buffer, 0, numRead);
            }
            is.close();

            // decoded whole, so a character split between two chunks stays one character
            content = builder.toString();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return content;
    }
}
