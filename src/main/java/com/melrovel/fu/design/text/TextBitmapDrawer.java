/*
 * Renders text into a new ARGB bitmap in one of two modes. Mode 1, set by setupMultipleText, holds
 * one multi-line object and takes the bitmap size from its measured width and height. Mode 0, set
 * by setupTemplate, holds one centred object per template entry drawn over a background bitmap,
 * and takes its size from that bitmap. A setup call must come before createBitmap, which applies
 * the scale factors to both the size and the canvas. The static drawText and drawTemplate run both
 * steps on a fresh instance and return null when setup throws, for example on a missing font.
 */
package com.melrovel.fu.design.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melrovel.fu.design.model.TextBean;

import java.util.ArrayList;
import java.util.List;

public class TextBitmapDrawer {
    private Paint paint;

    private List<LetterObject> letterObjects;
    private int mode;
    private Bitmap background;
    private int width;
    private int height;
    private float scaleX;
    private float scaleY;

    public TextBitmapDrawer() {
        letterObjects = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Any exception from parsing gives black.
     */
    private int parseColorSafe(String color) {
        int defaultColor = Color.BLACK;
        try {
            defaultColor = Color.parseColor(color);
        } catch (Exception e) {
        }
        return defaultColor;
    }

    /**
     * Synchronized on the class, so calls through either static entry point render one at a time.
     */
    public static synchronized Bitmap drawText(TextBean.Templates.TextArray textArray, float scaleX, float scaleY) {
        TextBitmapDrawer creator = new TextBitmapDrawer();
        try {
            creator.setupMultipleText(textArray, scaleX, scaleY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return creator.createBitmap();
    }

    public static synchronized Bitmap drawTemplate(TextBean.Templates templates, Bitmap background, float scaleX, float scaleY) {
        TextBitmapDrawer creator = new TextBitmapDrawer();
        try {
            creator.setupTemplate(templates, background, scaleX, scaleY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return creator.createBitmap();
    }

    /**
     * In mode 0 without a background, width and height stay 0, and applyScale then raises them to
     * 1.
     */
    private void updateSizeFromContent() {
        if (mode == 0) {
            if (background != null) {
                width = background.getWidth();
                height = background.getHeight();
            }
        } else {
            if(!letterObjects.isEmpty()){
                LetterObject letterObject = letterObjects.get(0);
                if(letterObject instanceof MultipleLetterObject){
                    width = ((MultipleLetterObject)letterObject).getMaxWidth();
                    height = ((MultipleLetterObject)letterObject).getHeight();
                }
            }
        }
    }

    /**
     * Example: a width of 800 with scaleX 0.5 becomes 400, and a product that truncates to 0 or
     * less becomes 1. Each call scales again, so createBitmap should run once per setup.
     */
    private void applyScale(){
        width *= scaleX;
        if(width <= 0){
            width = 1;
        }
        height *= scaleY;
        if(height <= 0){
            height = 1;
        }
    }
    public Bitmap createBitmap() {
        applyScale();
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        drawContents(canvas);
        return outputBitmap;
    }

    protected void drawContents(Canvas canvas) {
        canvas.save();
        // Objects are placed in unscaled coordinates, and this scale matches the scaled bitmap
        // size.
        canvas.scale(scaleX, scaleY);
        if (mode == 0 && background != null) {
            canvas.drawBitmap(background, 0, 0, paint);
        }
        for (int i = 0; i < letterObjects.size(); i++) {
            LetterObject letterObject = letterObjects.get(i);
            letterObject.draw(canvas);
        }
        canvas.restore();
    }

    public void setupMultipleText(TextBean.Templates.TextArray textArray, float scaleX, float scaleY) throws Exception {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        MultipleLetterObject letterObject = new MultipleLetterObject(textArray.content, textArray.textSize,
                parseColorSafe(textArray.color), textArray.fontName);
        letterObjects.add(letterObject);
        // The mode is set before updateSizeFromContent so that it reads the size of the multi-line
        // object.
        mode = 1;
        updateSizeFromContent();
    }

    public void setupTemplate(TextBean.Templates templates, Bitmap background, float scaleX, float scaleY) throws Exception {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        for (int i = 0; i < templates.textArray.size(); i++) {
            TextBean.Templates.TextArray textArray = templates.textArray.get(i);
            SingleLetterObject letterObject = new SingleLetterObject(textArray.x, textArray.y, textArray.rotate, textArray.content,
                    textArray.textSize, parseColorSafe(textArray.color), textArray.fontName);
            letterObjects.add(letterObject);
        }
        // Stored only after every object is built, so a font failure leaves it unset.
        this.background = background;
        mode = 0;
        updateSizeFromContent();
    }
}
