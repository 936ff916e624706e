package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.CircleImageView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * Builds the grid of member avatars for a ladder group inside a FlexboxLayout. showAvatars is the
 * entry point: it clears and hides the layout, then for a positive slot count calls fillAvatars.
 * fillAvatars inflates one avatar view per slot and labels each one from the customer list by
 * status. adjustWidth then sets the layout width to that of its first five children, so the
 * avatars wrap five per row.
 */
public class LadderGroupDetailViewHelper {
    private Context context;
    public LadderGroupDetailViewHelper(Context context) {
        this.context = context;
    }

    private void fillAvatars(FlexboxLayout layout, int number, List<LadderGroupDetailModel.CustomerItem> customerItemList) {
        layout.removeAllViews();
        // Slots past the list keep a null URL and status, giving greyed disabled member labels; 6
        // slots with 2 customers leave 4 placeholders.
        int realSize = customerItemList != null ? customerItemList.size() : 0;
        for (int i = 0; i < number; i++) {
            String customerAvatar = null;
            String status = null;
            if (i < realSize) {
                customerAvatar = customerItemList.get(i).avaterUrl;
                status = customerItemList.get(i).customerStatus;
            }
            View clickableView = LayoutInflater.from(context).inflate(R.layout.view_ladder_status_avatar, layout, false);
            // Index 5 onward begins the second and later rows, which get a 16dp top gap.
            if (i >= 5) {
                FlexboxLayout.LayoutParams params0 = (FlexboxLayout.LayoutParams) clickableView.getLayoutParams();
                params0.topMargin = BYSystemHelper.dp2px(context, 16);
                clickableView.setLayoutParams(params0);
            }
            CircleImageView avatar = (CircleImageView) clickableView.findViewById(R.id.userAvatar);
            TextView groupName = (TextView) clickableView.findViewById(R.id.userGroupName);
            // "1" marks the leader (enabled state left as inflated), "2" an enabled member; any
            // other status, including null, is a disabled member.
            if ("1".equals(status)) {
                groupName.setTextColor(Color.parseColor("#ffffff"));
                groupName.setBackgroundResource(R.drawable.bg_ladder_status_avatar_head);
                groupName.setText("团长");
            } else if ("2".equals(status)) {
                groupName.setTextColor(Color.parseColor("#9D6AC1"));
                groupName.setBackgroundResource(R.drawable.bg_ladder_status_avatar_member);
                groupName.setEnabled(true);
                groupName.setText("团员");
            } else {
                groupName.setTextColor(Color.parseColor("#BBBBBB"));
                groupName.setBackgroundResource(R.drawable.bg_ladder_status_avatar_member);
                groupName.setEnabled(false);
                groupName.setText("团员");
            }

            ImageLoaderUtil.displayImage(customerAvatar, avatar,
                    ImageLoaderUtil.userImageOptions);
            layout.addView(clickableView);
        }
        adjustWidth(5, layout);
    }

    public void showAvatars(FlexboxLayout layout, int number, List<LadderGroupDetailModel.CustomerItem> customerItemList) {
        // Resets first so a zero or negative count leaves the layout empty and gone instead of
        // showing stale avatars.
        layout.setVisibility(View.GONE);
        layout.removeAllViews();
        if (number <= 0) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        fillAvatars(layout, number, customerItemList);
    }

    private void adjustWidth(int row, FlexboxLayout flexboxLayout) {
        // measure(0, 0) passes UNSPECIFIED specs, so children report their natural widths before
        // layout has run.
        flexboxLayout.measure(0, 0);
        // Sums at most row children: 3 avatars give the width of three, 8 give the width of five.
        int maxHeight = Math.min(row, flexboxLayout.getChildCount());
        int sum = 0;
        for (int i = 0; i < maxHeight; i++) {
            View child = flexboxLayout.getChildAt(i);
            sum += child.getMeasuredWidth()
                    + ((FlexboxLayout.LayoutParams) child.getLayoutParams()).getMarginLeft()
                    + ((FlexboxLayout.LayoutParams) child.getLayoutParams()).getMarginRight();
        }
        ViewGroup.LayoutParams layoutParams = flexboxLayout.getLayoutParams();
        layoutParams.width = sum;
        flexboxLayout.setLayoutParams(layoutParams);
    }
}
