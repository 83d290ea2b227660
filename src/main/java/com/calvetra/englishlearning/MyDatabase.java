/*
 * Reads study content from the bundled SQLite file englishstudy.db into item objects: theory
 * texts, essays, lessons per category, reading passages and multiple-choice questions. Each public
 * method opens a readable database, runs one select, walks the cursor copying columns by position,
 * closes the cursor and returns a new list or item. Because onCreate and onUpgrade do nothing, the
 * tables must already exist in the database file when a method runs. Every query uses select *, so
 * the column order of each table is part of what these methods depend on.
 */
package com.calvetra.englishlearning;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvetra.englishlearning.Reading.EssayItem;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "englishstudy.db";

    // Table names
    private static final String TABLE_ESSAY = "essay";
    private static final String TABLE_READING = "readingcomprehension";
    private static final String TABLE_THEORY = "theory";
    private static final String TABLE_LESSON = "lesson";

    private static final String TABLE_QUESTION = "question";
    private static final String TABLE_READING_QUESTION = "questionreading";
    // Column names
    private static final String KEY_ID = "_id";
    /**
     * Used to build the category filter in getLessonByID.
     */
    private static final String KEY_CATEID = "cateid";
    private static final String KEY_LESSONID = "lessonid";
    private static final String KEY_READINGID = "readingid";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_AS1 = "as1";
    private static final String KEY_AS2 = "as2";
    private static final String KEY_AS3 = "as3";
    private static final String KEY_AS4 = "as4";
    private static final String KEY_RIGHT = "right";

    //constructor
    public MyDatabase(Context context) {

        // Version 1 with a null cursor factory gives default cursors; onUpgrade is only called if
        // this number is raised above the version stored in the file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Tables are not created here, so every query relies on the file already holding them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //get theory vn
    public List<Theory_item> getTheoryVN(){
        // Each theory row becomes a Theory_item from column 0 (id) and column 1 (content), in
        // query order.
        List<Theory_item> arrItems = new ArrayList<Theory_item>();
        Theory_item item;
        // Select All Query
        String selectQuery = "select * from theory";

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // The first row is read before any row check, so the theory table is expected to hold at
        // least one row.
        do {
            int id=cursor.getInt(0);
            String content = cursor.getString(1);
            item = new Theory_item(id,content);
            arrItems.add(item);
        } while (cursor.moveToNext());
        // closing connection
        cursor.close();
        db.close();
        return arrItems;
    }

    //get all essay
    public List<EssayItem> getAllEssay(){
        List<EssayItem> arrItems = new ArrayList<EssayItem>();
        EssayItem item;
        // Select All Query
        String selectQuery = "select * from essay";

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // Column 0 is the id, 1 the topic and 2 the HTML body. As above, at least one essay row is
        // expected.
        do {
            int id=cursor.getInt(0);
            String topic = cursor.getString(1);
            String content_html = cursor.getString(2);
            item = new EssayItem(id,topic,content_html);
            arrItems.add(item);
        } while (cursor.moveToNext());
        // closing connection
        cursor.close();
        db.close();
        return arrItems;
    }

    //get name lessons
    public List<String> getNameTestLesson(int cateId) {
        // Uses the same cateid filter as getLessonByID but keeps only the lesson names.
        List<String> arrItems = new ArrayList<String>();
        // Select All Query
        String selectQuery = "select * from lesson where cateid = " + cateId;

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // Only column 1, the lesson name, is kept, in query order. A cateid with no lessons gives
        // an empty list.
        while (!cursor.isAfterLast()) {
            arrItems.add(cursor.getString(1));
            cursor.moveToNext();
        }
        // closing connection
        cursor.close();
        db.close();
        return arrItems;
    }

    //get Lesson By ID cate_id
    public List<LessonItem> getLessonByID(int cate_id) {
        LessonItem item;
        List<LessonItem> arrItems = new ArrayList<LessonItem>();
        // Select All Query
        String selectQuery = "select * from lesson where " + KEY_CATEID + " = " + cate_id;

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // The isAfterLast check comes before any read, so a category with no lessons gives an
        // empty list.
        while (!cursor.isAfterLast()) {
            item = new LessonItem();
            // The id is read as a string and parsed, so a non-numeric _id throws
            // NumberFormatException.
            item.set_id(Integer.parseInt(cursor.getString(0)));
            // The category is taken from the argument rather than the row, since every returned
            // row matched that value.
            item.setCateid(cate_id);
            item.setName(cursor.getString(1));
            arrItems.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return arrItems;
    }

    //get Reading
    public List<LessonItem> getLessonReading() {
        LessonItem item;
        List<LessonItem> arrItems = new ArrayList<LessonItem>();

        // Select All Query
        String selectQuery = "select * from " + TABLE_READING ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Every row of the reading table becomes a LessonItem flagged as reading, with column 1 as
        // its name and column 2 as its comprehension text.
        do {
            item = new LessonItem();
            item.set_id(Integer.parseInt(cursor.getString(0)));
            item.setReading(true);
            item.setComprehension(cursor.getString(2));
            item.setName(cursor.getString(1));
            arrItems.add(item);
        } while (cursor.moveToNext());

        cursor.close();
        return arrItems;
    }

    //get Reading lesson
    public List<QuestionItem> getReadingLesson(int readingId) {

        List<QuestionItem> arrItems = new ArrayList<QuestionItem>();
        QuestionItem item;
        // Select All Query
        String selectQuery = "select * from " + TABLE_READING_QUESTION + " where "+ KEY_READINGID + " = " + readingId;

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // Row layout: 0 id, 1 question text, 2 to 5 the four answers, 6 the right answer, 7 the
        // owning id. For example, a row (12, "Q", "a", "b", "c", "d", "2", 3) gives answers [a, b,
        // c, d], right answer 2 and lession id 3.
        while (!cursor.isAfterLast()) {
            item = new QuestionItem();
            item.setId(Integer.parseInt(cursor.getString(0)));
            item.setQuestion(cursor.getString(1));
            List<String> answers = new ArrayList<String>();
            answers.add( cursor.getString(2));
            answers.add( cursor.getString(3));
            answers.add( cursor.getString(4));
            answers.add( cursor.getString(5));
            item.setAnswers(answers);
            item.setRightAnswer(Integer.parseInt(cursor.getString(6)));
            // In this table column 7 is stored through setLessionId, the same field getTestLesson
            // uses.
            item.setLessionId(Integer.parseInt(cursor.getString(7)));
            arrItems.add(item);
            cursor.moveToNext();
        }
        // closing connection
        cursor.close();
        db.close();
        return arrItems;
    }

    //get test by lesson ID
    public List<QuestionItem> getTestLesson(int lessonId) {

        List<QuestionItem> arrItems = new ArrayList<QuestionItem>();
        QuestionItem item;
        // Select All Query
        String selectQuery = "select * from " + TABLE_QUESTION + " where "+ KEY_LESSONID + " = " + lessonId;

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // Same row layout and mapping as getReadingLesson, but from the question table filtered by
        // lessonid; no matching rows give an empty list.
        while (!cursor.isAfterLast()) {
            item = new QuestionItem();
            item.setId(Integer.parseInt(cursor.getString(0)));
            item.setQuestion(cursor.getString(1));
            List<String> answers = new ArrayList<String>();
            answers.add( cursor.getString(2));
            answers.add( cursor.getString(3));
            answers.add( cursor.getString(4));
            answers.add( cursor.getString(5));
            item.setAnswers(answers);
            item.setRightAnswer(Integer.parseInt(cursor.getString(6)));
            item.setLessionId(Integer.parseInt(cursor.getString(7)));
            arrItems.add(item);
            cursor.moveToNext();
        }
        // closing connection
        cursor.close();
        db.close();
        return arrItems;
    }

    //get question by id
    public  QuestionItem getQuestionByID(int id_question){
        QuestionItem item;
        // KEY_ID is "_id", so this selects by the primary id column of the question table.
        String selectQuery = "select * from " + TABLE_QUESTION + " where "+ KEY_ID + " = " + id_question;

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // Only the first matching row is read, and the id is expected to exist.
        item = new QuestionItem();
        item.setId(Integer.parseInt(cursor.getString(0)));
        item.setQuestion(cursor.getString(1));
        List<String> answers = new ArrayList<String>();
        answers.add( cursor.getString(2));
        answers.add( cursor.getString(3));
        answers.add( cursor.getString(4));
        answers.add( cursor.getString(5));
        item.setAnswers(answers);
        item.setRightAnswer(Integer.parseInt(cursor.getString(6)));
        item.setLessionId(Integer.parseInt(cursor.getString(7)));
        // closing connection
        cursor.close();
        db.close();
        return  item;
    }
}
