/*
 * Builds a channel header with a wide promo image and three icon entries, each of which opens a
 * router URL taken from a design info model. The constructor inflates the layout, wires the clicks
 * and sizes the image to the screen width at a 750:350 ratio. After a layout pass, it gives each
 * icon a height based on its measured width. setData stores the model and loads the images, hiding
 * the promo image when its URL is empty. Clicks read the stored model, so they do nothing until
 * setData has received a non-null value. showEmptyText sizes an empty-state text so it fills the
 * height left below the header.
 */
package com.melrovel.fu.design.view.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.design.model.ChannelBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 设计师频道头部布局
 */
@NBSInstrumented
public class ChannelHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the model from the last setData call; it is null before any call or after a null one,
     * and in that case clicks are ignored.
     */
    private ChannelBean.DesignInfoBean designInfo;

    private ImageView designImage;
    private ImageView selfDesignIcon;
    private ImageView openShopIcon;
    private ImageView designRankIcon;
    /**
     * This view is looked up only on the first showEmptyText call; until then hideEmptyText has
     * nothing to hide.
     */
    private TextView emptyText;

    public ChannelHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ChannelHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClickListeners();
        adjustImageHeight();
        // Icon widths are known only after layout, so the heights are set here. The listener
        // removes itself on API 16 and above, so it runs once there; on older versions it stays
        // registered and runs again on every layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setLayoutParams(selfDesignIcon);
                setLayoutParams(openShopIcon);
                setLayoutParams(designRankIcon);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void adjustImageHeight() {
        ViewGroup.LayoutParams lp = designImage.getLayoutParams();
        int w = BYSystemHelper.getScreenWidth(getContext());
        lp.width = w;
        // This keeps a 750:350 aspect ratio: on a 1080 px wide screen the height is 1080*350/750 =
        // 504 px, and integer division truncates any fraction.
        lp.height = w * 350 / 750;
        designImage.setLayoutParams(lp);
    }

    private void bindClickListeners() {
        selfDesignIcon.setOnClickListener(this);
        openShopIcon.setOnClickListener(this);
        designRankIcon.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_header, this);
        designImage = (ImageView) findViewById(R.id.designImage);
        selfDesignIcon = (ImageView) findViewById(R.id.selfDesignIcon);
        openShopIcon = (ImageView) findViewById(R.id.openShopIcon);
        designRankIcon = (ImageView) findViewById(R.id.designRankIcon);
    }

    private int getHeaderHeight() {
        // The height adds the icon row's layout-param height, 20dp of spacing, and the promo image
        // height unless that image is GONE. For example, with a 150 px icon, 20dp equal to 60 px
        // and a 504 px image, the result is 714.
        int height = selfDesignIcon.getLayoutParams().height + BYSystemHelper.dp2px(getContext(), 20);
        if (designImage.getVisibility() != View.GONE) {
            height += designImage.getLayoutParams().height;
        }
        return height;
    }


    private void setLayoutParams(ImageView imageView) {
        // The height follows a 330:150 ratio of the current width, so a 330 px wide icon gets 150
        // px; a width of 0, before layout, gives a height of 0.
        int width = imageView.getWidth();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = width * 150 / 330;
        imageView.setLayoutParams(lp);
    }

    public void hideEmptyText() {
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
    }

    public void showEmptyText(int totalHeight) {
        if (emptyText == null) {
            emptyText = (TextView) findViewById(R.id.emptyText);
        }
        // A value of zero means the caller had no measured height, so the full screen height is
        // used instead.
        if (totalHeight == 0) {
            totalHeight = BYSystemHelper.getScreenHeight(getContext());
        }
        ViewGroup.LayoutParams lp = emptyText.getLayoutParams();
        // The empty text fills the space below the header; for example, a 1920 total minus a 714
        // header leaves 1206.
        lp.height = totalHeight - getHeaderHeight();
        emptyText.setLayoutParams(lp);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Without a model there are no URLs to open, so the click returns early; the exit trace is
        // still called on this path, pairing it with the enter call above.
        if (designInfo == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.selfDesignIcon:
                ChannelBean.DesignInfoBean.SelfDesignBean selfDesign = designInfo.getSelfDesign();
                if (selfDesign != null) {
                    // getContext is cast to Activity, so this view must be created with an
                    // Activity context or the click throws.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), selfDesign.getRouterUrl());
                }
                break;
            case R.id.openShopIcon:
                ChannelBean.DesignInfoBean.ShopKeeperBean shopKeeper = designInfo.getShopKeeper();
                if (shopKeeper != null) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), shopKeeper.getRouterUrl());
                }
                break;
            case R.id.designRankIcon:
                ChannelBean.DesignInfoBean.RankListBean rankListBean = designInfo.getRankList();
                if (rankListBean != null) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), rankListBean.getRouterUrl());
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setData(ChannelBean.DesignInfoBean designInfo) {

        this.designInfo = designInfo;
        // A null model clears the stored model but leaves the images loaded earlier on screen.
        if (this.designInfo == null) {
            return;
        }
        //频道活动位
        String imageUrl = this.designInfo.getImageUrl();
        // A null or empty URL hides the promo image, which also removes its height from
        // getHeaderHeight.
        if (TextUtils.isEmpty(imageUrl)) {
            designImage.setVisibility(GONE);
        } else {
            designImage.setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(this.designInfo.getImageUrl(), designImage, ImageLoaderUtil.d);
        }

        //我也要装修
        ChannelBean.DesignInfoBean.SelfDesignBean selfDesign = this.designInfo.getSelfDesign();
        // A missing entry keeps the icon's current image, and clicking that icon does nothing.
        if (selfDesign != null) {
            ImageLoaderUtil.displayImage(selfDesign.getImageUrl(), selfDesignIcon, ImageLoaderUtil.d);
        }

        //我要开店
        ChannelBean.DesignInfoBean.ShopKeeperBean shopKeeper = this.designInfo.getShopKeeper();
        if (shopKeeper != null) {
            ImageLoaderUtil.displayImage(shopKeeper.getImageUrl(), openShopIcon, ImageLoaderUtil.d);
        }

        //排行榜入口
        ChannelBean.DesignInfoBean.RankListBean rankListBean = this.designInfo.getRankList();
        if (rankListBean != null) {
            ImageLoaderUtil.displayImage(rankListBean.getImageUrl(), designRankIcon, ImageLoaderUtil.d);
        }
    }
}
