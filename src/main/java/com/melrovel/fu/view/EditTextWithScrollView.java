/*
 * Lets an edit text inside a scrolling parent scroll its own content. Each measure works out
 * whether the text is taller than the visible area. While the view can scroll and has not reached
 * its top or bottom in the current gesture, a touch asks the parent not to intercept. When the
 * view cannot scroll, the parent is allowed to intercept.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * This view will allow scrolling if it is a child of a ScrollView.
 * 子view可滑动
 */
public class EditTextWithScrollView extends AppCompatEditText {
    private boolean canScroll;
    private int scrollRange;
    private boolean atEdge = false;

    public EditTextWithScrollView(Context context) {
        super(context);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressWarnings("unused")
    private void init() {

    }

    private boolean hasScrollableRange() {
        int scrollOffset = getScrollY();
        int verticalOffset = (getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        // Text layout height minus the visible text area: 600 px of text in a 300 px view with 20
        // px top and bottom padding gives 340.
        scrollRange = getLayout().getHeight() - verticalOffset;
        if (scrollRange == 0)
            return false;

        // When the text fits, the range is negative, so at offset 0 both tests fail and the view
        // counts as not scrollable.
        return (scrollOffset > 0 || scrollOffset < scrollRange - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture clears the edge flag; onScrollChanged sets it again when the
            // content reaches 0 or scrollRange.
            atEdge = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        canScroll = hasScrollableRange();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

        if (vert == scrollRange || vert == 0) {
            atEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (canScroll) {
            if (!atEdge) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return result;
    }
}
