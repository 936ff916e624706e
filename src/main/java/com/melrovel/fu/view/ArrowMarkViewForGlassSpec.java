/*
 * Arrow step view for the glasses spec: a weighted, centred text child plus an optional 14x12dp
 * tail child carrying the next icon. setState stores the hide and selected flags, creates or
 * toggles the tail, and then restyles. Because of that order, a freshly added tail receives its
 * icon in the same call.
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

public class ArrowMarkViewForGlassSpec extends LinearLayout {

    private boolean hideArrow;
    private boolean selected;

    public ArrowMarkViewForGlassSpec(Context context) {
        this(context, null);
    }

    public ArrowMarkViewForGlassSpec(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowMarkViewForGlassSpec(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        TextView text = new TextView(getContext());
        text.setTextSize(12f);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        text.setLayoutParams(params);
        addView(text);
    }

    /**
     * Selected text is 13sp in purple with the medium style, and unselected text is 12sp in grey
     * with the regular style. The tail gets icon_glasses_next whatever the selection.
     */
    private void updateStyle() {
        int size = getChildCount();
        if (size < 1) { return; }

        if (getChildAt(0) instanceof TextView) {
            ((TextView)getChildAt(0)).setTextColor(selected ? 0xff784cfa : 0xff999999);
            ((TextView)getChildAt(0)).setTextSize(selected?13f:12f);
            ((TextView)getChildAt(0)).setTextAppearance(getContext(), selected ? R.style.MediumStyle : R.style.RegularStyle);
        }

        if (size == 2) {
            int id;
            if (selected) {
                id = R.drawable.icon_glasses_next;
            } else {
                id = R.drawable.icon_glasses_next;
            }
            getChildAt(1).setBackgroundResource(id);
        }
    }

    /**
     * The third argument is never read; the signature matches ArrowMarkView.setState.
     */
    public void setState(boolean hideArrow, boolean selected, boolean deprecated) {
        this.hideArrow = hideArrow;
        this.selected = selected;
        addTailView();
        updateStyle();
    }

    /**
     * Does nothing when the view has no children or its first child is not a TextView.
     */
    public void setText(CharSequence text) {
        int size = getChildCount();
        if (size < 1) { return; }
        if (getChildAt(0) instanceof TextView) {
            ((TextView)getChildAt(0)).setText(text);
        }
    }

    /**
     * The tail is created at most once, and only when hideArrow is false at that moment; after
     * that, only its visibility is switched.
     */
    private void addTailView() {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(hideArrow ? View.GONE : View.VISIBLE);
            return;
        }
        if (hideArrow) { return; }
        View tail = new View(getContext());
        int width = BYSystemHelper.dp2px(getContext(), 14.0f);
        int height = BYSystemHelper.dp2px(getContext(), 12f);
        tail.setLayoutParams(new LayoutParams(width, height));
        addView(tail);
    }
}
