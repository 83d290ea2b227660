package com.calvetra.englishlearning;

import java.io.Serializable;
import java.util.List;

/**
 * One grammar test or reading lesson. It travels as an Intent extra and, through gson, in the
 * preference stores that remember taken tests with their rate.
 */
public class LessonItem implements Serializable {
    private int _id;
    private int cateid;
    private String name;
    private boolean reading;
    private String comprehension;
    public List<QuestionItem> listQuestion;
    private int rate;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public String getComprehension() {
        return comprehension;
    }

    public void setComprehension(String comprehension) {
        this.comprehension = comprehension;
    }

    public List<QuestionItem> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(List<QuestionItem> listQuestion) {
        this.listQuestion = listQuestion;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
