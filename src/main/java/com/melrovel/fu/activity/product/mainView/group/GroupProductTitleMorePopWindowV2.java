/*
 * Supplies the four entries of the title more popup, in the order home, user center, share,
 * message, with every badge starting at 0. This order must match the position switch in
 * GroupProductActivityV2.performMoreClick, which updates badge index 3 for messages.
 */
package com.melrovel.fu.activity.product.mainView.group;

import android.content.Context;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.mainView.TitleMorePopUpWindowV2;

public class GroupProductTitleMorePopWindowV2 extends TitleMorePopUpWindowV2 {

    public GroupProductTitleMorePopWindowV2(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initResources() {
        iconIds = new int[]{R.drawable.icon_goods_more_item_home, R.drawable.icon_goods_more_item_user,
                R.drawable.icon_goods_more_item_share, R.drawable.icon_goods_im};
        titleIds = new int[]{R.string.product_edit_more_home, R.string.product_edit_more_center,
                R.string.product_edit_more_share, R.string.product_edit_more_message};

        //添加消息列表badge数量
        badgeCounts = new int[]{0, 0, 0, 0};
    }
}
