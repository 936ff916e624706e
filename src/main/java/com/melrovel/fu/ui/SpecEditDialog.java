/*
 * A bottom sheet for picking a product's spec and quantity. It shows the product image, price,
 * duration and chosen spec text, a spec list, a number stepper and a confirm button, all read from
 * a shared ProductData whose current size is sizeDetail at selectPosition. The constructor builds
 * the views, binds clicks and picks the image. setProductData swaps in data and refresh redraws
 * everything, creating or updating the SpecAdapter. The dialog writes quantity changes into
 * ProductData.goodsNum and reports spec changes, quantity changes and confirm clicks to the
 * OnUpdateListener.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.SpecAdapter;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.SizeDetail;
import com.melrovel.fu.domain.goodsdetail.Spec;
import com.melrovel.fu.domain.goodsdetail.model.SizeList;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.view.BYNoScrollListView;

public class SpecEditDialog extends Dialog {

    private Context context;
    private ImageView productImage;
    private TextView priceText;
    private TextView durationText;
    private TextView chooseText;
    private ImageView closeButton;
    private BYNoScrollListView specListView;
    private TextView numberText;
    private ImageButton reduceButton;
    private ImageButton addButton;
    private TextView confirmText;
    private ScrollView scrollView;
    private BYLoadingProgressBar loadingBar;
    private SpecAdapter specAdapter;

    private ProductData productData;
    private OnUpdateListener updateListener;

    /**
     * Only the image is filled here. The price, number, spec text and spec list first appear when
     * setProductData triggers refresh.
     */
    public SpecEditDialog(Context context, ProductData productData, OnUpdateListener listener) {
        super(context, R.style.CustomDialog);
        int screenWidth = BYSystemHelper.getScreenWidth(context);
        int screenHeight = BYSystemHelper.getScreenHeight(context);
        this.productData = productData;
        this.context = context;
        this.updateListener = listener;
        this.initViews(context, screenWidth, screenHeight);
        this.bindClickListeners();
        this.chooseImage();

    }

    /**
     * Each goods_size is wrapped in curly quotes and followed by two spaces. For example, sizes M
     * and Black give “M”  “Black”  with a trailing gap.
     */
    private String buildSpecText(SizeDetail sizeDetail) {
        StringBuilder specDetailStr = new StringBuilder();
        for (Spec specs : sizeDetail.specs) {
            specDetailStr.append("“").append(specs.goods_size)
                    .append("”").append("  ");
        }
        return specDetailStr.toString();
    }

    private void initViews(Context context, int width, int height) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_goodsdetail_spec_choose, null, false);
        productImage = (ImageView) contentView.findViewById(R.id.iv_goods_detail_product_img);
        priceText = (TextView) contentView.findViewById(R.id.tv_goods_detail_spec_price);
        durationText = (TextView) contentView.findViewById(R.id.tv_goods_detail_spec_duration);
        chooseText = (TextView) contentView.findViewById(R.id.tv_goods_detail_spec_choose);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_goods_detail_product_close);
        specListView = (BYNoScrollListView) contentView.findViewById(R.id.lv_spec);

        numberText = (TextView) contentView.findViewById(R.id.tv_good_choose_number);
        reduceButton = (ImageButton) contentView.findViewById(R.id.ib_reduce_one_good);
        addButton = (ImageButton) contentView.findViewById(R.id.ib_add_one_good);
        confirmText = (TextView) contentView.findViewById(R.id.tv_goods_detail_confirm);
        scrollView = (ScrollView) contentView.findViewById(R.id.sv_goods_detail_spec);
        loadingBar = (BYLoadingProgressBar) contentView.findViewById(R.id.pb_load_view);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.BOTTOM);
        // Full screen width and 60% of the screen height, truncated; a 2000 px screen gives 1200.
        getWindow().setLayout(width, (int) (height * 0.6));
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SpecEditDialog.this.isShowing()){
                    dismiss();
                }
            }
        });

        // The stepper changes productData.goodsNum directly. It stays within 1 to 99 only because
        // updateButtonState disables the buttons at those limits.
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productData.goodsNum -= 1;
                updateNumber();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productData.goodsNum += 1;
                updateNumber();
            }
        });

        // Confirm does not dismiss the dialog; the listener decides what happens next.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(updateListener != null) {
                    updateListener.onConfirm();
                }
            }
        });
    }

    private void refresh() {
        // 刷新全部
        productData.getSizeList();
        // The order is image, scroll back to the top, number (which also notifies the listener and
        // sets the buttons), price and spec text, then the spec list.
        chooseImage();
        resetScroll();
        updateNumber();
        updatePriceInfo();
        setupSpecList();
    }

    private void chooseImage() {
        // 刷新图片
        if (productData.isHaveModle()) {
            showImage(productData.suData.imageUrl);
        } else {
            SizeDetail sizeDetail = productData.sizeDetail
                    .get(productData.selectPosition);
            boolean hasBackGroundSpecs = false;
            for (SizeList sizeList : productData.sizeLists) {
                Spec sizeListSpec = new Spec(sizeList.des, sizeList.name);
                if (sizeDetail.specs.contains(sizeListSpec)
                        && BYStringHelper.isNotEmpty(sizeList.img_s)) {
                    hasBackGroundSpecs = true;
                    showImage(sizeList.img_s);
                    break;
                }
            }
            if (!hasBackGroundSpecs) {
                showImage(productData.suData.imageUrl);
            }
        }
    }

    private void setupSpecList() {
        // The adapter is created on the first refresh and reused after that, with
        // notifyDataSetChanged redrawing it.
        if (specAdapter == null) {
            specAdapter = new SpecAdapter(context, productData, new SpecAdapter.OnUpdateListener() {
                @Override
                public void onSizeChanged(SizeDetail sizeDetail, long goodsNum) {
                    // The price and spec text refresh before the listener hears of the change, so
                    // the dialog already shows the new size when the listener runs.
                    updatePriceInfo();
                    if(updateListener != null) {
                        updateListener.onSpecChanged(sizeDetail, goodsNum);
                    }
                }

                @Override
                public void onImageChanged(String imageUrl) {
                    // Empty URLs are ignored, so the current image stays.
                    if (!BYStringHelper.isEmpty(imageUrl)) {
                        showImage(imageUrl);
                    }
                }
            });
            specListView.setAdapter(specAdapter);
        } else {
            specAdapter.notifyDataSetChanged();
        }
    }

    private void resetScroll() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    private void updateNumber() {
        numberText.setText(String.valueOf(productData.goodsNum));
        if(updateListener != null) {
            // The listener gets the size at selectPosition and the count on every call, including
            // calls made by refresh.
            updateListener.onNumberChanged(productData.sizeDetail.get(productData.selectPosition), productData.goodsNum);
        }
        updateButtonState();
    }

    // 数量只能在 1 到 99 之间增减
    private void updateButtonState(){
        // setClickable and setEnabled are set together, so a button at its limit neither reacts
        // nor looks active. At 1 only add works, and at 99 only reduce works.
        reduceButton.setClickable(productData.goodsNum > 1);
        reduceButton.setEnabled(productData.goodsNum > 1);
        addButton.setClickable(productData.goodsNum < 99);
        addButton.setEnabled(productData.goodsNum < 99);
    }

    /**
     * Public so callers can redraw the price, duration and spec text after changing ProductData
     * from outside. The price and duration are shown through String.valueOf with no formatting.
     */
    public void updatePriceInfo(){
        SizeDetail sizeDetail = productData.sizeDetail
                .get(productData.selectPosition);
        priceText.setText(String.valueOf(productData.getPrice()));
        durationText.setText(String.valueOf(productData.getDuration()));
        chooseText.setText(buildSpecText(sizeDetail));
    }

    public void setProductData(ProductData productData) {
        // Replaces the data and redraws the whole dialog through refresh.
        this.productData = productData;
        refresh();
    }

    public void showImage(String url) {
        ImageLoaderUtil.displayDefaultImage(url, productImage);
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * onConfirm comes from the confirm button, onSpecChanged from the spec adapter, and
     * onNumberChanged from every number update.
     */
    public interface OnUpdateListener {
        void onConfirm();
        void onSpecChanged(SizeDetail sizeDetail, long goodsNum);
        void onNumberChanged(SizeDetail sizeDetail, long goodsNum);
    }
}
