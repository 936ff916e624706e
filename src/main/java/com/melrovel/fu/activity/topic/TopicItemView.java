/*
 * Row view for a topic or product. It inflates view_topic_item into itself and exposes its parts
 * as public fields, so adapters can reach topicLayout for clicks. bindItem fills the image and
 * texts and hides each empty text together with the layouts around it. bindSectionItem does the
 * same and then shows a section header. Both bind methods hide titleLayout, and each call sets the
 * visibility of every part it uses, so a recycled view keeps no header from the previous row.
 */
package com.melrovel.fu.activity.topic;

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
import com.melrovel.view.FixRatioImageView;

/**
 * 商品或者专题视图
 */
public class TopicItemView extends FrameLayout {

    public FrameLayout titleLayout;
    public TextView groupTitle;

    public FrameLayout sectionLayout;
    public TextView sectionTitle;
    public FixRatioImageView mainImage;
    private LinearLayout bottomTextLayout;
    public LinearLayout titleAndPriceLayout;
    public LinearLayout topicLayout;
    public TextView titleText;
    public TextView priceText;
    public TextView subTitleText;
    public View bottomDivider;

    public TopicItemView(Context context) {
        super(context);
        initViews();
    }

    public TopicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called by every constructor; the view fields are null until it has run.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_item, this, true);
        titleLayout = findViewById(R.id.layoutTitle);
        groupTitle = findViewById(R.id.txtGroupTitle);

        sectionLayout = findViewById(R.id.layoutSection);
        sectionTitle = findViewById(R.id.txtSectionTitle);
        mainImage = findViewById(R.id.mainImage);

        bottomTextLayout = findViewById(R.id.layoutBottomText);
        titleAndPriceLayout = findViewById(R.id.layoutTitleAndPrice);

        topicLayout = findViewById(R.id.layoutTopic);
        titleText = findViewById(R.id.txtTitle);
        priceText = findViewById(R.id.txtPrice);
        subTitleText = findViewById(R.id.txtSubTitle);
        bottomDivider = findViewById(R.id.bottomDivider);
    }

    /**
     * TopicDetailActivity turns this off only for its last row.
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        //隐藏
        if (showBottomDivider) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    public void bindItem(String imageUrl, String title, String subTitle, String price) {
        titleLayout.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
        ImageLoaderUtil.displayBigFailed(imageUrl, mainImage);
        // With no title, price or subtitle, the whole text block is hidden. The inner views then
        // keep their previous values, which stay out of sight.
        if (TextUtils.isEmpty(title) &&
                TextUtils.isEmpty(price) &&
                TextUtils.isEmpty(subTitle)) {
            bottomTextLayout.setVisibility(View.GONE);
            return;
        } else {
            bottomTextLayout.setVisibility(View.VISIBLE);
        }

        // Title and price share one row, which is hidden only when both are empty. For example, a
        // subtitle alone shows just subTitleText.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(price)) {
            titleAndPriceLayout.setVisibility(View.GONE);
        } else {
            titleAndPriceLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(price)) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(price);
        } else {
            priceText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(subTitle);
        } else {
            subTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * bindItem runs first because it hides sectionLayout; showing the section afterwards keeps the
     * header visible.
     */
    public void bindSectionItem(String imageUrl, String title, String subTitle, String price, String section) {
        bindItem(imageUrl, title, subTitle, price);
        titleLayout.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.VISIBLE);
        sectionTitle.setText(section);
    }

}
