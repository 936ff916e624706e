/*
 * Shows a centred horizontal row of image-and-label options built from a list of Item values and
 * reports taps by position. setItems stores the list and rebuilds the row: it removes all children
 * and inflates one item layout per entry, in list order. Each inflated view is also kept in
 * itemViews, so onClick can find a tapped view's index there and pass it to the registered
 * OnItemClickListener. All item views share one LayoutParams instance, whose horizontal margins
 * setItemHorizontalMargin sets.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProductOptionView extends LinearLayout implements View.OnClickListener {
    public ProductOptionView(Context context) {
        this(context, null);
    }

    public ProductOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private List<View> itemViews = new ArrayList<>();
    private List<Item> items = new ArrayList<>();

    private LayoutParams itemLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private OnItemClickListener listener;

    /**
     * Called from the constructor, so these layout params and the centring are in place before any
     * items are added.
     */
    private void setupLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the row from scratch, so calling setItems again never leaves views from the
     * previous list. Inflating with attachToRoot false lets addView attach each view with the
     * shared itemLayoutParams instead of the layout's own params.
     */
    private void populateItems() {
        clearItemViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            FrameLayout itemView =
                    (FrameLayout) inflater.inflate(R.layout.view_product_option_item_indesign, this, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
            imageView.setImageResource(item.imageResId);
            TextView textView = (TextView) itemView.findViewById(R.id.txt);
            textView.setText(item.text);

            // The row handles every item's click itself; the per-item clickListener field of Item
            // is not read here.
            itemView.setOnClickListener(this);

            // itemViews keeps the same order as items, which is what lets onClick turn a view back
            // into its list position.
            itemViews.add(itemView);
            addView(itemView, itemLayoutParams);
        }
    }

    /**
     * Both lists must be cleared together, or onClick would match stale views and report indexes
     * that no longer fit the new items.
     */
    private void clearItemViews() {
        itemViews.clear();
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Finds the tapped view by identity; with three items, a tap on the third child reports
        // position 2. Nothing is reported if no listener is set.
        for (int i = 0; i < itemViews.size(); i++) {
            if (v == itemViews.get(i)) {
                if (listener != null) {
                    listener.onItemClick(i, v);

                    break;
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Writes into the params object that every item view is added with, so set it before setItems
     * so the items are added with these margins.
     */
    public void setItemHorizontalMargin(int margin) {
        itemLayoutParams.leftMargin = margin;
        itemLayoutParams.rightMargin = margin;
    }

    /**
     * The list is kept by reference; changes made to it later show up only after another setItems
     * call.
     */
    public void setItems(List<Item> itemList) {
        items = itemList;
        populateItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public static class Item {
        public int imageResId;
        public String text;
        public View.OnClickListener clickListener;

        public Item(int imageResId, String text, View.OnClickListener clickListener) {
            this.imageResId = imageResId;
            this.text = text;
            this.clickListener = clickListener;
        }
    }

}
