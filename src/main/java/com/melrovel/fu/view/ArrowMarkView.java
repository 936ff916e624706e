/*
 * Draws one step of a horizontal progress hint. It holds a centred text child that takes the
 * remaining width and, unless hidden, a 9.6dp tail child whose background shows the arrow. Callers
 * set the label with setText and the look with setState. setState first creates, shows or hides
 * the tail and then repaints backgrounds, so a tail created in that same call also gets its
 * drawable.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class ArrowMarkView extends LinearLayout {

    private boolean hideArrow;
    private boolean selected;
    private boolean behindSelected;

    public ArrowMarkView(Context context) {
        this(context, null);
    }

    public ArrowMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        TextView text = new TextView(getContext());
        text.setTextSize(11.5f);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        text.setLayoutParams(params);
        addView(text);
    }

    /**
     * The text child is white on the selected background and grey otherwise. The tail drawable is
     * chosen with selected taking priority: selected shows the current arrow, otherwise
     * behindSelected shows the behind arrow, otherwise the unselected arrow is used.
     */
    private void updateBackground() {
        int size = getChildCount();
        if (size < 1) { return; }
        getChildAt(0).setBackgroundResource(selected ? R.drawable.bg_process_hint_select : R.drawable.bg_process_hint_unselect);
        if (getChildAt(0) instanceof TextView) {
            ((TextView)getChildAt(0)).setTextColor(selected ? 0xffffffff : 0xff808080);
        }
        if (size == 2) {
            int id;
            if (selected) {
                id = R.drawable.bg_process_hint_select_current;
            } else if (behindSelected) {
                id = R.drawable.bg_process_hint_select_behind;
            } else {
                id = R.drawable.bg_process_hint_array_unselect;
            }
            getChildAt(1).setBackgroundResource(id);
        }
    }

    public void setState(boolean hideArrow, boolean selected, boolean behindSelected) {
        this.hideArrow = hideArrow;
        this.selected = selected;
        this.behindSelected = behindSelected;
        addTailView();
        updateBackground();
    }

    public void setText(CharSequence text) {
        int size = getChildCount();
        if (size < 1) { return; }
        if (getChildAt(0) instanceof TextView) {
            ((TextView)getChildAt(0)).setText(text);
        }
    }

    /**
     * Once added, the tail is never removed; later calls only switch it between GONE and VISIBLE.
     * If the first setState hides the arrow, no tail is created, and a later call with hideArrow
     * false adds it.
     */
    private void addTailView() {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(hideArrow ? View.GONE : View.VISIBLE);
            return;
        }
        if (hideArrow) { return; }
        View tail = new View(getContext());
        int width = BYSystemHelper.dp2px(getContext(), 9.6f);
        tail.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        addView(tail);
    }
}
