/*
 * Shows the score of a finished test. A pie chart splits correct from wrong answers, and a
 * read-only list shows each question with the user's choice and the right answer in different
 * colours. The score is recounted by getTrue from the lesson's questions each time it is needed.
 * Finish stores the lesson, with a rate derived from the score, through SharedPreference. It then
 * returns RESULT_FIRST_USER + 1, so TestDetailActivity closes as well. Reset removes the stored
 * lesson and starts the same test again. Back does nothing on this screen.
 */
package com.calvetra.englishlearning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends AppCompatActivity {
    private Button btnFinish, btnReset;
    LessonItem mLesson;
    PieChart pieChart;
    /**
     * Slice order: index 0 is correct answers, index 1 is wrong ones. The labels and
     * COLORFUL_COLORS follow it.
     */
    private float[] yData;
    public static final int[] COLORFUL_COLORS = {
            Color.BLUE, Color.RED
    };
    private InterstitialAd mInterstitialAd;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);

        mLesson = (LessonItem) getIntent().getSerializableExtra("lesson");
        // Wrong is total minus correct, so unanswered questions count as wrong. For example, 20
        // questions with 14 correct gives {14, 6}.
        yData = new float[]{getTrue(), mLesson.listQuestion.size() - getTrue()};

        pieChart = findViewById(R.id.pieChart);
        // With percent values and the PercentFormatter in addData, {14, 6} is drawn as 70% and
        // 30%.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("Grammar Test Result");

        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(7);
        pieChart.setTransparentCircleRadius(10);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);

        addData();

        // customize legends
        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        legend.setXEntrySpace(7);
        legend.setYEntrySpace(5);

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        MyListAdapter adapter = new MyListAdapter(this, 0);
        adapter.addAll(mLesson.getListQuestion());
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();

                // The rate comes from the correct count. For example, 12 correct gives 2, and it
                // is set on the lesson before the lesson is saved.
                mLesson.setRate(getRate(getTrue()));
                SharedPreference sharedPreference = new SharedPreference();
                sharedPreference
                        .addFavorite(TestResultActivity.this, mLesson);

                // TestDetailActivity checks for this code in onActivityResult and finishes too.
                setResult(RESULT_FIRST_USER + 1);
                finish();
            }
        });

        btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();

                SharedPreference sharedPreference = new SharedPreference();
                sharedPreference.removeFavorite(TestResultActivity.this, mLesson);

                // A new test screen is started with the same lesson, and this one finishes without
                // setting a result.
                Intent intent = new Intent(TestResultActivity.this, TestDetailActivity.class);
                intent.putExtra("lesson", mLesson);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Left empty so back never leaves the result screen. The only exits are Finish and Reset.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * With rightAnswers correct answers, 0–7 give 1, 8–15 give 2, and anything else gives 3.
     */
    private int getRate(int rightAnswers) {
        return (rightAnswers <= 7 & rightAnswers >= 0) ? 1 : (rightAnswers > 7 & rightAnswers <= 15 ? 2 : 3);
    }

    private int getTrue() {
        int score = 0;
        for (QuestionItem q : mLesson.getListQuestion())
            if (q.getUserAnwer() + 1 == q.getRightAnswer())
                score++;
        return score;
    }

    private void addData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < yData.length; i++)
            entries.add(new PieEntry(yData[i], i));

        // These labels assume yData has exactly two entries, correct then wrong. For example, they
        // give "14 true" and "6 false".
        entries.get(0).setLabel(getTrue() + " true");
        entries.get(1).setLabel(mLesson.getListQuestion().size() - getTrue() + " false");

        PieDataSet dataSet = new PieDataSet(entries, "Result");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        // slice colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colours are applied in slice order: blue for correct and red for wrong.
        for (int c : COLORFUL_COLORS) colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();
    }

    class MyListAdapter extends ArrayAdapter<QuestionItem> {

        /**
         * The resource id 0 is never inflated, because getView below builds every row itself.
         */
        public MyListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyResultHolder holder;
            // Recycled rows reuse the holder stored in their tag, and new rows inflate the layout
            // and store one.
            if (convertView != null) {
                holder = (MyResultHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_detail_layout, parent, false);
                holder = new MyResultHolder(convertView);
                convertView.setTag(holder);
            }

            QuestionItem questionItem = getItem(position);
            holder.txtQuestion.setText(
                    "Question " + (position + 1) + " :" +
                            Html.fromHtml(questionItem.getQuestion()));

            List<String> listAnwer = questionItem.getAnswers();

            final String[] prefix = {"a", "b", "c", "d"};

            // A recycled row still holds the previous question's buttons, so they are cleared
            // before this question's buttons are added.
            holder.radioGroup.removeAllViews();
            for (int i = 0; i < listAnwer.size(); i++) {
                RadioButton radioButton = new RadioButton(getBaseContext());
                radioButton.setEnabled(false);
                // The prefix table allows at most four answers per question.
                radioButton.setText(prefix[i] + ") " + listAnwer.get(i));
                radioButton.
                        setTextColor(getResources().getColor(R.color.blockcolor10));

                // The buttons are disabled, so the list is read-only. The user's choice is checked
                // and coloured, and the right answer's colour is set last. A correct choice
                // therefore shows the right-answer colour.
                if (questionItem.getUserAnwer() == i) {
                    radioButton.
                            setTextColor(getResources().getColor(R.color.blockcolor11));
                    radioButton.setChecked(true);
                }

                if (questionItem.getRightAnswer() - 1 == i)
                    radioButton.
                            setTextColor(getResources().getColor(R.color.blockcolor5));

                holder.radioGroup.addView(radioButton);
            }

            return convertView;
        }


        public class MyResultHolder {
            TextView txtQuestion;
            RadioGroup radioGroup;

            public MyResultHolder(View itemView) {
                txtQuestion = itemView.findViewById(R.id.txtQuestion);
                radioGroup = itemView.findViewById(R.id.groupRadio);
            }
        }
    }


}
