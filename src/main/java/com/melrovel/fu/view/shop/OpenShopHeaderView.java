/*
 * A header for an open-shop list. It shows an introduction image sized to the screen width, and
 * tapping it opens the stored jump URL through the router. Below the image it can show or hide an
 * empty-state text. showEmptyText defers the first sizing with post until the header has been laid
 * out, and emptyTextWanted lets a later hideEmptyText cancel a pending show.
 */
package com.melrovel.fu.view.shop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OpenShopHeaderView extends FrameLayout {

    /**
     * 介绍图
     */
    private ImageView introduceImageView;
    /**
     * 空文字
     */
    private TextView emptyTextView;

    private String jumpUrl;

    private boolean emptyTextWanted;

    /**
     * The view must be created with an Activity context, because the image click casts
     * getContext() to Activity.
     */
    public OpenShopHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_design_shop_header, this);
        introduceImageView = findViewById(R.id.introduceImage);
        adjustImageHeight();
        introduceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Utils.getRouterUtils().openUrl((Activity) getContext(), jumpUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The height keeps a fixed 580:750 ratio to the full screen width. For example, a width of
     * 1080 gives 1080*580/750 = 835 after integer division.
     */
    private void adjustImageHeight() {
        ViewGroup.LayoutParams params = introduceImageView.getLayoutParams();
        int width = BYSystemHelper.getScreenWidth(getContext());
        params.width = width;
        params.height = width * 580 / 750;
        introduceImageView.setLayoutParams(params);
    }

    /**
     * jumpUrl is read only when the image is clicked. Until this method is called, a click passes
     * null to the router.
     */
    public void loadIntroduceImage(String imageUrl, String jumpUrl) {
        ImageLoaderUtil.displayStretched(imageUrl, introduceImageView);
        this.jumpUrl = jumpUrl;
    }

    /**
     * The lookup and sizing run only once, while emptyTextView is still null; later calls only
     * make it visible. The text fills the space below the header. A list 1600 high with a header
     * 900 high gives 700. A zero list height falls back to the screen height, and an exact
     * difference of 0 falls back to 20dp.
     */
    private void ensureEmptyText(int recyclerViewHeight) {
        if (emptyTextView == null) {
            int height = recyclerViewHeight == 0 ? BYSystemHelper.getScreenHeight(getContext()) : recyclerViewHeight;
            emptyTextView = findViewById(R.id.emptyText);
            ViewGroup.LayoutParams params = emptyTextView.getLayoutParams();
            int curHeight = height - getHeight();
            params.height = curHeight == 0 ? BYSystemHelper.dp2px(getContext(), 20.0F) : curHeight;
            emptyTextView.setLayoutParams(params);
        }
        emptyTextView.setVisibility(VISIBLE);
    }

    public void showEmptyText(final int recyclerViewHeight) {
        emptyTextWanted = true;
        if (emptyTextView == null) {
            // post delays the sizing until after layout, so getHeight() returns the measured
            // header height. If hideEmptyText runs before the post, the flag check skips the show.
            post(new Runnable() {
                @Override
                public void run() {
                    if (emptyTextWanted) {
                        ensureEmptyText(recyclerViewHeight);
                    }
                }
            });
        } else {
            //已存在
            emptyTextView.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyText() {
        emptyTextWanted = false;
        if (emptyTextView == null) {
            return;
        }
        emptyTextView.setVisibility(GONE);
    }
}
