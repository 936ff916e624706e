/*
 * Renders the lottery share card that can include an originator block. Construction inflates the
 * layout and caches its child views. setData stores the LotteryShareBean and calls updateViews,
 * which fills the texts and shows or hides the originator layout depending on the win flag. Three
 * bitmap setters fill the mini-program code, the originator avatar and the product image, and each
 * falls back to a drawable when given null. updateViews is public, so a caller can re-render the
 * stored bean without passing it again; until a bean is set, it does nothing.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.domain.LotteryShareBean;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYCircleImageView;

public class LotteryLongImgPersonView extends FrameLayout {
    private TextView titleView;   // 标题
    private TextView personNameView;  // 发起人名称
    private TextView productNameView;   // 商品名称
    private TextView personNumView;    // 成团人数
    private TextView hintEncourageView; // 提示语
    private TextView qrHintView;     // 用来显示识别小程序码的提示语
    private ImageView qrImageView;    // 二维码、小程序码
    private BYCircleImageView originatorIconView;   // 领取福签发起人头像

    private ImageView productImageView;    // 商品图
    private View dottedView;   // 虚线
    private RelativeLayout personLayout;

    // 数据
    private Context context;
    private LotteryShareBean shareBean;

    public LotteryLongImgPersonView(@NonNull Context context){
        this(context,null);
    }

    public LotteryLongImgPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors funnel here, so the layout is inflated and every view field is assigned
     * before any setter can run.
     */
    public LotteryLongImgPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();

    }


    /**
     * 布局初始化
     */
    private void initViews(){

        // attachToRoot true makes the layout a child of this FrameLayout and returns this view,
        // which the lookups below then search.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_share_long_img_person,this,true);

        personLayout = view.findViewById(R.id.layoutPerson);
        titleView = view.findViewById(R.id.tvTitle);
        personNameView = view.findViewById(R.id.tvPersonName);
        productNameView = view.findViewById(R.id.tvLotteryProductName);
        personNumView = view.findViewById(R.id.tvPersonNum);
        hintEncourageView = view.findViewById(R.id.tvHintEncourage);
        qrHintView = view.findViewById(R.id.tvQrHint);
        qrImageView = view.findViewById(R.id.imageQr);
        originatorIconView = view.findViewById(R.id.imagePersonIcon);
        productImageView = view.findViewById(R.id.imageProduct);
        dottedView = view.findViewById(R.id.viewDotted);




    }

    /**
     * 更新显示
     */
    public void updateViews(){

        // With no bean stored, the call returns without touching any view.
        if (shareBean == null) return;

        titleView.setText(shareBean.lotteryTitle);

        // The comparison is null-safe: a null isWin, or any value other than "1", takes the else
        // branch and shows the originator block.
        if ("1".equals(shareBean.isWin)){
            personNumView.setTextColor(Color.parseColor("#9b9b9b"));
            personLayout.setVisibility(View.GONE);
            // The cast requires the product image's parent to be a LinearLayout; any other parent
            // type would throw ClassCastException. Layout margins are in pixels, so the 17.5dp top
            // margin is converted with dp2px before it is assigned.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImageView.getLayoutParams();
            params.topMargin = BYSystemHelper.dp2px(context,17.5f);
            productImageView.setLayoutParams(params);
        }else {
            // The grey rounded background is set only on the non-win branch, giving the
            // description text a chip look.
            personNumView.setBackgroundResource(R.drawable.shape_corner_1dp_solid_f4f4f4);
            personNumView.setTextColor(Color.parseColor("#999999"));
            // The 2dp padding is converted to pixels and applied to the left and right only; top
            // and bottom stay 0.
            int padding = BYSystemHelper.dp2px(context,2f);
            personNumView.setPadding(padding,0,padding,0);
            // The originator name is filled only when the originator block is shown.
            personNameView.setText(shareBean.originatorName);
            personLayout.setVisibility(View.VISIBLE);
        }

        productNameView.setText(shareBean.lotteryName);
        // In both branches the bean's description text goes into the person-count view.
        personNumView.setText(shareBean.lotteryDes);
        // Unlike the win test above, the tip row depends only on whether tips has text: null or
        // empty hides it.
        if (!TextUtils.isEmpty(shareBean.tips)){
            hintEncourageView.setText(shareBean.tips);
            hintEncourageView.setVisibility(View.VISIBLE);
        }else {
            hintEncourageView.setVisibility(View.GONE);
        }

    }

    /**
     * 设置分享bean
     */
    public void setData(LotteryShareBean bean){
        shareBean = bean;
        updateViews();
    }

    /**
     * A null bitmap shows the placeholder icon and clears the hint, so the hint never describes a
     * code that is not displayed.
     */
    public void setMiniCodeImgData(Bitmap bitmap){
        if (bitmap != null){
            qrImageView.setImageBitmap(bitmap);
            qrHintView.setText("在微信中长按图片，识别小程序");
        }else {
            qrImageView.setImageResource(R.drawable.icon_nopic);
            qrHintView.setText("");

        }
    }
    /**
     * A null avatar falls back to the default team-user photo rather than keeping an earlier
     * image.
     */
    public void setOriginatorImgData(Bitmap bitmap){
        if (bitmap != null){
            originatorIconView.setImageBitmap(bitmap);
        }else {
            originatorIconView.setImageResource(R.drawable.icon_team_user_default_photo);
        }
    }
    /**
     * A null product bitmap shows the default image drawable.
     */
    public void setProductImgData(Bitmap bitmap){
        if (bitmap != null){
            productImageView.setImageBitmap(bitmap);
        }else {
            productImageView.setImageResource(R.drawable.base_bg_default_image);
        }
    }

}
