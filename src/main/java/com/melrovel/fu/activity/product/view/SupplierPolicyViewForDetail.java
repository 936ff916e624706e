/*
 * Shows a list of supplier policy names as one tick-icon row per item, and lets a caller suppress
 * the whole view whatever the data says. setData rebuilds the rows and sets visibility through the
 * overridden setVisibility. That override records each requested value in lastVisibility but
 * applies GONE while preventShow is set. setPreventShow re-applies the recorded value, so the
 * data-driven visibility returns once suppression is lifted.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;

import java.util.List;

public class SupplierPolicyViewForDetail extends FrameLayout {
    private View arrowIcon;
    private LinearLayout container;
    private boolean preventShow;
    private int lastVisibility;

    public SupplierPolicyViewForDetail(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.supplier_policy_view_for_detail, this, true);
        arrowIcon = findViewById(R.id.rightArrowIcon);
        container = findViewById(R.id.singleLayout);
        // Captures the visibility the constructor already set (for instance from XML attributes),
        // so setPreventShow(false) can restore it even if setVisibility was never called.
        lastVisibility = getVisibility();
    }

    public void setData(List<PolicyItemModel> data) {
        // Null or empty data only hides the view and leaves the existing rows in place; a later
        // non-empty call replaces them.
        if (data == null || data.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        container.removeAllViews();
        // With preventShow true, this records VISIBLE in lastVisibility but the view stays GONE
        // until setPreventShow(false) is called.
        setVisibility(View.VISIBLE);

        for (int i = 0; i < data.size(); i++) {
            SupplierView view = new SupplierView(getContext());
            view.setContent(data.get(i).policyName, R.drawable.icon_public_tick);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            container.addView(view);
        }
    }

    public void setPreventShow(boolean preventShow) {
        this.preventShow = preventShow;
        setVisibility(lastVisibility);
    }

    @Override
    public void setVisibility(int visibility) {
        lastVisibility = visibility;
        super.setVisibility(preventShow ? GONE : visibility);
    }



    public SupplierPolicyViewForDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupplierPolicyViewForDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
