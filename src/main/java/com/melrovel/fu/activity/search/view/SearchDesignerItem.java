/*
 * Displays one designer search result: avatar, name, optional follow and design counts with their
 * labels, and an introduction. bind() fills the views from a Designer and uses the position to
 * choose between top spacing and a divider, so the same item can be bound to any row.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.DesignSearchResultBean;
import com.melrovel.fu.view.base.LineView;
import com.melrovel.fu.view.base.SpaceView;

public class SearchDesignerItem extends FrameLayout {

    private ImageView avatar;
    private TextView saleLabel, followLabel;
    private TextView name;
    private TextView saleNum;
    private TextView followNum;
    private TextView introduction;
    private SpaceView headSpace;
    private LineView topLine;

    public SearchDesignerItem(Context context) {
        super(context);
        initViews();
    }

    public SearchDesignerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchDesignerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_designer, this, true);
        avatar = findViewById(R.id.ImgAvator);
        saleLabel = findViewById(R.id.txtLabelSale);
        followLabel = findViewById(R.id.txtLabelFollow);
        name = findViewById(R.id.txtTitle);
        saleNum = findViewById(R.id.txtOnSaleNum);
        followNum = findViewById(R.id.txtFollowNum);
        introduction = findViewById(R.id.txtIntroduction);
        headSpace = findViewById(R.id.headSpace);
        topLine = findViewById(R.id.topLineView);
    }

    public void bind(DesignSearchResultBean.Designer designer, int position) {
        // The tag is set before the null check, so binding a null designer also replaces any tag
        // left from an earlier bind.
        setTag(designer);
        // A null designer hides the whole item and leaves the child views as they were.
        if (designer == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // The loader is called in both branches, so a rebound item always goes through the image
        // update.
        if (!TextUtils.isEmpty(designer.avatar)) {
            ImageLoaderUtil.displayImage(designer.avatar, avatar, ImageLoaderUtil.personAvatarOptions);
        } else {
            ImageLoaderUtil.displayImage("", avatar, ImageLoaderUtil.personAvatarOptions);
        }
        name.setText(designer.name);
        // Each count is shown or hidden together with its label; an empty follow string hides
        // both.
        if (!TextUtils.isEmpty(designer.follow)) {
            followLabel.setVisibility(VISIBLE);
            followNum.setVisibility(VISIBLE);
            followNum.setText(designer.follow);
        } else {
            followLabel.setVisibility(GONE);
            followNum.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(designer.design)) {
            saleLabel.setVisibility(VISIBLE);
            saleNum.setVisibility(VISIBLE);
            saleNum.setText(designer.design);
        } else {
            saleLabel.setVisibility(GONE);
            saleNum.setVisibility(GONE);
        }
        introduction.setText(designer.desc);

        // Position 0 gets the head space and no divider; position 3, for example, hides the space
        // and shows the top line that separates it from the item above.
        if (position == 0) {
            headSpace.setVisibility(VISIBLE);
            topLine.setVisibility(GONE);
        } else {
            headSpace.setVisibility(GONE);
            topLine.setVisibility(VISIBLE);
        }
    }
}
