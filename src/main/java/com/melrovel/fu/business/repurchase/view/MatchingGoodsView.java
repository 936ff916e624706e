/*
 * Shows up to four goods images in one fixed layout. The four ImageViews are bound once at
 * construction, and setDataList loads the images and toggles visibility.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.List;

/**
* @Description 口语化enable采用多张图片展示
 *
*/

public class MatchingGoodsView extends LinearLayout {

    private Context context;
    LinearLayout matchingLayout;
    /**
     * These four slots map in order to list items 0 to 3. Any items past the fourth are ignored.
     */
    ImageView goodsImage1,goodsImage2,goodsImage3,goodsImage4;

    public MatchingGoodsView(Context context) {
        this(context, null);
    }

    public MatchingGoodsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchingGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With a non-null root and no attach flag, inflate attaches the layout to this view. The
        // returned view is therefore this view itself, and the lookups below search the inflated
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.template_matching_goods_view, this);
        matchingLayout = view.findViewById(R.id.matchingLL);
        goodsImage1 = view.findViewById(R.id.matchingGoods1);
        goodsImage2 = view.findViewById(R.id.matchingGoods2);
        goodsImage3 = view.findViewById(R.id.matchingGoods3);
        goodsImage4 = view.findViewById(R.id.matchingGoods4);
    }

    /**
     * A null or empty list hides the whole view. Otherwise the first n slots (n up to 4) load
     * images, falling back to img_melrovel, and the other slots are set GONE. E.g. two items show
     * slots 1 and 2 and hide 3 and 4. Setting the unused slots GONE on every call lets the view be
     * rebound with a shorter list.
     */
    public void setDataList(List<TemplateV25FieldMode.ColloquialGoodsImageListBean> enableGoodsImageList) {

        if (enableGoodsImageList != null) {
            if (enableGoodsImageList.size() < 1) {
                setVisibility(GONE);
            } else {
                String url1 = enableGoodsImageList.get(0).imageUrl;
                setVisibility(VISIBLE);
                // Only this branch sets the inner layout visible. On the hide paths the outer view
                // is set GONE, which covers the inner layout.
                matchingLayout.setVisibility(VISIBLE);

                goodsImage1.setVisibility(VISIBLE);
                // Each slot loads with the same fallback drawable, so a slot shows a placeholder
                // instead of staying empty when loading fails.
                BYImageLoaderUtil.loadImageWithFallback(getContext(), url1, goodsImage1, R.drawable.img_melrovel);
                if (enableGoodsImageList.size() >= 2) {
                    String url2 = enableGoodsImageList.get(1).imageUrl;
                    goodsImage2.setVisibility(VISIBLE);
                    BYImageLoaderUtil.loadImageWithFallback(getContext(), url2, goodsImage2, R.drawable.img_melrovel);
                } else {
                    goodsImage2.setVisibility(GONE);
                }

                if (enableGoodsImageList.size() >= 3) {
                    String url3 = enableGoodsImageList.get(2).imageUrl;
                    goodsImage3.setVisibility(VISIBLE);
                    BYImageLoaderUtil.loadImageWithFallback(getContext(), url3, goodsImage3, R.drawable.img_melrovel);
                } else {
                    goodsImage3.setVisibility(GONE);
                }
                if (enableGoodsImageList.size() >= 4) {
                    String url4 = enableGoodsImageList.get(3).imageUrl;
                    goodsImage4.setVisibility(VISIBLE);
                    BYImageLoaderUtil.loadImageWithFallback(getContext(), url4, goodsImage4, R.drawable.img_melrovel);
                } else {
                    goodsImage4.setVisibility(GONE);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
}
