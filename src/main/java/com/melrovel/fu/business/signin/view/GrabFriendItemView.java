/*
 * Renders one friend avatar with a pill-shaped grab button and an optional "+N" result label. Two
 * paths fill it: setGrabInfo and setCoinResult set the text, an optional coin icon, the enabled
 * flag and a matching background, while setData styles the button from a friend record by its
 * status and asset type. grabEnabled is read by the enclosing layout to decide whether a tap sends
 * a request. startAnimation and stopAnimation run a blink effect on the light image and must be
 * paired by the caller.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.ui.BYCircleImageView;

public class GrabFriendItemView extends FrameLayout {
    private BYCircleImageView avatarView;
    private FrameLayout grabLayout;
    private TextView grabText;
    private TextView addCoinText;
    private ImageView lightView;
    private WelfareAnimationUtils animationUtils;

    /**
     * Starts true; only setGrabInfo and setCoinResult change it, and setData leaves it as it was.
     */
    private boolean grabEnabled = true;//能否抢

    public GrabFriendItemView(@NonNull Context context) {
        this(context, null);
    }

    public GrabFriendItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabFriendItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_grab_friend_item, this);
        avatarView = findViewById(R.id.iv_avatar);
        grabLayout = findViewById(R.id.layout_grab);
        grabText = findViewById(R.id.tv_grab);
        addCoinText = findViewById(R.id.tv_add_Coin);
        lightView = findViewById(R.id.iv_light);
    }

    /**
     * showCoin adds a coin icon to the right of the text, and available sets both the enabled flag
     * and the orange or grey background.
     */
    public void setGrabInfo(String avatarUrl, String content, boolean showCoin, boolean available) {
        GlideUtil.loadImageWithPlaceholder(getContext(), avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);
        grabText.setText(content);
        if (showCoin) {
            Drawable coin = getResources().getDrawable(R.mipmap.icon_shield_coin);
            // setCompoundDrawables draws with the drawable's own bounds, so without setting them
            // to the intrinsic size the icon would not show.
            coin.setBounds(0, 0, coin.getIntrinsicWidth(), coin.getIntrinsicHeight());
            grabText.setCompoundDrawables(null, null, coin, null);
        } else {
            grabText.setCompoundDrawables(null, null, null, null);
        }
        grabEnabled = available;
        if (available) {
            grabLayout.setBackgroundResource(R.drawable.bg_solid_ff9f01_corner_20);
        } else {
            grabLayout.setBackgroundResource(R.drawable.bg_solid_cccccc_corner_20);
        }

        // Hiding the result label here clears any "+N" left from an earlier grab.
        addCoinText.setVisibility(GONE);
    }

    /**
     * The animation helper is created on first use and reused, so repeated calls share one
     * instance.
     */
    public void startAnimation() {
        if (animationUtils == null) {
            animationUtils = new WelfareAnimationUtils();
        }
        animationUtils.startBlink(this, lightView);
    }


    /**
     * Does nothing if startAnimation was never called.
     */
    public void stopAnimation() {
        if (animationUtils != null) {
            animationUtils.cancelBlink();
        }
    }

    /**
     * This sets the avatar view's background, not the image loaded through Glide, so it shows
     * under whatever image is loaded.
     */
    public void setAvatar(@DrawableRes int avatarRes) {
        avatarView.setBackgroundResource(avatarRes);
    }

    /**
     * A null record leaves the view unchanged; this path never touches grabEnabled or the result
     * label.
     */
    public void setData(ShowGrabCardModel.CanGrabFriendInfo grabFriendInfo) {
        if (grabFriendInfo == null) {
            return;
        }

        //头像
        GlideUtil.loadImageWithPlaceholder(getContext(), grabFriendInfo.avatar, avatarView, R.mipmap.icon_personal_center_avatar_default);
        // When the status is "1", the grab-info text replaces the label and the grey background is
        // used, but any coin icon set earlier stays in place.
        if ("1".equals(grabFriendInfo.grabStatus)) {//已抢取过
            grabLayout.setBackgroundResource(R.drawable.bg_solid_cccccc_corner_20);
            grabText.setText(grabFriendInfo.grabedInfo);
        } else {
            // Types "1" to "4" differ only in background and show the assets text; an unmatched
            // type leaves both background and text as they were.
            if ("1".equals(grabFriendInfo.assetsType)) {
                grabLayout.setBackgroundResource(R.drawable.bg_grab_welfare_privilege);
                grabText.setText(grabFriendInfo.assets);
            } else if ("2".equals(grabFriendInfo.assetsType)) {
                grabLayout.setBackgroundResource(R.drawable.bg_grab_welfare_yqp_all);
                grabText.setText(grabFriendInfo.assets);
            } else if ("3".equals(grabFriendInfo.assetsType)) {
                grabLayout.setBackgroundResource(R.drawable.bg_grab_welfare_join_group);
                grabText.setText(grabFriendInfo.assets);
            } else if ("4".equals(grabFriendInfo.assetsType)) {
                grabLayout.setBackgroundResource(R.drawable.bg_grab_welfare_cash_back);
                grabText.setText(grabFriendInfo.assets);
            } else if ("5".equals(grabFriendInfo.assetsType)) {
                grabLayout.setBackgroundResource(R.drawable.bg_solid_ff9f01_corner_20);
                grabText.setText(grabFriendInfo.amount);

                // Only type "5" sets the coin icon; the other branches keep whatever compound
                // drawable the view already had.
                Drawable gold = getResources().getDrawable(R.mipmap.icon_shield_coin);
                gold.setBounds(0, 0, gold.getIntrinsicWidth(), gold.getIntrinsicHeight());
                grabText.setCompoundDrawables(null, null, gold, null);
            }
        }
    }

    //setGrabInfo之后调用该方法显示结果
    public void setCoinResult(String coinNum, boolean hasCoisn, boolean isGrabEnabled) {
        grabText.setText(coinNum);
        if (hasCoisn) {
            Drawable coin = getResources().getDrawable(R.mipmap.icon_shield_coin);
            coin.setBounds(0, 0, coin.getIntrinsicWidth(), coin.getIntrinsicHeight());
            grabText.setCompoundDrawables(null, null, coin, null);
        } else {
            grabText.setCompoundDrawables(null, null, null, null);
        }
        // Passing false here makes the enclosing layout ignore further taps on this item.
        grabEnabled = isGrabEnabled;
        if (isGrabEnabled) {
            grabLayout.setBackgroundResource(R.drawable.bg_solid_ff9f01_corner_20);
        } else {
            grabLayout.setBackgroundResource(R.drawable.bg_solid_cccccc_corner_20);
        }

        addCoinText.setVisibility(GONE);
    }

    public boolean isGrabEnabled() {
        return grabEnabled;
    }

    //展示结果
    public void showAddCoin(String coinNum) {
        // The label shows the amount with a plus sign, for example "12" becomes "+12", and then
        // fades in.
        addCoinText.setVisibility(VISIBLE);
        addCoinText.setText("+" + coinNum);
        WelfareAnimationUtils.playFadeIn(addCoinText);
    }

}
