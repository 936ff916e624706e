package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;

/**
 * A PullRecyclerView placed inside a scrolling page; the page turns its nested scrolling on or off
 * depending on how many rows it shows.
 */
public class BYNestedRecyclerView extends PullRecyclerView {

    public BYNestedRecyclerView(Context context) {
        super(context);
    }

    public BYNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYNestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
