/*
 * Renders text into a new ARGB bitmap from one of two sources: a template (a background bitmap
 * with positioned, rotated strings) or a single multi-letter line. Each static createBitmap builds
 * a drawer, runs the matching setup and then renders, returning null if setup throws. Setup stores
 * the scale factors and an unscaled size taken from the source. render turns that size into scaled
 * pixels and draws through a canvas scaled by the same factors, so letters keep their unscaled
 * coordinates.
 */
package com.melrovel.design.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melrovel.design.module.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成文字图片
 */
public class TextBitmapDrawer {

    private List<LetterObject> letters;
    private Paint paint;
    private int width, height;
    private float scaleX, scaleY;
    // 图片的来源：0，来自模板背景；1，来自单行文字
    private int mode;
    private Bitmap background;

    public TextBitmapDrawer() {
        letters = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    private int parseColorOrDefault(String str) {
        // Any parse failure, including a null string, leaves the colour as opaque black.
        int color = 0xff000000;
        try {
            color = Color.parseColor(str);
        }catch (Exception e){

        }
        return color;
    }

    /**
     * 根据单行文字生成bitmap，失败时返回null
     */
    public static synchronized Bitmap createBitmap(TextBean.Templates.TextArray underline, float scaleX, float scaleY) {
        // Both createBitmap overloads lock on the class, so only one runs at a time.
        TextBitmapDrawer drawer = new TextBitmapDrawer();
        try {
            drawer.setupTextArray(underline, scaleX, scaleY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return drawer.render();
    }

    public static synchronized Bitmap createBitmap(TextBean.Templates templates, Bitmap templateBg, float scaleX, float scaleY) {
        TextBitmapDrawer drawer = new TextBitmapDrawer();
        try {
            drawer.setupTemplate(templates, templateBg, scaleX, scaleY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return drawer.render();
    }

    /**
     * 根据图片来源更新size
     */
    private void updateSizeFromSource() {
        // In template mode without a background, or in text mode when the first letter is not a
        // MultipleLetterObject, the size stays 0, and clampSize later turns it into 1 pixel.
        if (mode == 0) {
            if (background != null) {
                width = background.getWidth();
                height = background.getHeight();
            }
        } else {
            if (!letters.isEmpty()) {
                LetterObject letter = letters.get(0);
                if (letter instanceof MultipleLetterObject) {
                    width = ((MultipleLetterObject) letter).getWidth();
                    height = ((MultipleLetterObject) letter).getHeight();
                }
            }
        }
    }

    /** 按缩放比例计算尺寸，不大于0则设为1 */
    private void clampSize() {
        // The int cast truncates: width 101 at scale 0.5 gives 50, and width 1 at scale 0.4 gives
        // 0, which becomes 1 so Bitmap.createBitmap receives a legal size.
        width = (int) (width * scaleX);
        if (width <= 0) {
            width = 1;
        }
        height = (int) (height * scaleY);
        if (height <= 0) {
            height = 1;
        }
    }

    /**
     * 生成bitmap
     *
     * @return
     */
    public Bitmap render() {
        // clampSize replaces the unscaled source size with the scaled pixel size, so it depends on
        // a setup call having run first.
        clampSize();
        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawTo(canvas);
        return bitmap;
    }

    protected void drawTo(Canvas canvas) {
        canvas.save();
        // The scale lets the background and the letters draw at source coordinates while landing
        // at the bitmap's scaled size.
        canvas.scale(scaleX, scaleY);
        if (mode == 0) {
            // The background is drawn before the letters so that text lands on top of it.
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, paint);
            }
        }
        for (int i = 0; i < letters.size(); i++) {
            LetterObject letter = letters.get(i);
            letter.draw(canvas);
        }
        canvas.restore();
    }

    public void setupTextArray(TextBean.Templates.TextArray underline, float scaleX, float scaleY) throws Exception {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        MultipleLetterObject object = new MultipleLetterObject(
                underline.content,
                underline.textSize,
                parseColorOrDefault(underline.color),
                underline.fontName
        );
        letters.add(object);
        mode = 1;
        // The size is read after the letter is added, because text mode takes it from
        // letters.get(0).
        updateSizeFromSource();
    }

    public void setupTemplate(TextBean.Templates cardInfo, Bitmap templateBg, float scaleX, float scaleY) throws Exception {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        for (int i = 0; i < cardInfo.textArray.size(); i++) {
            TextBean.Templates.TextArray textArr = cardInfo.textArray.get(i);
            SingleLetterObject object = new SingleLetterObject(
                    textArr.x, textArr.y, textArr.rotate,
                    textArr.content, textArr.textSize,parseColorOrDefault(textArr.color), textArr.fontName
            );
            letters.add(object);
        }
        // The background is stored before updateSizeFromSource reads its dimensions.
        background = templateBg;
        mode = 0;
        updateSizeFromSource();
    }
}
