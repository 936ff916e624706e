package com.melrovel.fu.activity.product;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail page for one product. It reads its ids from the fragment arguments, loads data when its
 * view is created, and reloads on login and editor refresh events. It releases web view, timers
 * and dialogs in onDestroy.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener, MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener, GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener, HuaBeiTipContract.View, ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {
    public GoodsDetailModel goodsDetailModel;/*商品详情数据*/
    GoodsDetailActivity goodsDetailActivity;
    private Context context;          //当前上下文
    private MultiplePageLayoutForDetail multiplePageLayout;/*滑动控件*/
    private NoModelGoodsDetailPagerView noModelPagerView;
    private ModelGoodsDetailPagerView modelPagerView;
    private FrameLayout containerLayout;
    private View contentView;
    private TextView titleTextView;
    private NetErrorView netErrorView;/*错误页面*/
    private View tipView;
    public String sourceTag;
    private WebView webView;
    private InitLoadWebClient webClient = new InitLoadWebClient();

    private String goodsId;
    private String designId;
    private SuItemModel suItemModel;
    View dividerView;
    private ColorAmountHelper colorAmountHelper;
    private FlipView flipView;
    private MarkTopTextView markTopTextView;
    View bottomBarView;
    View cashBackCardLayout;
    private FriendBuyTipV1Util friendBuyTipUtil;
    private boolean showPopWindow = false;
    private String activityId;//营销活动id
    private String productShowType;
    private BYCountDownTimer countDownTimer;
    private GoodsDetailPrivilegeDialog privilegeDialog;

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(GoodsDetailFragment.class.getName());
        super.onCreate(bundle);
        // Without arguments every id stays null and showPopWindow stays false. A missing boolean
        // key also reads as false.
        if (getArguments() != null) {
            this.goodsId = getArguments().getString("goods_id");
            this.designId = getArguments().getString("design_id");
            this.sourceTag = getArguments().getString("coffee_design_id");
            this.showPopWindow = getArguments().getBoolean("showPopWindow");
            this.activityId = getArguments().getString("activityId");
            this.productShowType = getArguments().getString("productShowType");
        }

        // Kept from onCreate for later use by the fragment.
        this.context = getActivity();
        EventBusUtil.register(this);
        NBSFragmentSession.fragmentOnCreateEnd(GoodsDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment", viewGroup);
        View inflate = layoutInflater.inflate(R.layout.fragment_normal_goods_detail, viewGroup, false);
        initView(layoutInflater, inflate);
        // Must follow initView so that loaded data has views to fill.
        loadData();
        NBSFragmentSession.fragmentOnCreateViewEnd(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
        return inflate;
    }

    @Override
    public void onDestroy() {
        Util.destroyWebView(getActivity(), this.webView);
        FriendBuyTipV1Util friendBuyTipV1Util = this.friendBuyTipUtil;
        if (friendBuyTipV1Util != null) {
            friendBuyTipV1Util.cancelHideTimer();
        }
        Dialog dialog = this.privilegeDialog;
        if(dialog != null) {
            dialog.cancel();
        }
        // Pairs with the registration in onCreate. Without it the bus would keep delivering events
        // to this destroyed fragment.
        EventBusUtil.unregister(this);
        if (this.flipView != null) {
            // Drops any pending flip runnable so it cannot run against a destroyed fragment.
            this.flipView.removeCallbacks(this.flipMsgRunnable);
        }
        if(this.countDownTimer != null) {
            this.countDownTimer.stop();
        }
        super.onDestroy();
        // Runs after super.onDestroy and only when the model has a shown video. Both values are
        // milliseconds cut to whole seconds, so 65400 ms is reported as "65s".
        if (this.goodsDetailModel != null && this.goodsDetailModel.video != null && this.goodsDetailModel.video.isShow()) {
            long watchTime = BYPlayController.getInstance().getWatchTime(getActivity());
            long videoDuration = BYPlayController.getInstance().getVideoDuration(getActivity());
            UBReportUtils.reportEvent("products_playtime", "duration=" + (watchTime / 1000) + "s&time=" + (videoDuration / 1000) + "s&spuId=" + this.goodsDetailModel.spuId, getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginChannelIntercepter.LoginEvent loginEvent) {
        // Only login events of type 1 reload the page. A null event or any other type is ignored.
        if (loginEvent != null && loginEvent.type == 1) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GoodsDetailFragment.class.getName(), isVisible());
        Util.pauseWebView(this.webView);
        FrameLayout noModelView = this.noModelPagerView;
        // Only the visible pager view has its video paused. The model view is checked only when
        // the no-model view is absent or hidden.
        if (noModelView != null && noModelView.getVisibility() == View.VISIBLE) {
            this.noModelPagerView.pauseVideo();
        } else {
            FrameLayout modelView = this.modelPagerView;
            if (modelView != null && modelView.getVisibility() == View.VISIBLE) {
                this.modelPagerView.pauseVideo();
            }
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEditorEvent(RefreshEditorEvent refreshEditorEvent) {
        refreshData();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
        Util.resumeWebView(this.webView);
        FrameLayout noModelView = this.noModelPagerView;
        if (noModelView != null && noModelView.getVisibility() == View.VISIBLE) {
            // The two pager views resume differently: the no-model view refreshes its video view
            // and the model view reattaches it.
            this.noModelPagerView.refreshVideoView();
        } else {
            FrameLayout modelView = this.modelPagerView;
            if (modelView != null && modelView.getVisibility() == View.VISIBLE) {
                this.modelPagerView.attachVideoView();
            }
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        ColorAmountHelper amountHelper = this.colorAmountHelper;
        if (amountHelper != null) {
            // Cancels both the in-flight request and any queued one, so no color amount result
            // arrives while the fragment is stopped.
            amountHelper.cancelRequest();
            this.colorAmountHelper.cancelPending();
        }
    }

    // Favors the current SU when logged in, otherwise reports the click and opens login
    private void checkLoginAndFavor() {
        // A null context means the fragment is not attached, so there is nothing to favor or
        // report from.
        if (getContext() == null) {
            return;
        }
        if (LoginUser.getInstance(BYApplication.getContext()).isLogin()) {
            requestFavor(false);
        } else {
            Utils.getInstance().getReportHelper().reportClick("click.favorsu", null, this.goodsDetailActivity);
            LoginActivity.startForResult(this, 21);
        }
    }

    private void setTopState() {
        TextSignParams textSignParams = new TextSignParams();
        // Needs goodsDetailModel and markTopTextView set before this is called.
        textSignParams.put("suId", this.goodsDetailModel.suID);
        // Sends the state the mark is about to take, not the current one. The local mark flips
        // only after the server accepts it, and only in the gold-coin show type. A failure leaves
        // the mark unchanged.
        textSignParams.put("isTop", this.markTopTextView.getNextState());
        Net.post(API.SET_SU_TOP, textSignParams, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void voidR) throws Exception {
                if(isGoldCoinShowType()) {
                    markTopTextView.toggleTopState();
                }
            }

            @Override
            public void onFail(BYError bYError) throws Exception {
            }
        });
    }

    /**
     * Builds the description web view and installs the shared load client and JS bridge.
     */
    private void initWebView(View view) {
        this.webView = view.findViewById(R.id.fpd_webvi_detail);
        this.netErrorView = view.findViewById(R.id.fpd_bottom_page_net_error);
        GoodsWebDescFragment.setupWebSettings(this.webView);
        Util.configWebView(this.webView);
        if (!(this.webView instanceof WebView)) {
            this.webView.setWebViewClient(this.webClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(this.webView, this.webClient);
        }
        // Page scripts reach the app through this exact name, so renaming it breaks those pages.
        this.webView.addJavascriptInterface(new BYJsInterface(getActivity()), "BYLinkAppInterface");
    }
}
