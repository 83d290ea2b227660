/*
 * Holds one question as a Serializable, so it can travel in a Bundle; TestDetailFragment shows its
 * text and answers and writes the chosen index back with setUserAnwer.
 */
package com.calvetra.englishlearning;

import java.io.Serializable;
import java.util.List;

/**
 * One question with its four answers. rightAnswer is 1-based; userAnwer is the 0-based pick, -1
 * until the question is answered.
 */
public class QuestionItem implements Serializable {
    private int id;
    private String question;
    private List<String> answers;
    /**
     * 1-based: a value of 4 names answers.get(3).
     */
    private int rightAnswer;
    private int lessionId;
    /**
     * -1 matches no answer index, so TestDetailFragment checks no button until one is chosen.
     */
    private int userAnwer = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setLessionId(int lessionId) {
        this.lessionId = lessionId;
    }

    public int getUserAnwer() {
        return userAnwer;
    }

    public void setUserAnwer(int userAnwer) {
        this.userAnwer = userAnwer;
    }
}
