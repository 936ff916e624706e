/*
 * Shows up to five round avatars from a RewardModel, plus a "more" image when the reward count is
 * above five. Each constructor calls initView, which builds the shared image options and finds the
 * avatar slots in the inflated layout. setData hides the whole view when there are no avatars.
 * Otherwise it shows the first N slots in list order, N being the avatar count capped at five,
 * hides the other slots, and loads each avatar URL into its slot.
 */
package com.melrovel.fu.activity.product.designGoods.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.designGoodsDetail.RewardModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RewardAvatarView extends FrameLayout {

    private ImageView avatarOneImage;
    private ImageView avatarTwoImage;
    private ImageView avatarThreeImage;
    private ImageView avatarFourImage;
    private ImageView avatarFiveImage;
    private ImageView moreImage;
    /**
     * Built once per view: rounded corners of radius 200, and the person icon shown while loading,
     * for an empty URI and on failure.
     */
    private DisplayImageOptions displayOptions;

    public RewardAvatarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        displayOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .build();

        // Inflated into this view with attach set to true, so the findViewById lookups below
        // search the new children.
        LayoutInflater.from(context).inflate(R.layout.reward_avatar_view, this,true);
        avatarOneImage = findViewById(R.id.avatarOneImage);
        avatarTwoImage = findViewById(R.id.avatarTwoImage);
        avatarThreeImage = findViewById(R.id.avatarThreeImage);
        avatarFourImage = findViewById(R.id.avatarFourImage);
        avatarFiveImage = findViewById(R.id.avatarFiveImage);

        moreImage = findViewById(R.id.moreImage);

    }

    /**
     * A null model, a null list or an empty list makes the whole view GONE and skips all slot and
     * "more" updates.
     */
    public void setData(RewardModel reward) {
        if (reward == null || reward.rewardAvatars == null || reward.rewardAvatars.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);

        // Each branch sets the visibility of every slot so none stays shown from an earlier call.
        // Slot i loads avatar i.
        int count = reward.rewardAvatars.size();
        if (count == 1) {
            avatarOneImage.setVisibility(VISIBLE);
            avatarTwoImage.setVisibility(GONE);
            avatarThreeImage.setVisibility(GONE);
            avatarFourImage.setVisibility(GONE);
            avatarFiveImage.setVisibility(GONE);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(0), avatarOneImage, displayOptions);
        } else if (count == 2) {
            avatarOneImage.setVisibility(VISIBLE);
            avatarTwoImage.setVisibility(VISIBLE);
            avatarThreeImage.setVisibility(GONE);
            avatarFourImage.setVisibility(GONE);
            avatarFiveImage.setVisibility(GONE);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(0), avatarOneImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(1), avatarTwoImage, displayOptions);
        } else if (count == 3) {
            avatarOneImage.setVisibility(VISIBLE);
            avatarTwoImage.setVisibility(VISIBLE);
            avatarThreeImage.setVisibility(VISIBLE);
            avatarFourImage.setVisibility(GONE);
            avatarFiveImage.setVisibility(GONE);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(0), avatarOneImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(1), avatarTwoImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(2), avatarThreeImage, displayOptions);
        } else if (count == 4) {
            avatarOneImage.setVisibility(VISIBLE);
            avatarTwoImage.setVisibility(VISIBLE);
            avatarThreeImage.setVisibility(VISIBLE);
            avatarFourImage.setVisibility(VISIBLE);
            avatarFiveImage.setVisibility(GONE);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(0), avatarOneImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(1), avatarTwoImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(2), avatarThreeImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(3), avatarFourImage, displayOptions);
        } else {
            avatarOneImage.setVisibility(VISIBLE);
            avatarTwoImage.setVisibility(VISIBLE);
            avatarThreeImage.setVisibility(VISIBLE);
            avatarFourImage.setVisibility(VISIBLE);
            avatarFiveImage.setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(0), avatarOneImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(1), avatarTwoImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(2), avatarThreeImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(3), avatarFourImage, displayOptions);
            ImageLoaderUtil.displayImage(reward.rewardAvatars.get(4), avatarFiveImage, displayOptions);
        }

        // Uses rewardNumber, not the list size. rewardNumber 8 shows the "more" image even when
        // only five avatars came back, and rewardNumber 5 hides it.
        if (reward.rewardNumber > 5) {
            moreImage.setVisibility(VISIBLE);
        } else {
            moreImage.setVisibility(GONE);
        }

    }

    /**
     * Used when the view is inflated from XML. It shares the same initView setup as the other
     * constructors.
     */
    public RewardAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RewardAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
