/*
 * Draws a list of strings scrolling right to left in an endless loop, in place of the TextView's
 * own text. A one-shot pre-draw listener puts the start at the right edge. Each onDraw then draws
 * as many strings as fit from offsetX, moves offsetX left by speed and invalidates, so drawing
 * repeats every frame while texts is non-empty.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import android.graphics.Canvas;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;

import java.util.List;

public class MarqueeTextView extends TextView {

    private int speed = 4; //移动的间隔
    private int textMargin = 100; //字符之间的间距

    //展示文字列表
    private List<String> texts;
    //当前第一个文字的index
    private int textIndex;
    //在textview坐标系中的坐标
    private float offsetX;

    public MarqueeTextView(Context context) {
        super(context);

        setupPreDrawListener();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupPreDrawListener();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPreDrawListener();
    }

    /**
     * Each string's slot is its text width plus textMargin, so the gap follows every string,
     * including the last one before the list wraps.
     */
    private float measureTextWidth(String text) {
        return getPaint().measureText(text) + textMargin;
    }

    private void setupPreDrawListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //默认右边
                offsetX = getMeasuredWidth();

                //只执行一次
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts == null || texts.isEmpty()) {
            return;
        }

        int handlingIndex = textIndex % texts.size();
        String leftMostText = texts.get(handlingIndex);
        // When the leftmost slot has fully scrolled off, the index advances and offsetX grows by
        // that slot's width, so the next string keeps its position. Example: offsetX -150 with a
        // slot of 150 gives offsetX 0, with the next string leftmost.
        float leftTextWidth = measureTextWidth(leftMostText);
        //可能向左偏移一个字，出现一点空白
        if (offsetX + leftTextWidth <= 0) {
            //完全移除到左边屏幕
            textIndex++;
            textIndex %= texts.size();
            offsetX += leftTextWidth;
        }

        float drawX = offsetX;
        int drawIndex = textIndex;
        // Strings repeat cyclically through the modulo until drawing passes the right edge, so a
        // short list is drawn more than once across the width.
        while (drawX < getWidth()) {
            int textIndexToDraw = drawIndex;
            textIndexToDraw %= texts.size();
            String textToDraw = texts.get(textIndexToDraw);
            canvas.drawText(textToDraw, drawX, getBaseline(), getPaint());
            //移到下一个text index
            drawIndex++;
            drawX += measureTextWidth(textToDraw);
        }

        offsetX -= speed;
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 修改	文字color
     * @param color
     */
    @Override
    public void setTextColor(int color) {
        getPaint().setColor(color);
    }

    /**
     *
     * @param margin dp
     */
    public void setTextMargin(int margin) {
        this.textMargin = DensityUtil.dpToPx(getContext(), margin);
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
        invalidate();
    }
}
