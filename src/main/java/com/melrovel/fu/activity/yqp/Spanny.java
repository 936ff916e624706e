/*
 * SpannableStringBuilder that appends text and applies one or more spans covering exactly the
 * appended text, returning itself so calls can be chained.
 */
package com.melrovel.fu.activity.yqp;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class Spanny extends SpannableStringBuilder {
    /**
     * Exclusive on both ends, so text later inserted right at a span's start or end does not join
     * that span.
     */
    private int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    private void applySpan(Object what, int start, int end) {
        setSpan(what, start, end, spanFlags);
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * The span range is computed after appending: with "ab" already present, appending "cde" gives
     * length 5, so the span covers 2 to 5.
     */
    public Spanny appendWithSpan(CharSequence text, Object what) {
        append(text);
        applySpan(what, length() - text.length(), length());
        return this;
    }

    public Spanny appendWithSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            // Each span object gets the same range over the newly appended text.
            applySpan(span, length() - text.length(), length());
        }
        return this;
    }
}
