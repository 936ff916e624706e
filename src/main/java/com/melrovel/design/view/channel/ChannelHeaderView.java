/*
 * Builds a channel header with a full-width banner image and three icon entries, each of which
 * opens a router URL from the bound design info. The constructor inflates the layout and wires
 * clicks. It then sizes the banner from the screen width and waits for the first layout to give
 * each icon a height proportional to its measured width. setData stores the info and loads the
 * banner and icons. onClick routes taps using that stored info. showEmptyView sizes the
 * empty-state text to fill the height left below the header, using getHeaderHeight.
 */
package com.melrovel.design.view.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.ChannelBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChannelHeaderView extends FrameLayout implements View.OnClickListener {
    private ImageView designImage;
    private ImageView selfDesignIcon;
    private ImageView openShopIcon;
    private ImageView designRankIcon;
    private TextView emptyText;
    /**
     * Set by setData; while it is null, every icon tap is ignored.
     */
    private ChannelBean.DesignInfoBean designInfo;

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
        // The banner is sized before layout from the screen width, not the parent's width.
        updateImageHeight();
        // Icon widths are known only after layout, so their heights are set in a global layout
        // callback.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setLayoutParams(selfDesignIcon);
                setLayoutParams(openShopIcon);
                setLayoutParams(designRankIcon);
                // removeOnGlobalLayoutListener exists only from API 16. On older versions the
                // listener stays registered and recomputes the icon heights on every layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void bindClickListeners() {
        selfDesignIcon.setOnClickListener(this);
        openShopIcon.setOnClickListener(this);
        designRankIcon.setOnClickListener(this);
    }

    private void updateImageHeight() {
        ViewGroup.LayoutParams params = designImage.getLayoutParams();
        params.width = BYSystemHelper.getScreenWidth(getContext());
        // Height keeps a 750:350 ratio with integer truncation; a 1080 px wide screen gives 1080 *
        // 350 / 750 = 504.
        params.height = params.width * 350 / 750;
        designImage.setLayoutParams(params);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_header_indesign, this);
        designImage = findViewById(R.id.designImage);
        selfDesignIcon = findViewById(R.id.selfDesignIcon);
        openShopIcon = findViewById(R.id.openShopIcon);
        designRankIcon = findViewById(R.id.designRankIcon);
    }

    private int getHeaderHeight() {
        int margin = BYSystemHelper.dp2px(getContext(), 20.0F);
        // The icon row's height is taken from selfDesignIcon alone plus a 20dp margin. The
        // banner's height is added only when it is not GONE, so an empty banner URL shrinks the
        // header.
        int headerHeight = selfDesignIcon.getLayoutParams().height + margin;
        return designImage.getVisibility() == GONE ? headerHeight : designImage.getLayoutParams().height + headerHeight;
    }

    /**
     * This private overload takes an ImageView, so it does not replace
     * View.setLayoutParams(LayoutParams). It sets height = width * 150 / 330; a 330 px wide icon
     * gets 150 px, and a 660 px one gets 300 px.
     */
    private void setLayoutParams(ImageView imageView) {
        int width = imageView.getWidth();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = width * 150 / 330;
        imageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (designInfo == null) {
            // The exit hook must also run on this early return so every enter call is paired.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.selfDesignIcon) {
            ChannelBean.DesignInfoBean.SelfDesignBean selfDesign = designInfo.getSelfDesign();
            if (selfDesign != null) {
                // Opening a URL casts the view's context to Activity, so this header must live in
                // an Activity context or the cast throws.
                Utils.getRouterUtils().openUrl((Activity) getContext(), selfDesign.getRouterUrl());
            }
        } else if (v.getId() == R.id.openShopIcon) {
            ChannelBean.DesignInfoBean.ShopKeeperBean shopKeeper = designInfo.getShopKeeper();
            if (shopKeeper != null) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), shopKeeper.getRouterUrl());
            }
        } else if (v.getId() == R.id.designRankIcon) {
            ChannelBean.DesignInfoBean.RankListBean rankList = designInfo.getRankList();
            if (rankList != null) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), rankList.getRouterUrl());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A height of 0 means "use the screen height". For example, with a 1920 px screen, a 504 px
     * banner, 300 px icons and a 60 px margin, the empty text gets 1920 - 864 = 1056 px.
     */
    public void showEmptyView(int height) {
        if (emptyText == null) {
            // The empty text view is looked up lazily on first use and cached.
            emptyText = findViewById(R.id.emptyText);
        }
        if (height == 0) {
            height = BYSystemHelper.getScreenHeight(getContext());
        }
        ViewGroup.LayoutParams params = emptyText.getLayoutParams();
        params.height = height - getHeaderHeight();
        emptyText.setLayoutParams(params);
        emptyText.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        // If the empty view was never shown, there is nothing to hide.
        if (emptyText == null) {
            return;
        }
        emptyText.setVisibility(GONE);
    }

    public void setData(ChannelBean.DesignInfoBean data) {
        // The reference is stored even when null, which disables clicks, but images from earlier
        // data stay on screen.
        this.designInfo = data;
        if (designInfo == null) {
            return;
        }
        // 设计师主页Banner
        if (TextUtils.isEmpty(designInfo.getImageUrl())) {
            // Hiding the banner also removes its height from getHeaderHeight, so call
            // showEmptyView after setData to size the empty text correctly.
            designImage.setVisibility(GONE);
        } else {
            designImage.setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(designInfo.getImageUrl(),
                    designImage, ImageLoaderUtil.stretchedOptions);
        }
        // 设计师个人Icon
        ChannelBean.DesignInfoBean.SelfDesignBean selfDesign = designInfo.getSelfDesign();
        // A missing sub-entry leaves its icon showing whatever image it had before.
        if (selfDesign != null) {
            ImageLoaderUtil.displayImage(selfDesign.getImageUrl(),
                    selfDesignIcon, ImageLoaderUtil.stretchedOptions);
        }
        // 开店入口Icon
        ChannelBean.DesignInfoBean.ShopKeeperBean shopKeeper = designInfo.getShopKeeper();
        if (shopKeeper != null) {
            ImageLoaderUtil.displayImage(shopKeeper.getImageUrl(),
                    openShopIcon, ImageLoaderUtil.stretchedOptions);
        }
        // 设计师排行入口Icon
        ChannelBean.DesignInfoBean.RankListBean rankList = designInfo.getRankList();
        if (rankList != null) {
            ImageLoaderUtil.displayImage(rankList.getImageUrl(),
                    designRankIcon, ImageLoaderUtil.stretchedOptions);
        }
    }

}
