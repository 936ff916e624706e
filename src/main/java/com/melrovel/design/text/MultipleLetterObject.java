package com.melrovel.design.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Left-aligned multi-line text. Lines are split on "\n" and drawn lineHeight + 80 apart.
 */
public class MultipleLetterObject extends LetterObject {
    private ArrayList<String> lines;
    private int width;
    private int height;
    private int baseline;
    private int lineSpacing;

    /**
     * Shared by all instances; it caps the measured line width and fitTextSize.
     */
    private static int maxWidth = 3000;

    public MultipleLetterObject(String text, int textSize, int color, String fontName) throws Exception {
        super(text, textSize, color, fontName);
        lines = new ArrayList<>();
        splitLines(lines, text);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int lineHeight = metrics.descent - metrics.ascent;
        // ascent is negative, so this puts the top of the first line at y = 0.
        baseline = -metrics.ascent;
        lineSpacing = lineHeight + 80;
        width = measureWidth();
        // Each line counts lineHeight + 80, capped at 4500; empty text gets one line's height.
        height = Math.min(Math.max(lines.size(), 1) * lineSpacing, 4500);
    }

    /**
     * Takes a value but does nothing with it; no state is kept.
     */
    public static void setValue(int val) {
    }

    /**
     * A width of 0 or less keeps the current one.
     */
    public static void setMaxWidth(int maxWidth) {
        if (maxWidth > 0) {
            MultipleLetterObject.maxWidth = maxWidth;
        }
    }

    /**
     * Scales expectTextSize so the widest line (its first 30 characters) fits maxWidth, capped at
     * 300. For example, a widest line of 1500 at size 100 with maxWidth 3000 gives 200. Empty text
     * gives 300.
     */
    public static int fitTextSize(String text, int expectTextSize, String fontName) throws Exception {
        int result = 300;
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        ArrayList<String> lines = new ArrayList<>();
        splitLines(lines, text);
        Paint paint = new Paint();
        paint.setTextSize(expectTextSize);
        paint.setTypeface(FontManager.getInstance().loadFont(fontName));
        float maxLineWidth = 0;
        for (String line : lines) {
            maxLineWidth = Math.max(maxLineWidth, paint.measureText(line, 0, Math.min(line.length(), 30)));
        }
        if (maxLineWidth <= 0) {
            return result;
        }
        return Math.min((int) (maxWidth / maxLineWidth * expectTextSize), result);
    }

    /**
     * A trailing "\n" adds an empty last line. For example, "a\n\nb" gives "a", "", "b".
     */
    private static void splitLines(List<String> outLines, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int searchOffset = 0;
        int index;
        while ((index = text.indexOf("\n", searchOffset)) >= 0) {
            outLines.add(text.substring(searchOffset, index));
            searchOffset = index + 1;
        }
        outLines.add(text.substring(searchOffset));
    }

    /**
     * At least 1; a line at or over maxWidth clamps the width to maxWidth.
     */
    private int measureWidth() {
        int result = 1;
        for (String line : lines) {
            int lineWidth = (int) (paint.measureText(line) + 0.5);
            if (lineWidth >= maxWidth) {
                return maxWidth;
            }
            result = Math.max(result, lineWidth);
        }
        return result;
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), 0, baseline + lineSpacing * i, paint);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
