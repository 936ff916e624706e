/*
 * Shows the user's own questions as a paged, pull-to-refresh list. initData inflates the layout,
 * binds the list and listeners, then requests page 1. Each loadPage posts pageSize and pageIndex.
 * On success it adopts the server's pageIndex and merges rows through handleQuestions, where page
 * 1 replaces the list and later pages append. It then turns pull and auto load on or off by
 * comparing pageIndex with pageCount. A row tap stores that row's routerUrl and questionId and
 * starts a switch check; a later EventBus event opens the stored routerUrl.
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
import com.melrovel.fu.business.answer.adapter.MyQuestionAdapter;
import com.melrovel.fu.business.answer.model.MyQuestionModel;
import com.melrovel.fu.business.answer.model.QuestionBean;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.friends.view.LoadMoreXListView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyQuestionFragment extends BaseFragment implements LoadMoreXListView.IXListViewListener, AdapterView.OnItemClickListener {
    private LoadMoreXListView listView;
    private MyQuestionAdapter adapter;
    private List<QuestionBean> questions = new ArrayList<>();
    /**
     * Sent as a string on every request, so each page asks for up to 20 rows.
     */
    private String pageSize = "20";
    /**
     * The page the server last reported, or the requested page when it reported none; onLoadMore
     * asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * The page most recently passed to loadPage; onRetry requests it again.
     */
    private int lastRequestedPage = 1;
    private QuestionAndAnswerActivity activity;
    private View emptyView;
    private View footerView;//列表底部的空数据view
    /**
     * Set only by onLoadMore and cleared by both callbacks, so a second load-more is dropped while
     * one is in flight; refresh and retry neither set nor check it.
     */
    private boolean isLoading = false;
    private String selectedQuestionId;
    /**
     * True while the empty-list footer is attached; it blocks onLoadMore and keeps the no-more
     * text from being set.
     */
    private boolean emptyFooterAdded = false;
    /**
     * routerUrl of the last tapped row. A tap on a row without one sets it to null.
     */
    private String routerUrl;

    /**
     * Ends both the refresh and the load-more indicator, whichever one started the request.
     */
    private void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void loadCurrentPage() {
        //第一次加载
        loadPage(pageIndex);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    private void loadPage(int page) {
        // Recorded before the request is sent, so onRetry can ask for a page that failed.
        lastRequestedPage = page;
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("pageSize", pageSize);
        params.put("pageIndex", String.valueOf(page));
        Net.postWithTag(API.MY_QUESTION_LIST, params, new GsonCallback2<MyQuestionModel>(MyQuestionModel.class) {
            @Override
            public void onSuccess(MyQuestionModel model) {
                stopListLoading();
                isLoading = false;
                if (model != null) {
                    // Example: a request for page 2 whose response says pageIndex "3" leaves
                    // pageIndex at 3; with no pageIndex it stays 2. This must run before
                    // handleQuestions, which uses pageIndex to choose between replacing and
                    // appending.
                    pageIndex = model.pageIndex != null ? Integer.parseInt(model.pageIndex) : page;
                }
                hideNetErrorView();
                hideLoading();
                // Called with a null model too; handleQuestions shows the error view for it, and
                // the next line then stops.
                handleQuestions(model);
                if (model == null)
                    return;
                List<QuestionBean> list = model.questionList;
                // An empty page turns loading more off even when pageCount would allow it.
                if (list == null || list.size() <= 0) {
                    listView.setPullLoadEnable(false);//不能上拉加载更多
                    listView.setAutoLoadEnable(false);//不能自动加载更多
                }
                // A null pageCount counts as the last page. Example: pageCount "3" with pageIndex
                // 3 stops paging; with pageIndex 2 it falls through and enables loading more.
                if (model.pageCount == null || pageIndex >= Integer.parseInt(model.pageCount)) {
                    listView.setPullLoadEnable(false);//不能上拉加载更多
                    listView.setAutoLoadEnable(false);//不能自动加载更多
                    // While the empty footer is shown it already says there is nothing, so the
                    // no-more text is left alone.
                    if (!emptyFooterAdded) {
                        listView.setNoMoreData("没有更多了");
                    }
                    return;
                }
                // Restores the footer text, which an earlier last page may have changed, before
                // paging is turned back on.
                listView.setNoMoreData("上拉加载更多");
                listView.setPullLoadEnable(true);//能上拉加载更多
                listView.setAutoLoadEnable(true);//能自动加载更多
            }

            @Override
            public void onFail(BYError e) {
                // Clears isLoading so the next load-more can run. pageIndex is unchanged, so the
                // same next page is asked for again.
                stopListLoading();
                isLoading = false;
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity, e.getMessage()).show();
            }
        }, activity);
    }

    public static MyQuestionFragment newInstance() {

        Bundle args = new Bundle();

        MyQuestionFragment fragment = new MyQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void addEmptyFooter() {
        // Keeps the footer from being added twice when several empty first pages arrive.
        if (emptyFooterAdded)
            return;
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_answer_empty, null);
        listView.addFooterView(footerView);
        emptyFooterAdded = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be a QuestionAndAnswerActivity, or this cast throws
        // ClassCastException.
        activity = (QuestionAndAnswerActivity) getActivity();
        // Paired with the unregister in onDestroyView, so toAnswerDetail gets events only while
        // the view exists.
        EventBusUtil.register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the tap when ReClickHelper.canClick returns false.
        if (!ReClickHelper.canClick()) {
            return;
        }
        // The adapter position counts header views. Example: with one header, position 1 maps to
        // questions index 0.
        int relPosition = position - listView.getHeaderViewsCount();
        // Taps on the footer, on null rows, or on rows without a questionId are ignored.
        if (relPosition < 0 || questions == null || questions.size() <= relPosition || questions.get(relPosition) == null ||
                questions.get(relPosition).questionId == null)
            return;
        // Overwritten on every accepted tap, so the event opens the URL of the latest row, or
        // nothing if that row had none.
        if (questions.get(relPosition).routerUrl != null) {
            routerUrl = questions.get(relPosition).routerUrl;
        } else {
            routerUrl = null;
        }
        selectedQuestionId = questions.get(relPosition).questionId;
        AnswerCheckUtils.getInstance().setQuestionAndAnswerId(selectedQuestionId, null);
        AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 111);
    }

    @Override
    public void onRefresh() {
        listView.setPullLoadEnable(true);//能上拉加载更多
        listView.setAutoLoadEnable(true);//能自动加载更多
        // Requests page 1 directly; paging is re-enabled first because an earlier last page may
        // have turned it off.
        loadPage(1);
    }

    /**
     * Runs on the main thread and opens the routerUrl saved by the last tap. Does nothing if the
     * last tapped row had none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAnswerDetail(QuestionAndAnswerActivity.MineQuestion question) {
        if (routerUrl != null) {
            Utils.getRouterUtils().openUrl(getActivity(), routerUrl);
        }
    }

    @Override
    protected void onRetry() {
        // Without a network only a toast is shown; otherwise the last requested page is requested
        // again.
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showToast2(R.string.net_error_check_msg);
        } else {
            loadPage(lastRequestedPage);
        }
    }

    @Override
    protected void initData() {
        // Views are bound before the listeners and the first load, since both use listView.
        View mainView = inflateContent(R.layout.fragment_my_question);
        bindViews(mainView);
        bindListeners();
        loadCurrentPage();
    }

    private void bindViews(View mainView) {
        listView = (LoadMoreXListView) mainView.findViewById(R.id.lv_my_question_list);
        emptyView = mainView.findViewById(R.id.layout_answer_null);
        listView.setPullLoadEnable(true);//能上拉加载更多
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);//能自动加载更多
        adapter = new MyQuestionAdapter(getActivity(), questions);
        listView.setAdapter(adapter);
        // A fresh view has no footer, so the flag starts false again.
        emptyFooterAdded = false;
    }

    @Override
    public void onLoadMore() {
        // An empty first page attached the footer, so there is nothing further to page.
        if (emptyFooterAdded)
            return;
        if (isLoading)
            return;
        isLoading = true;
        loadPage(pageIndex + 1);
    }

    private void handleQuestions(MyQuestionModel model) {
        if (model == null) {
            showNetErrorView();
            return;
        }
        List<QuestionBean> list = model.questionList;
        // A non-empty page first removes the empty footer, if one is attached.
        if (list != null && list.size() != 0) {
            //有数据时移除底部的空数据view
            if (listView.getFooterViewsCount() > 0 && footerView != null)
                listView.removeFooterView(footerView);
            if (pageIndex == 1) {
                questions.clear();
                // The list is replaced by the response's own list object, so the adapter and
                // onItemClick read the same list afterward.
                questions = model.questionList;
                adapter.setQuestions(questions);
            } else {//如果不是第一页的话，那么就加入到列表中
                // Later pages are appended in server order after the rows already shown.
                questions.addAll(model.questionList);
                adapter.setQuestions(questions);
            }
            //将可变的变量归位
            emptyFooterAdded = false;
            return;
        }
        // An empty later page changes nothing. An empty first page clears the rows and shows the
        // empty footer.
        if (pageIndex == 1) {
            questions.clear();
            adapter.setQuestions(questions);
            addEmptyFooter();
        }
    }
}
