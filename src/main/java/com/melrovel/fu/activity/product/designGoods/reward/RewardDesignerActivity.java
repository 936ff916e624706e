/*
 * Shows a designer's avatar and name, lays out one tile per preset tip amount from the launching
 * intent, and starts a WeChat payment for the chosen amount. Tapping a tile or the other-amount
 * view opens RewardDesignerMoneyDialog. Its final confirm calls payTip, which posts the tip id,
 * amount, pay type and device IP. On success, launchWxPayParams checks the WeChat client, and
 * sendWxPayRequest then copies the signed fields into a PayReq. A progress dialog runs from the
 * request until the failure toast or the client checks, and setGlobalData relies on the extras
 * read and views bound in setLayout, so it has to run after it.
 */
package com.melrovel.fu.activity.product.designGoods.reward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.BYGlobalParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.model.designGoodsDetail.TipParameterModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.FlowLayout;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

@NBSInstrumented
public class RewardDesignerActivity extends TitleBarActivity {

    /**
     * Intent extras; each stays null when its extra is absent.
     */
    private String suId;
    private String designId;
    private String designerAvatar;
    private String designerName;

    private ImageView designerAvatarView;
    private DisplayImageOptions avatarOptions;
    private TextView designerNameView;

    private FlowLayout flowLayout;
    /**
     * Tile size in pixels, computed in setGlobalData. RewardMoneyItemView reads both in its
     * constructor, so tiles created before that computation would get a 0 by 0 size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Preset amounts in whole yuan from the "rewardMoney" extra. setGlobalData iterates this list
     * without a null check, so the launching intent has to supply it.
     */
    private ArrayList<Integer> rewardMoneys;

    private View otherMoneyView;

    private String tipId;
    private ProgressDialog progressDialog;

    /**
     * Created in setGlobalData. orderPayCode is filled from the server reply in launchWxPayParams
     * and read by sendWxPayRequest, so those two must run in that order.
     */
    private IWXAPI wxApi;
    private String orderPayCode;


    @Override
    protected void setLayout() {
        // Extras land in fields here, before setGlobalData fills the title, header and tiles from
        // them.
        Intent intent = getIntent();
        if (intent != null) {
            suId = intent.getStringExtra("suId");
            intent.getStringExtra("designName");
            designId = intent.getStringExtra("designId");
            intent.getStringExtra("designerId");
            designerAvatar = intent.getStringExtra("designerAvatar");
            designerName = intent.getStringExtra("designerName");
            intent.getStringExtra("shopName");
            rewardMoneys = intent.getIntegerArrayListExtra("rewardMoney");

            tipId = intent.getStringExtra("tipId");
        }
        setSwipeBackEnable(false);
        inflateContent(R.layout.reward_designer_activity);


        designerAvatarView = (ImageView) findViewById(R.id.designerAvatar);
        designerNameView = (TextView) findViewById(R.id.designerName);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        otherMoneyView = findViewById(R.id.otherMoney);
    }


    /**
     * The money dialog is a view added to the content layout, not a window, so Back would
     * otherwise finish the activity with it open; while it is showing, Back only closes it.
     */
    @Override
    public void onBackPressed() {
        if (RewardDesignerMoneyDialog.isShowing(this)) {
            RewardDesignerMoneyDialog.dismissIfShowing(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void setEvent() {
        // Passing 0 and the "其他金额" (other amount) title puts the dialog in input mode. The first
        // confirm validates the typed amount and switches to pay mode; the second calls
        // onMoneySelected and so payTip.
        otherMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RewardDesignerMoneyDialog.showDialog(RewardDesignerActivity.this, 0, "其他金额", new RewardDesignerMoneyDialog.RewardDesignerMoneyDialogListener() {
                    @Override
                    public void onMoneySelected(int money) {
                        payTip(money);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID");

        // The avatar is drawn with rounded corners of radius 200 px, and the person icon shows
        // while loading, for an empty URI and on failure.
        avatarOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .build();

        setTitle("打赏" + designerName);

        ImageLoaderUtil.displayImage(designerAvatar, designerAvatarView, avatarOptions);
        if (!TextUtils.isEmpty(designerName)) {
            designerNameView.setText(designerName);
        } else {
            designerNameView.setText("");
        }

        // Three tiles per row, leaving room for four 20 dp gaps: on a 1080 px wide screen at 3x
        // density, horMargin is 60 px and itemWidth is floor((1080 - 240) / 3) = 280 px, so 3 *
        // 280 + 4 * 60 = 1080.
        int horMargin = BYSystemHelper.dp2px(this, 20.0F);
        itemWidth = (int) Math.floor((BYSystemHelper.getScreenWidth(this) - horMargin * 4) * 1.0f / 3);
        itemHeight = BYSystemHelper.dp2px(this, 36.0F);

        flowLayout.setHorMargin(horMargin);
        flowLayout.setVerMargin(horMargin);
        // One tile per preset amount, in the intent's order; itemWidth and itemHeight are already
        // set when each tile sizes itself.
        for (int i = 0; i < rewardMoneys.size(); i++) {
            final View itemView = new RewardMoneyItemView(this);
            ((RewardMoneyItemView)itemView).setMoney(rewardMoneys.get(i));
            flowLayout.addView(itemView);
        }


    }


    /**
     * Receives the final amount from the dialog's confirm callback. The IP sent is the Wi-Fi
     * address when Wi-Fi is available, otherwise the local address. On success, launchWxPayParams
     * takes over closing the progress dialog; on failure it is closed here and the server message
     * is toasted.
     */
    private void payTip(final int money) {
        showProgress();

        BaseParams params = new MelrovelTextParams();
        params.put("tipId", tipId);
        params.put("tipMoney", String.valueOf(money));
        params.put("payType", "2"); //2为wx支付
        String localIP = BYNetworkHelper.isWifiAvailable(ct) ? BYNetworkHelper.getWifiIpAddress(ct) :
                BYNetworkHelper.getLocalIpAddress(ct);
        params.put("ip", localIP);


        Net.postWithTag(API.REWARD_TIP_PARAMETER, params, new GsonCallback<TipParameterModel>(TipParameterModel.class) {
            @Override
            public void onSuccess(TipParameterModel tipParameterModel) {
                launchWxPayParams(tipParameterModel);
            }

            @Override
            public void onFail(BYError error) {
                dismissProgress();
                BYMyToast.makeShortToast(RewardDesignerActivity.this, error.getMessage()).show();
            }

            // Parses through the instrumented Gson wrapper; any parse exception is swallowed and
            // null is returned instead.
            @Override
            protected TipParameterModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }




    /**
     * A non-static inner class, so each tile reads the outer itemWidth and itemHeight when sized
     * and calls the outer payTip when the dialog confirms.
     */
    @NBSInstrumented
    private class RewardMoneyItemView extends TextView implements View.OnClickListener {
        private int money;
        public RewardMoneyItemView(Context context) {
            super(context);
            setupStyle(context);
        }

        private void setupStyle(Context context) {
            setTextSize(18);
            setTextColor(getResources().getColor(R.color.white));
            setGravity(Gravity.CENTER);
            setBackgroundResource(R.drawable.shape_8pxround_f7b200_bg);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
            setLayoutParams(layoutParams);

            setOnClickListener(this);
        }


        /**
         * Opens the dialog with this tile's amount and the "支付打赏" (pay tip) title, which starts it
         * in pay mode; one confirm then calls payTip with that amount.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            RewardDesignerMoneyDialog.showDialog(RewardDesignerActivity.this, money, "支付打赏", new RewardDesignerMoneyDialog.RewardDesignerMoneyDialogListener() {
                @Override
                public void onMoneySelected(int money) {
                    payTip(money);
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Stores the amount handed to the dialog and labels the tile in yuan, e.g. 5 becomes "5元".
         */
        public void setMoney(int money) {
            this.money = money;
            setText(String.valueOf(money) + "元");
        }
    }


    /**
     * Saves orderPayCode first, then checks three things: app registration, that the WeChat client
     * is installed, and its supported API level. Each failed check closes progress, toasts and
     * returns without paying. orderInfo and its signInfo are read without null checks, so both
     * must be present.
     */
    private void launchWxPayParams(TipParameterModel orderInfo) {
        orderPayCode = orderInfo.orderPayCode;

        if (!wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
            dismissProgress();
            BYMyToast.makeShortToast(ct, "app注册到微信失败").show();
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            dismissProgress();
            BYMyToast.makeShortToast(ct, "您尚未安装微信").show();
            return;
        }
        // 微信版本过低时不发起支付
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            dismissProgress();
            BYMyToast.makeShortToast(ct, "您当前微信版本过低，请更新版本").show();
            return;
        }
        dismissProgress();
        // Copies each signed field of the server reply one to one; sendWxPayRequest maps them onto
        // PayReq unchanged.
        BYWxPayInfo info = new BYWxPayInfo();
        info.setHasPayed(orderInfo.signInfo.hasPayed);
        info.setAppID(orderInfo.signInfo.appid);
        info.setNoncestr(orderInfo.signInfo.noncestr);
        info.setPackageInfo(orderInfo.signInfo.mpackage);
        info.setPartnerID(orderInfo.signInfo.partnerid);
        info.setPrepareID(orderInfo.signInfo.prepayid);
        info.setTimestamp(orderInfo.signInfo.timestamp);
        info.setSignInfo(orderInfo.signInfo.sign);
        sendWxPayRequest(info);
    }



    /**
     * Builds the SDK PayReq from the stored fields, writes orderPayCode, suId and designId into
     * BYGlobalParams fields, and only then hands the request to the client through wxApi.
     */
    private void sendWxPayRequest(BYWxPayInfo wxPayInfo) {
        PayReq req = new PayReq();
        req.appId = wxPayInfo.getAppID();
        req.partnerId = wxPayInfo.getPartnerID();
        req.prepayId = wxPayInfo.getPrepareID();
        req.nonceStr = wxPayInfo.getNoncestr();
        req.timeStamp = wxPayInfo.getTimestamp();
        req.packageValue = wxPayInfo.getPackageInfo();
        req.sign = wxPayInfo.getSignInfo();

        BYGlobalParams.extraParams = orderPayCode;
        BYGlobalParams.appVersionCode = 1;
        BYGlobalParams.deviceName = suId;
        BYGlobalParams.userAgent = designId;
        wxApi.sendReq(req);
    }


    /**
     * Closes any earlier dialog first, so repeated confirms do not stack spinners. On the first
     * call progressDialog is still null, and that null goes to dismissProgress.
     */
    private void showProgress() {
        dismissProgress();

        progressDialog = BYPromptManager.createProgressDialog(ct, "正在生成支付链接，请稍等");
        progressDialog.show();
    }


    private void dismissProgress() {
        BYPromptManager
                .dismissProgressDialog(progressDialog);
    }


    /**
     * From here on, the lifecycle overrides only wrap the superclass calls with tracing and state
     * hooks; behavior comes from the base class.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(RewardDesignerActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RewardDesignerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RewardDesignerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RewardDesignerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RewardDesignerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RewardDesignerActivity.class.getName());
        super.onStop();
    }

}
