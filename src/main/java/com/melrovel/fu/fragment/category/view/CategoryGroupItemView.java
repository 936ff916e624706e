/*
 * Builds one horizontal row of up to three category tiles for a grid. setItems clears the row,
 * styles it, inflates one tile per item and pads with blank cells so the row always has exactly
 * three equal-width columns. Each tile loads its image with a placeholder and shows the item name
 * as text. A tap on a tile goes to the listener held in itemClickListener, which is read at click
 * time, so it can be set before or after setItems.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.CategoryBean;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class CategoryGroupItemView extends LinearLayout {
    private LayoutInflater inflater;

    public CategoryGroupItemView(@NonNull Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Can be called repeatedly, because removeAllViews drops the previous tiles first. isBottom
     * picks the bottom-rounded background instead of plain white.
     */
    public void setItems(@NonNull List<CategoryBean.CategoryList.SubCategoryList.ItemList> itemList, boolean isBottom) {
        removeAllViews();

        // A weightSum of 3, with width 0 and weight 1 per child, gives each cell a third of the
        // width left after padding and dividers.
        setWeightSum(3.0f);
        setOrientation(HORIZONTAL);
        int padding = BYSystemHelper.dp2px(getContext(), 10.0f);
        setPadding(padding, 0, padding, 0);
        setDividerDrawable(getResources().getDrawable(R.drawable.divider_trans_w16));
        // The divider drawable is drawn only between cells, never at the two ends of the row.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        if (isBottom) {
            setBackgroundResource(R.drawable.shape_white_bottom_corner_10dp);
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // Items past the third are dropped. subList is a view over the caller's list and is only
        // read here.
        if (itemList.size() > 3) {
            itemList = itemList.subList(0, 3);
        }

        for (int i = 0; i < itemList.size(); i++) {
            View itemView = createItemView(i, itemList.get(i));
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            itemView.setLayoutParams(layoutParams);
            addView(itemView);
        }

        // Fill the remaining slots so that every row keeps three columns
        for (int i = 0; i < 3 - itemList.size(); i++) {
            View itemView = new View(getContext());
            // A height of 0 keeps the spacer invisible, while weight 1 still reserves its column.
            LayoutParams layoutParams = new LayoutParams(0, 0);
            layoutParams.weight = 1.0f;
            itemView.setLayoutParams(layoutParams);
            addView(itemView);
        }
    }

    private View createItemView(final int index, final CategoryBean.CategoryList.SubCategoryList.ItemList itemEntity) {
        // Inflating with a null root drops the layout's own root params, and setItems replaces
        // them with the weighted params.
        View itemView = inflater.inflate(R.layout.view_category_item_view, null);
        ImageView imageView = itemView.findViewById(R.id.categoryImage);
        GlideUtil.loadImageWithPlaceholder(getContext(), itemEntity.image, imageView, R.drawable.bg_nopic);

        TextView textView = itemView.findViewById(R.id.categoryTitle);
        textView.setText(itemEntity.name);

        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // index is the position within this row (0 to 2), not within the full category
                // list.
                itemClickListener.onItemClick(index, itemEntity);
            }
        });

        return itemView;

    }

    private OnCategoryItemClickListener itemClickListener;

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnCategoryItemClickListener {
        void onItemClick(int index, CategoryBean.CategoryList.SubCategoryList.ItemList itemList);
    }
}
