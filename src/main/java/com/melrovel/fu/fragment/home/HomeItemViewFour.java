/*
 * Shows a home-page module that holds exactly one item: a large image, an optional bottom block of
 * title, price and subtitle, and an optional module header. bindData hides the whole view unless
 * the module has exactly one item; otherwise it stores the model and position, fills the item
 * through bindItem and then decides whether the header shows. onClick reads that stored model and
 * position. A header click opens the module's router URL, a topic-area click opens the single
 * item's URL, and each reports a floor click labelled "topic" with index 0 or 1.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.home.HomeItemModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.utils.Utils;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HomeItemViewFour extends FrameLayout implements View.OnClickListener{
    public View layoutTitle;
    public TextView groupTitleText;
    public TextView sectionTitleText;

    public FixRatioImageView mainImage;
    public LinearLayout titleAndPriceLayout;
    public LinearLayout topicLayout;
    public TextView titleText;
    public TextView priceText;
    public TextView subTitleText;
    public View bottomDivider;

    /**
     * Set only by a bindData call that passes the one-item check; onClick reads it, so clicks
     * depend on an earlier successful bind.
     */
    private HomeItemModel model;

    private LinearLayout bottomTextLayout;

    /**
     * Module position from bindData, passed to the floor-click tracking as its first index.
     */
    private int position;

    public HomeItemViewFour(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_item_view_four, this, true);
        layoutTitle = findViewById(R.id.layoutTitle);
        groupTitleText = findViewById(R.id.txtGroupTitle);
        sectionTitleText = findViewById(R.id.txtSectionTitle);
        mainImage = findViewById(R.id.mainImage);
        bottomTextLayout = findViewById(R.id.layoutBottomText);
        titleAndPriceLayout = findViewById(R.id.layoutTitleAndPrice);
        topicLayout = findViewById(R.id.layoutTopic);
        titleText = findViewById(R.id.txtTitle);
        priceText = findViewById(R.id.txtPrice);
        subTitleText = findViewById(R.id.txtSubTitle);
        bottomDivider = findViewById(R.id.bottomDivider);

        // Only the header and the topic area take clicks; the image and the bottom texts get no
        // listener here.
        layoutTitle.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This enter call is paired with the exit call after the switch, which runs on both
        // branches.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layoutTitle:
                if (model.moduleInfo != null) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), model.moduleInfo.routerUrl);
                    //埋点
                    HomeRecommendBehaviorUtil.trackFloorClick(getContext(), position, 0, "topic", model.moduleInfo.routerUrl);
                }
                break;
            case R.id.layoutTopic:
                if (model.moduleInfo != null && !model.moduleInfo.moduleItems.isEmpty()) {
                    // The topic area always opens item 0, which bindData has ensured is the only
                    // item.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), model.moduleInfo.moduleItems.get(0).routerUrl);
                    //埋点
                    HomeRecommendBehaviorUtil.trackFloorClick(getContext(), position, 1, "topic", model.moduleInfo.moduleItems.get(0).routerUrl);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public HomeItemViewFour(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeItemViewFour(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 绑定数据
     * @param itemModel
     * @param position
     */
    public void bindData(HomeItemModel itemModel, int position) {
        // A module with zero or several items is hidden, so two items gives GONE; model and
        // position then keep their values from the previous bind.
        if (itemModel == null || itemModel.moduleInfo == null
                || itemModel.moduleInfo.moduleItems == null || itemModel.moduleInfo.moduleItems.size() != 1) {
            setVisibility(View.GONE);
            return;
        }
        model = itemModel;
        this.position = position;
        // Needed because an earlier rejected bind may have left this view GONE.
        setVisibility(View.VISIBLE);

        // bindItem hides the header first, so the title check below must run after it to decide
        // the header's final visibility.
        ClickInfoModel topModel = itemModel.moduleInfo.moduleItems.get(0);
        bindItem(topModel.image, topModel.title, topModel.subTitle, topModel.itemPrice);

        //标题
        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleTitle)) {
            layoutTitle.setVisibility(View.VISIBLE);
            groupTitleText.setText(itemModel.moduleInfo.moduleTitle);
        } else {
            layoutTitle.setVisibility(GONE);
        }
    }

    /**
     * 绑定单个item
     * @param imageUrl
     * @param titleStr
     * @param priceStr
     */
    private void bindItem(String imageUrl, String titleStr, String hotelClass, String priceStr) {
        //最上面标题不显示
        layoutTitle.setVisibility(View.GONE);
        // Arguments arrive as image, title, subtitle and price, so the third parameter is the
        // subtitle and the fourth is the price.
        ImageLoaderUtil.displayBigFailed(imageUrl, mainImage);

        // When title, price and subtitle are all empty, the whole bottom block is hidden.
        if (TextUtils.isEmpty(titleStr)
                && TextUtils.isEmpty(priceStr)
                && TextUtils.isEmpty(hotelClass)) {
            bottomTextLayout.setVisibility(GONE);
        } else {
            bottomTextLayout.setVisibility(VISIBLE);
            // The title-and-price row is hidden only when both are empty. With title "", price ""
            // and a non-empty subtitle, the block stays visible and shows just the subtitle.
            if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(priceStr)) {
                titleAndPriceLayout.setVisibility(GONE);
            } else {
                titleAndPriceLayout.setVisibility(VISIBLE);
            }
            //标题
            if (!TextUtils.isEmpty(titleStr)) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(titleStr);
            } else {
                titleText.setVisibility(GONE);
            }
            //价格
            if (!TextUtils.isEmpty(priceStr)) {
                priceText.setVisibility(VISIBLE);
                // The fixed suffix is appended to the raw price, so "299" becomes "299元起".
                priceText.setText(priceStr + "元起");
            } else {
                priceText.setVisibility(GONE);
            }
            //副标题
            if (!TextUtils.isEmpty(hotelClass)) {
                subTitleText.setVisibility(VISIBLE);
                subTitleText.setText(hotelClass);
            } else {
                subTitleText.setVisibility(GONE);
            }
        }
    }
}
