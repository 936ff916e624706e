/*
 * Picks the group-detail header state from the model's group status, using the display methods and
 * the onDataSet hook of LadderGroupDetailBaseHeaderView. While grouping it shows the countdown. A
 * successful group shows its members only to the leader or a member. A failed group shows the
 * grouping state only to the leader. Everyone else sees the failure state, and a status matching
 * no branch changes nothing.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.model.yqp.LadderGroupDetailModel;

/**
 * <p>
 * description: 团购详情头部
 */
public class LadderGroupDetailHeaderView extends LadderGroupDetailBaseHeaderView {
    public LadderGroupDetailHeaderView(@NonNull Context context) {
        super(context);
    }

    public LadderGroupDetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LadderGroupDetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDataSet(LadderGroupDetailModel model) {
        if (model.isGrouping()) {
            // Always passes false here, whereas the pay-result header passes true for the leader.
            showCountDownState(false);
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
