/*
 * Immutable holder of one paragraph's text, fixed at construction.
 */
package com.naver.plug.cafe.ui.write.model;

/**
 * A paragraph of an article.
 */
public class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
