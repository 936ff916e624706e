/*
 * Collects a search keyword for big-V accounts and hands it to the result screen. setGlobalData
 * reads the "query" extra. setLayout caps the input at 128 characters and ties the search button's
 * enabled state to its text. onResume focuses the field, opens the keyboard and restores the query
 * once. startSearch is reached from the button or from the input's search action. It either opens
 * BigVSearchResultActivity or, when this screen was opened with a query, posts a SearchEvent to
 * the result screen already showing and closes itself. The cleared flag links the clear button to
 * input-click tracking.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.activity.search.view.SearchInputViewForNewUi;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import com.melrovel.statistics.pv.IBiParamSource;
@Route(path = "/friend/moment/bigVSearch")
@NBSInstrumented
public class BigVPreSearchActivity extends TitleBarActivity implements View.OnClickListener{

    /**
     * Keyword this screen was opened with, from the "query" extra; null or empty when none was
     * passed.
     */
    public String query;

    /**
     * Assigned in setLayout; onResume, onBackPressed and onClick use it without a null check, so
     * they rely on setLayout having run first.
     */
    private SearchInputViewForNewUi searchInputView;

    /** 标记是否刚进行了清空操作 */
    private boolean cleared = false;

    /** Whether the prefilled query has already been put into the field. */
    private boolean queryRestored = false;

    /**
     * Ignores null, empty or whitespace-only keywords, e.g. "   " has trimmed length 0. The branch
     * is chosen by the intent's "query" extra, not by the field. With no extra, or an empty one, a
     * new result screen opens. With one, as set by launch, the keyword goes to the existing result
     * screen through EventBus.
     */
    private void startSearch(String keyWord){
        if (!TextUtils.isEmpty(keyWord) && TextUtils.getTrimmedLength(keyWord) != 0 ) {
            if (TextUtils.isEmpty(getIntent().getStringExtra("query"))) {
                Intent intent = new Intent(this, BigVSearchResultActivity.class);
                intent.putExtra("query", keyWord);
                BYPageJumpHelper.startActivityNoAnim(this, intent);
                if (searchInputView != null) {
                    // Finishing is posted 1000 ms later on the input view; without the view it
                    // happens at once.
                    searchInputView.postDelayed(() -> finish(), 1000);
                } else {
                    finish();
                }
            } else {
                // BigVSearchResultActivity.onSearchEvent receives this, restarts its paging and
                // searches again with the keyword.
                BigVSearchResultActivity.SearchEvent eventBean = new BigVSearchResultActivity.SearchEvent();
                eventBean.query = keyWord;
                EventBusUtil.post(eventBean);
                BYPageJumpHelper.finishActivityNoAnim(getContext());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden from the input's window before the default back handling closes
        // the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInputView.getEditText().getWindowToken(), 0);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks rejected by ReClickHelper still call onClickEventExit, so every enter is paired
        // with an exit.
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.onBackPressed();
        } else if (id == R.id.tv_big_v_pre_search_search) {
            startSearch(searchInputView.getInputText());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BigVPreSearchActivity.class.getName());
        super.onResume();
        // Runs on every resume, so coming back to this screen focuses the field and forces the
        // keyboard open again.
        searchInputView.getEditText().setFocusable(true);
        searchInputView.getEditText().setFocusableInTouchMode(true);
        searchInputView.getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInputView.getEditText(),InputMethodManager.SHOW_FORCED);

        searchInputView.getEditText().setHint("");
        // A prefilled query is restored once, with the cursor at its end. It is subject to the
        // 128-character filter set in setLayout.
        if (!queryRestored && !TextUtils.isEmpty(query)) {
            queryRestored = true;
            searchInputView.getEditText().setText(query);
            searchInputView.getEditText().setSelection(searchInputView.getEditText().getText().length());
        }

        // The search button is enabled on resume only if the field holds text. After that, the
        // TextWatcher in setLayout keeps it in step with the text.
        findViewById(R.id.tv_big_v_pre_search_search).setEnabled(searchInputView.getEditText().getText().length() > 0);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        ((BYDeleteableEditText)searchInputView.getEditText()).setClearListener(()->{
            // Clearing logs V_resultList_cancel and raises cleared, so the next input click is not
            // logged as V_before_result.
            Utils.getBiUtils().getUbUtils().trackUb("V_resultList_cancel", "", BigVPreSearchActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVPreSearchActivity.this : null);
            cleared = true;
        });

        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onSearch(String keyWord) {
                startSearch(keyWord);
            }

            @Override
            public void onInputClick() {
                // An input click right after a clear only lowers the flag; any other click logs
                // V_before_result.
                if (!cleared) {
                    Utils.getBiUtils().getUbUtils().trackUb("V_before_result", null, BigVPreSearchActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVPreSearchActivity.this : null);
                } else {
                    cleared = false;
                }
            }

            @Override
            public void onCancel() {
                BYPageJumpHelper.finishWithResultNoAnim(BigVPreSearchActivity.this, null, 0);
            }
        });
    }

    @Override
    protected void setGlobalData() {
        query = getIntent().getStringExtra("query");
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_big_v_pre_search);
        getTitleBar().setVisibility(View.GONE);
        searchInputView  = findViewById(R.id.search_big_v_pre_search);
        searchInputView.setClearIcon(R.drawable.icon_clear_mefy);
        // Keywords longer than 128 characters can't be entered, so startSearch never receives one
        // from this field.
        searchInputView.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(128)});
        searchInputView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button stays enabled while the field holds any character; whitespace counts,
                // so startSearch still checks the trimmed length.
                findViewById(R.id.tv_big_v_pre_search_search).setEnabled(editable.length() > 0);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_big_v_pre_search_search).setOnClickListener(this);
    }

    /**
     * Puts keyword in the "query" extra. A non-empty keyword makes startSearch on the new screen
     * post a SearchEvent; null or empty behaves like opening without a query.
     */
    public static void launch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, BigVPreSearchActivity.class);
        intent.putExtra("query", keyword);
        BYPageJumpHelper.startActivityNoAnim(activity, intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the base
        // class's creation work falls inside the traced span.
        NBSTraceEngine.startTracing(BigVPreSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i,BigVPreSearchActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BigVPreSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BigVPreSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BigVPreSearchActivity.class.getName());
        super.onStop();
    }
}
