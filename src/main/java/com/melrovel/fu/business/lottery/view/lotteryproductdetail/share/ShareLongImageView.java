/*
 * Fills an inflated long-image share template from a ShareModel and hands the rendered bitmap to
 * the share utilities. A caller binds through bindWithActivity or bindModel, which checks the
 * required fields, resets the template, shows a loading indicator, sets the texts and starts three
 * image loads through the base template view. The base view reports the render through
 * onRenderResult, which the constructor registers. That callback hides the loading indicator, then
 * either shares the bitmap or shows a failure toast.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;

public class ShareLongImageView extends BaseTemplateView implements BaseTemplateView.OnRenderListener {

    /**
     * Set by each bindModel call. baseView must be set before onRenderResult runs, because that
     * callback calls hideLoading on it.
     */
    private BYBaseActivity activity;
    private IBaseView baseView;

    private TextView priceText;

    private TextView lotteryPriceText;

    private ImageView productImage;

    private ImageView wxMiniCodeImage;

    private TextView activityTitleText;

    private TextView manufactureText;

    private CircleImageView avatarImage;

    private TextView nicknameText;

    private TextView userText;

    private Context context;

    public ShareLongImageView(@NonNull Context context){
        this(context,null);
    }

    public ShareLongImageView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);
    }
    /**
     * Both shorter constructors delegate here, so each instance inflates its layout and registers
     * itself as render listener once.
     */
    public ShareLongImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        setRenderListener(this);
    }

    private void initView() {
        // The layout is attached to this view, which the findViewById calls below need in order to
        // find the child views.
        LayoutInflater.from(context).inflate(R.layout.layout_lottery_share_long_image,this);
        avatarImage = findViewById(R.id.imageHeader);
        productImage = findViewById(R.id.imageProduct);
        wxMiniCodeImage = findViewById(R.id.imageWxMini);
        nicknameText = findViewById(R.id.tvNickname);
        userText = findViewById(R.id.tvUserText);
        manufactureText = findViewById(R.id.tvManufacture);
        activityTitleText = findViewById(R.id.tvActivityTitle);
        priceText = findViewById(R.id.tvPrice);
        lotteryPriceText = findViewById(R.id.tvLotteryPrice);
    }

    private void showFailedToast() {
        BYMyToast.makeShortToast(BYApplication.getAppContext(),"生成失败，请稍后重试").show();
    }

    /**
     * A TitleBarActivity serves as both the activity and the loading view.
     */
    public void bindWithActivity(@NonNull TitleBarActivity activity, @NonNull ShareModel shareModel){
        bindModel(activity,activity,shareModel);
    }

    public void bindModel(@NonNull BYBaseActivity activity, @NonNull IBaseView baseView, @NonNull ShareModel shareModel){
        // Returns silently on null arguments, with no toast and no loading indicator.
        if(shareModel == null || activity == null || baseView == null){
            return;
        }
        // Rejected before reset(), so an invalid model leaves the template as it was.
        if(!isModelValid(shareModel)){
            showFailedToast();
            return;
        }
        reset();
        this.activity = activity;
        this.baseView = baseView;
        baseView.showLoading3();
        nicknameText.setText(shareModel.nickname);
        userText.setText(shareModel.userText);
        if(TextUtils.isEmpty(shareModel.manufacture)){
            manufactureText.setVisibility(GONE);
        } else{
            manufactureText.setVisibility(VISIBLE);
            manufactureText.setText(shareModel.manufacture);
        }
        activityTitleText.setText(shareModel.activityTitle);
        // Example: priceText "Was " and priceStr "99" give "Was ¥99". The lottery price below
        // always gets the ¥ prefix, so "9.9" shows as "¥9.9".
        priceText.setText(String.format("%s%s%s", StringUtil.toSafeString(shareModel.priceText),"¥", shareModel.priceStr));
        lotteryPriceText.setText(String.format("%s%s","¥", shareModel.lotteryPriceStr));
        // Only the avatar has a fallback drawable. The product image and mini-program code have
        // none, but isModelValid already requires both URLs to be non-empty.
        loadImageWithFallback(shareModel.headerIcon,avatarImage, R.mipmap.icon_personal_center_avatar_default);
        loadImage(shareModel.imageUrl,productImage);
        loadImage(shareModel.weChatMiniCode,wxMiniCodeImage);
    }

    private boolean isModelValid(@NonNull ShareModel shareModel){
        if(shareModel == null){
            return false;
        }
        // Nickname, user text, header icon and manufacture are optional here. An empty manufacture
        // just hides its row.
        return !TextUtils.isEmpty(shareModel.imageUrl) &&
                !TextUtils.isEmpty(shareModel.activityTitle) &&
                !TextUtils.isEmpty(shareModel.priceStr) &&
                !TextUtils.isEmpty(shareModel.lotteryPriceStr) &&
                !TextUtils.isEmpty(shareModel.weChatMiniCode);
    }

    @Override
    public void onRenderResult(boolean success, Bitmap bitmap) {
        // The loading indicator started by bindModel is hidden on both outcomes.
        baseView.hideLoading();
        if(success){
            Utils.getShareUtils().shareBitmap(context,bitmap);
        }else{
            showFailedToast();
        }
    }
}
