package com.calvetra.englishlearning;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One page of a test: the question's number and text, and its answers as one choice group.
 * Choosing an answer stores it on the question the page was handed and sends that question to
 * MyUtitlity.QUESTION_SELECTED_HANDLER.
 */
public class TestDetailFragment extends Fragment {
    private static final String ARG_QUESTION = "question";
    private static final String ARG_NUMBER = "number";

    /**
     * The question stays the lesson's own object in the arguments, so the answer set here is the
     * one the test screen counts.
     */
    public static TestDetailFragment newInstance(QuestionItem questionItem, String number) {
        TestDetailFragment fragment = new TestDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUESTION, questionItem);
        args.putString(ARG_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_detail_layout, container, false);
        final QuestionItem questionItem = (QuestionItem) getArguments().getSerializable(ARG_QUESTION);
        ((TextView) view.findViewById(R.id.txtQuestion)).setText(
                "Question " + getArguments().getString(ARG_NUMBER) + " :" + Html.fromHtml(questionItem.getQuestion()));

        RadioGroup radioGroup = view.findViewById(R.id.groupRadio);
        final String[] prefix = {"a", "b", "c", "d"};
        List<String> answers = questionItem.getAnswers();
        for (int i = 0; i < answers.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(i + 1);
            radioButton.setText(prefix[i] + ") " + answers.get(i));
            radioButton.setChecked(questionItem.getUserAnwer() == i);
            radioGroup.addView(radioButton);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button ids are the answer indexes plus one.
                questionItem.setUserAnwer(checkedId - 1);
                Message msg = Message.obtain();
                msg.obj = questionItem;
                MyUtitlity.QUESTION_SELECTED_HANDLER.sendMessage(msg);
            }
        });
        return view;
    }
}
