/*
 * A base class for shopping bars. It declares hooks for setting the cart count, for the end of the
 * add-to-cart animation and for that animation's end point; in this class the two callbacks do
 * nothing and the end point is (0, 0), so subclasses override them.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描述：购物栏基类,处理加入购物车动画兼容
 *
 */
public class ShoppingBarBase extends FrameLayout {
    public ShoppingBarBase(@NonNull Context context) {
        super(context);
    }

    public ShoppingBarBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingBarBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShoppingBarBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置购物车商品数量
     *
     * @param prdNum 商品数量
     */
    public void setShopCarGoodsNum(long prdNum) {

    }


    /**
     * 加入购物车动画结束回调
     *
     * @param prdNum 商品数量
     * @param success 是否加购成功
     */
    public void onGoodsAddedToCart(long prdNum,boolean success){

    }

    /**
     * 获取加购动画容易落点位置坐标
     * @return
     */
    public int[] getAddShopCarEndPointInWindow(){
        // Returns the window origin (0, 0) unless a subclass supplies its own coordinates.
        return new int[]{0,0};
    }
}
