/*
 * Builds a centred row of option items from ItemData entries. setData clears the old children,
 * inflates one item per entry with its icon and text, and stores the entry's tag on the item view.
 * A shared click listener reads that tag back and passes it to the OnItemClickListener.
 * setMarginBottom adjusts the row's bottom margin once layout params exist.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class GoodsDetailFunctionView extends LinearLayout{

    public static class ItemData {
        /**
         * Integer handed back to onItemClick when this item is tapped; it is boxed into the item
         * view's tag.
         */
        public int tag;
        public int iconRes;
        public String text;

        public ItemData(int iconRes, String text, int tag) {
            this.iconRes = iconRes;
            this.text = text;
            this.tag = tag;
        }
    }

    public GoodsDetailFunctionView(Context context) {
        this(context, null);
    }

    public GoodsDetailFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
    }

    public void setData(List<ItemData> list) {
        // Old items are removed first, so a null list clears the row and repeated calls never
        // append.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ItemData itemData = list.get(i);
            // Inflated with attachToRoot false so that addView below adds it exactly once; the
            // cast needs the layout's root to be a FrameLayout.
            ViewGroup itemView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_product_option_item,this,false);
            ImageView img = itemView.findViewById(R.id.img);
            img.setImageResource(itemData.iconRes);
            ((TextView)itemView.findViewById(R.id.txt)).setText(itemData.text);
            itemView.setTag(itemData.tag);
            itemView.setOnClickListener(new ItemClickListener());
            addView(itemView);
            // Only the first item's icon fades in, from alpha 0 to 1 over 300 ms, and setFillAfter
            // keeps it at full alpha afterwards.
            if (i == 0) {
                //第一次出现动画
                AlphaAnimation animation = new AlphaAnimation(0,1);
                animation.setDuration(300);
                animation.setFillAfter(true);
                animation.setFillBefore(false);
                img.setAnimation(animation);
                animation.startNow();
            }
        }
    }
    /**
     * Converts bottom from dp to pixels and sets it as the only margin, zeroing left, top and
     * right. Params without margins are wrapped in new MarginLayoutParams of the same size.
     */
    public void setMarginBottom(int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams)lp;
        } else {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        }

        mlp.setMargins(0, 0,0,  BYSystemHelper.dp2px(getContext(), (float)bottom));
        setLayoutParams(mlp);
    }

    @NBSInstrumented
    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        	NBSActionInstrumentation.onClickEventEnter(v, ItemClickListener.this);
            // Unboxes the Integer stored by setData; every item setData builds carries one, so the
            // cast holds for those views.
            int optionType = (int)v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(optionType);
            }
        	NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int tag);
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


}
