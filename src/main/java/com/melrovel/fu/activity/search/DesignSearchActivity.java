/*
 * Searches with two tabs, products and designers, each backed by its own list view that remembers
 * the keyword of its last search. tabIndex is the shared state: it decides which list is visible,
 * which list a search goes to and which typeId the request parameters carry. Submitting from the
 * search box always searches the current tab. Switching tabs searches again only when the target
 * list's remembered keyword differs from the current input. setLayout must run before setEvent,
 * because the listeners use the views it looks up.
 */
package com.melrovel.fu.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.DesignerListView;
import com.melrovel.fu.activity.search.view.ProductListView;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定制王国
 * 搜索功能
 */
@Deprecated
@Route(path = "/design/browse/search")
@NBSInstrumented
public class DesignSearchActivity extends TitleBarActivity {
    /********** 组件 **********/
    private SearchInputView searchInputView;
    /**
     * Radio buttons act as the two tab switches; the code acts on their clicks only, not on their
     * checked state.
     */
    private RadioButton productTab,designerTab;
    private FrameLayout layoutContainer;
    private ProductListView productListView;
    private DesignerListView designerListView;

    /********** 参数 **********/
    // 搜索关键词
    private String searchKeyword;
    // 当前显示的列表
    private int tabIndex = 0;   // 0:商品 ; 1:设计师


    @Override
    protected void setLayout() {
        // The default title bar is hidden and the search input view at the top of the layout takes
        // its place.
        inflateContent(R.layout.activity_design_search);
        getTitleBar().setVisibility(View.GONE);

        searchInputView = (SearchInputView) findViewById(R.id.searchView);
        searchInputView.setHintNotEmpty("请输入要搜索的定制商品或设计师");
        productTab = (RadioButton) findViewById(R.id.productBtn);
        designerTab = (RadioButton) findViewById(R.id.designerBtn);
        layoutContainer = (FrameLayout) findViewById(R.id.layoutContainer);
        productListView = (ProductListView) findViewById(R.id.productList);
        designerListView = (DesignerListView) findViewById(R.id.designerList);
    }

    @Override
    protected void setEvent() {
        // 头部搜索框
        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onSearch(String searchContent) {
                // The submitted text is stored before searching, so it is also the keyword the tab
                // switches compare against.
                searchKeyword = searchContent;
                search(searchKeyword);
            }

            @Override
            public void onCancel() {
                // Cancelling in the search box closes the whole screen.
                finish();
            }

            @Override
            public void onInputClick() {
            }
        });

        // 商品列表tab切换
        productTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The early return must also call the exit hook, so every enter is paired with an
                // exit.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 已经是商品列表
                if (tabIndex == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The keyword is read before switching so the comparison uses what is typed now,
                // even if it was never submitted.
                searchKeyword = searchInputView.getInputText();
                // 切换到商品列表
                switchTab(0);
                // 获取搜索关键词，如果不一致需要重新执行搜索，否则直接显示即可
                String remoteSearchKey = productListView.getSearchKey();
                // For example, if the product list last searched "chair" and the box now holds
                // "table", the keys differ and a new search runs. An empty key means the list was
                // never searched. search() ignores blank input, so with an empty box the tab only
                // switches.
                if (TextUtils.isEmpty(remoteSearchKey)
                        || !remoteSearchKey.equals(searchKeyword)) {
                    // 需要重新执行搜索
                    search(searchKeyword);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 设计师列表tab切换
        designerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 已经是设计师列表
                if (tabIndex == 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Same flow as the product tab, using the designer list's remembered keyword.
                searchKeyword = searchInputView.getInputText();
                // 切换到设计师列表
                switchTab(1);
                // 获取搜索关键词，如果不一致需要重新执行搜索，否则直接显示即可
                String remoteSearchKey = designerListView.getSearchKey();
                if (TextUtils.isEmpty(remoteSearchKey)
                        || !remoteSearchKey.equals(searchKeyword)) {
                    // 需要重新执行搜索
                    search(searchKeyword);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    public void onDataRefresh() {
        // Only one list is visible at a time; the one shown is chosen by tabIndex alone.
        if(tabIndex == 0) {
            productListView.setVisibility(View.VISIBLE);
            designerListView.setVisibility(View.GONE);
        } else {
            productListView.setVisibility(View.GONE);
            designerListView.setVisibility(View.VISIBLE);
        }
    }

    private void search(String searchKeyword) {
        // Blank or whitespace-only keywords are dropped, so a search never runs with empty text.
        if(TextUtils.isEmpty(searchKeyword) || TextUtils.isEmpty(searchKeyword.trim())) return;

        if(tabIndex == 0) {
            // The parameters are built after tabIndex is read, so each list gets the typeId for
            // its own tab.
            productListView.search(searchKeyword, buildSearchParams());
        } else if(tabIndex == 1) {
            designerListView.search(searchKeyword, buildSearchParams());
        }
        // Refreshes visibility so the list that was just searched is the one shown.
        onDataRefresh();
    }

    private void switchTab(int index) {
        // Choosing the current tab is a no-op, so visibility is not refreshed for nothing.
        if(index == tabIndex) return;

        this.tabIndex = index;
        onDataRefresh();
    }

    /**
     * Builds a JSON object with sourceId and typeId (typeId "2" for products, "3" for designers)
     * and URL-encodes it as UTF-8. For example, {"typeId":"2",...} becomes
     * "%7B%22typeId%22%3A%222%22..."; the key order comes from the HashMap and is not fixed. If
     * encoding fails, an empty string is returned.
     */
    private String buildSearchParams() {
        Map<String, String> map = new HashMap<>();
        if (tabIndex == 0) {
            // 商品
            map.put("sourceId", "10003");
            map.put("typeId", "2");
        } else if (tabIndex == 1) {
            // 设计师
            map.put("sourceId", "10003");
            map.put("typeId", "3");
        }

        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = "";
        try {
            jsonStr = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(jsonObject), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class setup is included in the trace.
        NBSTraceEngine.startTracing(DesignSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignSearchActivity.class.getName());
        super.onStop();
    }
}
