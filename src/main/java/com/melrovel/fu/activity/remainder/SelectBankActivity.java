/*
 * Lets the user pick a bank for a balance withdrawal and returns it to the caller as an activity
 * result. A caller starts it through start with a request code and, optionally, the bank already
 * chosen. setGlobalData then fetches the bank list, and showBanks marks the bank whose id matches
 * the passed one before handing the list to the adapter, which draws a check icon on it. Tapping a
 * row puts that bank under the same extra key in the result intent, sets RESULT_OK and finishes
 * the screen.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.remainder.WithdrawBankBean;
import com.melrovel.fu.model.remainder.WithdrawBankListBean;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额提现选择银行
 */
@NBSInstrumented
public class SelectBankActivity extends TitleBarActivity {

    private XListView listView;
    private BankAdapter adapter;

    /**
     * True after the first successful response; later failures then show only the error message,
     * not the full network error view.
     */
    private boolean hasLoaded = false;

    @Override
    protected void setLayout() {
        setTitle("选择银行");
        inflateContent(R.layout.activity_select_bank);

        listView = findViewById(R.id.lvBank);
        // The bank list comes from a single request, so pull-refresh and load-more are both turned
        // off.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
    }

    @Override
    protected void setGlobalData() {
        adapter = new BankAdapter(this);
        listView.setAdapter(adapter);

        loadBanks();
    }

    @Override
    protected void setEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A tap throttled by ReClickHelper returns early, but still closes the
                // instrumentation scope opened above.
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                // position includes the list header
                WithdrawBankBean bankBean = (WithdrawBankBean) adapter.getItem(position - 1);

                // Returns the tapped bank to the caller and closes this screen.
                finishWithBank(bankBean);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void onNetRetry() {
        // A retry from the network error view is throttled before the list is requested again.
        if (ReClickHelper.canClick()) {
            loadBanks();
        }
    }

    private void loadBanks() {
        showLoading3();

        MelrovelTextParams params = new MelrovelTextParams();
        Net.post(API.WITHDRAW_BANK_LIST, params, new GsonCallback<WithdrawBankListBean>(WithdrawBankListBean.class) {
            @Override
            public void onSuccess(WithdrawBankListBean objectBean) throws Exception {
                hideLoading();
                // Clears any error view left by an earlier failed attempt.
                hideNetErrorView();
                hasLoaded = true;

                // A null body leaves the adapter as it was.
                if (objectBean == null) {
                    return;
                }

                showBanks(objectBean.banks);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
                if (!hasLoaded) {
                    showNetErrorView();
                }
            }
        });
    }

    private void showBanks(List<WithdrawBankBean> banks) {
        // Nothing is added for a null or empty list.
        if (banks == null || banks.size() == 0) {
            return;
        }

        // The bank passed by the caller, if any. It is matched by bankId rather than by object
        // identity, because it arrives as a separate parcelled copy.
        WithdrawBankBean selectBankBean = getIntent().getParcelableExtra("arg_withdraw_bank_bean");
        if (selectBankBean != null) {
            for (WithdrawBankBean bankBean : banks) {
                // Marks only the first bank with a matching id; a bank whose bankId is null never
                // matches.
                if (bankBean.bankId != null && bankBean.bankId.equals(selectBankBean.bankId)) {
                    bankBean.isSelected = true;
                    break;
                }
            }
        }

        adapter.addBanks(banks);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the bank list. Each row shows the bank name, a check icon for the selected
     * bank, and a divider on every row except the last.
     */
    private static class BankAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<WithdrawBankBean> banks = new ArrayList<>();

        public BankAdapter(Context context) {
            this.context = context;
        }

        public void addBanks(List<WithdrawBankBean> withdrawBankBeans) {
            if (withdrawBankBeans == null || withdrawBankBeans.size() == 0) {
                return;
            }

            banks.addAll(withdrawBankBeans);
        }

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            // Reduces the position modulo the list size before indexing, so a position equal to
            // the size maps back to 0; the list must be non-empty here.
            return banks.get(position % banks.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, and stores its holder as the
            // tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
                BankHolder holder = new BankHolder(convertView);
                convertView.setTag(holder);
            }
            BankHolder holder = (BankHolder) convertView.getTag();
            WithdrawBankBean bankBean = banks.get(position);
            holder.nameView.setText(bankBean.bankName);

            holder.selectIcon.setVisibility(bankBean.isSelected ? View.VISIBLE : View.GONE);
            // With 4 banks, rows 0 to 2 show a divider and row 3 does not.
            holder.dividerView.setVisibility(position >= banks.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

    private static class BankHolder {
        public TextView nameView;
        public ImageView selectIcon;
        public View dividerView;

        public BankHolder(View root) {
            nameView = root.findViewById(R.id.tvName);
            selectIcon = root.findViewById(R.id.ivSelect);
            dividerView = root.findViewById(R.id.vDivider);
        }
    }

    /**
     * Opens the picker for a result. The extra is added only when a bank is already chosen;
     * without it, no row gets a check mark.
     */
    public static void start(Activity activity, @Nullable WithdrawBankBean selectBankBean, int requestCode) {
        Intent intent = new Intent(activity, SelectBankActivity.class);
        if (selectBankBean != null) {
            intent.putExtra("arg_withdraw_bank_bean", selectBankBean);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same extra key as start, so the caller can read the picked bank from its activity
     * result under arg_withdraw_bank_bean.
     */
    public void finishWithBank(WithdrawBankBean bankBean) {
        Intent intent = new Intent();
        intent.putExtra("arg_withdraw_bank_bean", bankBean);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before the base onCreate and ends after it; the lifecycle overrides
        // below bracket their super calls the same way.
        NBSTraceEngine.startTracing(SelectBankActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectBankActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectBankActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectBankActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectBankActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectBankActivity.class.getName());
        super.onStop();
    }
}
