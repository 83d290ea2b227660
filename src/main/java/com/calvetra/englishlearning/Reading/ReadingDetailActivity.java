/*
 * Runs a reading test by loading the lesson's questions from MyDatabase and showing one question
 * per ViewPager page, with a five-column grid of numbered buttons for jumping between pages and a
 * floating button that opens the passage in a popup. Answers arrive through a Handler stored in
 * MyUtitlity, which writes each answer into mLesson, puts the answer's letter on the matching grid
 * button and moves to the next page. Once every question has an answer the Finish button is made
 * visible; confirming it sends the answered lesson to ReadingResultActivity, and a result code of
 * 2 from that screen closes this one too. Grid positions and page indexes line up, and oldPos
 * records which grid button is drawn as selected.
 */
package com.calvetra.englishlearning.Reading;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvetra.englishlearning.LessonItem;
import com.calvetra.englishlearning.MyDatabase;
import com.calvetra.englishlearning.MyUtitlity;
import com.calvetra.englishlearning.QuestionItem;
import com.calvetra.englishlearning.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingDetailActivity extends AppCompatActivity {
    private Button btnFinish;
    private FloatingActionButton btnRead;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    /**
     * Grid position of the button currently drawn with the selected background; both the grid
     * click listener and the answer handler reset that button, highlight the new one and then
     * overwrite this value.
     */
    public int oldPos = 0;
    LessonItem mLesson;

    /**
     * Labels "1" to n for the grid buttons, one per question, read by NumberAdapter for both the
     * count and the text.
     */
    List<String> listNumber = new ArrayList<>();
    private NumberAdapter adapterNumber = new NumberAdapter();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);
        // The lesson must arrive as a Serializable extra under "lesson"; its question list is then
        // replaced with the one loaded by id from MyDatabase, and every later step reads questions
        // from mLesson.
        mLesson = (LessonItem)getIntent().getSerializableExtra("lesson");

        MyDatabase database = new MyDatabase(this);
        mLesson.setListQuestion(database.getReadingLesson(mLesson.get_id()));

        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReadingDetailActivity.this);
                // Confirming starts the result screen with request code 100 and the lesson
                // carrying every user answer; "No" only closes the dialog.
                builder.setTitle("Are your sure submit this test exam?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ReadingDetailActivity.this,ReadingResultActivity.class);
                        intent.putExtra("lesson",mLesson);
                        startActivityForResult(intent,100);
                    }
                }).setNegativeButton("No",null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        btnRead = findViewById(R.id.btnRead);
        btnRead.setVisibility(View.VISIBLE);
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the lesson's comprehension text, so the passage can be reread
                // at any page without leaving the test.
                MypopupReading dialogfragment = MypopupReading.newInstance(mLesson.getComprehension());
                dialogfragment.show(getSupportFragmentManager(), "start");
            }
        });

        recyclerView = findViewById(R.id.recycleView);
        // Five buttons per row, so a 12-question test fills two rows and puts two buttons on a
        // third.
        recyclerView.setLayoutManager(new GridLayoutManager(this,5));
        recyclerView.hasFixedSize();
        recyclerView.setAdapter(adapterNumber);

        // The adapter is already attached but reads listNumber only when the grid lays out, so
        // filling it here still yields one button per question, labelled 1 to n.
        for(int i=1;i<=mLesson.getListQuestion().size();i++){
            listNumber.add(String.valueOf(i));

        }
        viewPager = findViewById(R.id.viewPager);
        // Pages are built from the same question list in the same order as the grid labels, so
        // page i pairs with grid position i.
        setupViewPager(viewPager);

        // Any Message sent to this shared handler must carry a QuestionItem in obj; the question
        // in mLesson is found by id and only its answer is copied, so the sender may pass a
        // different object.
        MyUtitlity.QUESTION_SELECTED_HANDLER = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            @Override
            public boolean handleMessage(Message msg) {
                final QuestionItem questionItem = (QuestionItem) msg.obj;
                for(QuestionItem q: mLesson.getListQuestion()){
                    if(q.getId()==questionItem.getId()){
                        q.setUserAnwer(questionItem.getUserAnwer());
                        break;
                    }
                }
                // countAnwer ignores questions still at -1, so Finish appears only when, for
                // example, 10 of 10 questions are answered.
                if(countAnwer()==mLesson.getListQuestion().size()){
                    btnFinish.setVisibility(View.VISIBLE);
                }
                // The answer index 0 to 3 maps to a letter, so index 2 shows "C". A grid button
                // scrolled out of view has no holder.
                String[] letters = {"A","B","C","D"};
                // The pager still shows the page just answered, so its index picks the grid button
                // that gets the letter.
                NumberAdapter.NumberHolder holder1 = (NumberAdapter.NumberHolder) recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
                if (holder1 != null) holder1.txtAns.setText(letters[questionItem.getUserAnwer()]);
                //Go to next page
                if(viewPager.getCurrentItem()<mLesson.getListQuestion().size()){
                    // Advances one page, then moves the selected background from oldPos to the
                    // button of the new page.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    NumberAdapter.NumberHolder holder2 = (NumberAdapter.NumberHolder) recyclerView.findViewHolderForAdapterPosition(oldPos);
                    if (holder2 != null) holder2.btnNumber.setBackground(getDrawable(R.drawable.button_bg));
                    NumberAdapter.NumberHolder holder3 = (NumberAdapter.NumberHolder) recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
                    if (holder3 != null) holder3.btnNumber.setBackground(getDrawable(R.drawable.button_bg_selected));
                    oldPos = viewPager.getCurrentItem();
                }

                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }
    /**
     * Counts questions whose answer is not -1, the value that marks an unanswered question; the
     * result ranges from 0 to the question count.
     */
    private int countAnwer(){
        int count=0;
        for(QuestionItem q:mLesson.getListQuestion() ){
            if(q.getUserAnwer()!=-1)  count++;
        }
        return count;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void setupViewPager(ViewPager viewPager) {
        MyViewpagerAdapter adapter = new MyViewpagerAdapter(getSupportFragmentManager());
        List<QuestionItem> questionItemList = mLesson.getListQuestion();
        for (int i = 0; i < questionItemList.size(); i++) {
            // Each page fragment gets its question and its 1-based number as text; titles are left
            // null.
            adapter.addFragment(ReadingDetailFragment.newInstance(questionItemList.get(i),String.valueOf(i+1)), null);
        }
        viewPager.setAdapter(adapter);
        // Keeps up to 20 pages on either side attached, so with 21 or fewer questions every page's
        // fragment stays created while the user moves around.
        viewPager.setOffscreenPageLimit(20);
    }

    @Override
    public void onBackPressed() {
        // Shows the answered count, for example "3/10"; OK closes the test without saving
        // anything, Cancel keeps it open.
        AlertDialog.Builder builder = new AlertDialog.Builder(ReadingDetailActivity.this);
        builder.setTitle("Reading Test");
        builder.setMessage("You just complete " + countAnwer() + "/" + mLesson.getListQuestion().size() + ". Are your sure abort this exam ?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Holds fragments created up front in two parallel lists; every page must be added before the
     * adapter is set on the pager, and getItem hands back the stored instance.
     */
    public static class MyViewpagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public MyViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String titles) {
            mFragments.add(fragment);
            mFragmentTitles.add(titles);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title exactly as added, which setupViewPager passes as null.
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Declared as an inner class so it can reach the activity's listNumber, viewPager,
     * recyclerView and oldPos directly.
     */
    public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberHolder> {
        @Override
        public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_item_layout, parent, false);
            return new NumberHolder(view);
        }

        @Override
        public void onBindViewHolder(final NumberHolder holder, final int position) {
            //Set text
            holder.btnNumber.setText(listNumber.get(position));
            //Event
            holder.btnNumber.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    //Go to page
                    viewPager.setCurrentItem(position);
                    // The previously selected button may be scrolled out of view, in which case it
                    // has no holder and is skipped; the clicked button is highlighted through its
                    // own holder.
                    NumberHolder holder2 = (NumberHolder) recyclerView.findViewHolderForAdapterPosition(oldPos);
                    if (holder2 != null) holder2.btnNumber.setBackground(getDrawable(R.drawable.button_bg));
                    holder.btnNumber.setBackground(getDrawable(R.drawable.button_bg_selected));
                    // position is the value captured when this holder was bound.
                    oldPos=position;

                }
            });

        }


        @Override
        public int getItemCount() {
            return listNumber.size();
        }

        class NumberHolder extends RecyclerView.ViewHolder {
            Button btnNumber;
            TextView txtAns;
            public NumberHolder(View itemView) {
                super(itemView);
                btnNumber = itemView.findViewById(R.id.btnNumber);
                txtAns=itemView.findViewById(R.id.txtAnwer);
            }
        }
    }

}
