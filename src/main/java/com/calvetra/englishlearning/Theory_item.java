package com.calvetra.englishlearning;

/**
 * A row of table theory: its id, which names the page grammar_theory/id.htm, and its title.
 */
public class Theory_item {
    private int id;
    private String title;

    public Theory_item(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
