/*
 * Renders a blank spacer row whose height comes from DividerItemViewModel. Construction inflates
 * the divider layout and sets the spacer to 12 dp, so the row shows a gap before data arrives.
 * setData later replaces that height with the model's pixel value.
 */
package com.melrovel.fu.business.specialpage.divider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.business.specialpage.base.BaseItemView;
import com.melrovel.helper.BYSystemHelper;

public class DividerItemView extends RelativeLayout implements
        BaseItemView<DividerItemViewModel> {

    /**
     * Computed once at class load. SpecialListModel also uses it as the fallback when a divider's
     * height string cannot be parsed.
     */
    public final static int defaultHeight = BYSystemHelper.dpToPx(12.0F);

    private View dividerView;

    public DividerItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_special_divier_item,this);
        dividerView = findViewById(R.id.viewDivide);
        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
        layoutParams.height = defaultHeight;
        dividerView.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(DividerItemViewModel viewModel) {
        // A null model keeps the current height, which on a fresh view is the 12 dp default.
        if (viewModel == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
        // Applied as raw pixels, with no dp conversion, so a model height of 24 gives a 24 px gap.
        layoutParams.height = viewModel.height;
        dividerView.setLayoutParams(layoutParams);
    }
}
