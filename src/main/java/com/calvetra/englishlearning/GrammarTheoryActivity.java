/*
 * Lists grammar theory topics from one of two sources, chosen by the "type" extra. When the type
 * equals MyUtitlity.THEORY_EN, the topics are the file names in the grammar_en asset folder.
 * Otherwise they are the titles from MyDatabase.getTheoryVN. Both paths fill mListTheory, which
 * the adapter reads for each row. Tapping a row opens TheoryDetailActivity with the type, the
 * 1-based position and the topic name.
 */
package com.calvetra.englishlearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GrammarTheoryActivity extends AppCompatActivity {

    /**
     * Kept so each row click can forward the same source type to the detail screen.
     */
    private String mType;
    private List<String> mListTheory = new ArrayList<>();
    private TheoryAdapter adapter = new TheoryAdapter();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_theory);
        LinearLayout layout = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(layout);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that item changes never resize the RecyclerView itself, so it can
        // skip measuring its own size on those changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The "type" extra must be supplied, since equals is called on it directly.
        mType = getIntent().getStringExtra("type");
        // The list is filled during onCreate without notifications. This works because the first
        // layout pass has not happened yet and will read getItemCount then.
        if (mType.equals(MyUtitlity.THEORY_EN)) {
            try {
                getTheoryFromAsset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            getTheoryFromDatabase();

        }
    } // end onCreate

    private void getTheoryFromDatabase() {
        MyDatabase db = new MyDatabase(this);
        List<Theory_item> listVN = db.getTheoryVN();
        // Only each item's title is kept, in the order getTheoryVN returns them.
        for (Theory_item item : listVN) {
            mListTheory.add(item.getTitle());
        }
    }

    private void getTheoryFromAsset() throws IOException {
        // AssetManager.list returns the entry names inside the folder, and rows follow that order.
        String[] theories = getAssets().list("grammar_en");
        for (int i =0; i< theories.length; i++) {
            // Strips the extension, so "Tenses.html" appears as "Tenses". The same name is passed
            // on to the detail screen.
            String name = theories[i].replace(".html", "");
            mListTheory.add(name);
        }
    }

    class TheoryAdapter extends RecyclerView.Adapter<TheoryAdapter.TheoryHolder> {

        @Override
        public TheoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new TheoryHolder(view);
        }

        @Override
        public void onBindViewHolder(TheoryHolder holder, final int position) {
            holder.txtFirst.setText(String.valueOf(position+1));
            holder.txtTitle.setText(mListTheory.get(position));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GrammarTheoryActivity.this, TheoryDetailActivity.class);
                    intent.putExtra("type", mType);
                    // Sent 1-based, matching the number shown in the row.
                    intent.putExtra("position", position+ 1);
                    intent.putExtra("name", mListTheory.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListTheory.size();
        }

        class TheoryHolder extends RecyclerView.ViewHolder {

            TextView txtFirst;
            TextView txtTitle;
            View mView;
            public TheoryHolder(View itemView) {
                super(itemView);
                mView = itemView;
                txtFirst = itemView.findViewById(R.id.txtFirst);
                txtTitle = itemView.findViewById(R.id.txtTitle);
            }
        }
    }
}
