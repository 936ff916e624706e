/*
 * Vertical list of reply lines, built from a fixed pair of RankSubCommentItemView children created
 * in the constructor. setComments stores the list, the expanded flag and whether a bottom gap is
 * needed. It then hides the whole block for a null or empty list, or shows one or two children and
 * binds data to them. Because only two children exist, only the first two entries are shown,
 * whatever the list length or flag.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melrovel.design.module.mine.SubCommentItemModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class RankSubCommentWithExpendView extends LinearLayout {
    private List<RankSubCommentItemView> itemViews = new ArrayList<RankSubCommentItemView>();
    private List<SubCommentItemModel> subComments;
    private boolean hasReplyGap;
    private boolean expanded;

    public RankSubCommentWithExpendView(Context context) {
        this(context, null);
    }

    public RankSubCommentWithExpendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both children are added once here; later calls only change their visibility, margins and
     * data.
     */
    public RankSubCommentWithExpendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < 2; i++) {
            RankSubCommentItemView view = new RankSubCommentItemView(getContext());
            addView(view);
            itemViews.add(view);
        }
    }

    private void refreshItems() {
        setVisibility(View.VISIBLE);
        int listSize = subComments.size();
        // Example: not expanded with 5 replies gives count 2; a list of 1 gives count 1 either
        // way.
        int canShowMax = expanded ? listSize : 2;

        int count = Math.min(canShowMax, listSize);

        LayoutParams params;

        // One reply shows only the first child, and its bottom margin is zeroed so no gap is left
        // below it.
        if (count == 1) {
            itemViews.get(0).setVisibility(View.VISIBLE);
            itemViews.get(1).setVisibility(View.GONE);

            params = (LayoutParams) itemViews.get(0).getLayoutParams();
            params.bottomMargin = 0;
            itemViews.get(0).setLayoutParams(params);

            itemViews.get(0).setData(subComments.get(0));
        } else {
            itemViews.get(0).setVisibility(View.VISIBLE);
            itemViews.get(1).setVisibility(View.VISIBLE);

            params = (LayoutParams) itemViews.get(0).getLayoutParams();
            // 15 dp is converted to pixels with dp2px and used as the gap between the two replies.
            params.bottomMargin = BYSystemHelper.dp2px(getContext(), 15.0F);
            itemViews.get(0).setLayoutParams(params);

            params = (LayoutParams) itemViews.get(1).getLayoutParams();

            // The gap below the second reply is 12 dp only when the caller says an expand tip
            // follows, and 0 otherwise.
            if (hasReplyGap) {
                params.bottomMargin = BYSystemHelper.dp2px(getContext(), 12.0F);
            } else {
                params.bottomMargin = 0;
            }

            itemViews.get(1).setLayoutParams(params);

            itemViews.get(0).setData(subComments.get(0));
            itemViews.get(1).setData(subComments.get(1));
        }
    }

    private void hideAll() {
        setVisibility(View.GONE);
        for (int i = 0; i < 2; i++) {
            itemViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Must be called again after any change to the list, since the views are bound only here.
     */
    public void setComments(List<SubCommentItemModel> list, boolean isExpanded, boolean withBottomGap) {
        this.subComments = list;
        this.expanded = isExpanded;
        this.hasReplyGap = withBottomGap;

        if (list == null || list.size() == 0) {
            hideAll();
        } else {
            refreshItems();
        }
    }
}
