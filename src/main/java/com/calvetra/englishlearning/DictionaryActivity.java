/*
 * Shows the dictionary as a numbered list that starts as MyDictDatabase.getTopWord() and is
 * refilled on every edit of the search box: with getListWord(query) while the trimmed text is
 * non-empty, and with getTopWord() again when it is blank. mWords is the one list that the text
 * watcher rewrites and WordAdapter reads, so every refill ends with notifyDataSetChanged(). A
 * tapped row hands its word to Mypopup.newInstance, which shows the entry.
 */
package com.calvetra.englishlearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dictionary's words. Typing narrows the list to the words that start with the text,
 * and tapping a word opens its entry in a Mypopup.
 */
public class DictionaryActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by both the first fill and every search, so no query can run
     * before onCreate.
     */
    private MyDictDatabase db;
    /**
     * Shared by the watcher and the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always sees the current words.
     */
    private List<String> mWords = new ArrayList<>();
    private WordAdapter adapter = new WordAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        MyUtitlity.loadBanner(findViewById(R.id.advLayout));
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        db = new MyDictDatabase(this);
        // With an empty box the list is the top words, the same list a cleared search returns to.
        mWords.addAll(db.getTopWord());

        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a box of spaces count as empty, so it shows the top words rather
                // than a prefix search on blanks.
                String query = s.toString().trim();
                mWords.clear();
                mWords.addAll(query.isEmpty() ? db.getTopWord() : db.getListWord(query));
                // Without this the RecyclerView would keep drawing the old rows over the new list.
                adapter.notifyDataSetChanged();
            }
        });
    }

    class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordHolder> {

        @Override
        public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new WordHolder(view);
        }

        @Override
        public void onBindViewHolder(WordHolder holder, final int position) {
            // The word is read at bind time and captured for the click, so a recycled row opens
            // the word it now shows.
            final String word = mWords.get(position);
            // Positions are 0-based, so the first row reads 1.
            holder.txtFirst.setText(String.valueOf(position + 1));
            holder.txtTitle.setText(word);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Mypopup.newInstance(v, DictionaryActivity.this, word);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mWords.size();
        }

        class WordHolder extends RecyclerView.ViewHolder {
            TextView txtFirst;
            TextView txtTitle;
            View mView;

            public WordHolder(View itemView) {
                super(itemView);
                mView = itemView;
                txtFirst = itemView.findViewById(R.id.txtFirst);
                txtTitle = itemView.findViewById(R.id.txtTitle);
            }
        }
    }
}
