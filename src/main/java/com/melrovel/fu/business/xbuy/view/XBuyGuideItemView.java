/*
 * Shows a guide card with a background image and a bottom button image, and reports button taps to
 * a listener. setData records an exposure event, then loads the image from its source. The isOhter
 * flag picks which placeholder and button image pair is used.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class XBuyGuideItemView extends FrameLayout {

    public interface OnEventListener{
        void onEvent();
    }

    private ImageView bgImageView;
    private ImageView bottomImageView;
    private OnEventListener listener;

    public XBuyGuideItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_guide_item,this);
        bgImageView = findViewById(R.id.ivBgImageView);
        bottomImageView = findViewById(R.id.iv_x_buy_guide_bottom);
        bottomImageView.setOnClickListener(v -> {
            // Taps count only while a listener is set and ReClickHelper.canClick() allows them.
            if (listener!=null && ReClickHelper.canClick()){
                listener.onEvent();
            }
        });
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void setData( String ueserImg, String biCode,boolean isOhter){
        // The context is passed as the parameter source only when it implements IBiParamSource;
        // otherwise null is passed.
        Utils.getBiUtils().getExpUtils().trackSpot(this,biCode,getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null);
        if (isOhter){
            GlideUtil.loadObject(getContext(),ueserImg, bgImageView,R.mipmap.img_x_buy_guide_2);
        }else {
            GlideUtil.loadObject(getContext(),ueserImg, bgImageView,R.mipmap.img_x_buy_guide_1);
        }
        bottomImageView.setImageResource(isOhter?R.mipmap.x_buy_guide_button2:R.mipmap.x_buy_guide_button1);
    }



}
