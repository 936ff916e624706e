/*
 * Shows a titled strip of design products as pages of three square thumbnails in a ViewPager with
 * an icon indicator. setData copies the model's products into the shared products field and pads
 * them with one "look more" entry plus blank entries up to a multiple of three. It then builds a
 * RecommendDesignAdapter, which reads that same field and groups it into arrays of three. Each
 * page is a HotDesignsView bound to one array: tapping a product opens its own router URL, while
 * tapping the title or the "look more" cell opens the header's router URL. initView runs in every
 * constructor, so child views are bound and the pager height is fixed before setData.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.category.OtherDesignModel;
import com.melrovel.fu.view.pageindicator.IconPageIndicator;
import com.melrovel.fu.view.pageindicator.IconPagerAdapter;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OtherDesignRecommendView extends FrameLayout {

    private View titleView;

    private TextView titleText;

    private View productsLayout;

    private ViewPager productPager;

    private IconPageIndicator pageIndicator;

    /**
     * Last model passed to setData, including null; the title and "look more" click handlers read
     * it at click time to find the header router URL.
     */
    private OtherDesignModel designModel;

    /**
     * Working copy of the products plus placeholders; the adapter constructor reads it, so it must
     * be filled before a new adapter is created.
     */
    private List<OtherDesignModel.SimpleDesignInfo> products = new ArrayList<>();

    public OtherDesignRecommendView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Hides the whole view when the model is null or has no products, and returns before touching
     * the title or the pager. Otherwise it sets the title, rebuilds the padded product list and
     * replaces the pager adapter.
     */
    public void setData(OtherDesignModel otherDesignModel) {
        this.designModel = otherDesignModel;

        if (otherDesignModel == null || otherDesignModel.productList == null || otherDesignModel.productList.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        if (otherDesignModel.header != null && !TextUtils.isEmpty(otherDesignModel.header.title)) {
            titleText.setText(otherDesignModel.header.title);
        } else {
            // Clearing the title explicitly keeps a previous model's title from remaining when the
            // view is bound again.
            titleText.setText("");
        }

        if (otherDesignModel.productList != null && !otherDesignModel.productList.isEmpty()) {
            // Copying into this list keeps the placeholders added next out of the model's own
            // list, and clearing first keeps repeated setData calls from piling up products.
            products.clear();
            products.addAll(otherDesignModel.productList);
            addPlaceholders(products);

            productsLayout.setVisibility(VISIBLE);
            // A new adapter is built on every call because the adapter groups the products only
            // once, in its constructor.
            productPager.setAdapter(new RecommendDesignAdapter());
            // One or two products fit on one page (2 products + 1 "look more" = 3 cells), so the
            // indicator is hidden. Three products become 3 + 1 + 2 blanks = 6 cells, which is two
            // pages, so the indicator is shown and synced to the pager's current page.
            if (productPager.getAdapter().getCount() <= 1) {
                pageIndicator.setVisibility(GONE);
            } else {
                pageIndicator.setVisibility(VISIBLE);
                pageIndicator.setViewPager(productPager);
                pageIndicator.setCurrentItem(productPager.getCurrentItem());
            }
        } else {
            productsLayout.setVisibility(GONE);
        }

        productPager.requestLayout();
    }

    /**
     * Inflates the layout into this view, binds the child views, wires the title click and sizes
     * the pager.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.other_design_recommend_view, this, true);
        titleView = findViewById(R.id.otherDesignTitleView);
        titleText = (TextView) findViewById(R.id.otherDesignTextView);
        productsLayout = findViewById(R.id.layout_recommend_products);

        productPager = (ViewPager) findViewById(R.id.vpager_products);
        pageIndicator = (IconPageIndicator) findViewById(R.id.indicator_product);

        // A title tap opens the header's router URL only when one is set. The context is cast to
        // Activity, so this view must be created with an Activity context.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (designModel != null && designModel.header != null
                        && !TextUtils.isEmpty(designModel.header.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), designModel.header.routerUrl);
                }
            }
        });

        // 按屏幕宽度计算ViewPager高度（一行三个商品）
        int paddingH = BYSystemHelper.dp2px(getContext(), 12.0F);
        int screenWidth = BYSystemHelper.getScreenWidth(getContext());
        // Each item is one third of the screen width left after four 12dp gaps. For example, on a
        // 1080px screen at 3x density 12dp is 36px, and (1080 - 144) / 3 = 312px; the pager's top
        // and bottom padding are then added so the row stays square.
        int productItemWidth = (int) ((screenWidth - 4 * paddingH) * 1.0f / 3);
        int viewPagerHeight = productItemWidth + productPager.getPaddingBottom() + productPager.getPaddingTop();

        // The cast requires the pager's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productPager.getLayoutParams();
        layoutParams.height = viewPagerHeight;
        productPager.setLayoutParams(layoutParams);
    }

    public OtherDesignRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherDesignRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Splits products into fixed arrays of three, one per page. The loop only stores a group once
     * it has three entries, so the list has to be padded to a multiple of three first, which
     * addPlaceholders does.
     */
    public class RecommendDesignAdapter extends PagerAdapter implements IconPagerAdapter {

        private List<OtherDesignModel.SimpleDesignInfo[]> groupedDesigns = new ArrayList<>();

        public RecommendDesignAdapter() {
            // Once full, cache is stored in groupedDesigns and replaced by a fresh array, so each
            // page keeps its own array.
            OtherDesignModel.SimpleDesignInfo[] cache = new OtherDesignModel.SimpleDesignInfo[3];
            if (products == null) {
                return;
            }
            for (int i = 0; i < products.size(); i++) {
                cache[i % 3] = products.get(i);
                if ((i % 3) == 2) {
                    groupedDesigns.add(cache);
                    cache = new OtherDesignModel.SimpleDesignInfo[3];
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return groupedDesigns.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view is built fresh for each position and removed again in destroyItem;
            // isViewFromObject works because the page view itself is the key object.
            HotDesignsView item = new HotDesignsView(getContext());
            item.setData(groupedDesigns.get(position));

            container.addView(item);
            return item;
        }

        @Override
        public int getIconResId(int pos) {
            return R.drawable.selector_pager_indicator;
        }
    }


    /**
     * One page of three cells, each showing a product image, a "look more" tile or an invisible
     * blank. Click handling uses a child's index among rootLayout's children as its index into
     * designs.
     */
    @NBSInstrumented
    public class HotDesignsView extends FrameLayout implements View.OnClickListener {

        private LinearLayout rootLayout;

        private View frame1;
        private FixRatioImageView image1;
        private View lookMore1;

        private View frame2;
        private FixRatioImageView image2;
        private View lookMore2;

        private View frame3;
        private FixRatioImageView image3;
        private View lookMore3;

        private OtherDesignModel.SimpleDesignInfo[] designs;

        public HotDesignsView(Context context) {
            super(context);

            init();
        }

        //CHECKSTYLE:OFF
        private void bindViews() {
            rootLayout = (LinearLayout) findViewById(R.id.root);
            frame1 = findViewById(R.id.frameLayout1);
            image1 = (FixRatioImageView) findViewById(R.id.imgvi_1);
            lookMore1 = findViewById(R.id.lookMore1);
            frame2 = findViewById(R.id.frameLayout2);
            image2 = (FixRatioImageView) findViewById(R.id.imgvi_2);
            lookMore2 = findViewById(R.id.lookMore2);
            frame3 = findViewById(R.id.frameLayout3);
            image3 = (FixRatioImageView) findViewById(R.id.imgvi_3);
            lookMore3 = findViewById(R.id.lookMore3);
        }
        //CHECKSTYLE:ON

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.view_hot_designs, this, true);
            bindViews();
        }

        /**
         * Registers this view as the click handler on every direct child of rootLayout, so onClick
         * can match the clicked child by its position.
         */
        private void setClickListeners() {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                rootLayout.getChildAt(i).setOnClickListener(this);
            }
        }

        /**
         * Reads all three entries without null checks. setData only calls this for arrays of
         * length three, and the adapter's arrays are fully filled because the list was padded.
         */
        private void bindItems() {
            OtherDesignModel.SimpleDesignInfo design1 = designs[0];
            // INVISIBLE rather than GONE keeps the blank cell's space, so the remaining cells keep
            // their width and position.
            if (design1.emptyModel) {
                frame1.setVisibility(INVISIBLE);
            } else {
                frame1.setVisibility(VISIBLE);
                if (design1.lookMore) {
                    image1.setVisibility(GONE);
                    lookMore1.setVisibility(VISIBLE);
                } else {
                    image1.setVisibility(VISIBLE);
                    lookMore1.setVisibility(GONE);
                    ImageLoaderUtil.displayImage(design1.imageUrl, image1, ImageLoaderUtil.defaultOptions);
                }
            }

            OtherDesignModel.SimpleDesignInfo design2 = designs[1];
            if (design2.emptyModel) {
                frame2.setVisibility(INVISIBLE);
            } else {
                frame2.setVisibility(VISIBLE);
                if (design2.lookMore) {
                    image2.setVisibility(GONE);
                    lookMore2.setVisibility(VISIBLE);
                } else {
                    image2.setVisibility(VISIBLE);
                    lookMore2.setVisibility(GONE);
                    ImageLoaderUtil.displayImage(design2.imageUrl, image2, ImageLoaderUtil.defaultOptions);
                }
            }

            OtherDesignModel.SimpleDesignInfo design3 = designs[2];
            if (design3.emptyModel) {
                frame3.setVisibility(INVISIBLE);
            } else {
                frame3.setVisibility(VISIBLE);
                if (design3.lookMore) {
                    image3.setVisibility(GONE);
                    lookMore3.setVisibility(VISIBLE);
                } else {
                    image3.setVisibility(VISIBLE);
                    lookMore3.setVisibility(GONE);
                    ImageLoaderUtil.displayImage(design3.imageUrl, image3, ImageLoaderUtil.defaultOptions);
                }
            }
        }

        /**
         * Finds the clicked child's index and uses it to pick from designs. "Look more" cells
         * route to the outer model's header URL when it is non-empty; other cells route to their
         * own routerUrl.
         */
        @Override
        public void onClick(View v) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                if (v == rootLayout.getChildAt(i)) {
                    if (designs[i] != null) {
                        if (designs[i].lookMore) {
                            if (designModel != null && designModel.header != null
                                    && !TextUtils.isEmpty(designModel.header.routerUrl)) {
                                Utils.getRouterUtils().openUrl((Activity) getContext(), designModel.header.routerUrl);
                            }
                        } else {
                            Utils.getRouterUtils().openUrl((Activity) getContext(), designs[i].routerUrl);
                        }
                    }
                }
            }
        }

        /**
         * The array is stored even when it is rejected; items and click listeners are bound only
         * for a non-null array of exactly three.
         */
        public void setData(OtherDesignModel.SimpleDesignInfo[] designs) {
            this.designs = designs;
            if (designs == null || designs.length != 3) {
                return;
            }
            bindItems();
            setClickListeners();
        }
    }

    /**
     * 填充看更多数据和空数据
     *
     * @param list
     */
    //CHECKSTYLE:OFF
    private void addPlaceholders(List<OtherDesignModel.SimpleDesignInfo> list) {
        // An empty list gets nothing appended, so no "look more" cell appears without products.
        if (list == null || list.size() <= 0) {
            return;
        }

        // Counts the blanks needed after appending one "look more" cell to reach a multiple of
        // three. For example, 4 products give 5 cells and 5 % 3 = 2, so 1 blank makes 6; 5
        // products give 6 cells and need 0 blanks.
        int emptyCount = (list.size() + 1) % 3 == 0 ? 0 : 3 - (list.size() + 1) % 3;

        OtherDesignModel.SimpleDesignInfo lookMoreModel = new OtherDesignModel.SimpleDesignInfo();
        lookMoreModel.lookMore = true;
        lookMoreModel.emptyModel = false;
        list.add(lookMoreModel);

        if (emptyCount != 0) {
            for (int i = 0; i < emptyCount; i++) {
                OtherDesignModel.SimpleDesignInfo model = new OtherDesignModel.SimpleDesignInfo();
                model.emptyModel = true;
                list.add(model);
            }
        }
    }
    //CHECKSTYLE:ON
}
