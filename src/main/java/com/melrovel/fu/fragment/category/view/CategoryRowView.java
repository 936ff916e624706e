/*
 * Shows up to three category items side by side, each cell being a rounded image over a name.
 * SubCategoryGroupView creates rows with the owning CategoryDetailView and fills them through
 * setItems, which refreshes the cells. A null item leaves its cell invisible but keeping its
 * space, and a row with no items at all is removed from layout. Images load only when loadImages
 * is called, and a cell click is forwarded to CategoryDetailView.onItemClick with that cell's
 * item.
 */
package com.melrovel.fu.fragment.category.view;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.CategoryBean;
import com.melrovel.fu.fragment.category.CategoryDetailView;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 显示 一行分类条目
  */
@NBSInstrumented
public class CategoryRowView extends FrameLayout implements View.OnClickListener {

    /**
     * Item image options: memory and disk caching, RGB_565 decoding, 8 pixel rounded corners, and
     * one default drawable for loading, empty URI and failure.
     */
    public static final DisplayImageOptions roundedImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.base_bg_default_image)
            .showImageOnLoading(R.drawable.base_bg_default_image)
            .showImageOnFail(R.drawable.base_bg_default_image)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(8))
            .build();

    private LinearLayout cellLayout1, cellLayout2, cellLayout3;
    private FixRatioImageView image1, image2,image3;
    private TextView title1, title2, title3;
    /**
     * Receiver of cell clicks; onClick returns early when it is null.
     */
    private CategoryDetailView detailView;                   // 行事件回调

    /**
     * Any of these may be null; a null item hides its cell.
     */
    private CategoryBean.CategoryList.SubCategoryList.ItemList item1, item2, item3;      // 当前行的条目信息


    public CategoryRowView(@NonNull CategoryDetailView detailView) {
        super(detailView.getContext());
        this.detailView = detailView;
        // Calls updateViews while all items are null, so a new row starts GONE until setItems
        // supplies data.
        bindViews();    // 绑定视图 listener
    }


    private void bindViews() {
        // Passing this as the root attaches the inflated layout directly to this frame, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_row, this);    // 加载xml

        cellLayout1 = (LinearLayout) findViewById(R.id.layout1);
        image1 = (FixRatioImageView) findViewById(R.id.img1);
        title1 = (TextView) findViewById(R.id.txt1);

        cellLayout2 = (LinearLayout) findViewById(R.id.layout2);
        image2 = (FixRatioImageView) findViewById(R.id.img2);
        title2 = (TextView) findViewById(R.id.txt2);

        cellLayout3 = (LinearLayout) findViewById(R.id.layout3);
        image3 = (FixRatioImageView) findViewById(R.id.img3);
        title3 = (TextView) findViewById(R.id.txt3);

        // 绑定点击监听
        cellLayout1.setOnClickListener(this);
        cellLayout2.setOnClickListener(this);
        cellLayout3.setOnClickListener(this);

        updateViews();
    }

    /*
        根据数据刷新布局
     */
    private void updateViews() {

        if (item1 == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells keep
            // their column positions: items (a, b, null) give two visible cells and a blank third
            // slot.
            cellLayout1.setVisibility(INVISIBLE);
        } else {
            cellLayout1.setVisibility(VISIBLE);
            title1.setText(item1.name);		// 条目名称
        }

        if (item2 == null) {
            cellLayout2.setVisibility(INVISIBLE);
        } else {
            cellLayout2.setVisibility(VISIBLE);
            title2.setText(item2.name);		// 条目名称
        }

        if (item3 == null) {
            cellLayout3.setVisibility(INVISIBLE);
        } else {
            cellLayout3.setVisibility(VISIBLE);
            title3.setText(item3.name);		// 条目名称
        }

        // Only when all three items are null does the whole row collapse to GONE; any single item
        // keeps it visible.
        if (cellLayout1.getVisibility() == INVISIBLE && cellLayout2.getVisibility() == INVISIBLE && cellLayout3.getVisibility() == INVISIBLE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }


    /**
     * 加载图片
     */
    public void loadImages() {

        // A visible cell means its item was non-null in the last updateViews, so reading the
        // item's image is safe here.
        if (cellLayout1.getVisibility() == VISIBLE) {
            ImageLoaderUtil.displayImage(item1.image, image1, roundedImageOptions);
        }

        if (cellLayout2.getVisibility() == VISIBLE) {
            ImageLoaderUtil.displayImage(item2.image, image2, roundedImageOptions);
        }

        if (cellLayout3.getVisibility() == VISIBLE) {
            ImageLoaderUtil.displayImage(item3.image, image3, roundedImageOptions);
        }
    }


    /**
     * 一行数据
     */
    public void setItems(CategoryBean.CategoryList.SubCategoryList.ItemList item1, 
                         CategoryBean.CategoryList.SubCategoryList.ItemList item2,
                         CategoryBean.CategoryList.SubCategoryList.ItemList item3) {
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        // The cells are refreshed immediately, but images wait for loadImages.
        updateViews();
    }


    /*
        当前行 点击监听
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The instrumentation exit call is made on this early-return path too, so every enter is
        // paired with an exit.
        if (detailView == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The click is routed by the id of the clicked cell layout; each branch passes the item
        // currently shown in that cell.
        switch (v.getId()) {
            case R.id.layout1:
                detailView.onItemClick(item1);      // 第一个条目被点击
                break;

            case R.id.layout2:
                detailView.onItemClick(item2);      // 第二个条目被点击
                break;

            case R.id.layout3:
                detailView.onItemClick(item3);      // 第三个条目被点击
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
