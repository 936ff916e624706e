/*
 * Builds up to two rows of sub-category tiles for one home-page category. setData first checks
 * hasEnoughSubCategories. It then uses the size of thirdCategoryList to choose which items go in
 * each row and a side padding in dp, sometimes adding a synthetic "view all" tile that links to
 * the parent category's routerUrl. bindRows clears and refills the two containers found in
 * initView and hides any row that gets no items. addItemView inflates one equally weighted tile
 * per item, and clicking a tile opens that item's routerUrl. The sidePadding field carries the
 * chosen padding from setData to bindRows.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.category.CategoryProductBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryInfoView extends FrameLayout {

    /**
     * Used for inflation and by the click handler, which casts it to Activity, so the view must be
     * created with an Activity context.
     */
    private Context context;
    private LinearLayout firstContainer;
    private LinearLayout secondContainer;
    /**
     * Holds 10dp converted to pixels, and is applied only to the synthetic tile's image so its
     * bundled icon is inset inside the image view.
     */
    private int imagePadding;

    /**
     * Row side padding in dp, reset and chosen again on every setData call and read by bindRows: 1
     * for four-per-row layouts, 6 for five-per-row ones.
     */
    private int sidePadding = 0;

    public HomeCategoryInfoView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_home_sub_category, this);
        firstContainer = (LinearLayout) findViewById(R.id.categoryContainer1);
        secondContainer = (LinearLayout) findViewById(R.id.categoryContainer2);
        imagePadding = BYSystemHelper.dp2px(getContext(), 10);
    }

    public void setData(CategoryProductBean.CategoryItemBean categoryItem) {
        // With a null item or fewer than four entries nothing is rebuilt, so the rows keep
        // whatever an earlier call put in them.
        if (!hasEnoughSubCategories(categoryItem)) {
            return;
        }

        sidePadding = 0;

        List<CategoryProductBean.SubCategoryItemBean> firstList = new ArrayList<>();
        List<CategoryProductBean.SubCategoryItemBean> secondList = new ArrayList<>();

        // Each row holds four or five tiles. With 8 items the rows are 0-3 and 4-7, and with 10
        // they are 0-4 and 5-9. With 7 there is one row of items 0-3 plus a view-all tile. With 12
        // the rows are 0-4, then 5-8 plus a view-all tile, so items after the ninth are reachable
        // only through that tile.
        switch (categoryItem.thirdCategoryList.size()) {
            case 4: case 8:
                sidePadding = 1;
                if (categoryItem.thirdCategoryList.size() >= 4) {
                    firstList.addAll(categoryItem.thirdCategoryList.subList(0, 4));
                }
                if (categoryItem.thirdCategoryList.size() >= 8) {
                    secondList.addAll(categoryItem.thirdCategoryList.subList(4, 8));
                }
                break;
            case 5: case 10:
                sidePadding = 6;
                if (categoryItem.thirdCategoryList.size() >= 5) {
                    firstList.addAll(categoryItem.thirdCategoryList.subList(0, 5));
                }
                if (categoryItem.thirdCategoryList.size() >= 10) {
                    secondList.addAll(categoryItem.thirdCategoryList.subList(5, 10));
                }
                break;
            // These sizes fill more than one row but fewer than two, so only the first four items
            // show and the fifth slot links to the whole category; the second list stays empty and
            // its row is hidden.
            case 6: case 7: case 9:
                sidePadding = 6;
                firstList.addAll(categoryItem.thirdCategoryList.subList(0, 4));
                SubCategoryItemWrapper item = new SubCategoryItemWrapper();
                item.categoryName = "查看全部";
                item.routerUrl = categoryItem.routerUrl;
                item.iconRes = R.drawable.icon_category_item_all;
                firstList.add(item);
                break;
            // Sizes 0 to 3 are stopped by the early return and 4 to 10 have their own cases, so
            // this branch acts only on more than ten items.
            default:
                if (categoryItem.thirdCategoryList.size() > 10) {
                    sidePadding = 6;
                    firstList.addAll(categoryItem.thirdCategoryList.subList(0, 5));
                    secondList.addAll(categoryItem.thirdCategoryList.subList(5, 9));
                    SubCategoryItemWrapper itemWrapper = new SubCategoryItemWrapper();
                    itemWrapper.categoryName = "查看全部";
                    itemWrapper.routerUrl = categoryItem.routerUrl;
                    itemWrapper.iconRes = R.drawable.icon_category_item_all;
                    secondList.add(itemWrapper);
                }
                break;
        }
        bindRows(firstList, secondList);
    }

    private void bindRows(List<CategoryProductBean.SubCategoryItemBean> firstList,
                          List<CategoryProductBean.SubCategoryItemBean> secondList) {
        // sidePadding is stored in dp, so it is converted to pixels here, just before use.
        int paddingPx = BYSystemHelper.dp2px(getContext(), sidePadding);
        firstContainer.setPadding(paddingPx, 0, paddingPx, 0);
        secondContainer.setPadding(paddingPx, 0, paddingPx, 0);
        // Clearing before refilling lets setData run again on the same view without tiles piling
        // up.
        firstContainer.removeAllViews();
        if (firstList != null && firstList.size() > 0) {
            firstContainer.setVisibility(VISIBLE);
            for (CategoryProductBean.SubCategoryItemBean subCategoryItemBean : firstList) {
                addItemView(subCategoryItemBean, firstContainer);
            }
        } else {
            firstContainer.setVisibility(GONE);
        }

        secondContainer.removeAllViews();
        if (secondList != null && secondList.size() > 0) {
            secondContainer.setVisibility(VISIBLE);
            for (CategoryProductBean.SubCategoryItemBean subCategoryItemBean : secondList) {
                addItemView(subCategoryItemBean, secondContainer);
            }
        } else {
            secondContainer.setVisibility(GONE);
        }
    }

    private void addItemView(CategoryProductBean.SubCategoryItemBean subCategoryItemBean, LinearLayout container) {
        // Inflated without a parent; the tile gets its layout params from the weighted
        // LinearLayout params created below when it is added.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_home_sub_category_item, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.categoryImage);
        TextView textView = (TextView) itemView.findViewById(R.id.categoryName);

        // The wrapper type marks the synthetic tile, which shows a bundled drawable instead of a
        // circle image loaded over the network.
        if (subCategoryItemBean instanceof SubCategoryItemWrapper) {
            SubCategoryItemWrapper wrapper = (SubCategoryItemWrapper) subCategoryItemBean;
            imageView.setImageResource(wrapper.iconRes);
            imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            textView.setText(subCategoryItemBean.categoryName);
        } else {
            // Server tiles show their image with no inset and load it as a circle through Glide,
            // with a default placeholder.
            imageView.setPadding(0, 0, 0, 0);
            GlideUtil.loadCircleImage(context, subCategoryItemBean.categoryIcon, imageView, R.drawable.base_bg_default_image);
            textView.setText(subCategoryItemBean.categoryName);
        }
        itemView.setOnClickListener(v -> {
            Utils.getRouterUtils().openUrl((Activity) context, subCategoryItemBean.routerUrl);
        });
        // Zero width with weight 1 splits the row evenly, so each of four tiles takes a quarter of
        // the width and each of five tiles a fifth.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        container.addView(itemView, lp);
    }

    /**
     * Adds a drawable resource id to the bean's fields, so a local tile can travel through the
     * same lists as server items.
     */
    private static class SubCategoryItemWrapper extends CategoryProductBean.SubCategoryItemBean {
        public int iconRes;
    }

    /**
     * Requires a non-null item and list with more than three entries; setData uses this as its
     * guard.
     */
    public static boolean hasEnoughSubCategories(CategoryProductBean.CategoryItemBean categoryItem) {
        if (categoryItem != null
                && categoryItem.thirdCategoryList != null
                && categoryItem.thirdCategoryList.size() > 3) {
            return true;
        }
        return false;
    }
}
