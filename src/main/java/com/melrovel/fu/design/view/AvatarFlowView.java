/*
 * Shows a row of ten overlapping round avatars, all created once at construction and later filled
 * from a list of URLs. Each avatar is an ImageView whose padding lets its background show around
 * the picture as a border, and it is placed by its left margin inside this FrameLayout.
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AvatarFlowView extends FrameLayout {

    private int avatarCount = 10;
    private int avatarSize = 0;
    private int borderWidth = 0;
    private int spacing = 0;
    private List<ImageView> avatarViews = new ArrayList<ImageView>();
    private DisplayImageOptions displayOptions;

    public AvatarFlowView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public AvatarFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AvatarFlowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        avatarSize = BYSystemHelper.dp2px(context, 28.0F);
        borderWidth = BYSystemHelper.dp2px(context, 2.0F);
        spacing = BYSystemHelper.dp2px(context, 8.0F);
        // Loading, empty-URI and failure all show the same placeholder; loaded bitmaps are drawn
        // with a 200 px corner radius.
        displayOptions = ImageLoaderUtil.newOptionsBuilder().displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person).showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person).build();

        for (int i = 1; i <= avatarCount; ++i) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarSize, avatarSize);
            // Runs from 9 down to 0, so the rightmost avatar is added first and each later,
            // further-left one draws over it.
            int index = avatarCount - i;
            if (i != avatarCount) {
                // This reduces to index * (avatarSize - spacing): with 28 dp avatars and 8 dp
                // spacing each avatar starts 20 dp after its left neighbour and overlaps it by 8
                // dp, so index 9 sits at 180 dp.
                params.leftMargin = avatarSize * index - spacing * (index - 1) - spacing;
            } else {
                params.leftMargin = 0;
            }
            params.gravity = Gravity.CENTER_VERTICAL;

            ImageView avatar = new ImageView(context);
            avatar.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
            avatar.setBackgroundResource(R.drawable.rank_avatar_white_round_shape);
            addView(avatar, params);
            // Inserting at 0 reverses the build order, so avatarViews.get(0) is the leftmost
            // avatar at margin 0.
            avatarViews.add(0, avatar);
        }
    }

    /**
     * Fills avatars left to right from the list; URLs past the tenth are ignored and unused
     * avatars turn INVISIBLE, keeping their space. A null or empty list returns early and leaves
     * the current avatars as they are.
     */
    public void setData(List<String> avatarUrls) {
        if (avatarUrls == null || avatarUrls.size() == 0) {
            return;
        }

        for (int i = 0; i < avatarViews.size(); ++i) {
            if (i < avatarUrls.size()) {
                avatarViews.get(i).setVisibility(VISIBLE);
                ImageLoaderUtil.displayImage(avatarUrls.get(i), avatarViews.get(i), displayOptions);
            } else {
                avatarViews.get(i).setVisibility(INVISIBLE);
            }
        }
    }
}
