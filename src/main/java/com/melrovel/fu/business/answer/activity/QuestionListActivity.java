/*
 * Shows a paged list of questions for one item, identified by suid, under a header that holds the
 * item's image, short title and question count, and lets the user open a question or post a new
 * one. loadQuestions posts a page request. Its success callback records the returned page index,
 * binds the header and list, and turns pull-to-load on or off by comparing that index with the
 * page count. Its failure callback remembers the page so onNetRetry can request it again. Taps on
 * a row or on the ask button go to AnswerCheckUtils, while the AnswerToAsk and AnswerToDetail
 * events open the ask dialog or the selected question.
 */
package com.melrovel.fu.business.answer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.adapter.QuestionListAdapter;
import com.melrovel.fu.business.answer.model.AnswerBaseModel;
import com.melrovel.fu.business.answer.model.QuestionItemBean;
import com.melrovel.fu.business.answer.model.QuestionListModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.answer.view.ForwardAskDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:大家问列表页
 */

@Route(path = "/product/questionAndAnswer/questionAndAnswerList")
public class QuestionListActivity extends TitleBarActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private XListView listView;
    private View emptyView;
    private QuestionListAdapter adapter;
    /**
     * Page index of the last successful load as echoed by the server; it starts at 1, and
     * onLoadMore requests the page after it.
     */
    private int currentPage = 1;
    /**
     * Page that onNetRetry requests; it is set only when a load fails and is 1 until then.
     */
    private int failedPage = 1;
    /**
     * Set by onLoadMore and cleared in both callbacks, so scrolling cannot start a second page
     * request while one is pending; onRefresh does not check it.
     */
    private boolean loading = false;
    private List<QuestionItemBean> questionList = new ArrayList<>();
    private Button askButton;
    private ImageView goodImageView;
    private TextView goodTitleView;
    private TextView questionCountView;
    private View emptyFooterView;
    private ForwardAskDialog askDialog;

    /**
     * 询问弹窗弹出的标识
     */
    private boolean showAskDialogWhenLoaded = false;
    /**
     * The three routed fields are filled from Intent extras by ARouter.inject in setLayout and are
     * null when the extra is absent.
     */
    @Autowired
    public String suid;
    @Autowired
    public String supplierID;
    @Autowired
    public String isHiddenGoAskBtn;
    private View goAskContainer;

    private void setupTitleBar() {
        setTitle("问大家");
        getTitleBar().setDividerShow(false);
    }

    private void initViews22() {
        listView = (XListView) findViewById(R.id.question_list_view);
        emptyView = findViewById(R.id.layout_question_list_null);
        askButton = (Button) findViewById(R.id.question_list_button);
        goAskContainer = findViewById(R.id.goAskContainer);
        // Only the exact string "1" hides the ask container and drops the bottom padding; null or
        // any other value keeps the container visible with 128.5dp of padding.
        if ("1".equals(isHiddenGoAskBtn)) {
            listView.setPadding(0, 0, 0, 0);
            goAskContainer.setVisibility(View.GONE);
        } else {
            listView.setPadding(0, 0, 0, BYSystemHelper.dpToPx(128.5f));
            goAskContainer.setVisibility(View.VISIBLE);
        }
        // The adapter starts out holding the same list object as questionList, and later binds
        // pass the current list back through setQuestions.
        adapter = new QuestionListAdapter(this, questionList);
        // The header must exist before bindQuestionList runs, because that method writes into the
        // header's image and text views.
        addHeaderView();
    }

    @Override
    protected void setEvent() {
        // Paired with the unregister in onDestroy, and required for the two @Subscribe methods to
        // receive events.
        EventBusUtil.register(this);
        listView.setOnItemClickListener(this);
        askButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_question_list);
        // Injection must come before initViews22 and loadQuestions, which read isHiddenGoAskBtn
        // and suid; the first load always asks for page 1.
        ARouter.getInstance().inject(this);
        setupTitleBar();
        initViews22();
        loadQuestions(currentPage);

    }

    /**
     * Ends both the pull-down and the pull-up indicator, whichever of them started the request.
     */
    private void finishListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    /**
     * A new dialog is built on each call and kept in askDialog so the submit callbacks can dismiss
     * it.
     */
    private void showAskDialog() {
        askDialog = new ForwardAskDialog(this);
        askDialog.setCanceledOnTouchOutside(false);
        askDialog.setOnEnsureListener(new ForwardAskDialog.OnEnsureListener() {
            @Override
            public void onEnsure(String content) {
                submitQuestion(content);
            }
        });
        askDialog.show();
    }

    private void openQuestionDetail() {
        // Uses the index stored by onItemClick and checks the size again, since the list can
        // change between the tap and the event.
        if (questionList != null && questionList.size() > selectedPosition && this.questionList.get(selectedPosition).routerUrl != null) {
            Utils.getRouterUtils().openUrl(this, this.questionList.get(selectedPosition).routerUrl);
        }
    }

    private void submitQuestion(String content) {
        // Content that is empty after StringUtil.normalize is rejected and the dialog stays open;
        // otherwise the trimmed text is sent together with the item and supplier ids.
        if (StringUtil.normalize(content).length() == 0) {
            BYMyToast.makeShortToast(this, "请输入有效字符").show();
            return;
        }
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("questionContent", content.trim());
        params.put("suId", suid);
        params.put("supplierId", supplierID);
        Net.postWithTag(API.SUBMIT_QUESTION, params, new GsonCallback2<AnswerBaseModel>(AnswerBaseModel.class) {
            @Override
            public void onSuccess(AnswerBaseModel data) {
                // Both outcomes close the dialog and the loading indicator; a success toast
                // appears only when the server returns a non-empty message.
                dismissAskDialog();
                hideLoading();
                if (data != null && !TextUtils.isEmpty(data.message)) {
                    BYMyToast.makeShortToast(QuestionListActivity.this, data.message).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                dismissAskDialog();
                hideLoading();
                BYMyToast.makeShortToast(QuestionListActivity.this, error.getMessage()).show();
            }
        }, this);
    }

    private void loadQuestions(int page) {
        showLoading3();
        TextSignParams params = new TextSignParams();
        // Fixed page size of 20; pageIndex is 1-based, the same as currentPage.
        params.put("pageSize", "20");
        params.put("pageIndex", String.valueOf(page));
        params.put("suId", suid);
        Net.postWithTag(API.QUESTION_LIST, params, new GsonCallback2<QuestionListModel>(QuestionListModel.class) {
            @Override
            public void onSuccess(QuestionListModel data) {
                finishListLoading();
                loading = false;
                // bindQuestionList decides between replacing and appending from this server-echoed
                // index, so it must be set before binding.
                currentPage = Integer.parseInt(data.pageIndex);
                hideNetErrorView();
                hideLoading();
                bindQuestionList(data);
                // For example, pageIndex 2 with pageCount "3" keeps loading on, while pageIndex 3
                // turns it off; a null pageCount counts as the last page. The "no more" text is
                // skipped when the item has no questions.
                if (data.pageCount != null && (currentPage < Integer.parseInt(data.pageCount))) {
                    listView.setNoMoreData("上拉加载更多");
                    listView.setPullLoadEnable(true);
                    listView.setAutoLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    if (!noQuestions) {
                        listView.setNoMoreData("没有更多了");
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                // currentPage is left unchanged; a retry requests the page that failed.
                failedPage = page;
                finishListLoading();
                loading = false;
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(QuestionListActivity.this, error.getMessage()).show();
            }
        }, this);
    }

    private void bindQuestionList(QuestionListModel data) {
        // Null data shows the network error view and leaves the header and list untouched.
        if (data == null) {
            showNetErrorView();
            return;
        }

        if (!TextUtils.isEmpty(data.goodsImageUrl)) {
            GlideUtil.loadImageWithPlaceholder(this, data.goodsImageUrl, goodImageView, R.drawable.icon_question_no_img);
        } else {
            goodImageView.setImageResource(R.drawable.icon_question_no_img);
        }
        if (!TextUtils.isEmpty(data.goodsShortTitle)) {
            goodTitleView.setText(data.goodsShortTitle);
        }

        if (!TextUtils.isEmpty(data.productQuestionsCount)) {
            // A count of "0" shows the empty footer, sets noQuestions and returns before the list
            // is touched, so onLoadMore then does nothing.
            if ("0".equals(data.productQuestionsCount)) {
                questionCountView.setText("");
                addEmptyFooter();
                noQuestions = true;
                listView.setPullLoadEnable(false);
                return;
            } else {
                noQuestions = false;
                // A nonzero count removes the empty footer left by an earlier zero-count load.
                if (listView.getFooterViewsCount() > 0) {
                    if (emptyFooterView != null) {
                        listView.removeFooterView(emptyFooterView);
                    }
                }
            }
            questionCountView.setText("共" + data.productQuestionsCount + "个问题");
        }
        // Page 1 replaces the list with the returned one, and later pages append to it. For
        // example, after pages 1 and 2 of 20 rows each, the list holds 40 items.
        if (currentPage == 1) {
            questionList.clear();
            questionList = data.questionList;
            adapter.setQuestions(questionList);
        } else {
            questionList.addAll(data.questionList);
            adapter.setQuestions(questionList);
        }
        if (showAskDialogWhenLoaded) {
            showAskDialog();
        }
    }

    private void addEmptyFooter() {
        // The caller sets noQuestions only after this call, so the first zero-count load adds the
        // footer and later zero-count loads do not add a second one.
        if (noQuestions) {
            return;
        }
        emptyFooterView = LayoutInflater.from(getContext()).inflate(R.layout.layout_answer_empty, null);
        listView.addFooterView(emptyFooterView);
    }

    private void addHeaderView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_question_list_layout, null);
        goodImageView = (ImageView) headView.findViewById(R.id.question_list_good_image);
        goodTitleView = (TextView) headView.findViewById(R.id.question_list_good_title);
        questionCountView = (TextView) headView.findViewById(R.id.question_list_title_count);
        // This header counts toward getHeaderViewsCount, which onItemClick subtracts from row
        // positions.
        listView.addHeaderView(headView);
    }

    private void dismissAskDialog() {
        if (askDialog != null) {
            askDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and re-enabling pull-to-load lets the success callback decide again
        // whether more pages exist.
        currentPage = 1;
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        loadQuestions(currentPage);
    }

    private boolean noQuestions = false;

    @Override
    public void onLoadMore() {
        // No paging happens when the item has no questions, and no second request starts while one
        // is pending.
        if (noQuestions) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        loadQuestions(currentPage + 1);
    }

    private int selectedPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ReClickHelper.canClick()) {
            return;
        }
        // Positions include header rows, so with two headers, position 2 maps to list index 0. The
        // index is stored before the range checks so openQuestionDetail can read it later.
        selectedPosition = position - listView.getHeaderViewsCount();
        if ((position - listView.getHeaderViewsCount()) < 0) {
            return;
        }
        if (questionList == null || questionList.size() <= (position - listView.getHeaderViewsCount())) {
            return;
        }
        // Records the tapped question's id and router url, then runs the AnswerCheckUtils check
        // with request code 106.
        AnswerCheckUtils.getInstance().setQuestionAndAnswerId(questionList.get(position - listView.getHeaderViewsCount()).questionId, null);
        AnswerCheckUtils.getInstance().setPendingPrompt(questionList.get(position - listView.getHeaderViewsCount()).routerUrl);
        AnswerCheckUtils.getInstance().checkAskAnswerSwitch(QuestionListActivity.this, 106);
    }

    /**
     * Empty types used only as EventBus message keys for the two main-thread subscribers below.
     */
    public static class AnswerToDetail {
    }

    public static class AnswerToAsk {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_list_button:
                if (!ReClickHelper.canClick()) {
                    return;
                }
                Utils.getBiUtils().getUbUtils().trackUb("answers_answer_questions_button", null, this);
                // The same check as a row tap, but with request code 104, which onActivityResult
                // also handles.
                AnswerCheckUtils.getInstance().checkAskAnswerSwitch(this, 104);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerCheckSuccess(AnswerToAsk answerToAsk) {
        showAskDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerToDetailSuccess(AnswerToDetail answerToDetail) {
        openQuestionDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Requests the page that last failed, not currentPage.
        loadQuestions(failedPage);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 104 together with result code 6003 leads to submitOperation(104); all
        // other results are ignored.
        if (requestCode == 104) {
            if (resultCode == 6003) {
                AnswerCheckUtils.getInstance().submitOperation(104);
            }
        }
    }
}
