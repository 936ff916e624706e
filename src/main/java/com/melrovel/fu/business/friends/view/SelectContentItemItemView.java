/*
 * Shows one selected-content card: a cover image whose aspect ratio follows the loaded bitmap,
 * text, the poster's avatar and nickname, a view count, and optional friend and private markers.
 * The host calls setScene and then setData. The scene decides which click event is tracked, is
 * sent as fromType, and gates both clearSelection and the error-code events. Taps on the cover or
 * text post the selection to the server, which replies with either a toast or the item's route.
 * Taps on the avatar or nickname ask the server about the poster and follow whatever toast and
 * route come back, each reply arriving asynchronously through a GsonCallback2.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.CheckResultBean;
import com.melrovel.fu.business.friends.bean.EventMessage;
import com.melrovel.fu.business.friends.bean.SelectContentItemBean;
import com.melrovel.fu.business.friends.util.SelectContentScanUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SelectContentItemItemView extends FrameLayout implements ISelectItemView<SelectContentItemBean>, View.OnClickListener {

    private ImageView coverImage;
    private TextView contentText;
    private View myFriendIcon;
    private ImageView postAvatar;
    private TextView postNickname;
    private TextView scanNumText;
    private TextView privateLabel;
    private View itemLayout;

    private SelectContentItemBean item;

    /**
     * Scene code set by the host. The values "0", "1" and "2" select the tracked event in onClick,
     * and an empty value stops clearSelection from recording anything.
     */
    private String scene;

    /**
     * Handle of the pending cover load, kept so the next setData can pass it to
     * GlideUtil.clearTarget before it starts another load.
     */
    private Object imageRequest;

    public SelectContentItemItemView(@NonNull Context context) {
        this(context, null);
    }

    public SelectContentItemItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this FrameLayout the parent of the layout, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_select_content_item, this, true);
        itemLayout = findViewById(R.id.layout_select_content_item);
        coverImage = findViewById(R.id.iv_select_cover_image);
        contentText = findViewById(R.id.tv_select_content);
        postAvatar = findViewById(R.id.iv_select_content_post_avatar);
        myFriendIcon = findViewById(R.id.iv_select_content_my_friend);
        postNickname = findViewById(R.id.tv_select_content_post_nickname);
        scanNumText = findViewById(R.id.tv_select_content_scan_num);
        privateLabel = findViewById(R.id.tv_select_content_private);

        // Only these four children get this class as their click listener, and onClick dispatches
        // on their ids.
        coverImage.setOnClickListener(this);
        contentText.setOnClickListener(this);
        postAvatar.setOnClickListener(this);
        postNickname.setOnClickListener(this);
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTopMargin(@Dimension(unit = Dimension.PX) int px) {
        if (itemLayout != null && itemLayout.getLayoutParams() != null) {
            // The cast assumes the parent of the item layout supplies margin-capable params.
            // setLayoutParams reapplies them so the new top margin is laid out. Nothing happens
            // when the view or its params are missing.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
            layoutParams.topMargin = px;
            itemLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setData(@NonNull SelectContentItemBean item) {
        this.item = item;

        // The default image is set first and the previous request is cleared, so a reused view
        // shows the placeholder rather than the last item's cover until this item's bitmap
        // arrives.
        coverImage.setImageResource(R.drawable.base_bg_default_image);
        if (imageRequest != null) {
            GlideUtil.clearTarget(getContext(), imageRequest);
        }
        imageRequest = GlideUtil.loadImageTarget(getContext(), item.img, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // For example, a 600x800 bitmap gets 3:4, while an 800x600 or 500x500 one gets
                // 1:1. Only a strict width < height counts as portrait.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
                // 竖图给定3:4的宽高比，其他给定1:1的宽高比
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    params.dimensionRatio = "3:4";
                } else {
                    params.dimensionRatio = "1:1";
                }
                coverImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {

            }
        });
        contentText.setText(item.content);

        GlideUtil.loadImageWithPlaceholder(getContext(), item.avatar,
                postAvatar, R.mipmap.icon_personal_center_avatar_default);

        // Only a userTag of exactly "1" shows the friend icon. Any other value, including null,
        // hides it, so rebinding never leaves a stale icon.
        if ("1".equals(item.userTag)) {
            myFriendIcon.setVisibility(VISIBLE);
        } else {
            myFriendIcon.setVisibility(GONE);
        }

        postNickname.setText(item.nickname);
        scanNumText.setText(item.expNum);

        // Only status "3" shows the private label, and every other value hides it.
        if ("3".equals(item.status)) {
            privateLabel.setVisibility(VISIBLE);
        } else {
            privateLabel.setVisibility(GONE);
        }

        // Exposure tracking of expRouter runs only when the activity behind the context implements
        // IBiParamSource. That activity also serves as the parameter source.
        if (ActivityUtils.getActivityByContext(getContext()) instanceof IBiParamSource) {
            IBiParamSource biParamSource = (IBiParamSource) ActivityUtils.getActivityByContext(getContext());
            Utils.getBiUtils().getExpUtils().trackSpot(this, item.expRouter, biParamSource instanceof IBiParamSource ? (IBiParamSource) biParamSource : null);
        }
    }

    @Override
    public void clearSelection() {
        // Records the bound item's selectId under the current scene in the SelectContentScanUtil
        // singleton. With no item bound or an empty scene, it does nothing.
        if (item != null && !TextUtils.isEmpty(scene)) {
            SelectContentScanUtil.getInstance().addSelectId(item.selectId, scene);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Clicks are dropped when no item is bound or when ReClickHelper rejects a repeat tap.
        // onClickEventExit still runs on this path, so every enter is matched by an exit.
        if (item == null || !ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (view.getId()) {
            case R.id.iv_select_cover_image:
            case R.id.tv_select_content:
                // The scene picks the tracking event. "0" and "2" send contentID, type and uid,
                // for example contentID=12&type=2&uid=7, while "1" leaves out uid. Other scenes
                // track nothing but still submit the click.
                switch (scene) {
                    case "0":
                        Utils.getBiUtils().getUbUtils().trackUb("feed_content",
                                String.format("contentID=%1$s&type=%2$s&uid=%3$s", item.selectId,
                                        item.type, item.uid), (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                        break;
                    case "1":
                        Utils.getBiUtils().getUbUtils().trackUb("home_jingxuan_content",
                                String.format("contentID=%1$s&type=%2$s", item.selectId,
                                        item.type), (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                        break;
                    case "2":
                        Utils.getBiUtils().getUbUtils().trackUb("profile_jingxuan_content",
                                String.format("contentID=%1$s&type=%2$s&uid=%3$s", item.selectId,
                                        item.type, item.uid), (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                        break;
                }
                submitContentClick();
                break;
            case R.id.iv_select_content_post_avatar:
            case R.id.iv_select_content_my_friend:
            case R.id.tv_select_content_post_nickname:
                checkUserAndRoute();
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Asks the server about the poster's uid. The toast and the route in the reply are handled
     * independently, so one reply can both show a message and open a page. A null reply or a
     * failure does nothing.
     */
    private void checkUserAndRoute() {
        TextSignParams params = new TextSignParams();
        params.put("uid", item.uid);

        Net.post(API.friendCheckUser, params, new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
            @Override
            public void onSuccess(CheckResultBean resultBean) throws Exception {
                if (resultBean == null) {
                    return;
                }

                if (!TextUtils.isEmpty(resultBean.toastContent)) {
                    BYMyToast.makeShortToast(getContext(), resultBean.toastContent).show();
                }

                if (!TextUtils.isEmpty(resultBean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(getContext()), resultBean.routerUrl);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        });
    }

    private void submitContentClick() {
        // The item is captured now so that the response still refers to the clicked item, even if
        // setData binds another one before the reply arrives.
        final SelectContentItemBean clickedItem = item;
        TextSignParams params = new TextSignParams();
        params.put("selectId", item.selectId);
        params.put("fromType", scene);
        params.put("uid", item.uid);

        Net.post(API.friendCheckSelectContent, params, new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
            @Override
            public void onSuccess(CheckResultBean resultBean) throws Exception {
                if (resultBean == null) {
                    return;
                }

                // A non-empty toast blocks navigation. Only an empty toast opens the captured
                // item's route for a result, with request code 40962.
                if (!TextUtils.isEmpty(resultBean.toastContent)) {
                    BYMyToast.makeShortToast(getContext(), resultBean.toastContent).show();
                } else {
                    Utils.getRouterUtils().openUrlForResult(ActivityUtils.getActivityByContext(getContext()),
                            clickedItem.routerUrl, 40962);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // The error message is toasted in every scene. Scene "0" then stops before any bus
                // event is posted.
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }

                if ("0".equals(scene)) {
                    return;
                }

                // 605090 posts an EventMessage(1) on the app event bus, and 605091 to 605093 a bean
                // built from this selectId. Any other code only shows the toast.
                switch (byError.getCode()) {
                    case 605090:
                        EventBusUtil.post(new EventMessage(1));
                        break;
                    case 605091:
                    case 605092:
                    case 605093:
                        EventBusUtil.post(new SelectContentItemBean(1, clickedItem.selectId));
                        break;
                }
            }
        });
    }

}
