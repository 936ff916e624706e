/*
 * Fetches answers page by page from API.MY_ANSWER_LIST and shows them in a LoadMoreXListView
 * backed by MyAnswerAdapter. initData binds the views and requests page 1; onRefresh and onRetry
 * start again at page 1, while onLoadMore asks for the page after pageIndex. Each successful
 * response first stores its pageIndex; renderAnswers then replaces the rows on page 1 or appends
 * them otherwise, and pageCount decides whether load-more stays on. Tapping a row records its
 * routerUrl and questionId and passes the id to AnswerCheckUtils. A later MineAnswer bus event
 * opens the recorded routerUrl, so the fragment is registered on the bus from onCreate to
 * onDestroy.
 */
package com.melrovel.fu.business.answer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.activity.QuestionAndAnswerActivity;
import com.melrovel.fu.business.answer.adapter.MyAnswerAdapter;
import com.melrovel.fu.business.answer.model.AnswerBean;
import com.melrovel.fu.business.answer.model.MyAnswerModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.friends.view.LoadMoreXListView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class MyAnswerFragment extends BaseFragment implements LoadMoreXListView.IXListViewListener, AdapterView.OnItemClickListener {

    private LoadMoreXListView listView;
    private View emptyView;
    private MyAnswerAdapter adapter;
    /**
     * Rows shown by the adapter. On page 1 renderAnswers swaps this reference for the response's
     * list, and on later pages it appends to it, so the adapter is handed the list again after
     * every change.
     */
    private List<AnswerBean> answers = new ArrayList<>();
    private String pageSize = "20";
    /**
     * Last page reported by a successful response; onLoadMore asks for this value plus one.
     */
    private int pageIndex = 1;
    private QuestionAndAnswerActivity activity;
    /**
     * Set only by onLoadMore and cleared by both callbacks, so reaching the bottom again while a
     * page is in flight sends no second request.
     */
    private boolean loading = false;
    /**
     * Target of the last tapped row, kept until a MineAnswer event uses it; while it is null that
     * event does nothing.
     */
    private String routerUrl;
    private String questionId;

    /**
     * True while the empty-state footer is in the list, which happens only when page 1 comes back
     * empty; onLoadMore does nothing while it is set.
     */
    private boolean footerAdded = false;
    private View footerView;

    /**
     * Called first in both callbacks, so the list leaves its refreshing and loading state whether
     * the request worked or not.
     */
    private void clearRefreshAndLoadMoreState() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void loadData() {
        loadAnswers(pageIndex);
    }

    private void setListener() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * 获取我的回答
     *
     * @param pageIndex 页数
     */
    private void loadAnswers(int pageIndex) {
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("pageSize", pageSize);
        params.put("pageIndex", String.valueOf(pageIndex));
        // The activity field is set only in onActivityCreated, so it is null for any request sent
        // before that callback.
        Net.postWithTag(API.MY_ANSWER_LIST, params, new GsonCallback2<MyAnswerModel>(MyAnswerModel.class) {
            @Override
            public void onSuccess(MyAnswerModel data) {
                clearRefreshAndLoadMoreState();
                loading = false;
                // Must be set before renderAnswers, which reads this field to choose between
                // replacing and appending. A missing pageIndex keeps the page that was asked for.
                if (data != null) {
                    MyAnswerFragment.this.pageIndex = data.pageIndex != null ? Integer.parseInt(data.pageIndex) : pageIndex;
                }
                hideNetErrorView();
                hideLoading();
                renderAnswers(data);
                if (data == null) {
                    return;
                }

                // An empty page turns paging off; if it was page 1, renderAnswers has already
                // added the empty footer.
                if (data.answerList == null || data.answerList.size() <= 0) {
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                }

                // A missing pageCount counts as the last page. With pageCount "3", the response
                // for page 2 turns loading back on so the next onLoadMore asks for 3, and the
                // response for page 3 turns it off.
                if (data.pageCount == null || MyAnswerFragment.this.pageIndex >= Integer.parseInt(data.pageCount)) {
                    //到底，不重试load
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    if (!footerAdded) {
                        //没有更多数据，设置底部提示
                        listView.setNoMoreData("没有更多了");
                    }
                } else {
                    // Both flags are set again here because an earlier empty or last page may have
                    // turned them off.
                    listView.setNoMoreData("上拉加载更多");
                    listView.setPullLoadEnable(true);
                    listView.setAutoLoadEnable(true);
                }
            }

            @Override
            public void onFail(BYError error) {
                // Rows already shown stay as they are, and pageIndex is unchanged, so the next
                // load-more asks for the same page again.
                clearRefreshAndLoadMoreState();
                loading = false;
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }
        }, activity);
    }

    public static MyAnswerFragment newInstance() {
        Bundle args = new Bundle();
        MyAnswerFragment fragment = new MyAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (QuestionAndAnswerActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than the view's; the matching
        // unregister is in onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // When canClick refuses the tap, the exit call still runs so the instrumentation's enter
        // and exit calls stay paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Header rows count in position: with one header, a tap at position 1 maps to index 0,
        // while taps on headers or the footer fail the bounds check.
        int answersSet = position - listView.getHeaderViewsCount();
        if (answersSet >= 0 && answers != null && answers.size() > answersSet && answers.get(answersSet) != null && answers.get(answersSet).questionId != null) {
            // A row without a routerUrl clears the previously recorded target.
            if (answers.get(answersSet).routerUrl != null) {
                routerUrl = answers.get(answersSet).routerUrl;
            } else {
                routerUrl = null;
            }
            questionId = answers.get(answersSet).questionId;

            // Only the question id is recorded, with the answer id passed as null, before the
            // check is started with code 112.
            AnswerCheckUtils.getInstance().setQuestionAndAnswerId(questionId, null);
            AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 112);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // Restarting at 1 makes renderAnswers replace the rows; both load flags are reset because
        // a previous last page turned them off.
        pageIndex = 1;
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        loadAnswers(pageIndex);
    }

    /**
     * Runs on the main thread, so the router is always opened from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAnswerDetail(QuestionAndAnswerActivity.MineAnswer mineAnswer){
        if (routerUrl != null) {
            Utils.getRouterUtils().openUrl(getActivity(), routerUrl);
        }
    }

    @Override
    protected void onRetry() {
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        // Reloads from the first page, so the current rows are replaced rather than appended to.
        onRefresh();
    }

    @Override
    protected void initData() {
        // Views and listeners are in place before the first request, so its response and any
        // scroll find a ready list.
        View content = inflateContent(R.layout.fragment_my_answer);
        bindViews(content);
        setListener();
        loadData();
    }

    private void bindViews(View contentView) {
        listView = (LoadMoreXListView) contentView.findViewById(R.id.lv_my_answer_list);
        emptyView = contentView.findViewById(R.id.layout_answer_null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        adapter = new MyAnswerAdapter(getActivity(), answers);
        listView.setAdapter(adapter);
        footerAdded = false; //adapter初始化后重置状态
    }

    @Override
    public void onLoadMore() {
        // An empty first page means there is nothing further to load.
        if (footerAdded) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        loadAnswers(pageIndex + 1);
    }

    private void renderAnswers(MyAnswerModel answerModel) {
        // A null body shows the network error view and leaves the current rows untouched.
        if (answerModel == null) {
            showNetErrorView();
            return;
        }
        if (answerModel.answerList == null || answerModel.answerList.size() == 0) {
            // An empty later page changes nothing; only an empty page 1 clears the rows and adds
            // the footer.
            if (pageIndex == 1) {
                answers.clear();
                adapter.setAnswers(answers);
                //第一页无数据时显示空态footer
                addEmptyFooter();
            }
            return;
        } else {
            // Rows arrived, so any empty footer left from an earlier empty page 1 is taken out.
            if (listView.getFooterViewsCount() > 0 && footerView != null) {
                listView.removeFooterView(footerView);
            }
        }
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
        // pageIndex already holds the response's page, so it decides here whether this is a fresh
        // first page.
        if (pageIndex == 1) {
            answers.clear();
            answers = answerModel.answerList;
            adapter.setAnswers(answers);
        } else {
            answers.addAll(answerModel.answerList);
            adapter.setAnswers(answers);
        }
        // Cleared so onLoadMore works again now that rows exist.
        footerAdded = false;
    }

    private void addEmptyFooter() {
        if (footerAdded) {
            return;
        }
        // Inflated without a parent and added as a list footer, so it sits below the rows inside
        // the list.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_answer_empty, null);
        listView.addFooterView(footerView);
        footerAdded = true;
    }
}
