/*
 * Builds a WeChat mini-program share card from a ShareModel. A template with product image, title,
 * optional manufacture, prices and an action button is rendered to a bitmap, which is passed to
 * shareToWeChatMini along with the model's share title and URL. bindModelWithAction stores the
 * model, activity and loading view first, because shareToWeChat and onRenderResult read them
 * later. If a required field is missing, the template is skipped and a bundled default bitmap is
 * shared at once. Otherwise loading is shown and onRenderResult receives the render, falling back
 * to the same default bitmap when no bitmap arrives.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.ui.BoundImageView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShareWxMiniView extends BaseTemplateView implements BaseTemplateView.OnRenderListener {

    private BoundImageView productImage;

    private TextView activityTitleText;

    private TextView manufactureText;

    private TextView priceText;

    private TextView lotteryPriceText;

    private TextView checkButton;

    /**
     * Kept for shareToWeChat, which reads shareTitle and shareUrl from it on both the fallback
     * path and the rendered path.
     */
    private ShareModel shareModel;

    private BYBaseActivity activity;

    private IBaseView baseView;

    private Context context;

    public ShareWxMiniView(@NonNull Context context) {
        this(context, null);
    }

    public ShareWxMiniView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so layout inflation and listener registration run once
     * per instance.
     */
    public ShareWxMiniView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        setRenderListener(this);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_lottery_share_wxmini_image, this);
        productImage = findViewById(R.id.imageProduct);
        activityTitleText = findViewById(R.id.tvActivityTitle);
        manufactureText = findViewById(R.id.tvManufacture);
        priceText = findViewById(R.id.tvPrice);
        lotteryPriceText = findViewById(R.id.tvLotteryPrice);
        checkButton = findViewById(R.id.tvCheckBtn);
    }

    public void bindModel(@NonNull BYBaseActivity activity, @NonNull IBaseView baseView, @NonNull ShareModel shareModel) {
        // Type 1 selects the first button label, and bindModel always passes it.
        bindModelWithAction(activity,baseView,shareModel,1);
    }

    public void bindModelWithAction(@NonNull BYBaseActivity activity, @NonNull IBaseView baseView, @NonNull ShareModel shareModel, int type) {
        if (shareModel == null || activity == null || baseView == null) {
            return;
        }
        // State is reset and stored before validation, because the invalid path still shares
        // through shareToWeChat and needs shareModel and activity.
        reset();
        this.shareModel = shareModel;
        this.activity = activity;
        this.baseView = baseView;
        if (!isModelValid(shareModel)) {
            // No loading indicator is shown on this path, so onRenderResult has nothing to hide
            // for it.
            shareToWeChat(getDefaultShareBitmap());
            return;
        }
        baseView.showLoading3();
        if (TextUtils.isEmpty(shareModel.manufacture)) {
            manufactureText.setVisibility(GONE);
        } else {
            manufactureText.setVisibility(VISIBLE);
            manufactureText.setText(shareModel.manufacture);
        }
        activityTitleText.setText(shareModel.activityTitle);
        priceText.setText(String.format("%s%s%s",StringUtil.toSafeString(shareModel.priceText), "¥", shareModel.priceStr));
        // Shown as given, without the ¥ prefix that the price line gets. For example, priceText
        // "Was " and priceStr "99" give "Was ¥99" above.
        lotteryPriceText.setText(shareModel.lotteryPriceStr);
        loadImage(shareModel.imageUrl, productImage);
        // Any type other than 1 gets the second label.
        if (type == 1) {
            checkButton.setText("立即帮忙");
        } else {
            checkButton.setText("立即查看");
        }
    }

    public void bindWithActivity(@NonNull TitleBarActivity activity, @NonNull ShareModel shareModel) {
        bindModel(activity, activity, shareModel);
    }

    private Bitmap getDefaultShareBitmap() {
        return NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_lottery_minicard_bitmap);
    }

    /**
     * Requires image URL, title, price and lottery price. The mini-program code is not needed
     * here, and shareTitle and shareUrl are not checked.
     */
    private boolean isModelValid(@NonNull ShareModel shareModel) {
        if (shareModel == null) {
            return false;
        }
        return !TextUtils.isEmpty(shareModel.imageUrl) &&
                !TextUtils.isEmpty(shareModel.activityTitle) &&
                !TextUtils.isEmpty(shareModel.priceStr) &&
                !TextUtils.isEmpty(shareModel.lotteryPriceStr);
    }

    @Override
    public void onRenderResult(boolean success, Bitmap bitmap) {
        baseView.hideLoading();
        // The choice depends only on whether a bitmap arrived, since the success flag is not read.
        // A render that returns a null bitmap shares the default card.
        if (bitmap == null) {
            shareToWeChat(getDefaultShareBitmap());
            return;
        }
        shareToWeChat(bitmap);
    }

    private void shareToWeChat(Bitmap bitmap){
        // Each call builds a new bean, taking the title and URL from the model stored by the last
        // bind.
        WeChatMiniShareBean bean = new WeChatMiniShareBean();
        bean.shareImage = bitmap;
        bean.shareTitle = shareModel.shareTitle;
        bean.shareUrl = shareModel.shareUrl;
        Utils.getShareUtils().shareToWeChatMini(activity, bean);
    }

}
