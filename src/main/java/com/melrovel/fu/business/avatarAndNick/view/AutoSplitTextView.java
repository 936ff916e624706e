/*
 * Wraps a TextView's text at any character rather than at word boundaries. Before each measure
 * pass, once the view has a size, it replaces its own text with a copy that has explicit line
 * breaks, using the paint's width for each character and the width left after padding.
 */
package com.melrovel.fu.business.avatarAndNick.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Paragraphs are split on "\n" after "\r" is removed, so CRLF text is handled like LF text.
     * Each paragraph is either copied whole or rebuilt one character at a time.
     */
    private String splitText(final TextView textView) {
        final String oriContent = textView.getText().toString();
        final Paint tvPaint = textView.getPaint();
        //textView去掉内边距后的宽度
        final float tvWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        final String[] paragraphs = oriContent.replaceAll("\r", "").split("\n");
        final StringBuilder fitTextBuilder = new StringBuilder();
        for (String para : paragraphs) {
            // A paragraph that fits as a whole is copied without measuring each character.
            if (tvPaint.measureText(para) <= tvWidth) {
                fitTextBuilder.append(para);
            } else {
                float textLineWidth = 0f;
                for (int pos = 0; pos != para.length(); ++pos) {
                    final char ch = para.charAt(pos);
                    final float chWidth = tvPaint.measureText(String.valueOf(ch));
                    textLineWidth += chWidth;
                    // A character that is alone on its line is kept there even if it is too wide.
                    if (textLineWidth <= tvWidth || textLineWidth == chWidth) {
                        fitTextBuilder.append(ch);
                    } else {
                        //换行后在新的一行重新处理当前字符
                        fitTextBuilder.append("\n");
                        // Together with the loop's ++pos, this reads the same character again on
                        // the new line. The width starts at zero, so the character is then placed
                        // and the loop always advances. With an inner width of 100 and characters
                        // 30 wide each, "abcd" becomes "abc\nd".
                        --pos;
                        textLineWidth = 0f;
                    }
                }
            }
            fitTextBuilder.append("\n");
        }
        //把结尾多余的\n去掉
        if (!oriContent.endsWith("\n")) {
            fitTextBuilder.deleteCharAt(fitTextBuilder.length() - 1);
        }
        return fitTextBuilder.toString();
    }

    /**
     * While true, every measure pass on a sized view rewrites the text. Set it to false to keep
     * the text as given.
     */
    private boolean autoSplitEnabled = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are zero before the first layout, so no split is tried until the view
        // has been laid out once.
        if (getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
            String splitText = splitText(this);
            // An empty result leaves the current text untouched.
            if (!TextUtils.isEmpty(splitText)) {
                setText(splitText);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }
}
