/*
 * A text view that stores a maximum line count through a getter and setter; nothing in this class
 * itself reads the value.
 */
package com.melrovel.fu.business.answer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.fu.business.friends.custom.ShowAllSpan;

public class AnswerShowAllTextView extends AppCompatTextView {

    /**
     * Stays 0 until setMaxShowLines is called.
     */
    private int maxShowLines = 0;

    public int getMaxShowLines() {
        return maxShowLines;
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public AnswerShowAllTextView(Context context) {
        super(context);
    }

    public AnswerShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener onAllSpanClickListener) {
    }

}
