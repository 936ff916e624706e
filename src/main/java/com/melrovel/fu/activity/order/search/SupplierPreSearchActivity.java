/*
 * Search entry page for one supplier's products. onCreate injects the routed extras before
 * super.onCreate. setLayout rewrites both stp JSON strings to carry this page's rpvid and sets up
 * the input view. The search action and the two buttons all store a keyword and call
 * searchWithType. That method rejects blank input, or opens SearchResultActivity in supplier scope
 * (6) or all-product scope (7) with the matching stp. onResume restores focus and any earlier
 * keyword, then raises the keyboard. The remaining lifecycle overrides only wrap the base calls
 * with instrumentation hooks.
 */
package com.melrovel.fu.activity.order.search;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.SearchResultActivity;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.activity.search.view.SearchInputViewForOpt2_4;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;
import com.blankj.utilcode.util.EncodeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@Route(path = "/product/browse/supplierSearchPage")
@NBSInstrumented
public class SupplierPreSearchActivity extends BYBaseActivity implements View.OnClickListener {
    /**
     * sch, supplierId and the chosen stp go unchanged to SearchResultActivity; only the stp
     * strings gain an rpvid in setLayout.
     */
    String supplierId = "";
    String searchTipText = "请输入要搜索商品的关键字";
    String searchEmptyText = "请先输入要搜索的关键字";
    String searchSupplierStp = "";
    String searchAllStp = "";
    String sch;
    /**
     * Holds the last keyword submitted by the action listener or either button, and onResume puts
     * it back into the input.
     */
    public String keyword;
    private SearchInputViewForOpt2_4 searchInputView;

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(SupplierPreSearchActivity.class.getName());
        // Injection comes before super.onCreate so the extras are in place before anything the
        // base class starts.
        ARouter.getInstance().inject(this);
        super.onCreate(bundle);
        setSwipeBackEnable(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_supplier_pre_search);
        // Each stp string goes through EncodeUtils.urlDecode, is parsed as JSON, gets this page's rpvid,
        // then is serialized and passed through EncodeUtils.urlEncode. An exception skips every remaining
        // step, so if the supplier string fails, searchAllStp stays as received.
        try {
            // Example: a decoded stp of {"a":1} becomes {"a":1,"rpvid":<page id>} and is then
            // URL-encoded again. org.json putOpt adds nothing if getBiPvId returns null.
            searchSupplierStp = EncodeUtils.urlDecode(searchSupplierStp);
            JSONObject jo = new JSONObject(searchSupplierStp);
            jo.putOpt("rpvid", getBiPvId());
            searchSupplierStp = NBSJSONObjectInstrumentation.toString(jo);
            searchSupplierStp = EncodeUtils.urlEncode(searchSupplierStp);
            searchAllStp= EncodeUtils.urlDecode(searchAllStp);
            JSONObject jo2 = new JSONObject(searchAllStp);
            jo2.putOpt("rpvid", getBiPvId());
            searchAllStp = NBSJSONObjectInstrumentation.toString(jo2);
            searchAllStp = EncodeUtils.urlEncode(searchAllStp);

        } catch (Exception e){
            e.printStackTrace();
        }
        searchInputView = (SearchInputViewForOpt2_4) findViewById(R.id.searchView);
        // Input is capped at 128 characters.
        searchInputView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        // A hint of 16 or more characters is cut to its first 16, so a 20-character hint shows
        // characters 0–15. The 12-character default is shown whole.
        if (searchTipText.length() >= 16) {
            searchInputView.setHintNotEmpty(searchTipText.substring(0, 16));
        } else {
            searchInputView.setHintNotEmpty(searchTipText);
        }
        findViewById(R.id.tvSearchCurrent).setOnClickListener(this);
        findViewById(R.id.tvSearchAll).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    @Override
    protected void setEvent() {
        // Tapping the input does nothing, cancel finishes with a null result and code 0, and the
        // keyboard search action always uses supplier scope.
        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onInputClick() {
            }

            @Override
            public void onCancel() {
                BYPageJumpHelper.finishWithResult(SupplierPreSearchActivity.this,null,0);
            }

            @Override
            public void onSearch(String keyWord) {
                keyword = keyWord;
                searchWithType(6);
            }

        });
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SupplierPreSearchActivity.class.getName());
        super.onResume();
        // The edit text is made focusable again on every resume, so returning from the result page
        // puts the cursor back in the input.
        searchInputView.getEditText().setFocusable(true);
        searchInputView.getEditText().setFocusableInTouchMode(true);
        searchInputView.getEditText().requestFocus();
        if (!TextUtils.isEmpty(keyword)) {
            // The cursor is moved to the end of the restored keyword.
            searchInputView.getEditText().setText(keyword);
            searchInputView.getEditText().setSelection(searchInputView.getEditText().getText().length());
        }
        // Showing the keyboard waits 300 ms, after the view has had time to take focus.
        // SHOW_FORCED asks for it even without a direct user tap.
        searchInputView.postDelayed(
                () -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchInputView.getEditText(), InputMethodManager.SHOW_FORCED),
                300);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvSearchCurrent:
                // Both buttons read the text in the field now, not the keyword from an earlier
                // search.
                keyword = searchInputView.getInputText();
                searchWithType(6);
                break;
            case R.id.tvSearchAll:
                keyword = searchInputView.getInputText();
                searchWithType(7);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the page leaves.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInputView.getEditText().getWindowToken(), 0);
        super.onBackPressed();
    }

    // 6: search within the current supplier, 7: search all products
    private void searchWithType(int searchType) {
        // Blank or all-whitespace input, for example "   " (trimmed length 0), only shows
        // searchEmptyText and opens nothing.
        if (TextUtils.isEmpty(keyword) || TextUtils.getTrimmedLength(keyword) == 0) {
            BYMyToast.makeShortToast(this, searchEmptyText).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInputView.getEditText().getWindowToken(), 0);
        // Only types 6 and 7 navigate, and any other value stops after hiding the keyboard. The
        // two empty strings and the 5 are the same for both scopes; only the stp string differs.
        if (6 == searchType) {
            SearchResultActivity.startSearchPageWithSp(SupplierPreSearchActivity.this, keyword, searchType, sch,"","",5,searchSupplierStp,supplierId);
        } else if (7 == searchType) {
            SearchResultActivity.startSearchPageWithSp(SupplierPreSearchActivity.this, keyword, searchType, sch,"","",5,searchAllStp,supplierId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SupplierPreSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SupplierPreSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SupplierPreSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SupplierPreSearchActivity.class.getName());
        super.onStop();
    }
}
