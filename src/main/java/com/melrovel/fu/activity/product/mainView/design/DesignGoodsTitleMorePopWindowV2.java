package com.melrovel.fu.activity.product.mainView.design;

import android.content.Context;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.mainView.TitleMorePopUpWindowV2;

/**
 * 定制类商品详情页的更多菜单
 */
public class DesignGoodsTitleMorePopWindowV2 extends TitleMorePopUpWindowV2 {

    public DesignGoodsTitleMorePopWindowV2(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    /**
     * The three arrays are parallel, with 7 entries each. Index i is menu position i in the
     * activity's click switch: 0 messages, 1 home, 2 cart, 3 personal center, 4 share, 5 report, 6
     * design report. Badges start at 0, and the activity updates them through setBadgeCount.
     */
    @Override
    protected void initResources() {
        // 图标
        iconIds = new int[] {
                R.drawable.icon_goods_im,
                R.drawable.icon_goods_more_item_home,
                R.drawable.icon_goods_more_item_shopcart,
                R.drawable.icon_goods_more_item_user,
                R.drawable.icon_goods_more_item_share,
                R.drawable.icon_goods_more_item_report,
                R.drawable.icon_goods_more_item_design_report,
        };

        // 标题
        titleIds = new int[] {
                R.string.product_edit_more_message,
                R.string.product_edit_more_home,
                R.string.product_edit_more_cart,
                R.string.product_edit_more_center,
                R.string.product_edit_more_share,
                R.string.product_edit_more_report,
                R.string.product_edit_more_design_report
        };

        // 角标
        badgeCounts = new int[] {
                0,
                0,
                0,
                0,
                0,
                0,
                0
        };
    }

}
