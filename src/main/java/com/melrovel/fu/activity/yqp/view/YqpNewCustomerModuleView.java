/*
 * Shows a titled, horizontally scrolling list of zone entries, hiding itself when the list is
 * empty. The page, user identity and loading bar set through the setters are handed to the adapter
 * when setChannelList runs, so they must be set before that call. The adapter is created on the
 * first non-empty list and refreshed through setData afterwards. setTitle and setChannelList
 * return this so calls can be chained.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.yqp.YqpChannelNewAdapter;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.ui.BYLoadingProgressBar;

import java.util.List;

/**
 * 新客专区
 */

public class YqpNewCustomerModuleView extends FrameLayout {

    private View titleLayout;
    private TextView customTitle;
    private RecyclerView recyclerView;

    private YqpChannelNewAdapter adapter;

    private String page;
    private String userIdentity;

    private BYLoadingProgressBar loadingProgressBar;

    private Context context;

    public YqpNewCustomerModuleView(@NonNull Context context) {
        this(context, null);
    }

    public YqpNewCustomerModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The shorter constructors chain here with -1 for the missing style arguments, ending in
        // FrameLayout's four-argument constructor.
        this(context, attrs, -1);
    }

    public YqpNewCustomerModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public YqpNewCustomerModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_yqp_new_customer_module, this, true);
        titleLayout = findViewById(R.id.title_rl);
        customTitle = findViewById(R.id.tv_new_custom);
        recyclerView = findViewById(R.id.rv_new_custom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the zone entries scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setLoadingProgressBar(BYLoadingProgressBar loadingProgressBar) {
        this.loadingProgressBar = loadingProgressBar;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    /**
     * An empty or null title hides the whole title row instead of showing blank text.
     */
    public YqpNewCustomerModuleView setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
            customTitle.setText(title);
        }
        return this;
    }

    /**
     * A null or empty list hides the module. Otherwise the first list creates the adapter with the
     * current page, identity and loading bar, and later lists pass fresh values to the same
     * adapter through setData.
     */
    public YqpNewCustomerModuleView setChannelList(List<YqpChannelResultModel.ZoneListInfo> list) {
        if (list != null && !list.isEmpty()) {
            setVisibility(VISIBLE);
            if (adapter == null) {
                adapter = new YqpChannelNewAdapter(context, list, page, userIdentity, loadingProgressBar);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(list, page, userIdentity, loadingProgressBar);
            }
        } else {
            setVisibility(GONE);
        }
        return this;
    }

}
