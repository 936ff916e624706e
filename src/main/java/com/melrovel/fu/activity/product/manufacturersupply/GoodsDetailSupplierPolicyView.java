/*
 * Lays out service policy names in one row, separated by a middle dot, inside the inflated
 * container. setData clears the row and rebuilds it from the list each time, or hides the whole
 * view when the list is null or empty.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

public class GoodsDetailSupplierPolicyView extends FrameLayout {

    private LinearLayout container;

    public GoodsDetailSupplierPolicyView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailSupplierPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailSupplierPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this view; the row container that setData fills comes from the inflated
     * layout.
     */
    private void initView(Context context) {
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        LayoutInflater.from(context).inflate(R.layout.layout_goods_detail_supplier_policy_view, this, true);
        container = findViewById(R.id.singleLayout);
    }

    public void setData(List<PolicyItemModel> policyList) {
        if (policyList == null || policyList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        // Clearing first keeps repeated setData calls from appending duplicate names.
        container.removeAllViews();
        setVisibility(VISIBLE);
        for (int i = 0; i < policyList.size(); i++) {
            // 服务类别
            TextView policyName = new TextView(getContext());
            policyName.setText(policyList.get(i).policyName);
            policyName.setTextSize(11);
            policyName.setMaxLines(1);
            policyName.setTextColor(getResources().getColor(R.color.color_784dfa));
            policyName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(policyName);

            // 分隔符
            if (i < policyList.size() - 1) {
                TextView splitText = new TextView(getContext());
                splitText.setText("·");
                splitText.setTextSize(11);
                splitText.setTextColor(getResources().getColor(R.color.color_784dfa));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 1.5dp of margin on each side of the dot.
                lp.setMargins(ConvertUtils.dp2px(1.5f), 0, ConvertUtils.dp2px(1.5f), 0);
                splitText.setLayoutParams(lp);
                container.addView(splitText);
            }

        }
    }

}
