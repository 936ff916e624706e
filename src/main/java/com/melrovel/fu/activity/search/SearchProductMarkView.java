/*
 * Maps a mark type to what this search-result badge shows: hidden for NONE, an icon for NEW, and a
 * "拼团" text badge on a circle background for GROUPBUY.
 */
package com.melrovel.fu.activity.search;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.melrovel.fu.R;
import com.melrovel.fu.view.ProductMarkView;

public class SearchProductMarkView extends ProductMarkView{

    public SearchProductMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMarkType(ProductMarkView.MarkType markType){
        if (markType == MarkType.NONE){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            switch (markType){
                case NEW:
                    showIcon(R.drawable.icon_new_mark);
                    break;
                case GROUPBUY:
                    showText("拼团", R.drawable.bg_7f4395_solid_circle);
                    break;
                // Every other mark type is hidden, so this view shows at most these two badges.
                default:
                    setVisibility(GONE);
                    break;
            }
        }
    }
}
