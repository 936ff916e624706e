/*
 * Holds one entry of a scrolling notice strip. setData fills it from a TipBean, showing its text
 * and, when the tip has image URLs, up to four avatar images. With no images, a different text
 * view shows the content and the avatar area is hidden. A null tip hides the whole item. Tapping
 * the item opens the tip's router URL and records a tracking event, but only for tips whose type
 * is not "1" and only when the view is hosted in an Activity.
 */
package com.melrovel.fu.activity.privilege.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 发放商品特权页特权卡的公告滚动条
 */
public class PrivilegeIssueFlipperItemView extends FrameLayout implements View.OnClickListener {
    Context context;
    PrivilegeIssueBean.TipBean tip;

    public PrivilegeIssueFlipperItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PrivilegeIssueFlipperItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivilegeIssueFlipperItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This runs from every constructor, so each instance inflates the item layout into itself and
     * handles its own clicks.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_privilege_issue_flipper, this, true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tip must be set through setData before a click. Tips of type "1", or tips without a
        // router URL, ignore the tap.
        if (!"1".equals(tip.type) && !TextUtils.isEmpty(tip.routerUrl)) {
            if (getContext() instanceof Activity) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), tip.routerUrl);
                // The event is tagged with the hosting context when it implements IBiParamSource,
                // and with null otherwise.
                Utils.getBiUtils().getUbUtils().trackUb("ticket_friend", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
        }
    }

    /**
     * The views are looked up again on every call rather than cached. All four avatars are hidden
     * first, so the previous item's images never stay on screen when the list shrinks.
     */
    public void setData(PrivilegeIssueBean.TipBean tipObj) {
        tip = tipObj;
        TextView tvFlipperContent = findViewById(R.id.tvFlipperContent);
        TextView tvFlipperContentMatch = findViewById(R.id.tvFlipperContentMatch);
        ImageView tvAvatarMore = findViewById(R.id.tvAvatarMore);
        // The variable numbers run opposite to the view ids: ivAvatar4 holds the view with id
        // ivAvatar1, and so on.
        ImageView ivAvatar4 = findViewById(R.id.ivAvatar1);
        ImageView ivAvatar3 = findViewById(R.id.ivAvatar2);
        ImageView ivAvatar2 = findViewById(R.id.ivAvatar3);
        ImageView ivAvatar1 = findViewById(R.id.ivAvatar4);
        ivAvatar4.setVisibility(GONE);
        ivAvatar3.setVisibility(GONE);
        ivAvatar2.setVisibility(GONE);
        ivAvatar1.setVisibility(GONE);
        if (tip != null) {
            setVisibility(VISIBLE);
            // A non-empty image list uses the content text view that sits beside the avatars, plus
            // the "more" image. Without images, the content moves to the other text view and the
            // "more" image is hidden.
            if (tip.imgList != null && tip.imgList.size() > 0) {
                tvFlipperContentMatch.setVisibility(GONE);
                tvFlipperContent.setVisibility(VISIBLE);
                tvFlipperContent.setText(tip.content);
                tvAvatarMore.setVisibility(VISIBLE);
                // The last image used always lands in ivAvatar4, and earlier images fill slots
                // further toward ivAvatar1. For example, three images put image 0 in ivAvatar2,
                // image 1 in ivAvatar3 and image 2 in ivAvatar4. Lists longer than four show only
                // their first four entries.
                switch (tip.imgList.size()) {
                    case 1:
                        ivAvatar4.setVisibility(VISIBLE);
                        loadAvatar(tip.imgList.get(0), ivAvatar4);
                        break;
                    case 2:
                        ivAvatar4.setVisibility(VISIBLE);
                        ivAvatar3.setVisibility(VISIBLE);
                        loadAvatar(tip.imgList.get(0), ivAvatar3);
                        loadAvatar(tip.imgList.get(1), ivAvatar4);
                        break;
                    case 3:
                        ivAvatar4.setVisibility(VISIBLE);
                        ivAvatar3.setVisibility(VISIBLE);
                        ivAvatar2.setVisibility(VISIBLE);
                        loadAvatar(tip.imgList.get(0), ivAvatar2);
                        loadAvatar(tip.imgList.get(1), ivAvatar3);
                        loadAvatar(tip.imgList.get(2), ivAvatar4);
                        break;
                    default:
                        ivAvatar4.setVisibility(VISIBLE);
                        ivAvatar3.setVisibility(VISIBLE);
                        ivAvatar2.setVisibility(VISIBLE);
                        ivAvatar1.setVisibility(VISIBLE);
                        loadAvatar(tip.imgList.get(0), ivAvatar1);
                        loadAvatar(tip.imgList.get(1), ivAvatar2);
                        loadAvatar(tip.imgList.get(2), ivAvatar3);
                        loadAvatar(tip.imgList.get(3), ivAvatar4);
                        break;
                }
            } else {
                tvFlipperContent.setVisibility(GONE);
                tvFlipperContentMatch.setVisibility(VISIBLE);
                tvFlipperContentMatch.setText(tip.content);
                tvAvatarMore.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The default user drawable is passed as both the placeholder and the error image.
     */
    private void loadAvatar(String url, ImageView ivAvatar) {
        GlideUtil.loadImageWithPlaceholderAndError(context, url, ivAvatar, R.drawable.icon_user_image, R.drawable.icon_user_image);
    }
}
