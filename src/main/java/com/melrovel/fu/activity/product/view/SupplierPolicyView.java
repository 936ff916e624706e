/*
 * Shows policy names in a SupplierPolicySingleLineView, each as a small gray TextView with a
 * leading check icon. setVisibility is overridden so that preventShow can force the view GONE. The
 * requested state is kept in visibilityState and applied again whenever setPreventShow changes the
 * flag.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

/**
 * 功能：商品策略样式
 */
public class SupplierPolicyView extends FrameLayout{

    private SupplierPolicySingleLineView singleLineView;
    private View arrowIcon;
    private int visibilityState;//最近一次设置的显示状态
    //为true时始终隐藏
    private boolean preventShow;

    public SupplierPolicyView(Context context) {
        super(context);
        initView(context);
    }

    public SupplierPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupplierPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.supplier_policy_view,this,true);
        arrowIcon = findViewById(R.id.rightArrowIcon);
        singleLineView = findViewById(R.id.singleLayout);
        // Starts from the inflated visibility, so setPreventShow(false) restores it even before
        // any setVisibility call.
        visibilityState = getVisibility();
    }

    public void setData(List<PolicyItemModel> list)
    {
        // A null or empty list hides the view but keeps the previous TextViews as children.
        if(list==null||list.size()==0)
        {
            setVisibility(View.GONE);
            return;
        }
        singleLineView.removeAllViews();
        //数据存在则显示
        setVisibility(View.VISIBLE);
        for(int i =0;i<list.size();i++)
        {
            TextView tv = new TextView(getContext());
            tv.setText(list.get(i).policyName);
            tv.setTextSize(12.0f);
            tv.setTextColor(getResources().getColor(R.color.common_text_gray_808080));
            tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_gou_small),null,null,null);
            tv.setCompoundDrawablePadding(BYSystemHelper.dp2px(getContext(),4.0f));
            singleLineView.addView(tv);
        }
    }

    public void setPreventShow(boolean preventShow) {
        this.preventShow = preventShow;
        // Re-applies the last requested state: if setData asked for VISIBLE while preventShow was
        // true, setPreventShow(false) then makes the view visible.
        this.setVisibility(this.visibilityState);
    }

    @Override
    public void setVisibility(int visibility) {
        visibilityState = visibility;
        super.setVisibility(preventShow ? View.GONE : visibility);
    }
}
