/*
 * Shows up to ten round avatar images in a single row, each one overlapping its neighbour, for a
 * list of image URLs. init builds all ten ImageViews once, from rightmost to leftmost, and stores
 * them so that list index 0 is the leftmost avatar. setData then shows the first N of them and
 * fills each with an image from the URL list.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AvatarFlowView extends FrameLayout {

    /**
     * Caps how many avatars can show. init reads it once, so changing it later has no effect on
     * the views already built.
     */
    private int maxAvatarCount = 10;
    private int avatarSize = 0;
    private int avatarPadding = 0;
    private int avatarOverlap = 0;
    /**
     * Round, loaded through the image loader, with the person icon used while loading, for an
     * empty URL and when loading fails.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Index 0 is the leftmost avatar, which also sits on top, because views are added right to
     * left and each new one is put at the front.
     */
    private List<ImageView> avatarViews = new ArrayList<>();

    public AvatarFlowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AvatarFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarFlowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        avatarSize = BYSystemHelper.dp2px(context, 28f);
        avatarPadding = BYSystemHelper.dp2px(context, 2f);
        avatarOverlap = BYSystemHelper.dp2px(context, 8f);
        displayOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .build();

        // Avatars overlap each other; the first one in the list is drawn on top
        for (int i = 1; i <= maxAvatarCount; i++) {
            ImageView avatarView;
            LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
            // Steps from 9 down to 0, so the first view added is placed furthest right.
            int layoutIndex = maxAvatarCount - i;
            if (i != maxAvatarCount) {
                // This works out to layoutIndex × (avatarSize − avatarOverlap). For layoutIndex 9
                // that is 9 × (28 − 8) = 180 dp, so each avatar starts 20 dp after the previous
                // one and covers 8 dp of it.
                lp.leftMargin = avatarSize * layoutIndex - (layoutIndex - 1) * avatarOverlap - avatarOverlap;
            } else {
                lp.leftMargin = 0;
            }
            lp.gravity = Gravity.CENTER_VERTICAL;

            avatarView = new ImageView(context);
            avatarView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
            avatarView.setBackgroundResource(R.drawable.rank_avatar_white_round_shape);
            addView(avatarView, lp);

            avatarViews.add(0, avatarView);
        }
    }

    /**
     * A null or empty list returns at once, so the avatars keep what they showed before. URLs past
     * the tenth are ignored. Unused slots become INVISIBLE rather than GONE, which keeps their
     * space in the layout.
     */
    public void setData(List<String> mList) {
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < avatarViews.size(); i++) {
                if (i < mList.size()) {
                    avatarViews.get(i).setVisibility(VISIBLE);
                    ImageLoaderUtil.displayImage(mList.get(i), avatarViews.get(i), displayOptions);
                } else {
                    avatarViews.get(i).setVisibility(INVISIBLE);
                }
            }
        }
    }
}
