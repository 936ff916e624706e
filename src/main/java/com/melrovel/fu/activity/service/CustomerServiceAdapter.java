/*
 * Builds the rows of the help-and-service list from one CustomerServiceBean. The row order is an
 * optional consumer-service row at position 0, then one row per service item, then an optional
 * supplier row and an optional join row at the end. getCount adds one for each optional row that
 * its check allows, and getView maps a position back to a row kind with the same checks. Tapping a
 * service item marks its chat read, records a tracking event, reports the click and opens the
 * item's route. The join row only calls back to the host through OnInnerItemListener.
 */
package com.melrovel.fu.activity.service;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.message.SetChatFromRequestManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.CustomerServiceBean;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 描    述：帮助与服务页面的adapter
 */
public class CustomerServiceAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Every row is derived from this bean; setServiceBean replaces it and forces the list to
     * rebuild.
     */
    private CustomerServiceBean serviceBean;
    /**
     * Set by the host activity; the join row calls it without a null check, so it must be set
     * before that row can be tapped.
     */
    private OnInnerItemListener listener;


    public CustomerServiceAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setServiceBean(CustomerServiceBean serviceBean) {
        this.serviceBean = serviceBean;
        notifyDataSetInvalidated();
    }


    @Override
    public int getCount() {
        // A missing bean or services list counts as zero items, and the three optional rows are
        // added on top.
        int cnt = (serviceBean == null || serviceBean.services == null) ? 0 : serviceBean.services.size();

        // Example: 3 services, the consumer row, the supplier row and the join row all shown give
        // 3 + 3 = 6 rows.
        if (isConsumerServiceShown()) {
            cnt++;
        }

        if (isSupplierSettledShown()) {
            cnt++;
        }

        if (isDreamFactoryShown()) {
            cnt++;
        }

        return cnt;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; getView reads serviceBean directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    private boolean isConsumerServiceShown() {
        // The consumer row needs both the bean and its consumerService object; the row is left out
        // when consumerServiceAvailable equals "1".
        return !(serviceBean == null || serviceBean.consumerService == null || "1".equals(serviceBean.consumerService.consumerServiceAvailable));
    }

    private boolean isSupplierSettledShown() {
        // The supplier and join rows appear only when their isShow is exactly "1".
        return !(serviceBean == null || serviceBean.supplierSettled == null || !("1".equals(serviceBean.supplierSettled.isShow)));
    }

    private boolean isDreamFactoryShown() {
        return !(serviceBean == null || serviceBean.dreamFactory == null || !("1".equals(serviceBean.dreamFactory.isShow)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Rows are recycled through the ViewHolder, so every branch below sets each view's
        // visibility again to undo what a previous row kind left.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_customer_service_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Row kinds are tested in order of position. With 6 rows as in getCount, 0 is the consumer
        // row, 1 to 3 are services 0 to 2, 4 is the supplier row and 5 is the join row.
        if (position == 0 && isConsumerServiceShown()) {
            holder.titleView.setText(serviceBean.consumerService.service.name);
            holder.hintView.setText(serviceBean.consumerService.service.tip);
            holder.hintView.setVisibility(View.VISIBLE);

            holder.connectView.setText(serviceBean.consumerService.service.connect);
            holder.connectView.setVisibility(View.VISIBLE);
            holder.topRightImage.setVisibility(View.GONE);

            // A type that is neither "0" nor "1" leaves the arrow as the recycled view had it.
            if ("0".equals(serviceBean.consumerService.service.type)) {
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else if ("1".equals(serviceBean.consumerService.service.type)) {
                holder.arrowImage.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(v -> {
                // Only type "0" with a non-empty connect value opens the dial dialog; other taps
                // do nothing.
                if ("0".equals(serviceBean.consumerService.service.type)
                        && !TextUtils.isEmpty(serviceBean.consumerService.service.connect)) {
                    BYPromptManager.showDialDialog(activity, serviceBean.consumerService.service.connect);
                }
            });
        } else if (isSupplierSettledShown() && (isDreamFactoryShown() ? position == getCount() - 2 : position == getCount() - 1)) {
            holder.titleView.setText(serviceBean.supplierSettled.title);
            holder.hintView.setVisibility(View.GONE);
            holder.connectView.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.topRightImage.setVisibility(View.VISIBLE);
            holder.topRightImage.setImageResource(R.mipmap.icon_service_business);

            convertView.setOnClickListener(v ->
           {
                Utils.getRouterUtils().openUrl(activity, serviceBean.supplierSettled.routerUrl);
           });
        } else if (isDreamFactoryShown() && position == getCount() - 1) {
            holder.titleView.setText(serviceBean.dreamFactory.title);
            holder.hintView.setVisibility(View.GONE);
            holder.connectView.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.topRightImage.setVisibility(View.VISIBLE);
            holder.topRightImage.setImageResource(R.mipmap.icon_service_business);

            convertView.setOnClickListener(v ->
            {
                listener.onJoinClick();
            });
        } else {
            // the consumer service row takes position 0, so service items start one row later
            holder.titleView.setText(serviceBean.services.get(isConsumerServiceShown() ? position - 1 : position).getTitle());
            holder.hintView.setVisibility(View.GONE);
            holder.connectView.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.topRightImage.setVisibility(View.GONE);

            convertView.setOnClickListener(v -> {
                CustomerServiceBean.CustomerServiceItemBean bean = serviceBean.services.get(isConsumerServiceShown() ? position - 1 : position);
                if (bean == null) {
                    return;
                }
                String shopId = bean.getShopId();
                if (!TextUtils.isEmpty(shopId)) {
                    SetChatFromRequestManager.markChatRead(10, shopId);
                }

                // The tracking key uses the service index, not the list position, so keys start at
                // "helpandserivce.0" whether or not the consumer row is shown.
                String ubKey = "helpandserivce." + (isConsumerServiceShown() ? position - 1 : position);
                // The activity is passed as the tracking parameter source only when it implements
                // IBiParamSource.
                Utils.getBiUtils().getUbUtils().trackUb(ubKey, null, this.activity instanceof IBiParamSource ? (IBiParamSource) this.activity : null);

                BaseParams para1 = new MelrovelTextParams();
                para1.put("inletWireClassificationId", bean.getInletWireClassificationId());

                // The click report is posted without a callback, so its result is ignored and the
                // route below opens at once.
                Net.postWithTag(API.CUSTOMER_SERVICE_ITEM_CLICK, para1, null, CustomerServiceActivity.class.getSimpleName());

                Utils.getRouterUtils().openUrl(activity, bean.getLive800RouterUrl());

            });
        }

        return convertView;
    }

    public void setOnInnerItemListener(OnInnerItemListener listener) {
        this.listener = listener;
    }

    public interface OnInnerItemListener {
        void onJoinClick();
    }

    private class ViewHolder {
        public TextView titleView;
        public TextView hintView;
        public TextView connectView;
        public ImageView arrowImage;
        public ImageView topRightImage;

        /**
         * Looks up each child view once per inflated row so recycled rows skip the findViewById
         * calls.
         */
        public ViewHolder(View lineView) {
            titleView = (TextView) lineView.findViewById(R.id.titleText);
            hintView = (TextView) lineView.findViewById(R.id.hintText);
            connectView = (TextView) lineView.findViewById(R.id.connectText);
            topRightImage = (ImageView) lineView.findViewById(R.id.imgTopRightTopOfTitle);
            arrowImage = (ImageView) lineView.findViewById(R.id.iv_arrow);
        }
    }
}
