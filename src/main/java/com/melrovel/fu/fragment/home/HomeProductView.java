/*
 * Binds one product record to a feed cell that holds an image, a title, a price and two optional
 * labels. For a non-null model, each view is set in both branches of its check, so a reused cell
 * keeps no leftover text or label from an earlier record.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.utils.PriceUtils;

public class HomeProductView extends FrameLayout {
    private ImageView productImage;
    private TextView titleView;
    // 一起拼
    private TextView groupLabel;
    // 特权金商品
    private TextView privilegeLabel;
    // 价格
    private TextView priceView;

    public HomeProductView(Context context) {
        super(context);
        initView();
    }

    public HomeProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.template_three_rows_for_feed_view_item, this, true);
        productImage = (ImageView) findViewById(R.id.ivProductImg);
        titleView = (TextView) findViewById(R.id.tvProductTitle);
        groupLabel = (TextView) findViewById(R.id.tv_label_yqp);
        privilegeLabel = (TextView) findViewById(R.id.tv_label_tqj);
        priceView = (TextView) findViewById(R.id.tvPrice);
    }

    /**
     * 绑定数据
     *
     * @param model
     */
    public void setData(ClickInfoModel model) {
        // A null model leaves whatever the view showed before.
        if (model == null) return;
        // 图片
        if (!TextUtils.isEmpty(model.image)) {
            // An empty image URL is still passed to the loader as an empty string rather than
            // skipping the call, so the loader is asked to update the image view for every bound
            // model.
            ImageLoaderUtil.displayBigFailed(model.image, productImage);
        } else {
            ImageLoaderUtil.displayBigFailed("", productImage);
        }

        // 特权金
        if (!TextUtils.isEmpty(model.showPrivilege) && model.showPrivilege.equals("1")) {
            privilegeLabel.setText("特权金");
            privilegeLabel.setVisibility(VISIBLE);
        } else {
            privilegeLabel.setVisibility(GONE);
        }

        // A title made only of whitespace is treated as empty and cleared.
        if (!TextUtils.isEmpty(model.itemName) && !TextUtils.isEmpty(model.itemName.trim())) {
            titleView.setText(model.itemName);
        } else {
            titleView.setText("");
        }

        // 价格
        if (!TextUtils.isEmpty(model.itemPrice)) {
            // The formatter receives the price string together with a fixed ratio of 5/7, about
            // 0.714; how the ratio is applied is decided inside PriceUtils.
            priceView.setText(PriceUtils.getInstance().formatPrice(model.itemPrice, 5.0f / 7.0f));
        } else {
            priceView.setText("");
        }

        // 一起拼
        if (!TextUtils.isEmpty(model.isShowIcon) && model.isShowIcon.equals("3")) {
            groupLabel.setText("一起拼");
            groupLabel.setVisibility(VISIBLE);
        } else {
            groupLabel.setVisibility(GONE);
        }
    }
}
