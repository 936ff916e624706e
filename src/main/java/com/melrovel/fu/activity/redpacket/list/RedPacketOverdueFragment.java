/*
 * Expired red-packet tab. It gives the base list fragment the expired-list endpoint, the
 * OverdueBean class that each page is parsed into, and an adapter that renders each
 * OverdueItemBean in a RedPacketOverdueView. No listener is attached to the rows, so they only
 * display data.
 */
package com.melrovel.fu.activity.redpacket.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.redpacket.OverdueBean;
import com.melrovel.fu.domain.redpacket.OverdueItemBean;
import com.melrovel.fu.view.redpacket.RedPacketOverdueView;

import java.util.List;

/**
 * 已过期红包列表Fragment
 */
public class RedPacketOverdueFragment extends BaseRedPacketFragment<OverdueBean, OverdueItemBean> {

    public static RedPacketOverdueFragment newInstance() {
        return new RedPacketOverdueFragment();
    }

    @Override
    protected String setupListView() {
        return API.RED_PACKET_OVERDUE_LIST;
    }

    @Override
    protected BaseAdapter createAdapter(List<OverdueItemBean> dataList) {
        // Called by the base fragment once, on the first non-empty page, with the shared dataList.
        return new OverdueAdapter(dataList, getContext());
    }

    @Override
    public Class<OverdueBean> getBeanClass() {
        return OverdueBean.class;
    }

    /**
     * 已过期红包适配器
     */
    private class OverdueAdapter extends BaseListAdapter<OverdueItemBean> {

        private OverdueAdapter(List<OverdueItemBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RedPacketOverdueView redPacketOverdueView;
            // A recycled view is reused only when it is already a RedPacketOverdueView; any other
            // view is replaced by a new one.
            if (convertView == null || !(convertView instanceof RedPacketOverdueView)) {
                redPacketOverdueView = new RedPacketOverdueView(context);
            } else {
                redPacketOverdueView = (RedPacketOverdueView) convertView;
            }
            // setData runs for both new and recycled views, so a reused row is overwritten with
            // the item at this position.
            redPacketOverdueView.setData(items.get(position));
            return redPacketOverdueView;
        }

    }

}
