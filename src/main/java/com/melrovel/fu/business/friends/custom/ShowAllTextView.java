/*
 * Text view that handles text running past maxShowLines in one of two ways. Collapsed, it cuts the
 * text to that many lines and ends it with an ellipsis and an expand link; expanded, it shows the
 * whole text followed by a collapse link. setExpandableText sets the line limit and the text, then
 * posts the link step so it runs once getLayout and getLineCount reflect the new text. Both links
 * are ShowAllSpan instances sharing one listener, which receives taps on either.
 */
package com.melrovel.fu.business.friends.custom;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.fu.R;

public class ShowAllTextView extends AppCompatTextView {
    private ShowAllSpan.OnAllSpanClickListener spanClickListener ;
    /**
     * Zero or less disables both links and leaves the line count unlimited.
     */
    private int maxShowLines = 0 ;
    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxShowLines() {
        return maxShowLines ;
    }

    /**
     * 超过最大展示行数需要显示  展开 或者 收起
     */
    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    public void setExpandableText(CharSequence charSequence,final boolean expand ) {
        int maxLines=Integer.MAX_VALUE;
        if(expand){
            setMaxLines(maxLines);
        } else {
            if(maxShowLines>0){
                maxLines=maxShowLines;
            }
            setMaxLines(maxLines);
        }
        super.setText(charSequence);
        post(new Runnable() {
            @Override
            public void run() {
                addExpandOrCollapse(expand);
            }
        });
    }

    private void addExpandOrCollapse(boolean expand ) {
        // No link is added when the text has no more lines than the limit, e.g. a limit of 3 with
        // a 3-line text.
        if(maxShowLines<=0||(maxShowLines>=getLineCount())){
            return;
        }
        if(expand){//收起
            int str2Width= PaintUtils.measureTextWidth(getPaint()," 收起");
            // If the last line plus the collapse label would reach the view width, the label goes
            // on a new line; otherwise it follows after a space.
            float str1LastLineWidth=str2Width+getLayout().getLineRight(getLineCount()-1);
            if (str1LastLineWidth>=getLayout().getWidth()) {
                append("\n");
            }  else {
                append(" ");
            }
            SpannableString span2 = new SpannableString("收起");
            span2.setSpan(new ShowAllSpan(getContext() ,spanClickListener), 0, span2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span2.setSpan(new TypefaceSpan("sans-serif-medium"), 0, span2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, span2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            append(span2);
        } else {//展开
            // Any exception from the layout calls is swallowed, leaving the text as cut so far
            // without the expand link.
            try {
                int str2Width =PaintUtils.measureTextWidth(getPaint(),"... 展开");
                // Character offset just past the last visible line, e.g. the end of line index 2
                // for a limit of 3.
                int maxVisableChars = getLayout().getLineEnd(maxShowLines-1);
                CharSequence finalText = getText().subSequence(0, maxVisableChars);
                setText(finalText);
                // Drops one more trailing character per pass until the last kept line leaves room
                // for the ellipsis and expand label. Each setText lays the text out again, so
                // getLineRight measures the shorter string.
                for (int i = -1; (getLayout()
                        .getLineRight(maxShowLines - 1) + str2Width) >= getLayout().getWidth(); i--) {
                    setText(getText().subSequence(0, maxVisableChars + i));
                }
                // A trailing newline would push the ellipsis onto a new line, so it is removed
                // first.
                if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                    setText(getText().subSequence(0, getText().length()-1));
                }
                append("... ");
                SpannableString span1 = new SpannableString("展开");
                span1.setSpan(new ShowAllSpan(getContext()  ,spanClickListener), 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span1.setSpan(new TypefaceSpan("sans-serif-medium"), 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                append(span1);
            }catch (Exception e){
            }
        }

    }
}
