/*
 * Renders a lottery share card with no originator block into a FrameLayout. Construction inflates
 * the layout and caches its child views. setData stores a LotteryShareBean and fills the texts.
 * The two bitmap setters fill the mini-program code and the product image on their own, and each
 * falls back to a bundled drawable when given null. The bean and the bitmaps are separate inputs,
 * so after construction they can be supplied in any order.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.domain.LotteryShareBean;
import com.melrovel.fu.R;

public class LotteryLongImgNotPersonView extends FrameLayout {

    private TextView titleView;   // 标题
    private TextView supplierView;  // 供应商
    private TextView lotteryNameView;   // 福签名称
    private TextView lotteryDesView;    // 福签描述
    private TextView hintEncourageView; // 提示语
    private TextView qrHintView;     // 用来显示识别小程序码的提示语
    private ImageView qrImageView;    // 二维码、小程序码

    private ImageView productImageView;    // 商品图

    // 数据
    private Context context;
    private LotteryShareBean shareBean;



    /**
     * Every shorter constructor chains to the three-argument one, so initViews runs once however
     * the view is created, whether from code or from XML.
     */
    public LotteryLongImgNotPersonView(@NonNull Context context){
        this(context,null);
    }

    public LotteryLongImgNotPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LotteryLongImgNotPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();

    }


    /**
     * 布局初始化
     */
    private void initViews(){

        // With attachToRoot true, inflate adds the layout as a child of this view and returns this
        // view, so the lookups below search the whole card.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_share_long_img_not_person,this,true);

        titleView = view.findViewById(R.id.tvTitle);
        supplierView = view.findViewById(R.id.tvSupplier);
        lotteryNameView = view.findViewById(R.id.tvLotteryName);
        lotteryDesView = view.findViewById(R.id.tvLotteryDes);
        hintEncourageView = view.findViewById(R.id.tvHintEncourage);
        qrHintView = view.findViewById(R.id.tvQrHint);
        qrImageView = view.findViewById(R.id.imageQr);
        productImageView = view.findViewById(R.id.imageProduct);


    }

    /**
     * 更新显示
     */
    private void bindData(){

        // A null bean leaves whatever is already shown untouched, including texts from an earlier
        // bean.
        if (shareBean == null) return;

        titleView.setText(shareBean.lotteryTitle);
        supplierView.setText(shareBean.lotterySubname);
        lotteryNameView.setText(shareBean.lotteryName);
        lotteryDesView.setText(shareBean.lotteryDes);

        // The comparison is null-safe: a missing isWin takes the else branch, the same as any
        // value other than "1".
        if ("1".equals(shareBean.isWin)){
            // 中奖
            hintEncourageView.setVisibility(View.VISIBLE);
            // On the win branch the tip row is made visible with whatever tips holds, even empty
            // text.
            hintEncourageView.setText(shareBean.tips);
            lotteryDesView.setTextColor(Color.parseColor("#9b9b9b"));
        }else {
            // 没有中奖，或者没有人中奖
            hintEncourageView.setVisibility(View.GONE);
            lotteryDesView.setBackgroundResource(R.drawable.shape_corner_1dp_solid_f4f4f4);
            lotteryDesView.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * 设置分享bean
     */
    public void setData(LotteryShareBean bean){
        // setData is the only caller of bindData, so the texts refresh only when a bean is passed
        // in, even if it is the same object as before.
        shareBean = bean;
        bindData();
    }

    public void setMiniCodeImgData(Bitmap bitmap){
        // A null bitmap swaps in the placeholder icon and clears the hint, so the hint text is
        // never shown next to a missing code.
        if (bitmap != null){
            qrImageView.setImageBitmap(bitmap);
            qrHintView.setText("在微信中长按图片，识别小程序");
        }else {
            qrImageView.setImageResource(R.drawable.icon_nopic);
            qrHintView.setText("");

        }
    }
    /**
     * A null product bitmap shows the default image drawable instead of leaving the previous
     * picture in place.
     */
    public void setProductImgData(Bitmap bitmap){
        if (bitmap != null){
            productImageView.setImageBitmap(bitmap);
        }else {
            productImageView.setImageResource(R.drawable.base_bg_default_image);
        }
    }

}
