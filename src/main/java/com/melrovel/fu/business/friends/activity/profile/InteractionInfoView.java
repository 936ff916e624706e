/*
 * Banner on a profile or home page that shows one interaction item's label and grab marker and,
 * when tapped, opens a route or asks the server for one. bindData and showWithAnimation fill the
 * same views, the latter also sliding the banner in from an offset; hideWithAnimation slides it up
 * and removes it from its parent after 300 ms. release sets a dismissed flag that makes both
 * animated methods return early and cancels their animators. isHomePage, set by the most recent
 * bind, picks which tracking event a tap reports.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MessageCheckModel;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * 交互区视图--在个人中心
 */
public class InteractionInfoView extends FrameLayout {
    /**
     * Set by release and never cleared, so a released view ignores later show and hide calls.
     */
    private boolean isDismissed = false;
    private boolean isHomePage;
    private View grabView;
    private TextView label;

    /**
     * Both animators are built once, on first use, so later calls reuse the first offset or
     * height: showing with offset 120 and later with 80 still slides from 120.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public InteractionInfoView(@NonNull Context context) {
        this(context,null);
    }

    public InteractionInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public InteractionInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_friend_interaction_info,this,true);
        label = findViewById(R.id.tvInteractionInfo);
        grabView = findViewById(R.id.grabView);
    }

    public void bindData(FriendHomePageHeaderModel.InteractItemBean item,boolean isHomePage){
        this.isHomePage = isHomePage;

        // A null item leaves the previous label, click listener and grab marker in place, but the
        // view is still made visible.
        if (item != null) {
            label.setText(item.interactLabel);
            setOnClickListener(v -> onItemClick(item));
            grabView.setVisibility(item.isCanGrab() ? VISIBLE:GONE);
        }
        setVisibility(View.VISIBLE);
    }

    public void showWithAnimation(FriendHomePageHeaderModel.InteractItemBean item, int offset,boolean isHomePage){
        if (isDismissed) {
            return;
        }

        this.isHomePage = isHomePage;
        if (item != null) {
            label.setText(item.interactLabel);
            setOnClickListener(v -> onItemClick(item));
            grabView.setVisibility(item.isCanGrab() ? VISIBLE:GONE);
        }
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", offset, 0);
            showAnimator.setDuration(300);
        }
        showAnimator.start();
        setVisibility(View.VISIBLE);
    }

    public void hideWithAnimation(ViewGroup group, int height) {
        if (isDismissed) {
            return;
        }

        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -height);
            hideAnimator.setDuration(300);
        }
        // Removal is posted for 300 ms, matching the animator's duration; with a null group the
        // banner slides away but stays attached and visible.
        postDelayed(() -> {
            if (group != null) {
                setVisibility(View.GONE);
                group.removeView(InteractionInfoView.this);
            }
        }, 300);

        hideAnimator.start();
    }

    private void onItemClick(FriendHomePageHeaderModel.InteractItemBean item) {
        // Taps are ignored unless the view sits in an Activity, which the router calls below need.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        // Grab items report a deprive event; other items report an interactive-content event
        // chosen by isHomePage.
        if (item != null && item.isCanGrab()) {
            reportDeprive(item);
        } else {
            if (isHomePage) {
                Utils.getBiUtils().getUbUtils().trackUb("home_interactive_content", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null
                );
            } else {
                Utils.getBiUtils().getUbUtils().trackUb("profile_interactive_content", null,  getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null
                );
            }
        }

        // An item with its own routerUrl opens it directly; otherwise the momentId goes to the
        // server, which may answer with a toast and a route.
        if (!TextUtils.isEmpty(item.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity)getContext(), item.routerUrl);
        } else {
            requestInteractDetail(item.momentId);
        }
    }

    private void reportDeprive(FriendHomePageHeaderModel.InteractItemBean item) {
        if (item == null) {
            return;
        }
        String selfId = isHomePage ? "home_deprive" : "profile_deprive";
        // Builds the extra tracking value as "type=" followed by the item's grab report type.
        String otherId = String.format("type=%s", item.getGrabReportType());
        Utils.getBiUtils().getUbUtils().trackUb(selfId, otherId, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null
        );
    }

    /**
     * Posts the momentId, tagged with this view's context; success shows any toast text and opens
     * any returned route, and failure shows the error message when one exists.
     */
    private void requestInteractDetail(String momentId) {
        TextSignParams params = new TextSignParams();
        params.put("momentId", momentId);
        Net.postWithTag(API.MOMENT_MESSAGE_CHECK, params, new GsonCallback2<MessageCheckModel>(MessageCheckModel.class) {
            @Override
            public void onSuccess(MessageCheckModel model) throws Exception {
                if (!TextUtils.isEmpty(model.toastStr)) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), model.toastStr).show();
                }
                if (!TextUtils.isEmpty(model.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) InteractionInfoView.this.getContext(), model.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }

        }, getContext());

    }

    /**
     * Call when the banner is torn down: later animated show and hide calls become no-ops and
     * running animations stop.
     */
    public void release(){
        isDismissed = true;
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }

}
