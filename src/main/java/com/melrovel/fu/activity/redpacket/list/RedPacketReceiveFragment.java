/*
 * Received red-packet tab, the only tab in this package whose rows can be selected. Each
 * RedPacketReceiveView reports selection or count changes through onChange, which recomputes the
 * selected total and updates the label. The exchange and present buttons both turn the selected
 * rows into a JSON array of count and group-id pairs. Exchange opens the exchange screen with it,
 * while present first posts it to the server and then opens the second-round type chooser with the
 * returned ids and the total. Both paths use request code 100, and a RESULT_OK for it refreshes
 * the list from page 1.
 */
package com.melrovel.fu.activity.redpacket.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.RedPacketExchangeActivity;
import com.melrovel.fu.activity.redpacket.RedPacketTypeChooseTwiceActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.redpacket.ExchangeChooseBean;
import com.melrovel.fu.domain.redpacket.ReceiveBean;
import com.melrovel.fu.domain.redpacket.ReceiveItemBean;
import com.melrovel.fu.view.redpacket.RedPacketReceiveView;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 已领取红包列表Fragment
 */
@NBSInstrumented
public class RedPacketReceiveFragment extends BaseRedPacketFragment<ReceiveBean, ReceiveItemBean> implements View.OnClickListener,
        RedPacketReceiveView.OnChangeListener {

    /**
     * Holds the list together with the button bar; this fragment shows and hides it instead of
     * just the list.
     */
    private RelativeLayout contentLayout;

    //已选择的数量
    private int selectedNum;
    /**
     * Label showing the selected total; it is rewritten on each row change.
     */
    private TextView chooseNumText;

    public static RedPacketReceiveFragment newInstance() {
        return new RedPacketReceiveFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_packet_receive;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        // Pull-to-refresh is turned off, so reloading happens through refresh() after a successful
        // exchange or gift.
        return false;
    }

    @Override
    protected void setContentVisible(boolean visible) {
        // Overrides the base behaviour so that the empty state hides the whole layout, buttons
        // included.
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
        TextView presentButton = (TextView) view.findViewById(R.id.presentButton);
        TextView exchangeButton = (TextView) view.findViewById(R.id.exchangeButton);
        chooseNumText = (TextView) view.findViewById(R.id.chooseNumText);
        // The layout starts hidden, and handleData shows it once a page with items arrives.
        setContentVisible(false);
        presentButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    @Override
    protected String setupListView() {
        return API.RED_PACKET_RECEIVED_LIST;
    }

    @Override
    protected BaseAdapter createAdapter(List<ReceiveItemBean> dataList) {
        return new ReceiveAdapter(dataList, getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is passed to both the exchange screen and the type chooser, so a success from
        // either one reloads the list from page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public Class<ReceiveBean> getBeanClass() {
        return ReceiveBean.class;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.presentButton:
                trackSend2Friend();
                presentSelected();
                break;
            case R.id.exchangeButton:
                trackExchange();
                exchange();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onChange() {
        // Every row change recounts the selection and updates the label in one step.
        updateChooseText();
    }

    /**
     * 生成选中红包的JSON，未选中时提示
     *
     * @return 未选中时为null，否则为选中红包的JSON
     */
    private String buildSelectedJson() {
        // selectedNum is the total from the last onChange, and it is 0 before any row has changed.
        // In that case the user is asked to pick a red packet.
        if (selectedNum == 0) {
            showErrorToast("请选择红包！");
            return null;
        }
        Gson gson = new Gson();
        List<ExchangeChooseBean> list = new ArrayList<>();
        if (dataList != null) {
            for (ReceiveItemBean bean : dataList) {
                if (bean.isSelect()) {
                    // Each selected row adds its edited count and group id. For example, two
                    // selected rows with counts 2 and 1 produce a two-element array.
                    list.add(new ExchangeChooseBean(bean.getEditNum(), bean.getRedPacketGroupId()));
                }
            }
        }
        // A second guard for when the stored total is non-zero but no row is currently flagged.
        if (list.size() == 0) {
            showErrorToast("请选择红包");
            return null;
        }
        return NBSGsonInstrumentation.toJson(gson, list);
    }

    /**
     * 统计选中红包个数
     * 每次选中，需要计算总个数
     *
     * @return 选中个数
     */
    private int countSelected() {
        // The total is reset and rebuilt from every row, so it matches the current flags. With a
        // null or empty list the method returns 0 and leaves selectedNum as it was.
        if (dataList != null && dataList.size() != 0) {
            selectedNum = 0;
            for (int i = 0; i < dataList.size(); i++) {
                ReceiveItemBean bean = dataList.get(i);
                //勾选了
                if (bean.isSelect()) {
                    // The total counts units, not rows: selected rows with counts 3 and 2 give 5.
                    selectedNum += bean.getEditNum();
                }
            }
            return selectedNum;
        }
        return 0;
    }

    /**
     * 兑换
     */
    private void exchange() {
        String ids = buildSelectedJson();
        // buildSelectedJson has already shown a toast when it returns null, so this just stops.
        if (TextUtils.isEmpty(ids)) return;
        RedPacketExchangeActivity.start(this, ids, 100);
    }

    /**
     * 赠送
     */
    private void presentSelected() {
        String ids = buildSelectedJson();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        showLoading();
        BaseParams params = new MelrovelTextParams();
        // The selection JSON is sent under this key, and the server replies with the ids to pass
        // on.
        params.put("redPacketList", ids);
        Net.postWithTag(API.RED_PACKET_RECEIVE, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                String ids = result.optString("redBagIds");
                // selectedNum becomes the chooser's share count. With a count of 1, the chooser's
                // multi option still opens the single-gift screen.
                RedPacketTypeChooseTwiceActivity.start(RedPacketReceiveFragment.this, ids, selectedNum, 100);
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showErrorToast(error.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    private void updateChooseText() {
        // The label shows the freshly computed total, for example "已选择5个红包" for counts 3 and 2.
        chooseNumText.setText("已选择" + countSelected() + "个红包");
    }

    /**
     * 已领取红包列表适配器
     */
    private class ReceiveAdapter extends BaseListAdapter<ReceiveItemBean> {

        private ReceiveAdapter(List<ReceiveItemBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RedPacketReceiveView receiveView;
            if (convertView == null || !(convertView instanceof RedPacketReceiveView)) {
                receiveView = new RedPacketReceiveView(context);
                // Set once when the view is created; recycled views keep this fragment as their
                // listener.
                receiveView.setOnSelectListener(RedPacketReceiveFragment.this);
            } else {
                receiveView = (RedPacketReceiveView) convertView;
            }
            // Each bind passes the row's data together with the device id from the fragment.
            receiveView.bindData(items.get(position), RedPacketReceiveFragment.this.getDeviceId());
            return receiveView;
        }
    }

    private void trackExchange() {
        Utils.getBiUtils().getUbUtils().trackUb("myhb_received.exchange", null, null);
    }

    private void trackSend2Friend() {
        Utils.getBiUtils().getUbUtils().trackUb("myhb_received.send2friend", null, null);
    }

}
