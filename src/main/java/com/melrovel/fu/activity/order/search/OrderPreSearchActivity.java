/*
 * Shows an order search box above a list of recent search terms, and hands the chosen keyword to
 * OrderSearchResultActivity. A keyword comes from the keyboard's search action or from tapping a
 * recent term. Both paths launch the result screen, move the term to the front of the stored
 * history, hide the keyboard and finish this screen. The history is kept in SharedPrefInfo, capped
 * at ten entries, and reread on every resume. A keyword passed through launchWithKeyword is
 * injected into searchText and written back into the box on resume, so the previous query can be
 * edited.
 */
package com.melrovel.fu.activity.order.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchWithHintInputViewForOrderList;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.view.BYNoScrollListView;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under the same path string that launchWithKeyword builds; ARouter uses
 * it both to start this activity and to inject its extras.
 */
@NBSInstrumented
@Route(path = "/order/order/searchPre")
public class OrderPreSearchActivity extends BYBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout parentLayout;
    private SearchWithHintInputViewForOrderList searchView;
    private ScrollView logScroll;
    private SearchRecordAdapter recordAdapter;

    /**
     * Current keyword. ARouter injection sets it from the launch extra (null when absent), and
     * each search or record tap overwrites it. It is public because the injector writes it
     * directly.
     */
    public String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OrderPreSearchActivity.class.getName());
        // Injection runs before super.onCreate so searchText is filled before the base class's
        // onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_order_pre_search);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        initStatusBar();
        searchView = (SearchWithHintInputViewForOrderList) findViewById(R.id.search_order_pre_search);
        // Caps input at 128 characters; longer pasted text is cut by the filter.
        searchView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        logScroll = (ScrollView) findViewById(R.id.layout_order_pre_search_log);
        findViewById(R.id.tv_order_pre_search_cancel).setOnClickListener(this);
        findViewById(R.id.tv_order_pre_search_clean_log).setOnClickListener(this);
        ListView listView = (BYNoScrollListView) findViewById(R.id.list_order_pre_search_log);
        recordAdapter = new SearchRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(this);
        // An empty footer added with isSelectable false, so taps on it are not delivered to
        // onItemClick.
        TextView footView = new TextView(this);
        listView.addFooterView(footView, null, false);

        searchView.setHintNotEmpty("商品名称");
    }

    /**
     * Rereads the stored history. A null or empty list hides the whole history scroll area;
     * otherwise the adapter gets the list and the area is shown.
     */
    private void showSearchRecords() {
        List<String> searchRecordList = SharedPrefInfo.getInstance(this).getOrderSearchRecordList();
        if (searchRecordList == null || searchRecordList.isEmpty()) {
            logScroll.setVisibility(View.GONE);
        } else {
            recordAdapter.setRecords(searchRecordList);
            logScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves text to the front of the history and trims the history to ten entries. A term already
     * present is removed first, so it appears once, at index 0. Example: with ten stored terms, a
     * new term makes eleven and subList(0, 10) drops the oldest. Searching again for the third
     * term only moves it to the front, and ten entries remain.
     */
    private void saveSearchRecord(String text) {
        List<String> searchRecordList = SharedPrefInfo.getInstance(this).getOrderSearchRecordList();
        if (searchRecordList == null) {
            searchRecordList = new ArrayList<>();
        }
        if (!(searchRecordList.isEmpty()) && searchRecordList.contains(text)) {
            searchRecordList.remove(text);
        }
        searchRecordList.add(0, text);
        // subList is a view over the first ten items, and that view is what gets stored, so the
        // eleventh entry is left out of what is saved.
        List<String> subRecordList = searchRecordList.size() > 10 ? searchRecordList.subList(0, 10) : searchRecordList;
        SharedPrefInfo.getInstance(this).setOrderSearchRecordList(subRecordList);
    }

    @Override
    protected void setEvent() {
        // Only the IME search action with non-empty trimmed text is handled, and returning true
        // consumes it. Any other action, or blank text, returns false so the editor handles it as
        // usual.
        searchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = searchView.getEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    // The result screen is started before this one finishes, with request code 1;
                    // saving the history afterwards only affects later visits.
                    OrderSearchResultActivity.launch(OrderPreSearchActivity.this, searchText, 1);
                    saveSearchRecord(searchText);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getEditText().getWindowToken(), 0);
                    finish();
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        // The Enter and Exit calls bracket the click handling for the NBS monitoring agent; the
        // lifecycle overrides below use the same bracketing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_order_pre_search_cancel:
                onBackPressed();
                break;
            case R.id.tv_order_pre_search_clean_log:
                // Clearing writes an empty list to storage and to the adapter, then hides the
                // history area, the same state showSearchRecords produces for an empty list.
                SharedPrefInfo.getInstance(this).setOrderSearchRecordList(new ArrayList<String>());
                recordAdapter.setRecords(new ArrayList<String>());
                logScroll.setVisibility(View.GONE);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Uses the tapped record as the keyword and follows the keyboard-search steps: launch
        // results, move the term to the front of history, hide the keyboard, finish.
        searchText = recordAdapter.getItem(position);
        OrderSearchResultActivity.launch(this, searchText, 1);
        saveSearchRecord(searchText);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getEditText().getWindowToken(), 0);
        finish();
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderPreSearchActivity.class.getName());
        super.onResume();

        // Focus and a forced soft keyboard are requested on every resume so the user can type at
        // once.
        searchView.getEditText().setFocusable(true);
        searchView.getEditText().setFocusableInTouchMode(true);
        searchView.getEditText().requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchView.getEditText(), InputMethodManager.SHOW_FORCED);

        // History is reloaded on every resume and reflects whatever SharedPrefInfo holds at that
        // moment.
        showSearchRecords();
        // A keyword from launchWithKeyword is written back into the box with the cursor at its
        // end; launch passes an empty string, which skips this step.
        if (!TextUtils.isEmpty(searchText)) {
            searchView.getEditText().setText(searchText);
            searchView.getEditText().setSelection(searchView.getEditText().getText().length());
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before closing; the screen is closed through BYPageJumpHelper instead
        // of super.onBackPressed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getEditText().getWindowToken(), 0);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Opens the screen with an empty keyword, so the box starts blank.
     */
    public static void launch(Activity activity) {
        launchWithKeyword(activity, "");
    }

    /**
     * Routes to this activity with the keyword as the searchText extra and no enter or exit
     * animation, since both transition resources are 0.
     */
    public static void launchWithKeyword(Activity activity, String searchText) {
        Postcard postcard = ARouter.getInstance().build("/order/order/searchPre");
        postcard.withString("searchText", searchText);
        postcard.withTransition(0, 0);
        postcard.navigation(activity);
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // Pushes the root layout down by the status bar height, then sets the f2f2f2 colour
        // resource with light mode, so status bar icons are drawn dark.
        BarUtils.addMarginTopEqualStatusBarHeight(parentLayout);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_f2f2f2));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OrderPreSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderPreSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderPreSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderPreSearchActivity.class.getName());
        super.onStop();
    }
}
