/*
 * Lays out text split at newlines as left-aligned lines stacked from the top, each line height
 * plus 80 pixels apart. The constructor splits the content, measures the widest line capped at
 * maxWidth, takes the line height from the font metrics and computes a total height capped at
 * 4500. fitTextSize picks a text size that fits the widest line to maxWidth, capped at 300.
 * maxWidth is static and shared by every instance and by fitTextSize.
 */
package com.melrovel.fu.design.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleLetterObject extends LetterObject {
    private ArrayList<String> lines = new ArrayList<>();
    /**
     * Starts at 1, so content made only of empty lines still reports a width of 1.
     */
    private int maxLineWidth = 1;
    private int baseline;
    private int lineSpacing;
    private int height;
    private int lineHeight;

    private static int maxWidth = 3000;

    public MultipleLetterObject(String content, int textSize, int color, String fontName) throws Exception {
        super(content, textSize, color, fontName);
        splitContentLines();
        computeMaxLineWidth();
        computeLineHeight();
        // ascent is negative, so negating it puts the top of the first line at y = 0.
        baseline = -paint.getFontMetricsInt().ascent;
        lineSpacing = lineHeight + 80;
        computeHeight();
    }

    /**
     * Example: a widest line of 1000 px at size 100 with maxWidth 3000 gives 3000 / 1000 * 100 =
     * 300, while 1500 px gives 200. Only the first 30 characters of each line are measured. Empty
     * content returns 300.
     */
    public static int fitTextSize(String content, int expectTextSize, String fontName) throws Exception{
        int result = 300;
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        ArrayList<String> lines = new ArrayList<>();
        splitLines(lines, content);

        Paint paint = new Paint();
        paint.setTextSize(expectTextSize);
        paint.setTypeface(FontManager.getInstance().loadTypeface(fontName));
        float maxLineWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            float width = paint.measureText(text, 0, Math.min(text.length(), 30));
            if (maxLineWidth < width) {
                maxLineWidth = width;
            }
        }
        result = (int) (maxWidth / maxLineWidth * expectTextSize);
        result = Math.min(result, 300);

        return result;
    }

    public static void setMaxWidth(int maxWidth) {
        if (maxWidth > 0) {
            MultipleLetterObject.maxWidth = maxWidth;
        }
    }

    /**
     * Splits at each newline and keeps empty pieces, so "a\n\nb" gives "a", "", "b", and a
     * trailing newline adds a final empty line. Empty or null content adds nothing.
     */
    private static void splitLines(List<String> outLines, String content){
        if (!TextUtils.isEmpty(content)) {
            boolean hasLineBreak = true;
            int searchOffset = 0;
            while (hasLineBreak) {
                int index = content.indexOf("\n", searchOffset);
                if (index >= 0) {
                    String line = content.substring(searchOffset, index);
                    outLines.add(line);
                    searchOffset = index + 1;
                } else {
                    outLines.add(content.substring(searchOffset, content.length()));
                    hasLineBreak = false;
                }
            }
        }
    }

    private void computeLineHeight() {
        lineHeight = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
    }

    private void computeHeight() {
        if (lines.size() >= 1) {
            // Example: 3 lines with a lineHeight of 120 give 3 * 120 + 3 * 80 = 600, so the
            // 80-pixel gap is also counted after the last line.
            int computedHeight = lineHeight * lines.size() + lines.size() * 80;
            if (computedHeight > 4500) {
                height = 4500;
            } else {
                height = computedHeight;
            }

        } else {
            // Empty content still gets the height of one spaced line.
            height = lineHeight + 80;
        }
    }

    private void computeMaxLineWidth() {
        if (lines.size() >= 1) {
            for (int i = 0; i < lines.size(); i++) {
                String text = lines.get(i);
                // The width is rounded half up. A line at or beyond maxWidth pins the result to
                // maxWidth and stops the scan.
                int width = (int) (paint.measureText(text) + 0.5);
                if(width >= maxWidth){
                    maxLineWidth = maxWidth;
                    return;
                } else {
                    if(width > maxLineWidth){
                        maxLineWidth = width;
                    }
                }
            }
        }
    }

    private void splitContentLines(){
        splitLines(lines, content);
    }

    @Override
    protected void applyPaintStyle() {
        super.applyPaintStyle();
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            // Line i has its baseline at baseline + i * lineSpacing.
            canvas.drawText(lines.get(i), 0, baseline + lineSpacing * i, paint);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getMaxWidth() {
        return maxLineWidth;
    }
}
