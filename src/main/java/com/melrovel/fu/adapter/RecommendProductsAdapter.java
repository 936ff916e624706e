/*
 * Pages recommended products three to a page, with each page drawn as a HotProductsView. The
 * adapter also handles taps on those pages, opening a router URL or a product page.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.domain.goodsdetail.RecommendProduct;
import com.melrovel.fu.view.HotProductsView;
import com.melrovel.fu.view.pageindicator.IconPagerAdapter;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品列表，每页展示3个商品
 */

public class RecommendProductsAdapter extends PagerAdapter implements
        HotProductsView.OnItemClickListener, IconPagerAdapter {
    /**
     * Every page's indicator uses the same selector drawable.
     */
    @Override
    public int getIconResId(int position) {
        return R.drawable.selector_pager_indicator;
    }

    private Activity activity;
    /**
     * Each entry is one page holding exactly three products.
     */
    private List<RecommendProduct[]> rows = new ArrayList<>();

    @Override
    public void onItemClick(View view, RecommendProduct product) {
        // A non-empty routerUrl takes precedence. Without one, isGroupIcon "1" opens the group
        // page and any other value opens the goods detail page.
        if (!TextUtils.isEmpty(product.routerUrl)) {
            Utils.getRouterUtils().openUrl(activity, product.routerUrl);
        } else {
            if ("1".equals(product.isGroupIcon)) {
                // 拼团
                GroupProductActivity.jumpToPage(activity, product.suId, null);
            } else {
                GoodsDetailActivity.start(activity, product.suId);
            }

        }
    }

    public RecommendProductsAdapter(List<RecommendProduct> recommendProducts, Activity activity) {
        RecommendProduct temp[] = new RecommendProduct[3];
        // A null list leaves rows empty, so getCount returns 0.
        if (recommendProducts == null) {
            return;
        }
        // 每3个商品组成一页，不足3个的剩余商品不展示
        for (int i = 0; i < recommendProducts.size(); i++) {
            // Slots 0 and 1 fill the current array, and slot 2 completes it, commits it as a page
            // and starts a new array. For 7 products, indices 0-2 and 3-5 form two pages, and
            // index 6 is left in an array that is never added.
            if ((i % 3) == 2) {
                temp[i % 3] = recommendProducts.get(i);
                rows.add(temp);
                temp = new RecommendProduct[3];
            } else {
                temp[i % 3] = recommendProducts.get(i);
            }
        }
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view itself is the key object returned by instantiateItem, so it can be removed
        // directly and isViewFromObject can compare by identity.
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new HotProductsView for its three products, with this adapter as the
        // click listener.
        HotProductsView hotProductsView = new HotProductsView(activity);
        hotProductsView.setData(rows.get(position));
        hotProductsView.setOnItemClickListener(RecommendProductsAdapter.this);
        container.addView(hotProductsView);
        return hotProductsView;
    }
}
