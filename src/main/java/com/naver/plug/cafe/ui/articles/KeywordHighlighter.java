/*
 * Builds a spannable copy of the text, with a colour span over each case-insensitive match of the
 * keyword.
 */
package com.naver.plug.cafe.ui.articles;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours each occurrence of the keyword in a text, ignoring case.
 */
public class KeywordHighlighter {
    public static CharSequence highlight(String text, String keyword, int color) {
        SpannableString span = new SpannableString(text);
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        // Searching resumes after each match, so matches never overlap: the keyword "aa" in "aaaa"
        // colours 0–2 and 2–4.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
