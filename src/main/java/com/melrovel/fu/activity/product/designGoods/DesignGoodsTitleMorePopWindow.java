/*
 * Supplies the item set for a title-bar overflow popup by overriding initMenuItems from
 * TitleMorePopUpWindow; item clicks go to the listener passed to the constructor.
 */
package com.melrovel.fu.activity.product.designGoods;

import android.content.Context;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.fu.ui.TitleMorePopUpWindow;

public class DesignGoodsTitleMorePopWindow extends TitleMorePopUpWindow {

    public DesignGoodsTitleMorePopWindow(Context context,
                                         AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initMenuItems() {
        // The three arrays are parallel: index i of iconResIds, titleResIds and redDotVisible
        // describes the same item, so all three must keep five entries in matching order.
        iconResIds = new int[] { R.drawable.icon_message_chat_white,
                R.drawable.icon_more_home, R.drawable.icon_more_cart,
                R.drawable.icon_more_usercenter,
                R.drawable.icon_report };

        titleResIds = new int[] { R.string.product_edit_more_message,
                R.string.product_edit_more_home,
                R.string.product_edit_more_cart,
                R.string.product_edit_more_center,
                R.string.product_edit_more_report
        };

        redDotVisible = new boolean[] { false, false, false, false, false };
    }
}
