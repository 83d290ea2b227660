/*
 * Shows the tests of one level in a three-column grid and opens either a test or its saved result.
 * onCreate wires the adapter to an empty list and starts the getdata task. That task shows a
 * progress dialog, reads lessons for the "level" extra from MyDatabase off the main thread, then
 * appends them and refreshes the grid. Each bind asks SharedPreference whether the lesson has a
 * saved result, which decides both its stars and the screen a tap opens. onResume refreshes the
 * grid so results saved elsewhere appear on return, and onStop dismisses the dialog.
 */
package com.calvetra.englishlearning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<LessonItem> mTestItemList = new ArrayList<>();
    private MyTestAdapter adapter = new MyTestAdapter();
    private ProgressDialog dialog;
    private InterstitialAd mInterstitialAd;
    private String SAVED_LAYOUT_MANAGER = "savelayout";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Random rand = new Random();
        // Show the interstitial on roughly one in five back presses
        int n = rand.nextInt(10);
        if (n > 7) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding rereads SharedPreference for every visible cell, so stars saved by a test
        // screen appear when the user comes back.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        MyUtitlity.loadBanner(findViewById(R.id.advLayout));
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);

        recyclerView = findViewById(R.id.recycleView);

        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        // The grid's own size does not depend on its items, so item changes skip a full relayout.
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        dialog = new ProgressDialog(this);
        // The dialog must exist before execute, because onPreExecute shows it at once.
        new getdata().execute();

    }

    class MyTestAdapter extends RecyclerView.Adapter<MyTestAdapter.TestHolder> {

        List<Integer> listPos = new ArrayList<>();

        @Override
        public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);
            return new TestHolder(view);
        }

        /**
         * All three stars are hidden first because recycled holders may still show the stars of an
         * earlier lesson.
         */
        void hideRate(TestHolder holder) {
            holder.oneStar.setVisibility(View.INVISIBLE);
            holder.twoStar.setVisibility(View.INVISIBLE);
            holder.threeStar.setVisibility(View.INVISIBLE);

        }

        /**
         * Shows stars from the first up to rate: rate 2 shows one and two and leaves three hidden,
         * while 0 or any value above 3 shows none.
         */
        void displayRate(int rate, TestHolder holder, int pos) {
            switch (rate) {
                case 1:
                    holder.oneStar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.oneStar.setVisibility(View.VISIBLE);
                    holder.twoStar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.oneStar.setVisibility(View.VISIBLE);
                    holder.twoStar.setVisibility(View.VISIBLE);
                    holder.threeStar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBindViewHolder(TestHolder holder, final int position) {
            final LessonItem lessonItem = mTestItemList.get(position);

            holder.txtTitle.setText(lessonItem.getName());

            final SharedPreference sharedPreference = new SharedPreference();

            // A saved entry means the test was already taken: show its rating and open the result
            final boolean isTest = sharedPreference.checkFavorite(getBaseContext(), lessonItem);
            if (isTest) {
                // The rating comes from the saved copy of the lesson, not from the database item.
                int rate = sharedPreference.getFavoriteSaved(getBaseContext(), lessonItem.get_id()).getRate();
                hideRate(holder);
                displayRate(rate, holder, position);

            } else
                hideRate(holder);

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isTest) {
                        Intent intent = new Intent(TestActivity.this, TestResultActivity.class);
                        // The saved copy is passed so the result screen gets the stored data,
                        // rating included.
                        intent.putExtra("lesson", sharedPreference.getFavoriteSaved(getBaseContext(), lessonItem.get_id()));
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(TestActivity.this, TestDetailActivity.class);
                        intent.putExtra("lesson", lessonItem);
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mTestItemList.size();
        }

        class TestHolder extends RecyclerView.ViewHolder {
            View mView;
            TextView txtTitle;
            ImageView oneStar, twoStar, threeStar;

            public TestHolder(View itemView) {
                super(itemView);
                mView = itemView;
                txtTitle = itemView.findViewById(R.id.txtTitle);
                oneStar = itemView.findViewById(R.id.oneStar);
                twoStar = itemView.findViewById(R.id.twoStar);
                threeStar = itemView.findViewById(R.id.threeStar);
            }
        }
    }



    class getdata extends AsyncTask<Void, Void, List<LessonItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("loading test...");
            dialog.show();
        }

        @Override
        protected List<LessonItem> doInBackground(Void... params) {
            MyDatabase myDatabase = new MyDatabase(TestActivity.this);
            // Runs on a worker thread; the level defaults to TYPE_LEVEL_A when the extra is
            // missing.
            return myDatabase.getLessonByID(getIntent().getIntExtra("level", MyUtitlity.TYPE_LEVEL_A));
        }

        @Override
        protected void onPostExecute(List<LessonItem> lessonItems) {
            super.onPostExecute(lessonItems);
            // onStop may already have dismissed and cleared the dialog if the user left while
            // loading.
            if (dialog != null) {
                dialog.dismiss();
            }
            // Results are appended to the list, so a second run of the task would show each lesson
            // twice.
            mTestItemList.addAll(lessonItems);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog window from outliving the visible activity; the null
        // then tells onPostExecute not to touch it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
