/*
 * Shows reading lessons in a three-column grid. A background task loads the lessons from
 * MyDatabase and appends them to mTestItemList, which the adapter binds. Each cell asks
 * ReadingSharedPreference whether the lesson was already taken; taken lessons show their saved
 * star rate and open ReadingResultActivity, and the others open ReadingDetailActivity. onResume
 * rebinds every cell, so stars from a lesson finished on another screen appear on return. One
 * shared progress dialog is shown by the task and closed in onPostExecute or onStop, whichever
 * comes first.
 */
package com.calvetra.englishlearning.Reading;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetra.englishlearning.LessonItem;
import com.calvetra.englishlearning.MyDatabase;
import com.calvetra.englishlearning.MyUtitlity;
import com.calvetra.englishlearning.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<LessonItem> mTestItemList = new ArrayList<>();
    private MyTestAdapter adapter = new MyTestAdapter();
    private String SAVED_LAYOUT_MANAGER = "savelayout";
    private ProgressDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding makes each visible cell read the preferences again, which picks up rates saved
        // while this screen was hidden.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        LinearLayout adv = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(adv);
        recyclerView = findViewById(R.id.recycleView);
        // Three lessons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Created before the task starts, because onPreExecute shows this dialog.
        dialog = new ProgressDialog(this);
        new getdata().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field is set to null after dismissing, so the null check in onPostExecute skips a
        // dialog that onStop has already closed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    class MyTestAdapter extends RecyclerView.Adapter<MyTestAdapter.TestHolder> {
        List<Integer> listPos = new ArrayList<>();

        @Override
        public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);
            return new TestHolder(view);
        }

        /**
         * Recycled holders can still show stars from another lesson, so every bind hides all three
         * before a taken lesson shows its rate.
         */
        void hideRate(TestHolder holder) {
            holder.oneStar.setVisibility(View.INVISIBLE);
            holder.twoStar.setVisibility(View.INVISIBLE);
            holder.threeStar.setVisibility(View.INVISIBLE);
        }

        /**
         * A rate of n shows the first n stars, and it relies on hideRate having run first. For
         * rate 2, stars one and two become visible and three stays hidden; any value outside 1 to
         * 3 leaves all stars hidden.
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
            final ReadingSharedPreference sharedPreference = new ReadingSharedPreference();
            // a lesson saved in preferences has already been taken
            final boolean isTest = sharedPreference.checkFavorite(getBaseContext(), lessonItem);
            if (isTest) {
                // The rate comes from the copy saved in preferences, because the lesson loaded
                // from the database is not where the rate is kept.
                LessonItem lessonSaved = sharedPreference.getFavoriteSaved(getBaseContext(), lessonItem.get_id());
                int rate = lessonSaved.getRate();
                hideRate(holder);
                displayRate(rate, holder, position);
            } else {
                hideRate(holder);
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isTest is captured at bind time. A lesson taken after the last bind still
                    // opens the detail screen until the next rebind, such as the one in onResume.
                    if(isTest)
                    {
                        Intent intent=new Intent(ReadingActivity.this,ReadingResultActivity.class);
                        // The saved lesson is looked up again on click, so the result screen gets
                        // the stored copy with its rate.
                        intent.putExtra("lesson",sharedPreference.getFavoriteSaved(ReadingActivity.this.getBaseContext(),lessonItem.get_id()));
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent=new Intent(ReadingActivity.this,ReadingDetailActivity.class);
                        intent.putExtra("lesson",lessonItem);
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
            TextView txtTitle;
            ImageView oneStar;
            ImageView twoStar;
            ImageView threeStar;
            View mView;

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

    /**
     * Loads the reading lessons off the main thread. It expects dialog to be non-null when it
     * starts, and it appends the results to mTestItemList when it finishes.
     */
    class getdata extends AsyncTask<Void, Void, List<LessonItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("loading test...");
            dialog.show();
        }

        @Override
        protected List<LessonItem> doInBackground(Void... params) {
            // A new database helper is created for each run, on the worker thread.
            MyDatabase myDatabase = new MyDatabase(ReadingActivity.this);
            return myDatabase.getLessonReading();

        }

        @Override
        protected void onPostExecute(List<LessonItem> lessonItems) {
            super.onPostExecute(lessonItems);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Appends to the list the adapter reads; a second run would add the lessons again.
            mTestItemList.addAll(lessonItems);
            adapter.notifyDataSetChanged();
        }
    }
}
