/*
 * Shows a list of policy items as gray text rows, each with a dot drawable on its left, inside a
 * single-line container from the inflated layout. The whole view is hidden when the list is null
 * or empty. initView runs from every constructor and sets both singleLineView, which setData
 * fills, and dotPadding, which each row reads when it is built. Each setData call clears the old
 * rows before adding new ones, so a later call replaces the previous list rather than adding to
 * it.
 */
package com.melrovel.fu.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

/**
 * 支付结果拼团政策View
 *
 */
public class GroupPayPolicyView extends FrameLayout{

    private GroupPayPolicySingleLineView singleLineView;
    /**
     * 7dp converted to pixels once in initView; each row uses it both as the gap between the dot
     * and the text and as its left padding.
     */
    private int dotPadding;

    public GroupPayPolicyView(Context context) {
        super(context);
        initView(context);

    }

    public GroupPayPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupPayPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(List<PolicyItemModel> policyItemModelList) {
        if (policyItemModelList == null || policyItemModelList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        // Clearing first means that calling with 2 items and then with 3 gives 3 rows, not 5.
        singleLineView.removeAllViews();
        setVisibility(VISIBLE);

        for (int i = 0; i < policyItemModelList.size(); i++) {
            GroupPayPolicyTextView textView = new GroupPayPolicyTextView(getContext(), policyItemModelList.get(i).policyName);
            singleLineView.addView(textView);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.group_pay_policy_view, this, true);
        singleLineView = findViewById(R.id.singleLayout);
        dotPadding = BYSystemHelper.dp2px(getContext(), 7);
    }

    /**
     * A non-static inner class, so it can read the outer dotPadding; instances need an enclosing
     * GroupPayPolicyView.
     */
    public class GroupPayPolicyTextView extends TextView {

        public GroupPayPolicyTextView(Context context, CharSequence text) {
            super(context);
            setText(text);
            // The single-argument setTextSize takes its value in sp.
            setTextSize(15);
            setTextColor(getResources().getColor(R.color.common_text_gray_808080));
            setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_group_pay_dot),
                    null, null, null);
            setCompoundDrawablePadding(dotPadding);
            setPadding(dotPadding, 0, 0, 0);
        }

    }
}
