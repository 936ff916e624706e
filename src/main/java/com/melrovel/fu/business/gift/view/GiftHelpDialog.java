/*
 * Centered help dialog showing a rules image. The image starts as the bundled picture and is
 * replaced by an image URL fetched from the server. loadRules posts the request, and showRules
 * stores the URL and either draws it at once or leaves it for onCreate, depending on whether the
 * window has been built yet.
 */
package com.melrovel.fu.business.gift.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftRulesDetailBean;
import com.melrovel.fu.constants.API;

/**
 * 我的礼物--帮助
 */
public class GiftHelpDialog extends Dialog{

    /**
     * Set by loadRules and read in onCreate; if the dialog was already created, showRules puts the
     * image into the view directly.
     */
    private String rulesImageUrl;

    public GiftHelpDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    /**
     * Private, so every instance gets the WrapContentDialog style through the public constructor.
     */
    private GiftHelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_gift_help);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // Back presses and outside touches are both ignored, leaving the close button as the only
        // way to dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.iv_close).setOnClickListener(v->{
            dismiss();
        });


        ImageView ivRules = (ImageView) findViewById(R.id.ivRules);

        // Without a fetched URL the bundled image shows; that same image also serves as
        // placeholder and error picture for the remote load.
        if (TextUtils.isEmpty(rulesImageUrl)) {
            ivRules.setImageResource(R.mipmap.gift_help_page_bg);
        }else{
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), rulesImageUrl, ivRules, R.mipmap.gift_help_page_bg, R.mipmap.gift_help_page_bg);
        }

    }

    /**
     * Posts to API.GIFT_RULES_DETAIL with empty signed params. Failures are ignored, so the bundled image stays.
     */
    public void loadRules() {
        TextSignParams signParams = new TextSignParams();

        Net.post(API.GIFT_RULES_DETAIL, signParams, new GsonCallback2<GiftRulesDetailBean>(GiftRulesDetailBean.class) {
            @Override
            public void onSuccess(GiftRulesDetailBean bean) throws Exception {
                showRules(bean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        });
    }

    private void showRules(GiftRulesDetailBean bean) {
        // A null response or one without an image URL keeps whatever is currently shown.
        if (bean == null || bean.giftDescribeimgUrl == null) return;

        rulesImageUrl = bean.giftDescribeimgUrl;

        // This fetches the image; if the view already exists it is put into it here, otherwise in onCreate.
        GlideUtil.loadImageWithCallback(getContext(), bean.giftDescribeimgUrl, null);
        // findViewById is called only once the window's decor view exists; before that, onCreate
        // picks up rulesImageUrl instead.
        ImageView ivRules = getWindow().peekDecorView() == null ? null : (ImageView) findViewById(R.id.ivRules);
        if (ivRules != null) {
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), rulesImageUrl, ivRules, R.mipmap.gift_help_page_bg, R.mipmap.gift_help_page_bg);
        }
    }
}
