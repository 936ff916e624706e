/*
 * Lays out a row of option buttons, each an inflated image-and-text item, centered in this
 * LinearLayout. setItems stores the list and rebuilds the children. It removes all old views, then
 * inflates, fills and adds one view per Item using the shared itemParams. A click on one of those
 * views is turned into the item's index and passed to the OnItemClickListener.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProductOptionView extends LinearLayout implements View.OnClickListener {


    public static class Item {

        public Item(int imageRes, String text, View.OnClickListener clickListener) {
            super();
            this.imageRes = imageRes;
            this.text = text;
            this.clickListener = clickListener;
        }

        public int imageRes;

        public String text;

        public View.OnClickListener clickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int index, View clickedView);
    }

    /**
     * Kept in the same order as items, so a view's position here is the index given to the
     * listener.
     */
    private List<View>               itemViews   = new ArrayList<>();

    /**
     * One instance is passed to every addView; set margins through setItemHorizontalMargin before
     * setItems so the built items use them.
     */
    private LayoutParams itemParams;

    private List<Item> items = new ArrayList<>();

    private ProductOptionView.OnItemClickListener listener;

    public ProductOptionView(Context context) {
        this(context, null);
    }

    public ProductOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
    }

    private void buildItems() {
        // Clearing first means repeated setItems calls never duplicate views, but it also removes
        // any children added from XML.
        clearItems();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // attachToRoot is false so that addView below applies itemParams instead of attaching
            // with the layout's own parameters.
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.view_product_option_item,
                    this, false);
            ImageView image = (ImageView) layout.findViewById(R.id.img);
            image.setImageResource(item.imageRes);

            TextView txt = (TextView) layout.findViewById(R.id.txt);
            txt.setText(item.text);

            layout.setOnClickListener(this);
            itemViews.add(layout);

            addView(layout, itemParams);
        }
    }

    private void clearItems() {
        itemViews.clear();
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Matches by identity; when no listener is set the click is ignored.
        for (int i = 0; i < itemViews.size(); i++) {
            if (v == itemViews.get(i)) {
                if (listener != null) {
                    listener.onItemClick(i, v);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setItemHorizontalMargin(int leftMargin) {
        // The same value goes on both sides, so neighbours are twice apart: 10 gives a 20-pixel
        // gap between adjacent items.
        itemParams.leftMargin = leftMargin;
        itemParams.rightMargin = leftMargin;
    }

    public void setItems(List<Item> items) {
        // The caller's list is kept by reference, but views are built only now, so later changes
        // to the list need another setItems.
        this.items = items;
        buildItems();
    }

    public void setOnItemClickListener(ProductOptionView.OnItemClickListener listener) {
        this.listener = listener;
    }

}
