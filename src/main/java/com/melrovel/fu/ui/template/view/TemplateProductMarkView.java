/*
 * Chooses how the inherited mark view renders each mark type. NONE, and any type without a case,
 * hides it. NEW and SUPPLIER_RECOMMEND show a drawable icon, GROUPBUY shows a fixed text label on
 * a circular background, and VLIVE uses the parent's live display.
 */
package com.melrovel.fu.ui.template.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.view.ProductMarkView;

/**
 * <p><b>Function：</b>模板中商品的标记视图</p>
 */
public class TemplateProductMarkView extends ProductMarkView {

    public TemplateProductMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMarkType(MarkType markType) {
        if (markType == MarkType.NONE) {
            setVisibility(GONE);
            return;
        }

        // Made visible before the switch so the drawing cases need no extra call; the default case
        // reverts this.
        setVisibility(VISIBLE);

        switch (markType) {
            case NEW:
                showIcon(R.drawable.icon_new_mark);
                break;
            case GROUPBUY:
                showText("\u62fc\u56e2", R.drawable.bg_7f4395_solid_circle);
                break;
            case VLIVE:
                showLive();
                break;
            case SUPPLIER_RECOMMEND:
                showIcon(R.drawable.img_recommend_labe);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
