/*
 * Renders a goods module: a clickable header with a title and icon, above up to six
 * SimpleGoodsItemView cells arranged in two rows of three with divider lines. bindData picks the
 * visible cells from the item count. Six or more fills both rows, three to five fills one row, and
 * one or two fills one row with the unused cells INVISIBLE so they still take space. Each cell is
 * bound with the module position, a slot index starting at 1 and a label from getStatisticsFn. A
 * header click, throttled by ReClickHelper, opens the module's router URL and reports a floor
 * click with index 0 and the same label.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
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
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HomeItemViewSix extends FrameLayout implements View.OnClickListener{
    private View titleLayout;
    private TextView titleText;
    private ImageView iconImage;

    private View lineOneView; //item上方的分割线
    private SimpleGoodsItemView itemOne;
    private SimpleGoodsItemView itemTwo;
    private SimpleGoodsItemView itemThree;
    private View lineTwoView; //item中间的分割线
    private SimpleGoodsItemView itemFour;
    private SimpleGoodsItemView itemFive;
    private SimpleGoodsItemView itemSix;
    private FrameLayout moreArrowLayout;

    private HomeItemModel model;
    /**
     * Module position from bindData, forwarded to every cell and to the header's click tracking.
     */
    private int position;

    public HomeItemViewSix(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_item_view_six, this, true);
        titleLayout = findViewById(R.id.vTitleM6);
        titleText = findViewById(R.id.title);
        iconImage = findViewById(R.id.ivIcon);
        lineOneView = findViewById(R.id.lineOneView);
        itemOne = findViewById(R.id.itemOne);
        itemTwo = findViewById(R.id.itemTwo);
        itemThree = findViewById(R.id.itemThree);
        lineTwoView = findViewById(R.id.lineTwoView);
        itemFour = findViewById(R.id.itemFour);
        itemFive = findViewById(R.id.itemFive);
        itemSix = findViewById(R.id.itemSix);
        moreArrowLayout = findViewById(R.id.layoutMoreArrow);
        // Only the header is wired to onClick here.
        titleLayout.setOnClickListener(this);
    }

    /**
     * Maps moduleSubType "1", "2" or "3" to a tracking label; any other value, or a missing model
     * or module info, gives an empty label.
     */
    private String getStatisticsFn(){
        if (model != null && model.moduleInfo != null) {
            if ("1".equals(model.moduleInfo.moduleSubType)) {
                return "guessyoulike";
            } else if ("2".equals(model.moduleInfo.moduleSubType)) {
                return "friendbuy";
            } else if ("3".equals(model.moduleInfo.moduleSubType)) {
                return "nearbuy";
            }
        }
       return "";
    }

    /**
     * 绑定数据
     * @param model
     * @param position
     */
    public void bindData(HomeItemModel model, int position) {
        // Stored before the null check, so after a null model the header click does nothing and
        // the label is empty.
        this.model = model;
        this.position = position;
        if (model == null || model.moduleInfo == null) {
            return;
        }

        //标题
        titleLayout.setVisibility(View.VISIBLE);
        // The header is shown whenever module info exists, even when the title is empty.
        titleText.setText(model.moduleInfo.moduleTitle);

        //图标
        ImageLoaderUtil.displayDiskOnly(model.moduleInfo.moduleImage, iconImage);

        //商品
        if (model.moduleInfo.moduleItems == null || model.moduleInfo.moduleItems.size() <= 0) {
            // With no goods the dividers and all items are hidden and binding stops here.
            lineOneView.setVisibility(GONE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(GONE);
            itemTwo.setVisibility(GONE);
            itemThree.setVisibility(GONE);
            itemFour.setVisibility(GONE);
            itemFive.setVisibility(GONE);
            itemSix.setVisibility(GONE);
            return;
        }
        int num = model.moduleInfo.moduleItems.size();
        // Only the first six items are bound, so eight items show items 0 to 5 and drop the rest.
        if (num >= 6) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(VISIBLE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(VISIBLE);
            itemThree.setVisibility(VISIBLE);
            itemFour.setVisibility(VISIBLE);
            itemFive.setVisibility(VISIBLE);
            itemSix.setVisibility(VISIBLE);
            // Slot indices run from 1 to 6 in reading order. getStatisticsFn is evaluated again
            // for each call but returns the same label within one bind.
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 1, getStatisticsFn());
            itemTwo.bindData(model.moduleInfo.moduleItems.get(1), position, 2, getStatisticsFn());
            itemThree.bindData(model.moduleInfo.moduleItems.get(2), position, 3, getStatisticsFn());
            itemFour.bindData(model.moduleInfo.moduleItems.get(3), position, 4, getStatisticsFn());
            itemFive.bindData(model.moduleInfo.moduleItems.get(4), position, 5, getStatisticsFn());
            itemSix.bindData(model.moduleInfo.moduleItems.get(5), position, 6, getStatisticsFn());
        } else if (num >= 3) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(VISIBLE);
            itemThree.setVisibility(VISIBLE);
            itemFour.setVisibility(GONE);
            itemFive.setVisibility(GONE);
            itemSix.setVisibility(GONE);
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 1, getStatisticsFn());
            itemTwo.bindData(model.moduleInfo.moduleItems.get(1), position, 2, getStatisticsFn());
            itemThree.bindData(model.moduleInfo.moduleItems.get(2), position, 3, getStatisticsFn());
        } else if (num == 2) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(VISIBLE);
            itemTwo.setVisibility(VISIBLE);
            // With two items the third cell is INVISIBLE rather than GONE, so it keeps its space
            // in the row.
            itemThree.setVisibility(INVISIBLE);
            itemFour.setVisibility(GONE);
            itemFive.setVisibility(GONE);
            itemSix.setVisibility(GONE);
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 1, getStatisticsFn());
            itemTwo.bindData(model.moduleInfo.moduleItems.get(1), position, 2, getStatisticsFn());
        } else if (num == 1) {
            lineOneView.setVisibility(VISIBLE);
            lineTwoView.setVisibility(GONE);
            itemOne.setVisibility(VISIBLE);
            // With one item the other two cells of the first row are INVISIBLE and keep their
            // space.
            itemTwo.setVisibility(INVISIBLE);
            itemThree.setVisibility(INVISIBLE);
            itemFour.setVisibility(GONE);
            itemFive.setVisibility(GONE);
            itemSix.setVisibility(GONE);
            itemOne.bindData(model.moduleInfo.moduleItems.get(0), position, 1, getStatisticsFn());
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps that ReClickHelper rejects return early but still close the instrumentation pair
        // with onClickEventExit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Only the header id is handled; the click tracking reuses the module position and the
        // subtype label.
        switch (v.getId()) {
            case R.id.vTitleM6:
                if (model != null && model.moduleInfo != null) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), model.moduleInfo.routerUrl);
                    //埋点
                    HomeRecommendBehaviorUtil.trackFloorClick(getContext(), position, 0, getStatisticsFn(), model.moduleInfo.routerUrl);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public HomeItemViewSix(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public HomeItemViewSix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
