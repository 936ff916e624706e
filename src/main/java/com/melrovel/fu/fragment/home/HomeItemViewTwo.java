/*
 * Binds one home-list module into a block with an optional title and up to three images, and turns
 * a tap on an image into a tracking report followed by a jump to that image's item. setData stores
 * the model and its list position, shows or hides the title, and picks which image views are
 * visible from the number of module items. onClick reads the same stored model and position, so a
 * click always acts on whatever setData bound last. Each click is checked against the current item
 * count before anything is reported or opened.
 */
package com.melrovel.fu.fragment.home;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 模板2
 */
@NBSInstrumented
public class HomeItemViewTwo extends FrameLayout implements View.OnClickListener{
    //首页布局参数
    private HomeItemModel itemModel;

    private TextView titleView;
    /**
     * Spacer that takes the title's place when the module has no usable title; exactly one of it
     * and titleView is visible after a bind.
     */
    private View noTitleMarginView;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private ImageView thirdImageView;

    /**
     * List position given to setData; it is sent with every click report as the floor index.
     */
    private int position;

    public HomeItemViewTwo(Context context) {
        super(context);
        initView(context);
    }

    public HomeItemViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeItemViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. The layout is inflated with attachToRoot true, so
     * findViewById can reach its children right away. The three image views share this object as
     * click listener, and onClick tells them apart by view id.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_item_view_two, this, true);

        titleView = findViewById(R.id.title);
        noTitleMarginView = findViewById(R.id.noTitleMargin);
        firstImageView = findViewById(R.id.imageOne);
        secondImageView = findViewById(R.id.imageTwo);
        thirdImageView = findViewById(R.id.imageThree);

        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
    }


    /**
     * Call this on every bind; the model and position are kept for later clicks even when the
     * model turns out to be null.
     */
    public void setData(HomeItemModel itemModel, int position) {
        this.position = position;
        this.itemModel = itemModel;
        // A null model or moduleInfo skips all view updates, so title and images keep whatever the
        // previous bind left.
        if (itemModel != null && itemModel.moduleInfo != null) {
            //标题
            if (TextUtils.isEmpty(itemModel.moduleInfo.moduleTitle) || TextUtils.isEmpty(itemModel.moduleInfo.moduleTitle.trim())) {
                // A null, empty or whitespace-only title such as "   " counts as no title: the
                // title is hidden and the spacer shown.
                titleView.setVisibility(GONE);
                noTitleMarginView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(VISIBLE);
                noTitleMarginView.setVisibility(GONE);
                titleView.setText(itemModel.moduleInfo.moduleTitle);
            }

            // With a null or empty item list the image views are left exactly as the previous bind
            // set them.
            if (itemModel.moduleInfo.moduleItems != null && itemModel.moduleInfo.moduleItems.size() > 0) {
                int imageCount = itemModel.moduleInfo.moduleItems.size();
                // The item count picks how many images are shown, in order. Any other count, for
                // example 4, falls to default and changes no image view.
                switch (imageCount){
                    case 3:
                        firstImageView.setVisibility(VISIBLE);
                        secondImageView.setVisibility(VISIBLE);
                        thirdImageView.setVisibility(VISIBLE);
                        //1.图片一
                        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleItems.get(0).image)) {
                            ImageLoaderUtil.displayBigFailed(itemModel.moduleInfo.moduleItems.get(0).image, firstImageView);
                        } else {
                            // Each visible view is passed to the loader even without an image
                            // address, using an empty string, rather than being skipped.
                            ImageLoaderUtil.displayBigFailed("", firstImageView);
                        }
                        //2.图片二
                        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleItems.get(1).image)) {
                            ImageLoaderUtil.displayBigFailed(itemModel.moduleInfo.moduleItems.get(1).image, secondImageView);
                        } else {
                            ImageLoaderUtil.displayBigFailed("", secondImageView);
                        }
                        //3.图片三
                        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleItems.get(2).image)) {
                            ImageLoaderUtil.displayBigFailed(itemModel.moduleInfo.moduleItems.get(2).image, thirdImageView);
                        } else {
                            ImageLoaderUtil.displayBigFailed("", thirdImageView);
                        }
                        break;
                    case 2:
                        firstImageView.setVisibility(VISIBLE);
                        secondImageView.setVisibility(VISIBLE);
                        // INVISIBLE rather than GONE keeps the unused slot's space in the layout.
                        // With two items, the first two images are shown and the third stays blank
                        // but still takes room.
                        thirdImageView.setVisibility(INVISIBLE);
                        //1.图片一
                        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleItems.get(0).image)) {
                            ImageLoaderUtil.displayBigFailed(itemModel.moduleInfo.moduleItems.get(0).image, firstImageView);
                        } else {
                            ImageLoaderUtil.displayBigFailed("", firstImageView);
                        }
                        //2.图片二
                        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleItems.get(1).image)) {
                            ImageLoaderUtil.displayBigFailed(itemModel.moduleInfo.moduleItems.get(1).image, secondImageView);
                        } else {
                            ImageLoaderUtil.displayBigFailed("", secondImageView);
                        }
                        break;
                    case 1:
                        firstImageView.setVisibility(VISIBLE);
                        secondImageView.setVisibility(INVISIBLE);
                        thirdImageView.setVisibility(INVISIBLE);
                        //1.图片一
                        if (!TextUtils.isEmpty(itemModel.moduleInfo.moduleItems.get(0).image)) {
                            ImageLoaderUtil.displayBigFailed(itemModel.moduleInfo.moduleItems.get(0).image, firstImageView);
                        } else {
                            ImageLoaderUtil.displayBigFailed("", firstImageView);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls of the click instrumentation must be paired. Each break below only
        // leaves the switch, so the exit call is reached on every path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.imageOne:
                // Stops the click when the bound list has no item at this index, for example after
                // a bind with a null model. Without it, reportClick and the get call would fail.
                if (!hasItem(0)) break;
                reportClick(0);
                JumpUtil.jumpByClickInfo(getContext(), itemModel.moduleInfo.moduleItems.get(0));
                break;
            case R.id.imageTwo:
                if (!hasItem(1)) break;
                reportClick(1);
                JumpUtil.jumpByClickInfo(getContext(), itemModel.moduleInfo.moduleItems.get(1));
                break;
            case R.id.imageThree:
                if (!hasItem(2)) break;
                reportClick(2);
                JumpUtil.jumpByClickInfo(getContext(), itemModel.moduleInfo.moduleItems.get(2));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reports a click on the image at clickPosition with this block's floor position, the fixed
     * template label "3pic" and the item's routerUrl. It does no bounds check of its own, so
     * callers confirm the index with hasItem first.
     */
    public void reportClick(int clickPosition){
        HomeRecommendBehaviorUtil.trackFloorClick(getContext(), position, clickPosition, "3pic", itemModel.moduleInfo.moduleItems.get(clickPosition).routerUrl);
    }

    /**
     * True only when the whole chain down to moduleItems is non-null and index is below the list
     * size. For example, with two items, index 2 gives false. Callers pass only 0, 1 or 2.
     */
    private boolean hasItem(int index) {
        return itemModel != null && itemModel.moduleInfo != null && itemModel.moduleInfo.moduleItems != null
                && index < itemModel.moduleInfo.moduleItems.size();
    }
}
