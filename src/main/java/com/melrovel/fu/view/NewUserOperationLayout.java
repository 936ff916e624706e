/*
 * Shows a header image and two operation tiles, each a background image with a product image
 * placed over it. setData hides the whole view when given null. The tiles are filled only when
 * operationLocation has at least two entries, and any further entries are ignored. The product
 * image's size and right margin are scaled from a 750-wide design to the screen width. A tap on
 * either tile is throttled, tracked and passed to the single listener with that entry's type, suId
 * and scmStr, and exposure tracking is registered on both background images.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ScreenUtils;

public class NewUserOperationLayout extends FrameLayout {

    /**
     * Looked up once in initView from the inflated layout and reused on every setData call.
     */
    private ImageView titleImageView;
    private ImageView discountBacView;
    private ImageView listBacView;
    private RoundCornerImageView discountProductView;
    private RoundCornerImageView listProductView;
    private LinearLayout itemLayout;
    private RelativeLayout discountLayout;
    private RelativeLayout listLayout;

    /**
     * Clicks do nothing, not even tracking, while this is null.
     */
    private OnOperationDiscountClickListener discountClickListener;

    public NewUserOperationLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewUserOperationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserOperationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // attachToRoot is true, so the layout's children become children of this FrameLayout; the
        // casts below rely on each id having that view type in the layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_user_operation, this, true);
        titleImageView = (ImageView) findViewById(R.id.operation_title_img);
        discountBacView = (ImageView) findViewById(R.id.operation_discount_bac);
        listBacView = (ImageView) findViewById(R.id.operation_list_bac);
        discountProductView = (RoundCornerImageView) findViewById(R.id.operation_discount_product);
        listProductView = (RoundCornerImageView) findViewById(R.id.operation_list_product);
        itemLayout = (LinearLayout) findViewById(R.id.operation_item_layout);
        discountLayout = (RelativeLayout) findViewById(R.id.operation_discount_layout);
        listLayout = (RelativeLayout) findViewById(R.id.operation_list_layout);
    }

    /**
     * May be called again with new data; each call reloads the images and replaces both click
     * listeners, which capture this data object.
     */
    public void setData(NewUserSortModel data){
        if(data == null){
            setVisibility(GONE);
            return;
        }
        // Needed because an earlier call with null may have hidden the view.
        setVisibility(VISIBLE);

        // 标题
        if(!TextUtils.isEmpty(data.titleImage)){
            titleImageView.setVisibility(VISIBLE);
            titleImageView.setAdjustViewBounds(true);
            GlideUtil.loadImageWithPlaceholder(getContext(), data.titleImage, titleImageView, R.drawable.bg_nopic);
        }else{
            titleImageView.setVisibility(GONE);
        }

        // Entry 0 fills the discount tile and entry 1 the list tile. With null, zero or one entry
        // the tile row is hidden, but the title image can still show.
        if(data.operationLocation != null && data.operationLocation.size() > 1){
            itemLayout.setVisibility(VISIBLE);
            discountBacView.setAdjustViewBounds(true);
            listBacView.setAdjustViewBounds(true);
            // 背景图片
            GlideUtil.loadImageWithPlaceholder(getContext(), data.operationLocation.get(0).operationImage, discountBacView, R.drawable.bg_nopic);
            // 商品图片
            GlideUtil.loadImage(getContext(), data.operationLocation.get(0).recProductimage, discountProductView);


            // 第二个运营位背景图片
            GlideUtil.loadImageWithPlaceholder(getContext(), data.operationLocation.get(1).operationImage, listBacView, R.drawable.bg_nopic);//添加占位图片
            // 第二个运营位商品图片
            GlideUtil.loadImage(getContext(), data.operationLocation.get(1).recProductimage, listProductView);


            // 设置商品图片相对于背景图片的偏移位置和大小
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) discountProductView.getLayoutParams();
            // On a 1080 px wide screen this gives a margin of 540 * 17 / 375 = 24 px and a size of
            // 540 * 176 / 375 = 253 px, because integer division drops the fraction.
            param.rightMargin = scaleToScreen(17);
            param.width = productImageSize();
            param.height = productImageSize();
            discountProductView.setLayoutParams(param);

            // The second tile uses a larger design margin: on a 1080 px screen, 540 * 26 / 375 =
            // 37 px.
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) listProductView.getLayoutParams();
            param1.rightMargin = scaleToScreen(26);
            param1.width = productImageSize();
            param1.height = productImageSize();
            listProductView.setLayoutParams(param1);


            // The listener reads data.operationLocation when the tap happens, not when setData
            // runs.
            discountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rejected repeat tap neither tracks nor notifies the listener.
                    if(!ReClickHelper.canClick()){
                        return;
                    }
                    if(null != discountClickListener){

                        // 添加埋点
                        Utils.getBiUtils().getUbUtils().trackUb("Home_xsnz_click",
                                "landingpage="+data.operationLocation.get(0).type,
                                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null
                        );

                        // Forwards the first entry's fields; the second tile's handler below does
                        // the same with entry 1.
                        discountClickListener.onDiscountClick(data.operationLocation.get(0).type, data.operationLocation.get(0).suId, data.operationLocation.get(0).scmStr);

                    }
                }
            });
            listLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same throttle as the first tile; this handler tracks no landing-page
                    // parameter.
                    if(!ReClickHelper.canClick()){
                        return;
                    }
                    if(null != discountClickListener){

                        // 添加埋点
                        Utils.getBiUtils().getUbUtils().trackUb("Home_xrbmbd_click",
                                null,
                                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null
                        );

                        discountClickListener.onDiscountClick(data.operationLocation.get(1).type, data.operationLocation.get(1).suId, data.operationLocation.get(1).scmStr);
                    }
                }
            });

            // 埋点
            Utils.getBiUtils().getExpUtils().trackSpot(discountBacView, // ImageView组件
                data.operationLocation.get(0).expRouterUrl, // 返回的ExpRouterUrl
                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            // Exposure tracking for the second tile, bound to its background view and that entry's
            // expRouterUrl.
            Utils.getBiUtils().getExpUtils().trackSpot(
                listBacView,// ImageView组件
                data.operationLocation.get(1).expRouterUrl,// 返回的ExpRouterUrl
                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null
            );
        }else{
            itemLayout.setVisibility(GONE);
        }
    }

    public void setOnOperationDiscountClickListener(OnOperationDiscountClickListener listener){
        discountClickListener = listener;
    }

    /**
     * 按照750为基准进行屏幕自适应
     * @param px 750下的原始值
     */
    private int scaleToScreen(int px) {
        // Scales a 750-basis value against half of ScreenUtils.getScreenWidth(). The halving and the final
        // division truncate. For example, d() = 1080 and px = 17 gives 540 * 17 / 375 = 24.
        return (ScreenUtils.getScreenWidth() / 2) * px / 375;
    }

    /**
     * 商品图片尺寸，按照750为基准换算
     */
    private int productImageSize() {
        // Same formula as scaleToScreen with a fixed design value of 176. The width is halved
        // before multiplying, so on a 1080 px screen the result is 540 * 176 / 375 = 253.
        return (ScreenUtils.getScreenWidth() / 2) * 176 / 375;
    }

    /**
     * Callback for tile taps; the arguments come from the tapped entry of operationLocation.
     */
    public interface OnOperationDiscountClickListener{
        void onDiscountClick(String type, String suid, String scmStr);
    }

}
