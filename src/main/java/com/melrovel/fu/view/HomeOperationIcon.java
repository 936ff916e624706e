/*
 * A 62 dp image entry that shows or hides itself from a JSON config and opens a router URL when
 * tapped. bindJsonData parses "routerUrl", "show" and "image", then updateView decides visibility
 * and loads the image. The click listener reads routerUrl at tap time, so it follows the latest
 * bind. startGif and stopGif only touch the loaded drawable when it is a GIF. Info is one shared
 * instance that keeps a list of registered icons and can push the same JSON to each of them
 * through bindJsonData.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.imageloader.GifDrawableCompat;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营入口icon
 */
public class HomeOperationIcon extends FrameLayout {
    /**
     * Keeps the value from the previous bind when parsing fails; the icon is hidden in that case.
     */
    private String routerUrl;
    private String imageUrl;
    private boolean showIcon = false;
    private ImageView imageView;

    public HomeOperationIcon(Context context) {
        super(context);
        initView();
    }

    public HomeOperationIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeOperationIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        imageView = new ImageView(getContext());
        // The image is a fixed 62 by 62 dp regardless of the loaded picture's size.
        addView(imageView, new LayoutParams(BYSystemHelper.dp2px(getContext(), 62.0F), BYSystemHelper.dp2px(getContext(), 62.0F)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opening the URL needs an Activity context, so an empty URL or a non-Activity
                // context makes the tap do nothing.
                if (!TextUtils.isEmpty(routerUrl) && getContext() instanceof Activity) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void updateView() {
        // Both conditions are required: show set to "1" with an empty image still hides the view.
        if (showIcon && !TextUtils.isEmpty(imageUrl)) {
            setVisibility(VISIBLE);
            GlideUtil.loadImage(getContext(), imageUrl, imageView);
        } else {
            setVisibility(GONE);
        }
    }

    public void bindJsonData(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // optString returns an empty string for a missing key, so a missing "show" hides
                // the icon and a missing "routerUrl" makes taps do nothing.
                routerUrl = jsonObject.optString("routerUrl");
                showIcon = "1".equals(jsonObject.optString("show"));
                imageUrl = jsonObject.optString("image");
                updateView();
            } catch (JSONException e) {
                e.printStackTrace();
                showIcon = false;
                updateView();
            }
        } else {
            showIcon = false;
            updateView();
        }
    }

    public void startGif() {
        // Does nothing before an image has loaded; a static image fails the GIF check and is left
        // alone.
        if (imageView.getDrawable() == null) {
            return;
        }
        boolean isGif = GifDrawableCompat.isGifDrawable(imageView.getDrawable());
        if (isGif) {
            GifDrawableCompat.start(imageView.getDrawable());
            Utils.getLogUtils().logDebugWithTag("clear", "gif start");
        }
    }

    public void stopGif() {
        if (imageView.getDrawable() == null) {
            return;
        }
        boolean isGif = GifDrawableCompat.isGifDrawable(imageView.getDrawable());
        if (isGif) {
            GifDrawableCompat.stop(imageView.getDrawable());
            Utils.getLogUtils().logDebugWithTag("clear", "gif stop");
        }
    }

    /**
     * 内部类，保存数据，并实现观察者模式及时更新UI
     */
    public static class Info {

        /**
         * Created eagerly, so every caller of getInstance shares the same observer list.
         */
        private static Info mInstance = new Info();
        private List<HomeOperationIcon> mObservers = new ArrayList<>();
        private String mJsonData;

        private Info() {

        }

        public static Info getInstance() {
            return mInstance;
        }

        private void notifyObservers(String data) {
            // Each registered icon rebinds with the same string, in the order it was added.
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).bindJsonData(data);
            }
        }

        /**
         * Duplicates are allowed; an icon added twice binds twice per notification, and each
         * removeObserver call removes only one occurrence.
         */
        public void addObserver(HomeOperationIcon operationRedBag) {
            mObservers.add(operationRedBag);
        }

        public String getJsonData() {
            return mJsonData;
        }

        /**
         * The list holds strong references, so an icon stays reachable through the singleton until
         * it is removed here.
         */
        public void removeObserver(HomeOperationIcon operationRedBag) {
            mObservers.remove(operationRedBag);
        }
    }

}
