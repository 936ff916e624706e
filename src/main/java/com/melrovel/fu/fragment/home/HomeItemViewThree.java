/*
 * Renders a large-image module: a main image with brand and manufacturer text, above up to six
 * SimpleGoodsItemView cells in two rows of three. bindData fills or clears the two texts, loads
 * the image and then picks cells by item count. Each cell is bound with the module position, a
 * slot index starting at 2 and the label "cate". Clicking the main image reports a floor click
 * with index 1, which is why cell indices start at 2, and then opens the module's router URL.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.HomeItemModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 大首图模块：自定义view
 */
@NBSInstrumented
public class HomeItemViewThree extends FrameLayout implements View.OnClickListener{
    private ImageView mainImage;
    private TextView brandNameText;
    private TextView manufacturerText;

    private View lineOneView; //item上方的分割线
    private SimpleGoodsItemView itemOne;
    private SimpleGoodsItemView itemTwo;
    private SimpleGoodsItemView itemThree;
    private View lineTwoView; //item中间的分割线
    private SimpleGoodsItemView itemFour;
    private SimpleGoodsItemView itemFive;
    private SimpleGoodsItemView itemSix;

    /**
     * Set by bindData and read by onClick for both tracking and routing.
     */
    private HomeItemModel model;

    private int position;

    public HomeItemViewThree(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_item_view_three, this, true);
        mainImage = findViewById(R.id.mainImage);
        brandNameText = findViewById(R.id.brandName);
        manufacturerText = findViewById(R.id.manufacturersName);
        lineOneView = findViewById(R.id.lineOneView);
        itemOne = findViewById(R.id.itemOne);
        itemTwo = findViewById(R.id.itemTwo);
        itemThree = findViewById(R.id.itemThree);
        lineTwoView = findViewById(R.id.lineTwoView);
        itemFour = findViewById(R.id.itemFour);
        itemFive = findViewById(R.id.itemFive);
        itemSix = findViewById(R.id.itemSix);
        // The main image is the only view wired to onClick.
        mainImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mainImage:
                // The tracking call with index 1 runs only for the main image.
                if (model != null && model.moduleInfo != null) {
                    //埋点
                    HomeRecommendBehaviorUtil.trackFloorClick(getContext(), position, 1, "cate", model.moduleInfo.routerUrl);
                }
                break;
        }

        // Routing sits outside the switch and runs after the tracking call whenever model and
        // moduleInfo are set.
        if (model != null && model.moduleInfo != null) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), model.moduleInfo.routerUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public HomeItemViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public HomeItemViewThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 绑定数据
     * @param model
     * @param position
     */
    public void bindData(HomeItemModel model, int position) {
        // Stored before the null check. A null model leaves the old content on screen and makes
        // clicks do nothing.
        this.model = model;
        this.position = position;
        if (model == null || model.moduleInfo == null) {
            return;
        }
        //大首图信息
        if (TextUtils.isEmpty(model.moduleInfo.manufacturers)
                || TextUtils.isEmpty(model.moduleInfo.manufacturers.trim())) {
            // A blank or whitespace-only manufacturer is written as "", so text from a previous
            // bind does not stay; "  " gives an empty label.
            manufacturerText.setText("");
        } else {
            manufacturerText.setText(model.moduleInfo.manufacturers);
        }

        if (TextUtils.isEmpty(model.moduleInfo.moduleBrand)
                || TextUtils.isEmpty(model.moduleInfo.moduleBrand.trim())) {
            // The brand follows the same rule: blank or spaces-only clears the text.
            brandNameText.setText("");
        } else {
            brandNameText.setText(model.moduleInfo.moduleBrand);
        }

        if (!TextUtils.isEmpty(model.moduleInfo.moduleImage)) {
            ImageLoaderUtil.displayBigFailed(model.moduleInfo.moduleImage, mainImage);
        } else {
            // A null or empty image URL is passed as "", so the loader still runs on the main
            // image.
            ImageLoaderUtil.displayBigFailed("", mainImage);
        }

        //商品
        if (model.moduleInfo.moduleItems == null || model.moduleInfo.moduleItems.size() <= 0) {
            // With no items, only the two dividers are hidden before returning.
            lineOneView.setVisibility(GONE);
            lineTwoView.setVisibility(GONE);
            return;
        }
        int num = model.moduleInfo.moduleItems.size();
        // Six or more items bind the first six; cells four to six are bound only in this branch.
        if (num >= 6) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(VISIBLE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(VISIBLE);
            itemThree.setVisibility(VISIBLE);
            // Slot indices 2 to 7 follow the main image's index 1 in the floor-click tracking.
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 2, "cate");
            itemTwo.bindData(model.moduleInfo.moduleItems.get(1), position, 3, "cate");
            itemThree.bindData(model.moduleInfo.moduleItems.get(2), position, 4, "cate");
            itemFour.bindData(model.moduleInfo.moduleItems.get(3), position, 5, "cate");
            itemFive.bindData(model.moduleInfo.moduleItems.get(4), position, 6, "cate");
            itemSix.bindData(model.moduleInfo.moduleItems.get(5), position, 7, "cate");
        } else if (num >= 3) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(VISIBLE);
            itemThree.setVisibility(VISIBLE);
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 2, "cate");
            itemTwo.bindData(model.moduleInfo.moduleItems.get(1), position, 3, "cate");
            itemThree.bindData(model.moduleInfo.moduleItems.get(2), position, 4, "cate");
        } else if (num == 2) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(VISIBLE);
            // Two items leave the third cell INVISIBLE, so it keeps its space in the row.
            itemThree.setVisibility(INVISIBLE);
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 2, "cate");
            itemTwo.bindData(model.moduleInfo.moduleItems.get(1), position, 3, "cate");
        } else if (num == 1) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(INVISIBLE);
            // One item leaves cells two and three INVISIBLE, keeping their space.
            itemThree.setVisibility(INVISIBLE);
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 2, "cate");
        }
    }

}
