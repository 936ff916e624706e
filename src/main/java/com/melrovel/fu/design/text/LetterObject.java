/*
 * Base for a piece of text drawn on a Canvas. The constructor stores the content, size and colour,
 * loads the named font through FontManager, and configures the shared Paint, which subclasses
 * extend in applyPaintStyle.
 */
package com.melrovel.fu.design.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public abstract class LetterObject {
    protected String content;
    protected int textSize;
    protected int color;
    protected Paint paint;
    protected Typeface typeface = Typeface.DEFAULT;

    public LetterObject(String content, int textSize, int color, String fontName) throws Exception {
        paint = new Paint();
        this.content = content;
        this.textSize = textSize;
        this.color = color;
        // A font that cannot be loaded makes the constructor throw, so no object is built.
        typeface = FontManager.getInstance().loadTypeface(fontName);
        applyPaintStyle();
    }
    protected void applyPaintStyle(){
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
    }
    public abstract void draw(Canvas canvas);

}
