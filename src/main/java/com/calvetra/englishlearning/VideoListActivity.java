/*
 * Builds a numbered video list from two parallel string arrays picked by the "type" extra, and
 * opens a row's link in whatever app handles ACTION_VIEW for it. The type string is also the
 * toolbar title. onCreate fills both arrays before the adapter is set, and the adapter reads them
 * by position.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the videos of the "type" it is given, MyUtitlity.TYPE_VIDEO_GRAMMAR or TYPE_VIDEO_Kenny,
 * from a pair of string arrays: the titles and their links. A row opens its link.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * Parallel to mLinks: index i of each describes the same video.
     */
    private String[] mTitles;
    private String[] mLinks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamline);
        MyUtitlity.loadBanner(findViewById(R.id.advLayout));
        // Shown as the toolbar title unchanged, so the type constant doubles as the screen's
        // heading.
        String type = getIntent().getStringExtra("type");
        ((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout)).setTitle(type);
        // Only an exact match to TYPE_VIDEO_Kenny selects the Kenny arrays; any other type, null
        // included, gets the grammar arrays.
        boolean kenny = MyUtitlity.TYPE_VIDEO_Kenny.equals(type);
        mTitles = getResources().getStringArray(kenny ? R.array.video_kenny_titles : R.array.video_grammar_titles);
        mLinks = getResources().getStringArray(kenny ? R.array.video_kenny_links : R.array.video_grammar_links);

        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoAdapter());
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, final int position) {
            // Row numbers are 1-based: position 0 shows 1.
            holder.txtFirst.setText(String.valueOf(position + 1));
            holder.txtTitle.setText(mTitles[position]);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link at the same index as the title is parsed as a URI and sent with
                    // ACTION_VIEW, so the link array must be at least as long as the title array.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLinks[position])));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the titles alone, which is why each title needs a link at
            // its index.
            return mTitles.length;
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            TextView txtFirst;
            TextView txtTitle;
            View mView;

            public VideoHolder(View itemView) {
                super(itemView);
                mView = itemView;
                txtFirst = itemView.findViewById(R.id.txtFirst);
                txtTitle = itemView.findViewById(R.id.txtTitle);
            }
        }
    }
}
