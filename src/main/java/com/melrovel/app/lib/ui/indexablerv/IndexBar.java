/*
 * Draws the side index bar of letters and maps touches and list positions to a selected letter.
 * updateEntities rebuilds the letter list, plus a map from each letter to the position of its
 * first entity, from the wrapper list and then requests layout. onMeasure sizes the height from
 * the letter count, text size and spacing, and onDraw divides the height evenly among the letters
 * and circles the selected one. indexForY turns a touch y into a letter index, and
 * getPositionOfSelectedLetter turns the selection back into a list position for scrolling.
 * applyStyle sets the paints and the spacing used when measuring.
 */
package com.melrovel.app.lib.ui.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.app.lib.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @description 侧边栏
 */

class IndexBar extends View {

    private List<String> letters = new ArrayList<>(); // 侧边栏字母
    /**
     * Maps each letter to the index, in the entity list, of the first wrapper that carries it.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>(); // 根据字母来定位
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private int contentHeight;
    /**
     * Set in onDraw, so indexForY uses the row height from the last draw; it is 0 before the first
     * draw.
     */
    private float itemHeight; // 索引条每个item高度
    private ArrayList<EntityWrapper> entities;
    private float padding;
    private float textSize;


    public IndexBar(Context context) {
        super(context);
    }

    void applyStyle(Drawable background, int normalTextColor, int selectedTextColor,
                    int circleColor, float textSize, float textSpace) {
        // API levels below 16 lack setBackground, so the older setBackgroundDrawable is used
        // there.
        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        // textSpace becomes the gap added per letter in onMeasure.
        padding = textSpace;
        this.textSize = textSize;
        textPaint.setColor(normalTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(selectedTextColor);

        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    void setSelectedIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
        invalidate();
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.size() == 0) {
            return;
        }

        // The height minus a quarter of the text size is split evenly; for example, height 520
        // with textSize 40 and 10 letters gives (520 - 10) / 10 = 51 px per letter.
        itemHeight = (getHeight() - textSize / 4f);

        itemHeight = itemHeight / letters.size(); // 算出每一个占用高度

        for (int i = 0; i < letters.size(); i++) {
            if (selectedIndex == i) {
                // The circle is centred at 65% of the row with a radius of two thirds of the text
                // size, and the text baseline sits at 85%, so the letter is drawn over the circle.
                canvas.drawCircle(getWidth() / 2, itemHeight * i + itemHeight * 0.65f, textSize * 2f / 3f, circlePaint);
                canvas.drawText(letters.get(i), getWidth() / 2, itemHeight * i + itemHeight * 0.85f, selectedPaint);
            } else {
                canvas.drawText(letters.get(i), getWidth() / 2, itemHeight * i + itemHeight * 0.85f, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(widthMeasureSpec);
        if (letters.size() > 0) {
            // Text for every letter plus one gap above, between and below each; for example, 5
            // letters, text size 30 and padding 10 give 4*30 + 30 + 6*10 = 210. With no letters,
            // contentHeight keeps its last value.
            contentHeight = (int) ((letters.size() - 1) * textPaint.getTextSize() + selectedPaint.getTextSize() + (letters.size() + 1) * padding);
        }

        // The height is capped at the size read from heightMeasureSpec (held in widthSize) and
        // then forced as EXACTLY.
        if (contentHeight > widthSize) {
            contentHeight = widthSize;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    List<String> getLetters() {
        return letters;
    }

    int indexForY(float y) {
        if (letters.size() <= 0) {
            return -1;
        }
        // For example, y 130 with itemHeight 51 gives index 2; touches above or below the bar are
        // clamped to the first or last letter, and -1 is returned only when there are no letters.
        int index = (int) (y / itemHeight);
        if (index < 0) {
            index = 0;
        } else if (index > letters.size() - 1) {
            index = letters.size() - 1;
        }
        return index;
    }

    // 获取选中的字母所在列表的位置 定位用
    int getPositionOfSelectedLetter() {
        // selectedIndex must be a valid index into letters, or get throws; -1 means no entity
        // carries the letter, as with resource letters that no entry uses.
        String letter = letters.get(selectedIndex);
        if (letterPositions.containsKey(letter))
            return letterPositions.get(letter);
        return -1;
    }

    void updateEntities(boolean needTitleAnchor, ArrayList<EntityWrapper> entities) {
        this.entities = entities;
        letters.clear();
        letterPositions.clear();
        List<String> extraLetters = null;
        if (needTitleAnchor) {
            // The resource array is copied into an ArrayList because Arrays.asList is fixed-size
            // and letters are added below.
            this.letters = Arrays.asList(getResources().getStringArray(R.array.lib_ui_indexable_letter));
            this.letters = new ArrayList<>(this.letters);
            extraLetters = new ArrayList<>();// 存放额外的字母
        }

        for (int i = 0; i < entities.size(); i++) {
            EntityWrapper wrapper = entities.get(i);
            // Only wrappers with a null pinyin key, or with group position Integer.MAX_VALUE - 1,
            // supply letters; every other wrapper is skipped.
            if (wrapper.getGroupPosition() != Integer.MAX_VALUE - 1
                    && wrapper.getPinyinKey() != null) {
                continue;
            }

            String letter = wrapper.getIndexKey();
            if (!TextUtils.isEmpty(letter)) {

                // Without title anchors, each qualifying wrapper's letter is appended in entity
                // order.
                if (!needTitleAnchor) {
                    letters.add(letter);
                } else if ("#".equals(letter)) {
                    letters.add("#");
                } else if (letters.indexOf(letter) < 0) {
                    // A letter missing from the resource array goes into extraLetters once for
                    // type 1 wrappers, or is appended to the end for type 2 wrappers.
                    if (wrapper.getType() == 1 && extraLetters.indexOf(letter) < 0) {
                        extraLetters.add(letter);
                    } else if (wrapper.getType() == 2) {
                        letters.add(letter);
                    }
                }

                // The first wrapper wins, so selecting a letter scrolls to its first occurrence.
                if (!letterPositions.containsKey(letter)) {
                    letterPositions.put(letter, i);
                }
            }
        }

        if (needTitleAnchor) {
            // Extra letters are placed before the resource letters, in order of first appearance.
            letters.addAll(0, extraLetters);
        }
        requestLayout();
    }

    void selectByPosition(int position) {
        if (entities == null || entities.size() <= position || position < 0) {
            return;
        }
        EntityWrapper wrapper = entities.get(position);
        // Positions outside entities are ignored, and an index of -1 (a letter not shown) leaves
        // the selection unchanged.
        int index = letters.indexOf(wrapper.getIndexKey());
        if (selectedIndex != index) {
            if (index >= 0) {
                selectedIndex = index;
                invalidate();
            }
        }
    }

}
