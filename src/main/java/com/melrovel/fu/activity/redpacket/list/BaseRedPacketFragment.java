/*
 * Shared paging logic for the red-packet list tabs. requestData posts a page index and a fixed
 * page size of 20 to the URL that each subclass returns from setupListView. handleData appends
 * each page's items to dataList. When the accumulated list is empty, a placeholder text view is
 * shown in place of the list. Otherwise the subclass adapter is created once and reused, and later
 * pages only notify it.
 */
package com.melrovel.fu.activity.redpacket.list;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.BaseRedPacketBean;
import com.melrovel.fu.fragment.BaseRefreshFragment;

import java.util.List;

/**
 * 红包列表Fragment基类
 */
public abstract class BaseRedPacketFragment<T extends BaseRedPacketBean<V>, V> extends BaseRefreshFragment<T, V> {

    /**
     * Created on the first non-empty page from dataList, then kept for later pages, which only
     * call notifyDataSetChanged on it.
     */
    private BaseAdapter adapter;

    private TextView emptyView;

    /**
     * 当数据为空的时候,显示空布局.需要显示的话在handleData()方法里显示
     */
    private void createEmptyView() {
        // The view is built only once, so later empty results add the same instance again.
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setTextColor(getContext().getResources().getColor(R.color.color_808080));
            emptyView.setTextSize(15);
            emptyView.setText("暂无相关红包");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 显示或隐藏内容布局
     *
     * @param visible
     */
    protected void setContentVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新
     */
    public void refresh() {
        showLoading();
        requestPage(1);
    }


    @Override
    protected void requestData(GsonCallback<T> callback, int index) {
        BaseParams params = new MelrovelTextParams();
        params.put("pageIndex", String.valueOf(index));
        params.put("pageSize", "20");
        // The endpoint comes from setupListView, and the fragment's tag is passed along with the
        // request.
        Net.postWithTag(setupListView(), params, callback, getTag());
    }

    @Override
    protected void handleData(T data) {
        List<V> list = data.getList();
        // Items accumulate across pages, and the empty check below tests the total. For example,
        // an empty page 3 after two pages of 20 still leaves 40 rows shown.
        dataList.addAll(list);
        if (dataList.size() == 0) {
            createEmptyView();
            addContentView(emptyView);
            setContentVisible(false);
        } else {
            removeContentView(emptyView);
            setContentVisible(true);
            if (adapter == null) {
                adapter = createAdapter(dataList);
            }
            // The adapter is attached on the first non-empty page; after that, a notify is enough
            // to show appended rows.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // 如果刷新，则滑动到顶部
            if (pageIndex == 1) {
                listView.setSelection(0);
            }
        }

    }

    /**
     * 列表接口地址
     *
     * @return
     */
    protected abstract String setupListView();

    /**
     * 根据业务逻辑，生成相应的Adapter对象
     *
     * @param dataList
     * @return
     */
    protected abstract BaseAdapter createAdapter(List<V> dataList);

}
