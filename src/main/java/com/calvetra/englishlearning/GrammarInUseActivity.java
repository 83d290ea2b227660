/*
 * Lists grammar lessons read from a bundled HTML asset and opens the chosen one in
 * GrammarInUseDetailActivity. onCreate attaches the adapter to the RecyclerView, then
 * getDatafromAsset parses the asset and fills streamLineItems. The adapter reads that same list
 * for every row, and each option element becomes one item holding its text and value attribute.
 * Tapping a row starts the detail screen with that item's link in the "link" extra.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GrammarInUseActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Shared with the adapter: row i shows streamLineItems.get(i), so items are only appended, and
     * each append is followed by a matching insert notification.
     */
    private List<StreamLineItem> streamLineItems = new ArrayList<>();
    private GrammarInUseAdapter adapter = new GrammarInUseAdapter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamline);
        LinearLayout layout = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(layout);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle("Grammar In Use");
        getDatafromAsset();
    }

    private void getDatafromAsset() {
        String html = getStringfromAsset();
        Document document = Jsoup.parse(html);
        // Every option element becomes a row, in document order. If the asset read failed, the
        // empty string parses to a document with no options, so the list stays empty.
        Elements elements = document.select("option");
        for (Element element : elements) {
            String title = element.text();
            String link = element.attr("value");
            StreamLineItem item = new StreamLineItem(title, link);
            streamLineItems.add(item);
            // The index is size minus one because the item was just appended; after the third
            // option the size is 3 and position 2 is announced.
            adapter.notifyItemInserted(streamLineItems.size() -1);
        }
    }

    private String getStringfromAsset() {
        // Starts empty so that an IOException returns an empty string rather than null.
        String s = "";
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("grammarinuse.html");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int numRead;
            // read returns -1 only at end of stream, and each pass writes just numRead bytes, so a
            // final partial chunk of, say, 300 of 1024 bytes adds no stale data.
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
            // Rows are numbered from 1: position 0 shows "1".
            holder.txtFirst.setText(String.valueOf(position + 1));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GrammarInUseActivity.this, GrammarInUseDetailActivity.class);
                    // The position captured at bind time picks the item; its link is the option's
                    // value attribute.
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
                // Child views are looked up once per holder and then reused on every bind.
                txtFirst = itemView.findViewById(R.id.txtFirst);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                mView = itemView;
            }
        }
    }
}
