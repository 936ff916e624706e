package com.melrovel.design.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Base for text drawn with a font loaded by name from FontManager. The constructor throws when the
 * font cannot be loaded, so no instance exists without its Typeface.
 */
public abstract class LetterObject {
    protected String text;
    protected int textSize;
    protected int color;
    protected Paint paint;
    protected Typeface typeface;

    public LetterObject(String text, int textSize, int color, String fontName) throws Exception {
        this.text = text;
        this.textSize = textSize;
        this.color = color;
        typeface = FontManager.getInstance().loadFont(fontName);
        paint = new Paint();
        // Overrides run here, before subclass field initializers; they may only touch paint.
        initPaint();
    }

    protected void initPaint() {
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
    }

    public abstract void draw(Canvas canvas);
}
