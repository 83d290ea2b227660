package com.calvetra.englishlearning;

/**
 * A row of the dictionary table en_en: its id, the word and its entry as HTML.
 */
public class DictItem {
    final int id;
    final String word;
    final String content;

    public DictItem(int id, String word, String content) {
        this.id = id;
        this.word = word;
        this.content = content;
    }
}
