/*
 * Chooses the pay-result header state from the model, using the display methods, errorCode field
 * and onDataSet hook of LadderGroupDetailBaseHeaderView. A non-empty errorCode wins and shows the
 * success state whatever the model says. Otherwise the rules match the detail header, except that
 * while grouping the leader gets showCountDownState(true) and everyone else gets false.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.model.yqp.LadderGroupDetailModel;

/**
 * <p>
 * description: 阶梯拼团支付结果页顶部
 */
public class LadderPayResultHeaderView extends LadderGroupDetailBaseHeaderView {
    public LadderPayResultHeaderView(@NonNull Context context) {
        super(context);
    }

    public LadderPayResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LadderPayResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDataSet(LadderGroupDetailModel model) {
        // errorCode comes from the base class, not the model; a null or empty code falls through
        // to the status checks.
        if (!TextUtils.isEmpty(errorCode)) {
            showSuccessState();
        } else if (model.isGrouping()) {
            if (model.isCustomerLeader()) {
                showCountDownState(true);
            } else {
                showCountDownState(false);
            }
        } else if (model.isGroupSuccess()) {
            if(model.isCustomerLeader() || model.isCustomerMember()) {
                showGroupingWithMembers();
            }else {
                showFailureState();
            }
        } else if (model.isGroupFailure()) {
            if(model.isCustomerLeader()) {
                showGroupingState();
            }else {
                showFailureState();
            }
        }
    }
}
