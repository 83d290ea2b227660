package com.calvetra.englishlearning.Reading;

/**
 * A row of table essay: its id, its topic (the title shown) and its HTML body.
 */
public class EssayItem {
    private int id;
    private String topic;
    private String html;

    public EssayItem(int id, String topic, String html) {
        this.id = id;
        this.topic = topic;
        this.html = html;
    }

    public String getTitle() {
        return topic;
    }

    public String getContent() {
        return html;
    }
}
