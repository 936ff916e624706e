/*
 * Shows up to seven small bubbles, each in a randomly chosen slot out of seven fixed slots from
 * the inflated layout. setData hides every slot and forgets which slots were taken. It then fills
 * one random free slot for each bean with positive walks. pickUnusedSlot records taken slots in
 * usedSlots, so no two beans share a slot within one setData call. All slots share one click
 * listener.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.SmallBubbleBean;

import java.util.List;
import java.util.Random;

/**
 * Description: 小气泡布局，共7个气泡位置，随机放置。
 */
public class SmallBubbleAllLayout extends FrameLayout {
    private Context context;
    private SmallBubbleLayout bubble0;
    private SmallBubbleLayout bubble1;
    private SmallBubbleLayout bubble2;
    private SmallBubbleLayout bubble3;
    private SmallBubbleLayout bubble4;
    private SmallBubbleLayout bubble5;
    private SmallBubbleLayout bubble6;
    /**
     * Slot views in index order 0 to 6, copied from the fields after inflation.
     */
    private SmallBubbleLayout[] bubbles;
    /**
     * Maps a slot index to 1 once it is taken in the current setData call; an absent index means
     * the slot is free.
     */
    private SparseArray<Integer> usedSlots;

    public SmallBubbleAllLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initBubbleArray() {
        bubbles = new SmallBubbleLayout[7];
        bubbles[0] = bubble0;
        bubbles[1] = bubble1;
        bubbles[2] = bubble2;
        bubbles[3] = bubble3;
        bubbles[4] = bubble4;
        bubbles[5] = bubble5;
        bubbles[6] = bubble6;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_walk_home_header_small_bubble_all_layout, this, true);
        bubble0 = view.findViewById(R.id.llBubble0);
        bubble1 = view.findViewById(R.id.llBubble1);
        bubble2 = view.findViewById(R.id.llBubble2);
        bubble3 = view.findViewById(R.id.llBubble3);
        bubble4 = view.findViewById(R.id.llBubble4);
        bubble5 = view.findViewById(R.id.llBubble5);
        bubble6 = view.findViewById(R.id.llBubble6);
    }

    public SmallBubbleAllLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallBubbleAllLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        usedSlots = new SparseArray<>(7);
        initViews();
        // Must run after initViews, because the array copies the field references as they are at
        // that moment; in the other order it would hold nulls.
        initBubbleArray();
    }

    public void hideAllBubbles() {
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].setVisibility(GONE);
        }
    }

    public void setBubbleClickListener(OnClickListener listener) {
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].setBubbleOnClick(listener);
        }
    }

    public void setData(List<SmallBubbleBean> list) {
        hideAllBubbles();
        usedSlots.clear();
        if (list == null || list.isEmpty()) {
            return;
        }
        // The list is capped before filtering, so with 9 beans only the first 7 are considered,
        // even if some of them have zero walks.
        if (list.size() > 7) {
            list = list.subList(0, 7);
        }
        for (SmallBubbleBean bean : list) {
            // Null beans and beans with zero or negative walks take no slot, and their random
            // position stays hidden.
            if (bean != null && bean.walks > 0) {
                int index = pickUnusedSlot(7);
                bubbles[index].setVisibility(VISIBLE);
                bubbles[index].setData(bean);
            }
        }

    }

    /**
     * Rerolls until it draws an index in 0..total-1 that is not yet marked, so it only returns
     * while at least one such slot is free. For example, with slots 2 and 5 taken, a roll of 5
     * retries, and a roll of 0 marks slot 0 and returns 0.
     */
    public int pickUnusedSlot(int total) {
        int index;
        Random rand = new Random();
        do {
            index = rand.nextInt(total);
        } while (usedSlots.get(index, 0) == 1);
        usedSlots.put(index, 1);
        return index;
    }
}
