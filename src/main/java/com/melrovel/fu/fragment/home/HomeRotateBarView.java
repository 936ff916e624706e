/*
 * Shows one entry of a rotating text bar: an optional icon at a fixed 20 dp height plus a title
 * line, and it opens the entry's router URL when tapped. bind stores the item and its position for
 * the click handler, then loads the icon asynchronously. The load callbacks compare the item they
 * captured with the one currently bound, so results that arrive after a rebind are dropped. A tap
 * records a tracking event with the position and URL before opening the URL.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.RotateBarItemModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeRotateBarView extends FrameLayout {

    private ImageView iconView;
    private TextView contentView;
    /**
     * Holds the last item passed to bind, together with the position below; the click handler and
     * the icon-load callbacks read both.
     */
    private RotateBarItemModel item;
    /**
     * Fixed icon height in pixels, taken from 20 dp; the width is worked out per bitmap in
     * setIconBitmap.
     */
    private int iconHeight;
    private int position;

    public HomeRotateBarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeRotateBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeRotateBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_rotate_bar_view, this, true);
        iconView = (ImageView) findViewById(R.id.rotateBarImage);
        contentView = (TextView) findViewById(R.id.rotateBarContent);

        iconHeight = BYSystemHelper.dp2px(getContext(), 20);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 跳转逻辑
                if (item != null && !TextUtils.isEmpty(item.routerUrl)) {
                    HomeRecommendBehaviorUtil.trackTextSlide(getContext(), position, item.routerUrl);
                    // Casts the view's context to Activity, so this view must be created with an
                    // Activity context.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), item.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bind(final RotateBarItemModel item, int position) {
        // The item and position are stored before the early return below, so an item with an empty
        // typeTitle is still clickable if it has a URL.
        this.item = item;
        this.position = position;

        // A null item or an empty typeTitle leaves the icon and text from the previous bind
        // untouched.
        if (item == null || TextUtils.isEmpty(item.typeTitle)) return;

        // icon
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageLoaderUtil.getImageLoader().loadImage(item.iconUrl, ImageLoaderUtil.memoryAndDiskOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // The callback can arrive after the view was bound to another item; comparing
                    // the captured item with the field by identity drops such stale results.
                    if (item != HomeRotateBarView.this.item) return;
                    hideIcon();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (item != HomeRotateBarView.this.item) return;
                    setIconBitmap(bitmap, iconView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    if (item != HomeRotateBarView.this.item) return;
                    hideIcon();
                }
            });
        } else {
            // With no URL there is no icon; the icon only becomes visible again after a later
            // successful load.
            hideIcon();
        }

        // 标题
        if (!TextUtils.isEmpty(item.title)) {
            contentView.setText(item.title);
        } else {
            contentView.setText("");
        }
    }

    /* 隐藏icon*/
    private void hideIcon() {
        iconView.setVisibility(GONE);
    }

    private void setIconBitmap(Bitmap bitmap, ImageView iv) {
        /* 按图片宽高比计算宽度，高度固定*/
        if (null != bitmap) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Scales the width to keep the aspect ratio at the fixed height. For example, with a
            // 60 px height, a 90x45 bitmap gets a width of 60*90/45 = 120 px.
            int rw = (int) (1.0f * iconHeight * bw / bh);
            // Replaces the icon's layout params with new LinearLayout params of the computed size.
            iv.setLayoutParams(new LinearLayout.LayoutParams(rw, iconHeight));
            iv.setImageBitmap(bitmap);
            iv.setVisibility(VISIBLE);
        } else {
            hideIcon();
        }
    }

}
