/*
 * Shows a paged list of daily lottery activities, with a floating bar for starting a lottery and
 * opening "my lotteries", plus a title-bar share button. A refresh runs two independent requests:
 * one for channel extras, which set the float bar, an optional time-tip header and share data, and
 * one for the first list page, which replaces the rows. Load-more asks for the page after the one
 * the server last returned. Sharing to the WeChat timeline builds a long image once two bitmaps, a
 * mini-program code and a product image, have both arrived. Lifecycle and click methods are
 * wrapped in performance-tracing begin/end calls.
 */
package com.melrovel.fu.business.lottery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.topic.ShareButtonView;
import com.melrovel.fu.business.lottery.model.DailyLotteryShareBean;
import com.melrovel.fu.business.lottery.model.LotteryChannelExtraModel;
import com.melrovel.fu.business.lottery.model.LotteryListInfoModel;
import com.melrovel.fu.business.lottery.model.LotteryPreventBlackModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.LotteryDailyLongImgView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.LongImgMiniCodeBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.FlowLayout;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under a router path, so it is opened by route URL. The view fields are bound in
 * setLayout, and setGlobalData later hands them to the list and starts the first refresh.
 */
@Deprecated
@Route(path = "/market/lottery/activity/home")
@NBSInstrumented
public class DailyLotteryActivity extends TitleBarActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView listView;
    private View emptyLayout;
    private View listLayout;
    TextView startLotteryView;
    TextView myLotteryView;
    View lotteryFloatLine;
    View floatLayout;
    /**
     * Set only by a successful channel request. It stays null until then, so the share and "my
     * lottery" handlers check it before use.
     */
    LotteryChannelExtraModel channelExtra;
    private ShareButtonView shareButton;
    /**
     * Held so a refresh can remove the previous header before adding a new one.
     */
    TextView timeTipView;
    /**
     * Both paddings are computed in setGlobalData. They must be set before any header or tag view
     * uses them.
     */
    int smallPadding;
    int tinyPadding;
    /**
     * True while a list request is in flight, so list requests never overlap.
     */
    boolean loading;
    /**
     * The adapter wraps this same list instance. Success callbacks change it in place, then notify
     * the adapter.
     */
    List<LotteryListInfoModel.LotteryInfo> lotteryList = new ArrayList<>();
    /**
     * This has to come after lotteryList. If the order were swapped, the adapter would get null,
     * make its own empty list, and never see rows added later.
     */
    LotteryAdapter adapter = new LotteryAdapter(this, lotteryList);
    /**
     * Kept as a string holding the last page number the server returned. "0" means no page has
     * loaded yet, and the request always sends this value plus one.
     */
    String pageIndex = "0";
    String pageSize = "10";
    /**
     * Keyed "0" for the mini-program code bitmap and "1" for the product bitmap. The long image is
     * built when both keys are present.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    @Override
    protected void setLayout() {
        inflateContent(R.layout.lottery_main_list);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        listLayout = findViewById(R.id.listLayout);
        startLotteryView = findViewById(R.id.startLottery);
        myLotteryView = findViewById(R.id.myLottery);
        lotteryFloatLine = findViewById(R.id.lotteryFloatLine);
        floatLayout = findViewById(R.id.floatLayout);
        setTitle("每日抽奖");
        // Creates the share button hidden. It becomes visible only after channel extras arrive
        // with share entries.
        setupShareButton();
    }

    @Override
    protected void setEvent() {
        startLotteryView.setOnClickListener(this);
        myLotteryView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        smallPadding = BYSystemHelper.dp2px(this, 3.5f);
        tinyPadding = BYSystemHelper.dp2px(this, 2.0f);
        // Hooks the adapter and refresh/load-more callbacks to the list, then starts the first
        // refresh.
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        onRefresh();
    }

    /**
     * Fetches channel extras and rebuilds the float bar and header from them. It runs alongside
     * the list request, and both stop the pull-refresh indicator.
     */
    public void loadChannelInfo() {
        showLoading3();
        Net.postWithTag(API.LOTTERY_CHANNEL_EXTRA, new TextSignParams(), new GsonCallback2<LotteryChannelExtraModel>(LotteryChannelExtraModel.class) {
            @Override
            public void onSuccess(LotteryChannelExtraModel data) {
                hideLoading();
                listView.stopRefresh();
                channelExtra = data;
                floatLayout.setVisibility(View.VISIBLE);
                // With no create-lottery route, the start button and its divider line are hidden
                // together.
                boolean isEmptyStartUrl = TextUtils.isEmpty(channelExtra.createLotteryRouterUrl);
                startLotteryView.setVisibility(isEmptyStartUrl ? View.GONE : View.VISIBLE);
                lotteryFloatLine.setVisibility(isEmptyStartUrl ? View.GONE : View.VISIBLE);
                // Removes the previous header first, so repeated refreshes never stack several
                // time-tip rows.
                if(timeTipView != null){
                    listView.removeHeaderView(timeTipView);
                }
                if (!TextUtils.isEmpty(channelExtra.timeTip)) {
                    timeTipView = new TextView(DailyLotteryActivity.this);
                    timeTipView.setText(channelExtra.timeTip);
                    timeTipView.setTextColor(getResources().getColor(R.color.color_666666));
                    timeTipView.setTextSize(12);
                    timeTipView.setGravity(Gravity.CENTER);
                    timeTipView.setPadding(0, smallPadding, 0, smallPadding);
                    timeTipView.setMaxLines(1);
                    timeTipView.setEllipsize(TextUtils.TruncateAt.END);
                    listView.addHeaderView(timeTipView);
                }
                List<DailyLotteryShareBean> shareList = channelExtra.shareInfoList;
                // Only a non-empty share list reveals the button. Nothing here hides it again once
                // it has been shown.
                if(shareList != null && shareList.size() > 0){
                    shareButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError byError) {
                listView.stopRefresh();
                hideLoading();
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(
                            DailyLotteryActivity.this,
                            byError.getMessage()).show();
                }
            }
        }, getTag());
    }

    /**
     * With reload=true it requests page 1 and, on success, replaces the rows. Otherwise it appends
     * the next page. A call made while a request is in flight is dropped, including a reload.
     */
    public void loadLotteryList(final boolean reload) {
        if (loading) {
            return;
        }
        loading = true;
        TextSignParams params = new TextSignParams();
        if (reload) {
            pageIndex = "0";
        }
        // Example: after a reload pageIndex is "0", so "1" is sent. If the server echoes "1", the
        // next load-more sends "2".
        params.put("pageIndex", "" + (Integer.parseInt(pageIndex) + 1));
        params.put("pageSize", pageSize);
        Net.postWithTag(API.LOTTERY_LIST, params,
                new GsonCallback2<LotteryListInfoModel>(LotteryListInfoModel.class) {
                    @Override
                    public void onSuccess(LotteryListInfoModel data) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        hideNetErrorView();
                        loading = false;
                        // The page index and size are taken from the response only when it carries
                        // a page index. If it doesn't, the next load-more asks for the same page
                        // again.
                        if (data != null && !TextUtils.isEmpty(data.pageIndex)) {
                            pageIndex = data.pageIndex;
                            pageSize = data.pageSize;
                        }
                        // Clearing happens only on success, after the new page has arrived. A
                        // failed refresh therefore keeps the old rows on screen.
                        if (reload) {
                            lotteryList.clear();
                        }
                        if (data != null && data.lotteryList != null && data.lotteryList.size() > 0) {
                            lotteryList.addAll(data.lotteryList);
                            adapter.notifyDataSetChanged();
                        }
                        // Once the page received is at or past pageCount, or no page came back,
                        // pull and auto loading are turned off; any other page turns them back on.
                        if (data == null || BYArithmeticHelper.compare(data.pageIndex, data.pageCount) >= 0) {
                            listView.setPullLoadEnable(false);
                            listView.setAutoLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                            listView.setAutoLoadEnable(true);
                        }
                        // Picks between the empty view and the list after every successful load,
                        // based on the total row count rather than this page alone.
                        if (lotteryList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(BYError byError) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        loading = false;
                        // The full-screen network error appears only when there is nothing to
                        // show. Otherwise the old rows stay and only the toast appears.
                        if (lotteryList.size() == 0) {
                            showNetErrorView();
                        }
                        if (!TextUtils.isEmpty(byError.getMessage())) {
                            BYMyToast.makeShortToast(
                                    DailyLotteryActivity.this,
                                    byError.getMessage()).show();
                        }
                    }
                }, getTag());

    }

    @Override
    public void onClick(View v) {
        // The exit hook is called on every return path, including the early return for a repeated
        // click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.startLottery:
                Utils.getBiUtils().getUbUtils().trackUb("cj_channel_page.event_fqcj_button", null, this);
                // Logged-in users go straight to the pre-check request. Others are sent to login
                // with request code 100, and onActivityResult refreshes the page when it returns.
                if(LoginUser.getInstance(this).isLoggedIn()){
                    startLotteryRequest();
                }else{
                    Utils.getRouterUtils().openUrlForResult(this, "melrovel://account/login/channelLogin?stp=%7B%22pstype%22%3A%224%22%7D", 100);
                }
                break;
            case R.id.myLottery:
                Utils.getBiUtils().getUbUtils().trackUb("cj_channel_page.event_mycj_button", null, this);
                // Does nothing until channel extras have loaded with a "my lottery" route.
                if(channelExtra != null && !TextUtils.isEmpty(channelExtra.myLotteryRouterUrl)){
                    Utils.getRouterUtils().openUrlForResult(this, channelExtra.myLotteryRouterUrl, 100);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadChannelInfo();
        loadLotteryList(true);
    }

    @Override
    public void onLoadMore() {
        loadLotteryList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the login route and the "my lottery" route start with request code 100. Only result
        // code 6003 for that request triggers a full refresh.
        if(resultCode == 6003 && requestCode == 100){
            onRefresh();
        }
    }

    /**
     * Runs a pre-check request before starting a lottery. On success it opens whatever route the
     * server returns.
     */
    private void startLotteryRequest() {
        TextSignParams params = new TextSignParams();
        params.put("type", "3");
        showLoading3();
        Net.postWithTag(API.LOTTERY_PREVENT_BLACK, params, new GsonCallback2<LotteryPreventBlackModel>(LotteryPreventBlackModel.class) {
            @Override
            public void onSuccess(LotteryPreventBlackModel data) {
                hideLoading();
                Utils.getRouterUtils().openUrl(DailyLotteryActivity.this, data.routerUrl);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(DailyLotteryActivity.this, byError.getMessage()).show();
                }
            }
        }, getTag());
    }

    private void setupShareButton() {
        // Attaches the button to the title bar. It stays hidden until loadChannelInfo finds share
        // entries.
        shareButton = ShareButtonView.createInTitleBar(getTitleBar(), this);
        shareButton.setVisibility(View.GONE);
        shareButton.setImageResource(R.drawable.icon_lottery_detail_share);
        shareButton.setOnClickListener(v -> onShareClick());
    }

    private void onShareClick(){
        Utils.getBiUtils().getUbUtils().trackUb("cj_channel_page.event_share_button", null, this);
        // Checks the network before the null check on channelExtra, so offline users get a toast
        // even when channel extras never loaded.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if(channelExtra == null){
            return;
        }

        Utils.getShareUtils().showShareListDialog(
                this,
                channelExtra.shareInfoList,
                (position, shareDataLoaderV2, view) -> {
                    // The callback receives the chosen channel id. Both WeChat chat options share
                    // one tracking event.
                    if (position == ShareUtils.wechatMiniShareId || position == ShareUtils.wechatShareId) {
                        Utils.getBiUtils().getUbUtils().trackUb("cj_channel_layer.event_wx_button", null, DailyLotteryActivity.this);
                    }
                    // The timeline choice is handled here by building a long image, and the
                    // callback returns true. It skips the share report that other channels send.
                    if (position == ShareUtils.wechatTimeLineShareId) {
                        Utils.getBiUtils().getUbUtils().trackUb("cj_channel_layer.event_circle_button", null, DailyLotteryActivity.this);
                        prepareLongImageShare(channelExtra.shareInfoList);
                        return true;
                    }
                    // Every other channel posts a share report and returns false.
                    requestLotteryStat();
                    return false;
                }, false);
    }

    /**
     * Fire-and-forget: no callback is passed, so the response and any failure are ignored.
     */
    private void requestLotteryStat(){
        Net.post(API.LOTTERY_SHARE_REPORT, new TextSignParams(), null);
    }

    /**
     * Uses only the first share entry whose type is "3". It starts the product-image load and the
     * mini-code request in parallel.
     */
    private void prepareLongImageShare(List<DailyLotteryShareBean> shareList) {
        for (int i = 0; i < shareList.size(); i++) {
            if (shareList.get(i).shareType.equals(String.valueOf(3))) {
                DailyLotteryShareBean bean = shareList.get(i);
                // Clears bitmaps from an earlier share, so old entries can't count toward the two
                // needed.
                if(bitmapCache != null && bitmapCache.size() > 0){
                    bitmapCache.clear();
                }
                if (!TextUtils.isEmpty(bean.image)) {
                    loadShareImage("1", bean.image, bean);
                }
                if (!TextUtils.isEmpty(bean.shareUrl)) {
                    requestMiniCode(bean.shareUrl, bean);
                }
                return;
            }
        }
    }

    /**
     * The tag decides which bitmapCache key this load fills. Whichever of the two loads finishes
     * second triggers the capture and the timeline share.
     */
    private void loadShareImage(final String tag, String Url, final DailyLotteryShareBean dataBean) {
        GlideUtil.loadImageWithCallback(this, Url, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
                showLoading3();
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                hideLoading();
                bitmapCache.put(tag, bitmap);
                // Example: the product image lands first, so the size is 1 and nothing happens.
                // When the mini code lands, the size becomes 2 and the view is built from both.
                if (bitmapCache.size() == 2) {
                    LotteryDailyLongImgView view = new LotteryDailyLongImgView(DailyLotteryActivity.this);
                    view.setData(dataBean);
                    view.setMiniCodeImgData(bitmapCache.get("0"));
                    view.setProductImgData(bitmapCache.get("1"));
                    shareBitmap(BitmapUtils.captureView(view));
                }
            }

            @Override
            public void onLoadFailed() {
                // A failed load stores null under its tag through onLoadSuccess, so the size can
                // still reach 2 and the image is built without that bitmap.
                if (bitmapCache.size() < 2) {
                    onLoadSuccess(null);
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Asks the server for a mini-program code image for the share URL. That image is then loaded
     * under tag "0".
     */
    private void requestMiniCode(final String imgUrl, final DailyLotteryShareBean dataBean) {
        TextSignParams params = new TextSignParams();
        params.put("weChatMiniCode", imgUrl);
        Net.postWithTag(com.melrovel.constants.API.miniProQrCodeUrl, params, new GsonCallback<LongImgMiniCodeBean>(LongImgMiniCodeBean.class) {
            @Override
            public void onSuccess(LongImgMiniCodeBean longImgMiniCodeBean) {
                if (longImgMiniCodeBean != null) {
                    loadShareImage("0", longImgMiniCodeBean.weChatMiniImgUrl, dataBean);
                }
            }

            @Override
            public void onFail(BYError byError) {
                // On failure it still runs a load with an empty URL for tag "0". That load's
                // callbacks still fill key "0", so the long image can still be produced.
                loadShareImage("0", "", dataBean);
            }
        }, getTag());
    }

    private void shareBitmap(Bitmap bitmap) {
        Utils.getShareUtils().shareToWeChatTimeLine(this, new WeChatTimeLineShareBean(bitmap));
    }

    /**
     * An inner class, so it can use the activity's paddings, resources and class name for
     * tracking. Its item list is the activity's lotteryList.
     */
    public class LotteryAdapter extends BaseAdapter {
        List<LotteryListInfoModel.LotteryInfo> items;
        Context context;

        public LotteryAdapter(Context context, List<LotteryListInfoModel.LotteryInfo> items) {
            this.items = items;
            this.context = context;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound straight from items in getView, so this value is never used here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and keeps its ViewHolder as the
            // view tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lottery_daily, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LotteryListInfoModel.LotteryInfo lotteryInfo = items.get(position);
            if(lotteryInfo != null){
                ImageLoaderUtil.displayWithPlaceholder(lotteryInfo.image, holder.imageView, R.drawable.base_bg_default_image);
                // Each optional field sets its visibility on both branches. This matters because a
                // recycled row keeps whatever state the previous item left.
                if(TextUtils.isEmpty(lotteryInfo.status)){
                    holder.tabView.setVisibility(View.GONE);
                }else {
                    holder.tabView.setVisibility(View.VISIBLE);
                    holder.tabView.setText(lotteryInfo.status);
                }
                if(TextUtils.isEmpty(lotteryInfo.background)){
                    holder.manufacturerView.setVisibility(View.GONE);
                }else {
                    holder.manufacturerView.setText(lotteryInfo.background);
                    holder.manufacturerView.setVisibility(View.VISIBLE);
                }

                holder.titleView.setText(lotteryInfo.name);
                if(TextUtils.isEmpty(lotteryInfo.priceStr)){
                    holder.priceView.setVisibility(View.GONE);
                }else {
                    holder.priceView.setVisibility(View.VISIBLE);
                    holder.priceView.setText(Utils.getPriceUtils().formatPrice(lotteryInfo.priceStr));
                }
                if(TextUtils.isEmpty(lotteryInfo.number)){
                    holder.numView.setVisibility(View.GONE);
                }else {
                    holder.numView.setText(lotteryInfo.number);
                    holder.numView.setVisibility(View.VISIBLE);
                }
                if(lotteryInfo.config != null && lotteryInfo.config.size() != 0){
                    holder.flowLayout.setVisibility(View.VISIBLE);
                    addConfigTags(holder.flowLayout, lotteryInfo.config);
                }else{
                    holder.flowLayout.setVisibility(View.GONE);
                }
            }
            // The listener is set again on every bind, so it captures this row's item and not the
            // one a recycled view last showed.
            convertView.setOnClickListener(view -> {
                Utils.getBiUtils().getUbUtils().trackUb("cj_channel_page.event_djcjhd", null, DailyLotteryActivity.this);
                if (!TextUtils.isEmpty(lotteryInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, lotteryInfo.routerUrl);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            FixRatioImageView imageView;
            TextView tabView;
            TextView manufacturerView;
            TextView titleView;
            TextView priceView;
            TextView numView;
            FlowLayout flowLayout;

            public ViewHolder(View view) {
                imageView = view.findViewById(R.id.image);
                tabView = view.findViewById(R.id.tab);
                manufacturerView = view.findViewById(R.id.manufacturer);
                titleView = view.findViewById(R.id.title);
                priceView = view.findViewById(R.id.price);
                numView = view.findViewById(R.id.num);
                flowLayout = view.findViewById(R.id.flowLayout);
            }
        }

        /**
         * Rebuilds the tag chips from scratch. removeAllViews stops a recycled row from keeping
         * the chips of an earlier item.
         */
        public void addConfigTags(FlowLayout flowLayout, List<String> labels) {
            if (flowLayout == null || labels == null || labels.size() == 0){
                return;
            }
            flowLayout.removeAllViews();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            // Chip spacing is 12dp across and 4dp down, converted to pixels for this context.
            flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 12.0f));
            flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 4.0f));
            TextView textView;
            for (int i = 0; i<labels.size(); ++i) {
                textView = new TextView(context);
                marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(marginLayoutParams);
                textView.setTextColor(getResources().getColor(R.color.color_999999));
                textView.setPadding(tinyPadding, 0, tinyPadding, 0);
                textView.setTextSize(11);
                textView.setText(labels.get(i));
                textView.setBackground(getResources().getDrawable(R.drawable.bg_screening_item_nor));
                flowLayout.addView(textView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's layout and event setup fall
        // inside the traced span.
        NBSTraceEngine.startTracing(DailyLotteryActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, DailyLotteryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in begin/end tracing hooks. The super call
        // has to stay between them.
        NBSAppInstrumentation.activityRestartBeginIns(DailyLotteryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DailyLotteryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DailyLotteryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        // Tells the app-state monitor the activity stopped, so it can track foreground and
        // background transitions.
        NBSApplicationStateMonitor.getInstance().activityStopped(DailyLotteryActivity.class.getName());
        super.onStop();
    }

}
