/*
 * Draws one text item centred on a point and rotated about it, for template layouts where each
 * piece has its own position and angle.
 */
package com.melrovel.fu.design.text;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SingleLetterObject extends LetterObject {

    private int x, y;
    protected int rotation;
    protected float baseline;

    public SingleLetterObject(int x, int y, int rotation, String content, int textSize, int color, String fontName) throws Exception {
        super(content, textSize, color, fontName);
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Negating half of top plus bottom centres the glyph box vertically on the origin; for
        // example, a top of -100 and a bottom of 20 give 40.
        baseline = -(fontMetricsInt.top + fontMetricsInt.bottom) / 2f;
    }

    @Override
    protected void applyPaintStyle(){
        super.applyPaintStyle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep this translate and rotate from affecting the next object drawn on
        // the same canvas.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.drawText(content, 0, baseline, paint);
        canvas.restore();
    }
}
