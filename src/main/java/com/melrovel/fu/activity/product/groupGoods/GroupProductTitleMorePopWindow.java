/*
 * Builds the four-item more menu for the group-buy product page: home, user center, share and
 * messages.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.content.Context;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.fu.ui.TitleMorePopUpWindow;

/**
 * 商品页 更多菜单
 */
public class GroupProductTitleMorePopWindow extends TitleMorePopUpWindow {

    public GroupProductTitleMorePopWindow(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initMenuItems() {
        // Icons, titles and red-dot flags are parallel arrays, so messages sit at index 3 here
        // rather than index 2 as in the recommendation menu. All dots start hidden.
        iconResIds = new int[] { R.drawable.icon_more_home,
                R.drawable.icon_more_usercenter,
                R.drawable.icon_more_share,
                R.drawable.icon_message_chat_white };
        titleResIds = new int[] { R.string.product_edit_more_home,
                R.string.product_edit_more_center,
                R.string.product_edit_more_share,
                R.string.product_edit_more_message };

        redDotVisible = new boolean[] { false, false, false, false };
    }

}
