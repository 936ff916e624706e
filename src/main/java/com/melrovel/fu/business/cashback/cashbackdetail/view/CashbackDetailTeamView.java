/*
 * Frame layout that shows one team member: an avatar, an optional prize amount and a name. Each
 * constructor chains to the three-argument one, which inflates the item layout into this view and
 * caches its three child views. bindData then fills those views from a TeamInfoModel, using the
 * lottery status to choose the avatar fallback image.
 */
package com.melrovel.fu.business.cashback.cashbackdetail.view;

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

public class CashbackDetailTeamView extends FrameLayout {

    private Context context;

    private BYCircleImageView avatarView;
    private TextView priceView;
    private TextView nameView;

    public CashbackDetailTeamView(@NonNull Context context) {
        this(context, null);
    }

    public CashbackDetailTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashbackDetailTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the returned view is this layout, and the children are looked
        // up under it.
        View parentView = LayoutInflater.from(context).inflate(R.layout.layout_cashback_detail_team_item, this, true);
        avatarView = (BYCircleImageView) parentView.findViewById(R.id.imageCashbackDetailTeamAvatar);
        priceView = (TextView) parentView.findViewById(R.id.tvCashbackDetailTeamPrice);
        nameView = (TextView) parentView.findViewById(R.id.tvCashbackDetailTeamName);
    }

    /**
     * bean must be non-null. currentStatus selects the fallback: status 3 with an empty bean gets
     * icon_user_unpaid_bitmap, while status 3 with a name gets the generic default photo. Any
     * status other than 2, 3 or 4 always gets the default photo.
     */
    public void bindData(TeamInfoModel bean, int currentStatus) {

        int defaultResId;
        switch (currentStatus) {
            case 2:
                defaultResId = bean.isEmpty() ? R.mipmap.icon_user_paid_bitmap : R.drawable.icon_team_user_default_photo;
                break;

            case 3:
            case 4:
                defaultResId = bean.isEmpty() ? R.mipmap.icon_user_unpaid_bitmap : R.drawable.icon_team_user_default_photo;
                break;

            default:
                defaultResId = R.drawable.icon_team_user_default_photo;
                break;
        }

        //加载头像
        BYImageLoaderUtil.loadImageWithFallback(context, bean.iconUrl, avatarView, defaultResId);

        //显示中奖金额
        if (TextUtils.isEmpty(bean.lotteryPrice)) {
            // INVISIBLE rather than GONE keeps the space the price takes in the layout.
            priceView.setVisibility(INVISIBLE);
        } else {
            priceView.setVisibility(VISIBLE);
            priceView.setText(bean.lotteryPrice);
        }

        //显示用户名
        if (TextUtils.isEmpty(bean.userName)) {
            // A member with no name shows a fixed placeholder label instead.
            nameView.setText("待邀请");
        } else {
            nameView.setText(bean.userName);
        }
    }
}
