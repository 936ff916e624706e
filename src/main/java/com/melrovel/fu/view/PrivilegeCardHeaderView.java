/*
 * Shows a clickable header image: setHeaderData stores a target URL and either loads the image
 * with 5 dp rounded corners or hides it, and a click logs a tracking event and then opens the
 * stored URL through the router when the URL is non-empty.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

public class PrivilegeCardHeaderView extends RelativeLayout {

    private ImageView adImage;
    private Context context;
    private String jumpUrl;

    public PrivilegeCardHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public PrivilegeCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivilegeCardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_privilege_card_header, this);
        adImage = findViewById(R.id.adIv);
        // Every click is tracked, with the context passed as the parameter source only when it
        // implements IBiParamSource. The jump happens only after setHeaderData has supplied a
        // non-empty URL, and it needs an Activity context for the cast.
        adImage.setOnClickListener(view -> {
            Utils.getBiUtils().getUbUtils().trackUb("tequanka_liebiaoye_button_huikuika", "", context instanceof IBiParamSource?(IBiParamSource)context:null);
            if (!TextUtils.isEmpty(jumpUrl)) {
                Utils.getRouterUtils().openUrl((Activity)context, jumpUrl);
            }
        });
    }

    /**
     * The URL is stored even when the image is hidden, though a GONE image receives no clicks.
     */
    public void setHeaderData(String adImgUrl, String url){
        jumpUrl = url;
        if (!TextUtils.isEmpty(adImgUrl)){
            adImage.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadRoundImage(context, adImgUrl, adImage, BYSystemHelper.dpToPx(5.0f));
        }else{
            adImage.setVisibility(GONE);
        }
    }

}
