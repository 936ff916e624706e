package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryGiftGetResultModel;
import com.melrovel.fu.business.lottery.model.LotteryGiftListInfoModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖赠礼（权益）列表：领取后刷新该条状态，已领取的条目按按钮路由跳转。
 */
@NBSInstrumented
public class LotteryGiftListActivity extends TitleBarActivity {

    static final String LOTTERY_GIFT_LIST_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/giftList.do");
    static final String LOTTERY_GIFT_GET_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/giftGet.do");

    /**
     * Injected from the "lotteryId" and "supplierId" extras; both are sent with every request.
     */
    @Autowired
    public String lotteryId;
    @Autowired
    public String supplierId;

    private TextView topTitleView;
    private ListView listView;
    private final List<LotteryGiftListInfoModel.LotteryGift> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    private boolean loaded;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_lottery_gift_list);
        topTitleView = findViewById(R.id.tvTitle);
        listView = findViewById(R.id.listView);
        adapter = new GiftAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("抽奖福利");
        loadGifts();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void onNetRetry() {
        loadGifts();
    }

    private void loadGifts() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        params.put("supplierId", supplierId);
        Net.postWithTag(LOTTERY_GIFT_LIST_URL, params, new GsonCallback2<LotteryGiftListInfoModel>(LotteryGiftListInfoModel.class) {
            @Override
            public void onSuccess(LotteryGiftListInfoModel result) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (result == null) {
                    return;
                }
                loaded = true;
                topTitleView.setText(result.topTitle);
                gifts.clear();
                if (result.rightsList != null) {
                    gifts.addAll(result.rightsList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!loaded) {
                    showNetErrorView();
                }
                showError(error);
            }
        }, getTag());
    }

    /**
     * Status "1" means already received: the button opens the gift's route. Otherwise the gift is
     * requested and the row shows the returned time tip.
     */
    private void onGiftButtonClick(LotteryGiftListInfoModel.LotteryGift gift) {
        if (!ReClickHelper.canClick()) {
            return;
        }
        if ("1".equals(gift.status)) {
            if (!TextUtils.isEmpty(gift.routerUrl)) {
                Utils.getRouterUtils().openUrl(this, gift.routerUrl);
            }
            return;
        }
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        params.put("supplierId", supplierId);
        params.put("rightsId", gift.rightsId);
        Net.postWithTag(LOTTERY_GIFT_GET_URL, params, new GsonCallback2<LotteryGiftGetResultModel>(LotteryGiftGetResultModel.class) {
            @Override
            public void onSuccess(LotteryGiftGetResultModel result) throws Exception {
                hideLoading();
                if (result == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.toast)) {
                    BYMyToast.makeShortToast(LotteryGiftListActivity.this, result.toast).show();
                }
                gift.status = "1";
                gift.timeTip = result.timeTip;
                gift.routerUrl = result.routerUrl;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        }, getTag());
    }

    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LotteryGiftListActivity.this).inflate(R.layout.item_lottery_gift_get, parent, false);
            }
            final LotteryGiftListInfoModel.LotteryGift gift = gifts.get(position);
            ((TextView) convertView.findViewById(R.id.price)).setText(gift.priceStr);
            ((TextView) convertView.findViewById(R.id.discountRule)).setText(gift.discount);
            ((TextView) convertView.findViewById(R.id.rule)).setText(TextUtils.isEmpty(gift.name) ? gift.rules : gift.name);
            ((TextView) convertView.findViewById(R.id.time)).setText(gift.timeTip);
            TextView btn = convertView.findViewById(R.id.btn);
            btn.setText(gift.btnText);
            btn.setOnClickListener(v -> onGiftButtonClick(gift));
            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LotteryGiftListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryGiftListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryGiftListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryGiftListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryGiftListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryGiftListActivity.class.getName());
        super.onStop();
    }
}
