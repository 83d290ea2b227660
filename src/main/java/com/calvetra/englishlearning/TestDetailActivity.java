/*
 * Runs one grammar test. The lesson comes in through the intent, and its questions are reloaded
 * from MyDatabase. Each question gets a page in the ViewPager, and a five-column grid of numbered
 * buttons jumps to those pages. Answers arrive as messages on the handler stored in
 * MyUtitlity.QUESTION_SELECTED_HANDLER. Each one is copied into mLesson, marked in the grid, and
 * the pager moves on a page. Once every question has an answer, the finish button is shown;
 * confirming it passes mLesson to TestResultActivity. That screen's result code decides whether
 * this one closes too.
 */
package com.calvetra.englishlearning;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TestDetailActivity extends AppCompatActivity {

    LessonItem mLesson;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the grid button that has the selected background. The answer handler and
     * the grid click listener both read and update it, so only one button stays highlighted.
     */
    public int oldPos = 0;
    /**
     * One label per question, holding "1" to "n", so adapter position p shows p + 1.
     */
    List<String> listNumber = new ArrayList<>();
    private Button btnFinish;
    private NumberAdapter adapterNumber = new NumberAdapter();

    private ViewPager viewPager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TestResultActivity sets RESULT_FIRST_USER + 1 when its finish button is pressed, so the
        // test closes along with the result screen. Any other result code leaves this screen open.
        // The request code 100 is not checked.
        if (resultCode == RESULT_FIRST_USER + 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);

        LinearLayout adv_layout = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(adv_layout);

        mLesson = (LessonItem) getIntent().getSerializableExtra("lesson");
        MyDatabase database = new MyDatabase(this);
        // The question list is replaced by the lesson's test questions from the database. The
        // pager, the grid labels and the answer count all read this list, so it must be set before
        // they are built below.
        mLesson.setListQuestion(database.getTestLesson(mLesson.get_id()));

        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestDetailActivity.this);
                builder.setTitle("Are your sure submit this test exam?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(TestDetailActivity.this, TestResultActivity.class);
                                intent.putExtra("lesson", mLesson);
                                // mLesson carries the user's answers, copied in by the handler
                                // below. The result screen scores them.
                                startActivityForResult(intent, 100);
                            }
                        })
                        .setNegativeButton("No", null);
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        recyclerView = findViewById(R.id.recycleView);
        // Five buttons per row, so 20 questions fill four rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.hasFixedSize();
        recyclerView.setAdapter(adapterNumber);

        // The labels are added after the adapter is attached. This still works because
        // getItemCount reads listNumber live when the grid is laid out.
        for (int i = 1; i <= mLesson.getListQuestion().size(); i++)
            listNumber.add(String.valueOf(i));

        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);


        // The handler is created on the main thread, so its callback runs there and may touch
        // views. Any sender must put a QuestionItem in msg.obj, because the callback casts it
        // without a check. Assigning it replaces any handler left in the shared field by an
        // earlier instance.
        MyUtitlity.QUESTION_SELECTED_HANDLER = new Handler(new Handler.Callback() {
            @Override
            @SuppressLint("NewApi")
            public boolean handleMessage(Message msg) {
                QuestionItem questionItem = (QuestionItem) msg.obj;
                for (QuestionItem q : mLesson.getListQuestion()) {
                    // The match is made by id rather than by reference, so the answer lands in
                    // mLesson's own item. That item is what gets passed to the result screen,
                    // whichever instance the sender posted.
                    if (q.getId() == questionItem.getId()) {
                        q.setUserAnwer(questionItem.getUserAnwer());
                        break;
                    }
                }

                // The button only appears once every question has an answer, for example 20 of 20.
                // countAnwer treats -1 as unanswered.
                if (countAnwer() == mLesson.getListQuestion().size())
                    btnFinish.setVisibility(View.VISIBLE);

                // userAnwer indexes this array, so an answered question must hold 0 to 3. A grid
                // button scrolled out of view has no holder.
                final String[] letters = {"A", "B", "C", "D"};
                NumberAdapter.NumberHolder holder = (NumberAdapter.NumberHolder) recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
                if (holder != null)
                    holder.txtAns.setText(letters[questionItem.getUserAnwer()]);

                if (viewPager.getCurrentItem() < mLesson.getListQuestion().size()) {
                    // Moves to the next question after each answer, so answering page 3 (index 2)
                    // shows page 4.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    // Clears the highlight from the previous button, then highlights the button
                    // for the new page, keeping oldPos in step with the pager.
                    holder = (NumberAdapter.NumberHolder) recyclerView.findViewHolderForAdapterPosition(oldPos);
                    if (holder != null)
                        holder.btnNumber.setBackground(getDrawable(R.drawable.button_bg));
                    holder = (NumberAdapter.NumberHolder) recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
                    if (holder != null)
                        holder.btnNumber.setBackground(getDrawable(R.drawable.button_bg_selected));
                    oldPos = viewPager.getCurrentItem();
                }
                // Returning false lets the Handler also run its own handleMessage. The base
                // Handler's version does nothing.
                return false;
            }
        });

    }

    /**
     * Counts questions whose userAnwer is not -1. For example, 20 questions with 3 answered gives
     * 3.
     */
    private int countAnwer() {
        int count = 0;
        for (QuestionItem q : mLesson.getListQuestion()) {
            if (q.getUserAnwer() != -1)
                count++;
        }
        return count;
    }

    public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberHolder> {
        class NumberHolder extends RecyclerView.ViewHolder {
            Button btnNumber;
            TextView txtAns;

            public NumberHolder(View itemView) {
                super(itemView);
                btnNumber = itemView.findViewById(R.id.btnNumber);
                txtAns = itemView.findViewById(R.id.txtAnwer);
            }
        }

        @Override
        public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_item_layout, parent, false);
            return new NumberHolder(view);
        }

        @Override
        public void onBindViewHolder(final NumberHolder holder, final int position) {

            // Position is 0-based and the label is 1-based.
            holder.btnNumber.setText(listNumber.get(position));
            holder.btnNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    // The position captured at bind time is used when the button is clicked. The
                    // old button is un-highlighted only if it is still on screen, and this button
                    // is highlighted, so oldPos follows the jump.
                    viewPager.setCurrentItem(position);
                    NumberHolder old = (NumberHolder) recyclerView.findViewHolderForAdapterPosition(oldPos);
                    if (old != null)
                        old.btnNumber.setBackground(getDrawable(R.drawable.button_bg));
                    holder.btnNumber.setBackground(getDrawable(R.drawable.button_bg_selected));

                    oldPos = position;
                }
            });
        }

        @Override
        public int getItemCount() {
            return listNumber.size();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds one page per question, with its 1-based number, in list order. Page index i therefore
     * matches grid position i and question i.
     */
    void setupViewPager(ViewPager viewPager) {
        MyViewpagerAdapter adapter = new MyViewpagerAdapter(getSupportFragmentManager());
        List<QuestionItem> questionItemList = mLesson.getListQuestion();

        for (int i = 0; i < questionItemList.size(); i++) {
            // Page titles are null, so getPageTitle returns null for every page.
            adapter.addFragment(TestDetailFragment.newInstance(questionItemList.get(i), String.valueOf(i+1)), null);
        }

        viewPager.setAdapter(adapter);
        // Keeps up to 20 pages on each side of the current one alive instead of destroying them.
        // For tests of up to 21 questions, every page keeps its state.
        viewPager.setOffscreenPageLimit(20);
    }

    /**
     * mFragments and mFragmentTitles are parallel lists indexed by page. addFragment must add all
     * pages before the adapter is set, because nothing here notifies the pager of later additions.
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
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Back never closes the test directly; it asks for confirmation first. For example, the
     * message reads "You just complete 3/20." OK finishes the activity, and Cancel only dismisses
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Grammar Test");
        builder.setMessage("You just complete " + countAnwer() + "/" + mLesson.getListQuestion().size() + ". Are your sure abort this exam ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
