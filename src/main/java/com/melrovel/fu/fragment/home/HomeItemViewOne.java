/*
 * Shows a titled carousel of item images in a ViewPager that wraps around. Whenever there is data,
 * the adapter reports Integer.MAX_VALUE pages and maps each page index onto the item list with a
 * modulo. bindData copies the module's items into the shared items list, updates itemCount,
 * refreshes the adapter and moves to moduleInfo.lastPosition. The page-change listener writes
 * lastPosition on every selection, so the current page survives rebinding. Each page is a new
 * ImageItemViewHolder that loads its item's image and, on click, reports a "slide" floor click and
 * jumps through JumpUtil.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.home.HomeItemModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 轮播图
 */
public class HomeItemViewOne extends FrameLayout {
    private TextView titleText;//标题
    private View noTitleView;//无标题时的间隔view
    private ViewPager viewPager;//滚动viewPager
    /**
     * Read by the adapter; bindData clears and refills this list before it notifies the adapter.
     */
    private List<ClickInfoModel> items = new ArrayList<>();
    private ItemOneAdapter adapter;
    /**
     * Kept equal to items.size(); getCount and the modulo in instantiateItem both depend on it, so
     * it must change together with items.
     */
    private int itemCount;//数据数量
    private HomeItemModel model;
    private int position;//模块位置

    public HomeItemViewOne(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_item_view_one, this, true);
        titleText = (TextView) findViewById(R.id.title);
        noTitleView = findViewById(R.id.noTitleMargin);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new ItemOneAdapter();
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.size_18px));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (model != null && model.moduleInfo != null) {
                    // Stores the raw pager index, not the item index; bindData passes it back to
                    // setCurrentItem.
                    model.moduleInfo.lastPosition = position;
                    //记录当前滑动到的位置
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    public HomeItemViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public HomeItemViewOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void bindData(HomeItemModel model, int position) {
        // Stored before the null check. With a null model the listener records nothing and the
        // previous items stay in the pager.
        this.model = model;
        this.position = position;
        if (model == null || model.moduleInfo == null) {
            return;
        }
        //标题
        if (TextUtils.isEmpty(model.moduleInfo.moduleTitle) ||
                TextUtils.isEmpty(model.moduleInfo.moduleTitle.trim())) {
            //没标题的情况
            titleText.setVisibility(View.GONE);
            // A title made only of spaces also counts as missing; the spacer view then takes the
            // title's place.
            noTitleView.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            noTitleView.setVisibility(View.GONE);
            titleText.setText(model.moduleInfo.moduleTitle);
        }
        //数据
        items.clear();
        items.addAll(model.moduleInfo.moduleItems);
        itemCount = items.size();
        //刷新
        adapter.notifyDataSetChanged();
        // With 3 items and lastPosition 7, the pager opens page 7, which shows item 7 % 3 = 1.
        viewPager.setCurrentItem(model.moduleInfo.lastPosition);
    }

    public class ItemOneAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a
            // rebind shows the new items instead of the old holders.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageItemViewHolder holder = new ImageItemViewHolder(getContext());
            // The modulo folds the page index onto the item list, so page 10 of 3 items binds item
            // 1 with tracking index 1. itemCount is non-zero here, because getCount returns 0 when
            // there are no items.
            holder.bind(items.get(position % itemCount), position % itemCount);
            container.addView(holder);
            return holder;
        }

        @Override
        public int getCount() {
            // A practically endless count lets swiping continue forward past the last item; with
            // no items the pager has no pages.
            return itemCount == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its holder view itself, so an identity comparison is enough.
            return view == object;
        }

    }

    /**
     * itemView
     */
    public class ImageItemViewHolder extends FrameLayout {
        private ImageView imageView;

        private ClickInfoModel itemInfo;
        private int position;

        public ImageItemViewHolder(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.item_one_imageview_item, this, true);
            setClipChildren(false);
            imageView = (ImageView) findViewById(R.id.imageView);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //埋点
                    HomeRecommendBehaviorUtil.trackFloorClick(getContext(), HomeItemViewOne.this.position, ImageItemViewHolder.this.position, "slide", itemInfo.routerUrl);
                    JumpUtil.jumpByClickInfo(getContext(), itemInfo);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        public void bind(ClickInfoModel info, int position) {
            this.itemInfo = info;
            this.position = position;
            if (info == null) {
                return;
            }
            // A null or empty image URL is passed as "", so the loader still runs on this image
            // view.
            if (!TextUtils.isEmpty(info.image)) {
                ImageLoaderUtil.displayBigFailed(info.image, imageView);
            } else {
                ImageLoaderUtil.displayBigFailed("", imageView);
            }
        }
    }
}
