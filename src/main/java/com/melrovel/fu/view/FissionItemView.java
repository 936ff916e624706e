/*
 * Shows one card as an optional rounded thumbnail with a tag, plus text, and turns a tap into
 * navigation. bind fills the views from a MomentInfoModel and installs a click listener. Depending
 * on momentType and the card's jump type, the listener opens a router URL directly, fetches one
 * from the server through requestCardRouterUrl, or hands off to login. Every tap is then passed to
 * trackClick. setLoadingBar and setMomentItemView supply objects the click path uses; while they
 * are unset, loading is skipped and a null item view is what gets stored.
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
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.friends.bean.JumpCardParamModel;
import com.melrovel.fu.business.friends.bean.MomentCardRouterurlModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.fragment.MomentListFragment;
import com.melrovel.fu.business.friends.view.MomentItemView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class FissionItemView extends RelativeLayout {
    /**
     * Read only when a logged-out user taps one of the login-gated moment types, where it is
     * stored into MomentListFragment.pendingMomentItemView.
     */
    MomentItemView momentItemView;

    private ImageView cardImage;
    private TextView contentText;
    private View imageLayout;
    private TextView imageTag;

    /**
     * Optional; showLoading and hideLoading do nothing while it is null.
     */
    private BYLoadingProgressBar loadingBar;
    /**
     * Constructor context, kept for starting the login screen from the click listener; the other
     * paths use getContext().
     */
    private Context context;

    public FissionItemView(Context context) {
        super(context);
        initView(context);
    }

    public FissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void bind(final MomentInfoModel infoModel, final int pos) {
        // Only the first entry of imgList is checked and shown. A null list, an empty list or an
        // empty first URL all take the text-only branch.
        if (null != infoModel.imgList && infoModel.imgList.size() > 0 && !TextUtils.isEmpty(infoModel.imgList.get(0))) {
            imageLayout.setVisibility(VISIBLE);
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), infoModel.imgList.get(0), cardImage, BYSystemHelper.dpToPx(2f), R.drawable.ic_image_fission_default);
            contentText.setText(infoModel.momentContent);
            // The existing params object is changed in place. Both branches set all three margins,
            // so a recycled view never keeps the other branch's values: 0/0/8dp beside the
            // thumbnail, 21/21/12dp without it.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentText.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = BYSystemHelper.dpToPx(8f);

            // The tag is hidden when empty so that text from a previous bind is not left showing.
            if (!TextUtils.isEmpty(infoModel.activityCardTag)) {
                imageTag.setText(infoModel.activityCardTag);
                imageTag.setVisibility(VISIBLE);
            } else {
                imageTag.setVisibility(GONE);
            }
        } else {
            imageLayout.setVisibility(GONE);
            contentText.setText(infoModel.momentContent);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentText.getLayoutParams();
            layoutParams.topMargin = BYSystemHelper.dpToPx(21f);
            layoutParams.bottomMargin = BYSystemHelper.dpToPx(21f);
            layoutParams.leftMargin = BYSystemHelper.dpToPx(12f);
        }

        // The decision is made at tap time from the infoModel captured here, so each bind replaces
        // both the listener and the model it reads.
        this.setOnClickListener(v -> {
            // For these four moment types the card's postCardJumpType decides. "8" opens
            // jumpCardParam.routerUrl locally, and "9", "10" and "11" fetch the URL from the
            // server. Any other value, or a missing cardInfo or jumpCardParam, leads only to
            // tracking.
            if ("100211".equals(infoModel.momentType) || "100311".equals(infoModel.momentType) || "100411".equals(infoModel.momentType) || "100111".equals(infoModel.momentType)) {
                if (null != infoModel.cardInfo && null != infoModel.cardInfo.jumpCardParam) {
                    if ("8".equals(infoModel.cardInfo.jumpCardParam.postCardJumpType)) {
                        openRouterUrl(infoModel.cardInfo.jumpCardParam.routerUrl);
                    } else if ("9".equals(infoModel.cardInfo.jumpCardParam.postCardJumpType) || "10".equals(infoModel.cardInfo.jumpCardParam.postCardJumpType) || "11".equals(infoModel.cardInfo.jumpCardParam.postCardJumpType)) {
                        requestCardRouterUrl(infoModel.cardInfo.jumpCardParam, infoModel.verifyParam);
                    }
                }
            } else {
                // These four types need a logged-in user before the card URL is fetched. Every
                // other type falls through to goLookRouterUrl.
                if ("17".equals(infoModel.momentType) || "210010".equals(infoModel.momentType) || "210020".equals(infoModel.momentType) || "210030".equals(infoModel.momentType)) {
                    if (LoginUser.getInstance(getContext()).isLoggedIn()) {
                        if (null != infoModel.cardInfo && null != infoModel.cardInfo.jumpCardParam) {
                            requestCardRouterUrl(infoModel.cardInfo.jumpCardParam, infoModel.verifyParam);
                        }
                    } else {
                        // When logged out, the item view and model are stored in static fields of
                        // MomentListFragment, then login is started for a result with request code
                        // 201; this view does nothing more for the tap.
                        MomentListFragment.pendingMomentItemView = momentItemView;
                        MomentListFragment.pendingMomentInfo = infoModel;
                        LoginActivity.startLoginForResult((Activity) context, 201);
                    }
                } else {
                    openRouterUrl(infoModel.goLookRouterUrl);
                }
            }
            // Runs after every branch, including taps that navigated nowhere or only started
            // login.
            trackClick(infoModel, pos);
        });
    }

    /**
     * Sends an event only for the first four-type group and for "150111", and only when position
     * is 1 (feed event) or 3 (profile event); anything else sends nothing. Example: type "150111",
     * position 1, grabType 2 sends "feed_state_qiang" with "type=2". The context is passed as the
     * parameter source only if it implements IBiParamSource.
     */
    private void trackClick(MomentInfoModel infoModel, int position) {
        if ("100211".equals(infoModel.momentType) || "100311".equals(infoModel.momentType)
                || "100411".equals(infoModel.momentType) || "100111".equals(infoModel.momentType)) {
            if (1 == position) {
                Utils.getBiUtils().getUbUtils().trackUb("feed_state_liebian", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            } else if (3 == position) {
                Utils.getBiUtils().getUbUtils().trackUb("profile_state_liebian", "", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
        } else if ("150111".equals(infoModel.momentType)) {
            if (1 == position) {
                Utils.getBiUtils().getUbUtils().trackUb("feed_state_qiang", "type=" + infoModel.grabType, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            } else if (3 == position) {
                Utils.getBiUtils().getUbUtils().trackUb("profile_state_qiang", "type=" + infoModel.grabType, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
        }
    }

    /**
     * Checks in order: ReClickHelper.canClick(), then a non-empty URL, then an Activity host. The
     * call is skipped without notice if any check fails.
     */
    private void openRouterUrl(String url) {
        if (ReClickHelper.canClick() && !TextUtils.isEmpty(url) && getContext() instanceof Activity) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), url);
        }
    }

    public void setLoadingBar(BYLoadingProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    public void setMomentItemView(MomentItemView momentItemView) {
        this.momentItemView = momentItemView;
    }

    /**
     * Inflates with this view as parent, so the layout's children become this view's children, and
     * caches the views bind writes to.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_fission_item_view, this);
        cardImage = this.findViewById(R.id.cardIv);
        contentText = this.findViewById(R.id.contentText);
        imageLayout = this.findViewById(R.id.image_layout);
        imageTag = this.findViewById(R.id.image_tag);
        this.context = context;
    }

    /**
     * Shows loading, then asks NetApi.getJumpCardInfo for the target. On success a non-empty
     * routerUrl is opened, with no re-click check unlike openRouterUrl. On failure the error
     * message is toasted if there is one. Both callbacks hide loading first. The request tag is
     * the host BYBaseActivity's net tag, or an empty string for any other context.
     */
    private void requestCardRouterUrl(JumpCardParamModel model, String verifyParam) {
        showLoading();
        NetApi.getJumpCardInfo(model, verifyParam, false,
                new GsonCallback2<MomentCardRouterurlModel>(MomentCardRouterurlModel.class) {
                    @Override
                    public void onSuccess(MomentCardRouterurlModel model) throws Exception {
                        FissionItemView.this.hideLoading();
                        if (model != null) {
                            if (!TextUtils.isEmpty(model.routerUrl)) {
                                Utils.getRouterUtils().openUrl((Activity) FissionItemView.this.getContext(), model.routerUrl);
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        FissionItemView.this.hideLoading();
                        if (error != null) {
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                BYMyToast.makeShortToast(FissionItemView.this.getContext(), error.getMessage()).show();
                            }
                        }
                    }
                }, getContext() instanceof BYBaseActivity ? ((BYBaseActivity) getContext()).getNetTag() : "");

    }

    private void showLoading() {
        if (loadingBar != null) {
            loadingBar.setVisible(true);
        }
    }

    private void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisible(false);
        }
    }

}
