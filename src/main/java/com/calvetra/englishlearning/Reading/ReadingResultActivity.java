/*
 * Shows the outcome of a finished reading test passed in as a lesson extra: a pie chart of right
 * against wrong answers and a list of every question with the user's choice and the right answer
 * coloured. An answer counts as right when the zero-based user answer plus one equals the
 * one-based right answer. Finish stores the lesson with a rate of 1 to 3 through
 * ReadingSharedPreference and returns result 2 so the test screen closes too, while Reset deletes
 * the stored entry and starts the test screen again. Both buttons first show an interstitial ad
 * obtained in onCreate, and the back key does nothing here.
 */
package com.calvetra.englishlearning.Reading;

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
import com.calvetra.englishlearning.LessonItem;
import com.calvetra.englishlearning.MyUtitlity;
import com.calvetra.englishlearning.QuestionItem;
import com.calvetra.englishlearning.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingResultActivity extends AppCompatActivity{
    LessonItem mLesson;
    PieChart pieChart;
    private ListView listView;
    private Button btnFinish;
    private Button btnReset;
    /**
     * Two slice values, the correct count first and the wrong count second, in the order addData
     * labels them.
     */
    private float[] yData;
    /**
     * Colours are applied in slice order, so the correct slice is blue and the wrong slice red.
     */
    public static final int[] COLORFUL_COLORS = {
            Color.BLUE, Color.RED
    };
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        mLesson = (LessonItem)getIntent().getSerializableExtra("lesson");
        // With 12 questions and 9 right this holds {9, 3}.
        yData = new float[]{getTrue(), mLesson.listQuestion.size()-getTrue()};

        //Initialize Pie Chart
        pieChart = findViewById(R.id.pieChart);
        // Together with the PercentFormatter set in addData, the slices show 75% and 25% instead
        // of 9 and 3.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("Grammar Test Result");
        mInterstitialAd = MyUtitlity.loadInterstitialAd(this);


        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(7);
        pieChart.setTransparentCircleRadius(10);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);


        addData();

        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        legend.setXEntrySpace(7);
        legend.setYEntrySpace(5);

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        MyListAdapter adapter = new MyListAdapter(this,0);
        adapter.addAll(mLesson.getListQuestion());
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();
                // The rate comes from the right-answer count at click time; addFavorite then
                // replaces any stored entry with the same id.
                mLesson.setRate(getRate(getTrue()));
                ReadingSharedPreference sharedPreference = new ReadingSharedPreference();
                sharedPreference.addFavorite(ReadingResultActivity.this,mLesson);
                // Result 2 is what ReadingDetailActivity.onActivityResult checks to finish itself.
                setResult(2);
                finish();
            }
        });

        btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();
                ReadingSharedPreference sharedPreference = new ReadingSharedPreference();
                // The stored result for this lesson is dropped before the test restarts;
                // ReadingDetailActivity reloads the question list from the database when it opens.
                sharedPreference.removeFavorite(ReadingResultActivity.this,mLesson);
                Intent intent = new Intent(ReadingResultActivity.this,ReadingDetailActivity.class);
                intent.putExtra("lesson",mLesson);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 0 to 7 correct gives rate 1, 8 to 15 gives 2, and more than 15 gives 3.
     */
    private int getRate(int rightAnswers){
        int rate=0;
        if(rightAnswers>=0 & rightAnswers <=7){
            rate=1;
        }else if(rightAnswers >7 & rightAnswers<=15){
            rate=2;
        }else {
            rate=3;
        }
        return rate;
    }
    private int getTrue(){
        int result =0;
        for (QuestionItem q: mLesson.getListQuestion()){
            // User answers are zero-based and right answers one-based, so a user answer of 2
            // matches a right answer of 3.
            if(q.getUserAnwer()+1==q.getRightAnswer()){
                result++;
            }
        }
        return result;
    }
    private void addData(){
        ArrayList<PieEntry> entries = new ArrayList<>();

        for(int i = 0; i < yData.length; i++){
            // Each entry stores its index as its data object; yData always has two values, so
            // exactly two slices are built.
            entries.add(new PieEntry(yData[i], i));
        }

        // With 9 of 12 right the labels read "9 true" and "3 false".
        entries.get(0).setLabel(getTrue()+" true");
        entries.get(1).setLabel(mLesson.getListQuestion().size()-getTrue()+" false");

        PieDataSet dataSet = new PieDataSet(entries, "Result");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : COLORFUL_COLORS)
            colors.add(c);

        dataSet.setColors(colors);


        PieData data = new PieData( dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);


        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();

    }
    /**
     * Leaving the empty body swallows the back key, so this screen closes only through Finish or
     * Reset.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * getView inflates its own layout, so the resource id passed to the constructor is not used
     * for the rows.
     */
    class MyListAdapter extends ArrayAdapter<QuestionItem> {
        public MyListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MyResultHolder holder;
            // A recycled row already carries its holder in the tag, so the view lookups run only
            // once per row.
            if (view != null) {
                holder = (MyResultHolder) view.getTag();
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_detail_layout, parent, false);
                holder = new MyResultHolder(view);
                view.setTag(holder);
            }
            //Set text
            QuestionItem questionItem = getItem(position);
            holder.txtQuestion.setText("Question " + (position + 1) + " :" + Html.fromHtml(questionItem.getQuestion()));
            List<String> listAnwer = questionItem.getAnswers();

            String[] prefix = {"a", "b", "c", "d"};
            // A recycled row still holds the previous question's radio buttons, so they are
            // cleared before the new ones are added.
            holder.radioGroup.removeAllViews();
            for (int i = 0; i < listAnwer.size(); i++) {
                RadioButton radioButton = new RadioButton(getBaseContext());
                radioButton.setEnabled(false);
                radioButton.setText(prefix[i] + ") " + listAnwer.get(i));
                radioButton.setTextColor(getResources().getColor(R.color.blockcolor10));
                // The user's choice is coloured and checked first, and the right answer's colour
                // is applied afterwards, so when the user picked the right one that colour wins;
                // with user answer 1 and right answer 3, option b gets the user colour and option
                // c the right-answer colour.
                if(questionItem.getUserAnwer()==i){
                    radioButton.setTextColor(getResources().getColor(R.color.blockcolor11));
                    radioButton.setChecked(true);
                }
                if((questionItem.getRightAnswer()-1==i)){
                    radioButton.setTextColor(getResources().getColor(R.color.blockcolor5));
                }
                holder.radioGroup.addView(radioButton);
            }
            return view;
        }

        /**
         * Caches the question text view and the radio group of one row.
         */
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
