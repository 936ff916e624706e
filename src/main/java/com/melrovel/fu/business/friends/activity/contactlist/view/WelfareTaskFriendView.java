/*
 * Shows one friend entry of a welfare task list: it inflates its layout and binds a
 * TeamInfoModel's avatar, lottery price and name. setData can be called again on the same view,
 * because each call resets the price visibility and all the text.
 */
package com.melrovel.fu.business.friends.activity.contactlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackdetail.model.TeamInfoModel;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

public class WelfareTaskFriendView extends FrameLayout {

    private BYCircleImageView avatarView;
    private TextView priceView;
    private TextView nameView;
    private Context context;

    public WelfareTaskFriendView(@NonNull Context context) {
        this(context, null);
    }

    public WelfareTaskFriendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WelfareTaskFriendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The child references are taken once here and reused by every setData call.
     */
    private void initViews() {
        View frameView = LayoutInflater.from(context).inflate(R.layout.layout_welware_friend_list_item, this, true);

        avatarView = frameView.findViewById(R.id.imageCashbackDetailTeamAvatar);
        priceView = frameView.findViewById(R.id.tvCashbackDetailTeamPrice);
        nameView = frameView.findViewById(R.id.tvCashbackDetailTeamName);
    }

    public void setData(TeamInfoModel model) {
        // The drawable resource is passed as the fallback image for this icon URL.
        BYImageLoaderUtil.loadImageWithFallback(context, model.iconUrl, avatarView, R.drawable.icon_team_user_default_photo);
        // INVISIBLE rather than GONE keeps the price's space in the layout, so rows with and
        // without a price line up; a null or empty string counts as no price.
        if (TextUtils.isEmpty(model.lotteryPrice)) {
            priceView.setVisibility(INVISIBLE);
        } else {
            priceView.setVisibility(VISIBLE);
            priceView.setText(model.lotteryPrice);
        }
        nameView.setText(model.userName);
    }
}
