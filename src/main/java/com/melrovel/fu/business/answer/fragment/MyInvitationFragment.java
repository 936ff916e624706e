/*
 * Fetches invitations page by page from API.MY_INVITATION_LIST into a LoadMoreXListView backed by
 * MyInvitationAdapter, and lets the user answer one from the list. Each successful response sets
 * pageIndex before renderInvitations replaces rows on page 1 or appends them, and pageCount
 * decides whether load-more stays on; requestedPageIndex lets onRetry repeat the page last asked
 * for. A row tap, or an inner tap reported through onItemClick2, records that row and hands its
 * question id to AnswerCheckUtils. A MineInvitation bus event opens the recorded routerUrl. A
 * MineInvitationAnswer event opens a ForwardAnswerDialog, whose text submitAnswer posts for the
 * row at selectedIndex.
 */
package com.melrovel.fu.business.answer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.melrovel.fu.business.answer.adapter.MyInvitationAdapter;
import com.melrovel.fu.business.answer.model.AnswerBaseModel;
import com.melrovel.fu.business.answer.model.InvitationBean;
import com.melrovel.fu.business.answer.model.MyInvitationModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.answer.view.ForwardAnswerDialog;
import com.melrovel.fu.business.friends.view.LoadMoreXListView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.utils.StringUtil;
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
public class MyInvitationFragment extends BaseFragment implements LoadMoreXListView.IXListViewListener, MyInvitationAdapter.InnerItemOnClickListener, AdapterView.OnItemClickListener {

    private LoadMoreXListView listView;
    private View emptyView;
    private MyInvitationAdapter adapter;
    /**
     * Rows shown by the adapter; replaced by the response's list on page 1 and appended to on
     * later pages, then handed to the adapter again.
     */
    private List<InvitationBean> invitations = new ArrayList<>();
    private String pageSize = "20";
    /**
     * Page reported by the last successful response; load-more asks for this plus one.
     */
    private int pageIndex = 1;
    /**
     * The page most recently asked for, used by retry.
     */
    private int requestedPageIndex = 1;
    private QuestionAndAnswerActivity activity;
    /**
     * Set only by onLoadMore and cleared in both callbacks, so repeated load-more triggers while a
     * page is in flight are ignored.
     */
    private boolean loading = false;
    /**
     * Target for the MineInvitation event; while null the event opens nothing.
     */
    private String routerUrl;
    private String questionId;
    /**
     * Most recently built reply dialog; each MineInvitationAnswer event replaces it with a new
     * one.
     */
    private ForwardAnswerDialog replyDialog;

    /**
     * True while the empty-state footer shows after an empty page 1; onLoadMore does nothing while
     * it is set.
     */
    private boolean footerAdded = false;
    private View footerView;
    /**
     * Row index taken from the tapped inner view in onItemClick2 and read by submitAnswer,
     * including when its response arrives.
     */
    private int selectedIndex;

    /**
     * Does nothing when no dialog was ever shown; both submit callbacks call it.
     */
    private void dismissReplyDialog() {
        if (replyDialog != null) replyDialog.dismiss();
    }

    private void clearRefreshAndLoadMoreState() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void loadData() {
        loadInvitations(pageIndex);
    }

    private void setListener() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    private void showReplyDialog() {
        replyDialog = new ForwardAnswerDialog(getContext());
        // Outside taps are ignored, so a stray touch does not close the dialog and lose the typed
        // text.
        replyDialog.setCanceledOnTouchOutside(false);
        replyDialog.setOnEnsureListener(new ForwardAnswerDialog.OnEnsureListener() {
            @Override
            public void onEnsure(String content) {
                submitAnswer(content);
            }
        });
        replyDialog.show();
    }

    /**
     * 获取我的邀请
     *
     * @param pageIndex 页数
     */
    private void loadInvitations(int pageIndex) {
        // Recorded before the request, so onRetry repeats exactly this page even if the request
        // fails.
        requestedPageIndex = pageIndex;
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("pageSize", pageSize);
        params.put("pageIndex", String.valueOf(pageIndex));
        Net.postWithTag(API.MY_INVITATION_LIST, params, new GsonCallback2<MyInvitationModel>(MyInvitationModel.class) {
            @Override
            public void onSuccess(MyInvitationModel data) {
                clearRefreshAndLoadMoreState();
                loading = false;
                hideNetErrorView();
                hideLoading();
                // Must be set before renderInvitations, which reads this field to replace or
                // append. A missing pageIndex keeps the page that was asked for.
                if (data != null) {
                    MyInvitationFragment.this.pageIndex = data.pageIndex != null ? Integer.parseInt(data.pageIndex) : pageIndex;
                }
                renderInvitations(data);
                if (data == null) {
                    return;
                }

                // An empty page turns paging off; if it was page 1, renderInvitations has already
                // added the empty footer.
                if (data.invitationList == null || data.invitationList.size() <= 0) {
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                }

                // A missing pageCount counts as the last page. With pageCount "4", the response
                // for page 3 keeps loading on so the next onLoadMore asks for 4, and the response
                // for page 4 turns it off.
                if (data.pageCount == null || MyInvitationFragment.this.pageIndex >= Integer.parseInt(data.pageCount)) {
                    //到底，不重试load
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    // The no-more text is not set while the empty-state footer is showing.
                    if (!footerAdded) {
                        listView.setNoMoreData("没有更多了");
                    }

                } else {
                    // Both flags are set again because an earlier empty or last page may have
                    // turned them off.
                    listView.setNoMoreData("上拉加载更多");
                    listView.setPullLoadEnable(true);
                    listView.setAutoLoadEnable(true);
                }
            }

            @Override
            public void onFail(BYError error) {
                // Rows and pageIndex are left as they were; requestedPageIndex still names the
                // failed page for onRetry.
                clearRefreshAndLoadMoreState();
                loading = false;
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }
        }, activity);
    }

    public static MyInvitationFragment newInstance() {
        Bundle args = new Bundle();
        MyInvitationFragment fragment = new MyInvitationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Used as the request tag, the toast context and the network check in onRetry; it is null
        // until this callback runs.
        activity = (QuestionAndAnswerActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime so both bus events are handled;
        // unregistered in onDestroy.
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
        // Header rows count in position, so with one header a tap at position 1 maps to index 0;
        // taps outside the rows fail the bounds check.
        int invisitionSize = position - listView.getHeaderViewsCount();
        if (invisitionSize >= 0 && invitations != null && invitations.size() > invisitionSize && invitations.get(invisitionSize) != null && invitations.get(invisitionSize).questionId != null) {
            // A row without a routerUrl sets routerUrl to null here, so a later MineInvitation
            // event opens nothing; onItemClick2 keeps the old value in that case.
            routerUrl = invitations.get(invisitionSize).routerUrl;
            questionId = invitations.get(invisitionSize).questionId;

            AnswerCheckUtils.getInstance().setQuestionAndAnswerId(questionId, null);
            // Only the question id is recorded, with the answer id passed as null, before the
            // check is started with code 113.
            AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 113);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // Restarting at 1 makes renderInvitations replace the rows; both load flags are reset
        // because a previous last page turned them off.
        pageIndex = 1;
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        loadInvitations(pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAnswerDetail(QuestionAndAnswerActivity.MineInvitation mineInvitation) {
        if (routerUrl != null) {
            Utils.getRouterUtils().openUrl(getActivity(), routerUrl);
        }
    }

    @Override
    protected void onRetry() {
        // With no network only a toast is shown and nothing is requested.
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        // Reloads the last requested page. After a failed request for page 3, page 3 is fetched
        // again.
        loadInvitations(requestedPageIndex);
    }

    @Override
    protected void initData() {
        // Views and listeners are in place before the first request is sent.
        View content = inflateContent(R.layout.fragment_my_invitation);
        bindViews(content);
        setListener();
        loadData();
    }

    private void bindViews(View contentView) {
        listView = (LoadMoreXListView) contentView.findViewById(R.id.lv_my_invitation_list);
        emptyView = contentView.findViewById(R.id.layout_answer_null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        adapter = new MyInvitationAdapter(getActivity(), invitations);
        // Inner taps inside a row come back to this fragment as onItemClick2.
        adapter.setItemClickListener(MyInvitationFragment.this);
        listView.setAdapter(adapter);
        footerAdded = false;
    }

    private void submitAnswer(String content) {
        // The submit is dropped when selectedIndex no longer points at a row with a question id,
        // for example after a refresh returned fewer rows.
        if (invitations == null || invitations.size() <= selectedIndex || invitations.get(selectedIndex) == null || TextUtils.isEmpty(invitations.get(selectedIndex).questionId)) {
            return;
        }
        // Text that StringUtil.normalize reduces to nothing is refused with a toast, and the
        // dialog stays open for another try.
        if (StringUtil.normalize(content).length() == 0) {
            BYMyToast.makeShortToast(getActivity(), "请输入有效字符").show();
            return;
        }
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("answerContent", content.trim());
        params.put("questionId", invitations.get(selectedIndex).questionId);
        Net.postWithTag(API.SUBMIT_ANSWER, params, new GsonCallback2<AnswerBaseModel>(AnswerBaseModel.class) {
            @Override
            public void onSuccess(AnswerBaseModel data) throws Exception {
                // The dialog closes on success and on failure alike.
                dismissReplyDialog();
                hideLoading();
                if (data != null && !TextUtils.isEmpty(data.message)) {
                    BYMyToast.makeShortToast(getActivity(), data.message).show();
                }
                // The row is changed locally instead of reloading the page, and the adapter is
                // handed the list again so it redraws.
                invitations.get(selectedIndex).answerStatus = "2";
                adapter.setInvitations(invitations);

            }

            @Override
            public void onFail(BYError error) {
                dismissReplyDialog();
                hideLoading();
                // The typed text is lost with the dialog, and invitations are left unchanged.
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAnswerDetail(QuestionAndAnswerActivity.MineInvitationAnswer mineInvitationAnswer) {
        // Each event builds and shows a fresh dialog.
        showReplyDialog();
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
        loadInvitations(pageIndex + 1);

    }

    private void renderInvitations(MyInvitationModel invitationModel) {
        // A null body shows the network error view and leaves the current rows untouched.
        if (invitationModel == null) {
            showNetErrorView();
            return;
        }
        if (invitationModel.invitationList == null || invitationModel.invitationList.size() == 0) {
            // An empty later page changes nothing; only an empty page 1 clears the rows and adds
            // the footer.
            if (pageIndex == 1) {
                invitations.clear();
                adapter.setInvitations(invitations);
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
        // pageIndex already holds the response's page, so it decides here between replacing and
        // appending.
        if (pageIndex == 1) {
            invitations.clear();
            invitations = invitationModel.invitationList;
            adapter.setInvitations(invitations);
        } else {
            invitations.addAll(invitationModel.invitationList);
            adapter.setInvitations(invitations);
        }
        // Cleared so onLoadMore works again now that rows exist.
        footerAdded = false;
    }

    @Override
    public void onItemClick2(View v) {
        if (!ReClickHelper.canClick()) {
            return;
        }
        // The inner view's tag is cast to Integer and taken as the row index; it stays in
        // selectedIndex for a later submitAnswer.
        selectedIndex = (Integer) v.getTag();
        Log.d("============", "itemClick: ==" + selectedIndex);
        if (invitations == null || invitations.size() <= selectedIndex || invitations.get(selectedIndex) == null || invitations.get(selectedIndex).questionId == null) {
            return;
        } else {
            // routerUrl is overwritten only when this row has one; otherwise the previously
            // recorded target stays.
            if (invitations.get(selectedIndex).routerUrl != null) {
                routerUrl = invitations.get(selectedIndex).routerUrl;
            }

            AnswerCheckUtils.getInstance().setQuestionAndAnswerId(invitations.get(selectedIndex).questionId, null);
            // Passes 114, where a whole-row tap passes 113, and uses the activity field rather
            // than getActivity.
            AnswerCheckUtils.getInstance().checkAskAnswerSwitch(activity, 114);
        }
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
