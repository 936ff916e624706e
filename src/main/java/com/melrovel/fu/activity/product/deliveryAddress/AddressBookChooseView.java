/*
 * Shows a panel listing saved delivery addresses and reports the user's choice through
 * OnEventListener. The host must call setActivity first. That call inflates the layout, builds the
 * AddressAdapter and wires the list and both buttons, and only after it can setData hand a list to
 * the adapter. Tapping a deliverable row passes that address's id as a string to onAddressPicked,
 * and the other two buttons forward to onOtherAddress and onClose. Addresses that cannot be
 * delivered to are drawn with a marker and report disabled, so their taps never reach the click
 * handler.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.helper.BYStringHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class AddressBookChooseView extends FrameLayout {

    /**
     * Callbacks to the host; every call site checks for a null listener first, so with no listener
     * set the events are dropped.
     */
    public interface OnEventListener {
        void onAddressPicked(String addressId);

        void onOtherAddress();

        void onClose();
    }
    private AddressAdapter adapter;
    private BYBaseActivity activity;
    private ListView addressList;
    private OnEventListener listener;

    public AddressBookChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Works only after setActivity, because the adapter is created in initView. A null list is
     * ignored by the adapter and the previous rows stay.
     */
    public void setData(ArrayList<BYAddress> addressList) {
        adapter.setItems(addressList);
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * Must come before setData: initView uses this activity to inflate the layout and, through the
     * adapter's field initializer, to build the row inflater.
     */
    public void setActivity(BYBaseActivity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.view_addr_book_choose_layout, this);
        addressList = findViewById(R.id.lv_address);
        adapter = new AddressAdapter();
        addressList.setAdapter(adapter);

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The item is read back from the adapter so its type can be checked; anything that
                // is not a BYAddress ends the handler without notifying the listener.
                Object addrValue = parent.getAdapter().getItem(position);
                if (!(addrValue instanceof BYAddress)) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                if (listener != null) {
                    // The id is turned into a String by concatenation to match the listener's
                    // String parameter.
                    listener.onAddressPicked("" + ((BYAddress) addrValue).getAddressId());
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        findViewById(R.id.chooseOtherBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onOtherAddress();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private class AddressAdapter extends BaseAdapter {

        private ArrayList<BYAddress> items = new ArrayList<>();
        /**
         * Evaluated when initView creates the adapter, which is after setActivity has stored the
         * activity.
         */
        private LayoutInflater inflater = LayoutInflater.from(activity);


        public void setItems(ArrayList<BYAddress> items) {
            if (items == null) {
                return;
            }
            // The caller's list is stored by reference, not copied, and the list view is then told
            // to redraw.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_dialog_delivery_address_item_layout, null);
            }
            bindView(convertView, items.get(position));
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Non-deliverable rows report disabled, so ListView does not pass their taps on to
            // onItemClick.
            return items.get(position).isCanDelivery();
        }

        /**
         * The region line joins the non-empty province, city and area names with a full-width
         * comma. For example, P, C and A give "P，C，A", and a missing area name gives "P，C，" with
         * the trailing separator. Both text lines pass through BYStringHelper.ToDBC before
         * display.
         */
        private void bindView(View view, BYAddress addressModel) {
            TextView tvAreaName = view.findViewById(R.id.tvAreaName);
            StringBuilder address = new StringBuilder();
            if (addressModel.getProvinceInfo() != null && !TextUtils.isEmpty(addressModel.getProvinceInfo().getProvinceName())) {
                address.append(addressModel.getProvinceInfo().getProvinceName()).append("，");
            }
            if (addressModel.getCityInfo() != null && !TextUtils.isEmpty(addressModel.getCityInfo().getCityName())) {
                address.append(addressModel.getCityInfo().getCityName()).append("，");
            }
            if (addressModel.getAreaInfo() != null && !TextUtils.isEmpty(addressModel.getAreaInfo().getAreaName())) {
                address.append(addressModel.getAreaInfo().getAreaName());
            }
            tvAreaName.setText((BYStringHelper.ToDBC(address.toString())));

            TextView tvDetailAddr = view.findViewById(R.id.tvDetailAddr);
            tvDetailAddr.setText(BYStringHelper.ToDBC(addressModel.getAddress()));
            // The unsupported icon shows only for addresses that cannot be delivered to, and the
            // row's enabled state mirrors the adapter's isEnabled.
            view.findViewById(R.id.ivUnSupportIcon).setVisibility(addressModel.isCanDelivery() ? View.GONE : View.VISIBLE);

            view.setEnabled(addressModel.isCanDelivery());
        }
    }
}
