/*
 * Looks up entries in the bundled dictionary file en_en.db: a row by id, prefix suggestions, a
 * fixed slice of words, one word's content, or every row. Table en_en is read by column position
 * as id, word and content, while suggestions and the word slice come from a table named dictionary
 * searched with MATCH. Each method opens a readable database, reads the cursor, then closes the
 * cursor and the database. Because onCreate and onUpgrade are empty, the file must already hold
 * both tables.
 */
package com.calvetra.englishlearning;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDictDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "en_en.db";

    // Table names
    private static final String TABLE_NAME = "en_en";
    private static final String TABLE_THEORY = "theory";
    private static final String TABLE_LESSON = "lesson";

    // Column names
    private static final String KEY_ID = "id";
    private static final String KEY_WORD = "word";
    private static final String KEY_CONTENT = "content";

    public MyDictDatabase(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The loop overwrites item on each row, so the last matching row wins; one row per id is
     * expected.
     */
    public DictItem getWordByID(int id){
        DictItem item;
        String sqlite = "select * from en_en where id = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlite, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        do {
            int wordId = cursor.getInt(0);
            String words = cursor.getString(1);
            String content = cursor.getString(2);
            item = new DictItem(wordId,words,content);
        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return item;
}

    public List<String> getListWord(String query){
        List<String> list = new ArrayList<>();
        // The first bound value is the query plus "*", a prefix match, so "app" matches words
        // starting with app; word >= query keeps results at or after the typed text, at most 20.
        String sqlite = "select word from dictionary where word match ? and word >=? limit 20";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlite, new String[]{query + "*", query});
        if(cursor!=null){
            cursor.moveToFirst();
            do{
                // A row that fails to read is skipped, so the rest of the list is still built.
                try{
                    String word = cursor.getString(0);
                    list.add(word);
                }catch(Exception e){

                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    //getTopword
    public List<String> getTopWord(){
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Takes the first 1000 rows in table order, since there is no ORDER BY.
        String sqlite = "select word from dictionary limit 1000";
        Cursor cursor = db.rawQuery(sqlite,null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        do{
            list.add(cursor.getString(0));
        }while (cursor.moveToNext());
        cursor.close();
        db.close();
        return list;
    }

    public String getDetail(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        String sqlite = "select content from en_en where word = ?";
        Cursor result = db.rawQuery(sqlite, new String[]{query});
        if (result != null) {
            result.moveToFirst();
        }
        String content;
        // If the word appears more than once, the content of the last row is returned.
        do{
            content=result.getString(0);
        }while(result.moveToNext());

        result.close();
        db.close();
        return content;
    }

    public List<DictItem> getAllWord() {
        List<DictItem> arrItems = new ArrayList<DictItem>();
        DictItem item;
        // Select All Query
        String selectQuery = "select * from en_en";

        SQLiteDatabase db = this.getReadableDatabase();//open database
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null ) {
            cursor.moveToFirst();
        }
        // Every row is loaded into memory as a DictItem, in table order.
        do {
            int id = cursor.getInt(0);
            String word = cursor.getString(1);
            String detail = cursor.getString(2);
            item = new DictItem(id, word,detail);
            arrItems.add(item);
        } while (cursor.moveToNext());
        // closing connection
        cursor.close();
        db.close();
        return arrItems;
    }
}
