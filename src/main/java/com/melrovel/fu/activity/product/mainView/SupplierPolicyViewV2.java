/*
 * Shows supplier policies as a compact line of names, each one a small TextView with an icon on
 * its left, placed inside the SupplierPolicySingleLineView from the inflated layout. All three
 * constructors run initView, so setData works whether the view was built in code or from XML.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.view.SupplierPolicySingleLineView;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class SupplierPolicyViewV2 extends FrameLayout {
    private SupplierPolicySingleLineView singleLineView;
    private View arrowIcon;
    public SupplierPolicyViewV2(Context context) {
        super(context);
        initView(context);
    }

    public SupplierPolicyViewV2(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public SupplierPolicyViewV2(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.supplier_policy_view,this,true);
        arrowIcon = findViewById(R.id.rightArrowIcon);
        singleLineView = (SupplierPolicySingleLineView) findViewById(R.id.singleLayout);
    }

    public void setData(List<PolicyItemModel> data){
        // A null or empty list hides the whole view and leaves any earlier rows in place, hidden.
        if(data == null || data.size() == 0){
            this.setVisibility(View.GONE);
            return;
        }else{
            // Clearing first makes each call replace the rows instead of appending to them; for
            // example, two calls with two items each leave two rows, not four.
            singleLineView.removeAllViews();
            this.setVisibility(View.VISIBLE);
        }
        for(int i = 0 ; i < data.size(); i ++){
            TextView textView = new TextView(getContext());
            // Only the name is shown; this view never reads the description field.
            textView.setText(data.get(i).policyName);
            // The size is in scaled pixels, the unit setTextSize uses by default.
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.color_828282));
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_gou_small), null, null, null);
            textView.setCompoundDrawablePadding(BYSystemHelper.dp2px(getContext(), 4));
            singleLineView.addView(textView);
        }

    }
}
