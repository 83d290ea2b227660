package com.calvetra.englishlearning;

/**
 * One row of a lesson list read from an asset page: the title shown and the link it opens.
 */
public class StreamLineItem {
    private String title;
    private String link;

    public StreamLineItem(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
