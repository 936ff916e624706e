/*
 * Shows a product's comments as a header with five filter tabs (types 0–4) above a paged list,
 * with one CommentAdapter per type kept in adapterMap. A tab click sets selectedType and calls
 * loadComments. The response is stored in commentData and, if its type is still selected, fills
 * that type's adapter. onDataRefresh then redraws the header, tabs, footer and list. The first
 * response applies the server's default tab through applyDefaultSelection. Scrolling past one list
 * height shows a back-to-top button and plays a one-time expand/collapse animation on the ask
 * entrance. setContentPaddingTop is deferred until the view exists.
 */
package com.melrovel.fu.activity.product;

import android.animation.Animator;
import com.melrovel.utils.UBReportUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentBean;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

/**
 * 商品详情页的评论页
 */
@NBSInstrumented
public class GoodsCommentFragment extends Fragment implements IBaseView, View.OnClickListener {
    /**
     * Static, so every instance shares it; the pending collapse posted here must be removed in
     * onDestroyView, or it would run against a destroyed view.
     */
    private static Handler uiHandler = new Handler();

    /**
     * Read from the arguments in onCreate and sent with every comment request.
     */
    private String suId;
    /**
     * Null when the fragment is built through newInstanceBySuId.
     */
    private String productShowType;
    /**
     * Selected tab type: 0 all, 1 image, 2 satisfied, 3 unsatisfied, 4 high quality; -1 means no
     * tab chosen yet. applyDefaultSelection only acts while it is -1.
     */
    private int selectedType = -1;

    private LinearLayout highQualityLayout;
    private TextView highQualityText;
    private TextView highQualityNumText;
    private View footerView;

    private TextView positiveRatioText;
    private LinearLayout noCommentLayout;
    private RelativeLayout commentsLayout;
    private XListView commentListView;

    /**
     * One adapter per tab type, created lazily by getAdapter, so switching back to a tab first
     * shows its cached comments.
     */
    private Map<Integer, CommentAdapter> adapterMap = new TreeMap<>();
    /**
     * Latest successful response for any type, read by onDataRefresh, getAdapter and updateFooter.
     */
    private CommentBean commentData;

    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingProgressBar;

    private ImageView goTopImage;

    //问大家
    private ImageView goAnswerImage;
    private TextView answerBackgroundText;
    private TextView answerContentText;

    private AnimatorSet expandAnimatorSet;
    private AnimatorSet collapseAnimatorSet;
    /**
     * Only ever set to true, so the entrance animation plays at most once per fragment instance.
     */
    private boolean answerExpanded = false;
    /**
     * Mirrors the server's questionAndAnswerOpen flag; showAnswerEntranceAnimation does nothing
     * while it is false.
     */
    private boolean hasQuestionAndAnswer = false;
    /**
     * Guards loadComments so at most one request per type is in flight. Calls for the type being
     * loaded are dropped in the meantime, not queued; a call for another type starts its own load.
     */
    private boolean loading = false;
    /**
     * Type of the most recently started request; callbacks clear the loading flag only when their
     * own type still matches it.
     */
    private int loadingType;
    /**
     * The delayed collapse posted by showAnswerEntranceAnimation, kept so onDestroyView can remove
     * it.
     */
    private Runnable collapseRunnable;

    /**
     * Set when setContentPaddingTop is called before the view exists; run once and cleared in
     * onViewCreated.
     */
    private Runnable pendingRunnable;
    private String questionAnswerRouterUrl;

    /**
     * The adapter currently attached to the list; onDataRefresh compares against it to choose
     * between setAdapter and notifyDataSetChanged.
     */
    private CommentAdapter currentAdapter;

    /**
     * Set from outside; onResume shows its reward tip once and then clears it.
     */
    public TaskCompleteBean taskCompleteBean;

    /**
     * Builds the fragment without a product show type, so that request parameter is null.
     */
    public static GoodsCommentFragment newInstanceBySuId(String suId) {
        return newInstance(suId, null);
    }

    /**
     * The arguments set here are read back in onCreate under the same keys, so both keys must
     * match there.
     */
    public static GoodsCommentFragment newInstance(String suId, String productShowType) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle args = new Bundle();
        args.putString("su_id", suId);
        args.putString("productShowType", productShowType);
        fragment.setArguments(args);
        return fragment;
    }

    private RadioButton allRadioButton;
    private RadioButton imageRadioButton;
    private RadioButton satisfiedRadioButton;
    private RadioButton unsatisfiedRadioButton;

    private TextView defaultFooterText;

    /**
     * Tab labels from the server, refreshed only by first-page loads of the selected type and
     * applied while the all tab (or none) is selected.
     */
    private String allCountText;
    private String imgCountText;
    private String satisfiedCountText;
    private String notSatisfiedCountText;
    private String positiveRate;
    private String qualityReviewsName;
    private String qualityReviewsCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GoodsCommentFragment.class.getName());
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be non-null here, which holds when the fragment is built
        // by one of the newInstance factories.
        suId = getArguments().getString("su_id");
        productShowType = getArguments().getString("productShowType");
        NBSFragmentSession.fragmentOnCreateEnd(GoodsCommentFragment.class.getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GoodsCommentFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsCommentFragment", container);
        // initHeaderView must run after initViews, because it adds the header to commentListView.
        View view = inflater.inflate(R.layout.fragment_comment, container,
                false);
        initViews(view);
        initHeaderView();
        // Paging starts enabled; onDataRefresh later switches it on or off from the current
        // adapter's hasMore().
        commentListView.setPullRefreshEnable(true);
        commentListView.setPullLoadEnable(true);
        commentListView.setAutoLoadEnable(true);
        initListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(GoodsCommentFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsCommentFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are tagged with getTag() in loadComments, so this drops callbacks that would
        // otherwise touch views after they are gone.
        Net.cancelRequests(getTag());
        if (collapseRunnable != null) {
            uiHandler.removeCallbacks(collapseRunnable);
            collapseRunnable = null;
        }
        // end() jumps each animation to its final values, and cancel() stops anything still
        // pending on the set.
        if (expandAnimatorSet != null) {
            expandAnimatorSet.end();
            expandAnimatorSet.cancel();
        }
        if (collapseAnimatorSet != null) {
            collapseAnimatorSet.end();
            collapseAnimatorSet.cancel();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GoodsCommentFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsCommentFragment");
        super.onResume();
        // Shows the tip only when showRewardTip is "1", then clears the bean so a later resume
        // does not show it again.
        if (taskCompleteBean != null && "1".equals(taskCompleteBean.showRewardTip)) {
            TaskCompleteManager.getInstance().showTaskComplete(getActivity(), taskCompleteBean);
            taskCompleteBean = null;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(GoodsCommentFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsCommentFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a padding request that arrived before the view existed, once.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    private void initViews(View view) {
        noCommentLayout = (LinearLayout) view.findViewById(R.id.fc_layout_no_comment);
        commentListView = (XListView) view.findViewById(R.id.fc_lvi_comment);

        netErrorView = (NetErrorView) view.findViewById(R.id.fc_error_vi);

        loadingProgressBar = (BYLoadingProgressBar) view.findViewById(R.id.fc_loading);

        goTopImage = (ImageView) view.findViewById(R.id.fc_imgvi_gotop);

        commentsLayout = (RelativeLayout) view.findViewById(R.id.fc_layout_comments);

        goAnswerImage = (ImageView) view.findViewById(R.id.fc_imgvi_go_answer);
        answerBackgroundText = (TextView) view.findViewById(R.id.fc_imgvi_answer_bac);
        answerContentText = (TextView) view.findViewById(R.id.fc_textvi_content);
    }

    /**
     * The header holds the positive-rate text and the five filter controls, and scrolls with the
     * list as its first row.
     */
    private void initHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_comment_goods_detail, null);
        positiveRatioText = view.findViewById(R.id.tvGoodsDetailCommentPositiveRatio);
        highQualityLayout = view.findViewById(R.id.llHighQualityComment);
        highQualityText = view.findViewById(R.id.tvHighQualityComment);
        highQualityNumText = view.findViewById(R.id.tvHighQualityCommentNum);
        allRadioButton = view.findViewById(R.id.rdobtn_all);
        imageRadioButton = view.findViewById(R.id.rdobtn_image);
        satisfiedRadioButton = view.findViewById(R.id.rdobtn_satisfaction);
        unsatisfiedRadioButton = view.findViewById(R.id.rdobtn_unsatisfaction);

        commentListView.addHeaderView(view);
    }

    /**
     * Runs only while no tab is chosen, which means on the first onDataRefresh. It parses
     * defaultSelectType (a null or non-numeric value falls back to 0), clears every tab marker,
     * and clicks the matching tab. That click goes through onClick, which sets selectedType and
     * loads the tab. For example, "1" clicks the image tab and loads type 1, page 1. Values
     * outside 0–4 click nothing, so selectedType stays -1.
     */
    private void applyDefaultSelection() {
        if (selectedType != -1) {
            return;
        }
        int index = 0;
        try {
            index = Integer.valueOf(commentData.defaultSelectType);
        } catch (Exception e) {
            index = 0;
        }
        // All markers are cleared first so that only the clicked tab ends up marked.
        allRadioButton.setChecked(false);
        imageRadioButton.setChecked(false);
        satisfiedRadioButton.setChecked(false);
        unsatisfiedRadioButton.setChecked(false);
        highQualityLayout.setSelected(false);
        highQualityText.setSelected(false);
        highQualityNumText.setSelected(false);
        switch (index) {
            case 0:
                allRadioButton.performClick();
                break;
            case 1:
                imageRadioButton.performClick();
                break;
            case 2:
                satisfiedRadioButton.performClick();
                break;
            case 3:
                unsatisfiedRadioButton.performClick();
                break;
            case 4:
                highQualityLayout.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Wires scrolling, the retry button, pull-to-refresh and load-more, and the five tab clicks,
     * which all go through onClick.
     */
    private void initListeners() {
        commentListView.setOnScrollListener(new OnScrollYListener(commentListView) {
            @Override
            protected void onScrollY(int scrollY) {
                // Fires once the list has scrolled more than one full list height. For example,
                // with a 1200 px list, scrollY 1300 shows the button, and 900 hides it again.
                if (scrollY > commentListView.getHeight() * 1.0) {
                    goTopImage.setVisibility(View.VISIBLE);
                    // 问答入口动画
                    if (!answerExpanded) {
                        showAnswerEntranceAnimation();
                    }
                } else {
                    goTopImage.setVisibility(View.GONE);
                }
            }
        });

        goTopImage.setOnClickListener(this);
        goAnswerImage.setOnClickListener(this);

        // Retry reloads page 1 of the current tab with the loading bar.
        netErrorView.setRetryClickListener(v -> loadComments(selectedType, 1, true, true));

        commentListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the current tab without the loading bar.
                loadComments(selectedType, 1, true, false);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the adapter's current page; the response is appended and
                // its pageIndex becomes the new current page.
                loadComments(selectedType, getAdapter(selectedType).getCurrentPage() + 1, false, false);
            }
        });

        highQualityLayout.setOnClickListener(this);
        allRadioButton.setOnClickListener(this);
        imageRadioButton.setOnClickListener(this);
        satisfiedRadioButton.setOnClickListener(this);
        unsatisfiedRadioButton.setOnClickListener(this);
    }

    /**
     * 问大家入口动画
     */
    private void showAnswerEntranceAnimation() {
        // Plays the expand animation, then posts the collapse to run 5000 ms later. It does
        // nothing when the server turned the ask entrance off.
        if (!hasQuestionAndAnswer) {
            return;
        }
        answerExpanded = true;

        if (expandAnimatorSet == null) {
            expandAnimatorSet = new AnimatorSet();
        }

        // Over 300 ms this widens the background from its current width to 271 dp, moves the icon
        // 235 dp left and fades the text in. The width is driven through layout params because
        // width is not an animatable view property.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(answerBackgroundText.getLayoutParams().width,
                BYSystemHelper.dpToPx(271));
        widthAnimator.setDuration(300);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentWidth = (int) animation.getAnimatedValue();
                answerBackgroundText.getLayoutParams().width = currentWidth;
                answerBackgroundText.requestLayout();
            }
        });

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(goAnswerImage, "translationX",
                0, -BYSystemHelper.dpToPx(235));

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(answerContentText, "alpha",
                0, 1);

        expandAnimatorSet.playTogether(translationAnimator, widthAnimator, alphaAnimator);

        expandAnimatorSet.setDuration(300);
        expandAnimatorSet.start();
        // Made visible as the animation starts; the collapse hides it again only when its width
        // animation ends.
        answerBackgroundText.setVisibility(View.VISIBLE);

        // The collapse shrinks the background to 36 dp, moves the icon back to 0 and fades the
        // text out, also over 300 ms.
        collapseRunnable = new Runnable() {
            @Override
            public void run() {
                if (collapseAnimatorSet == null) {
                    collapseAnimatorSet = new AnimatorSet();
                }

                ValueAnimator widthCollapseAnimator = ValueAnimator.ofInt(answerBackgroundText.getLayoutParams().width,
                        BYSystemHelper.dpToPx(36));
                widthCollapseAnimator.setDuration(300);
                widthCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentWidth = (int) animation.getAnimatedValue();
                        answerBackgroundText.getLayoutParams().width = currentWidth;
                        answerBackgroundText.requestLayout();
                    }
                });

                widthCollapseAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        answerBackgroundText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                ObjectAnimator translationBackAnimator = ObjectAnimator.ofFloat(goAnswerImage, "translationX",
                        -BYSystemHelper.dpToPx(235), 0);
                ObjectAnimator alphaBackAnimator = ObjectAnimator.ofFloat(answerContentText, "alpha",
                        1, 0);
                collapseAnimatorSet.playTogether(translationBackAnimator, widthCollapseAnimator, alphaBackAnimator);

                collapseAnimatorSet.setDuration(300);
                collapseAnimatorSet.start();
            }
        };
        // This is the runnable that onDestroyView removes if the view goes away first.
        uiHandler.postDelayed(collapseRunnable, 5000);

    }

    /**
     * Reports only when the host is GoodsDetailActivity; any other host sends nothing.
     */
    private void trackImageTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GoodsDetailActivity) {
            GoodsDetailActivity detailActivity = (GoodsDetailActivity) activity;
            detailActivity.trackBuyEvent("pdetail.imgcomment", null, null);
        }
    }

    /**
     * Each tab branch clears the other four markers and, only if the type changes, sets
     * selectedType, shows cached comments at once when that type's adapter exists, then reloads
     * page 1 with the loading bar. Clicking the tab that is already selected reloads nothing.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.fc_imgvi_gotop:
                BackToTopUtils.getInstance().scrollToTop(commentListView);
                break;
            // Type 0; the high-quality tab is a layout rather than a radio button, so it is
            // unmarked through setSelected on the layout and both of its texts.
            case R.id.rdobtn_all:
                imageRadioButton.setChecked(false);
                satisfiedRadioButton.setChecked(false);
                unsatisfiedRadioButton.setChecked(false);
                highQualityLayout.setSelected(false);
                highQualityText.setSelected(false);
                highQualityNumText.setSelected(false);
                if (selectedType != 0) {
                    selectedType = 0;

                    // onDataRefresh is called only when an adapter already exists, so a tab with
                    // no cache shows nothing until its response arrives.
                    if (adapterMap.get(selectedType) != null) {
                        onDataRefresh();
                    }

                    loadComments(selectedType, 1, true, true);
                }
                break;
            case R.id.rdobtn_image:
                allRadioButton.setChecked(false);
                satisfiedRadioButton.setChecked(false);
                unsatisfiedRadioButton.setChecked(false);
                highQualityLayout.setSelected(false);
                highQualityText.setSelected(false);
                highQualityNumText.setSelected(false);
                if (selectedType != 1) {
                    selectedType = 1;

                    if (adapterMap.get(selectedType) != null) {
                        onDataRefresh();
                    }

                    loadComments(selectedType, 1, true, true);
                }
                // Runs on every image tab click, even when the tab was already selected.
                trackImageTab();
                break;
            case R.id.rdobtn_satisfaction:
                allRadioButton.setChecked(false);
                imageRadioButton.setChecked(false);
                unsatisfiedRadioButton.setChecked(false);
                highQualityLayout.setSelected(false);
                highQualityText.setSelected(false);
                highQualityNumText.setSelected(false);
                if (selectedType != 2) {
                    selectedType = 2;

                    if (adapterMap.get(selectedType) != null) {
                        onDataRefresh();
                    }

                    loadComments(selectedType, 1, true, true);
                }
                break;
            case R.id.rdobtn_unsatisfaction:
                allRadioButton.setChecked(false);
                imageRadioButton.setChecked(false);
                satisfiedRadioButton.setChecked(false);
                highQualityLayout.setSelected(false);
                highQualityText.setSelected(false);
                highQualityNumText.setSelected(false);
                if (selectedType != 3) {
                    selectedType = 3;

                    if (adapterMap.get(selectedType) != null) {
                        onDataRefresh();
                    }

                    loadComments(selectedType, 1, true, true);
                }
                break;
            // Type 4; marks its layout and texts as selected instead of checking a radio button.
            case R.id.llHighQualityComment:
                allRadioButton.setChecked(false);
                imageRadioButton.setChecked(false);
                satisfiedRadioButton.setChecked(false);
                unsatisfiedRadioButton.setChecked(false);
                highQualityLayout.setSelected(true);
                highQualityText.setSelected(true);
                highQualityNumText.setSelected(true);
                if (selectedType != 4) {
                    selectedType = 4;

                    if (adapterMap.get(selectedType) != null) {
                        onDataRefresh();
                    }

                    loadComments(selectedType, 1, true, true);
                }
                break;
            // Reports the click, then hands the router URL from the latest response to
            // AnswerCheckUtils.
            case R.id.fc_imgvi_go_answer:
                trackEvent("answers_comment_entrance_button", null);
                AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 103);
                AnswerCheckUtils.getInstance().setPendingPrompt(questionAnswerRouterUrl);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Skipped when detached, since request callbacks can arrive after the fragment has left its
     * activity.
     */
    @Override
    public void showMessage(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BYMyToast.makeShortToast(activity, message).show();
        }
    }

    @Override
    public void showToast2(int resource) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BYMyToast.makeToastFromResource(activity, resource).show();
        }
    }

    /**
     * The null check covers calls made before initViews has run.
     */
    @Override
    public void showLoading3() {
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisible(false);
        }
    }

    @Override
    public void showNetErrorView() {
        netErrorView.setVisible(true);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisible(false);
    }

    /**
     * Loads page 1 only when the current type has no adapter yet. Before any tab is chosen this
     * requests type -1, whose response triggers applyDefaultSelection.
     */
    public void loadIfEmpty() {
        if (adapterMap.get(selectedType) == null) {
            loadComments(selectedType, 1, true, true);
        }
    }

    /**
     * Requests 20 comments of the given type and page. isRefresh replaces the adapter's content
     * and resets paging to page 1, while false appends. showLoading shows the loading bar and,
     * together with isRefresh, decides whether the tab labels are refreshed.
     */
    public void loadComments(int type, int page, boolean isRefresh,
                             boolean showLoading) {
        // A click or scroll that lands while a request for the same type is running loses its load.
        if (loading && type == loadingType) {
            return;
        }

        // Set before the request and cleared in either callback, but only when that callback's
        // type is still the latest started type.
        loading = true;
        loadingType = type;

        if (showLoading) {
            showLoading3();
        }

        NetApi.loadSimilarProducts(type, suId, productShowType, page, 20, new GsonCallback2<CommentBean>(CommentBean.class) {
            @Override
            public void onSuccess(CommentBean response) {
                hideLoading();

                if (netErrorView.getVisibility() == View.VISIBLE) {
                    hideNetErrorView();
                }

                // A response for a type that was superseded by a later request leaves the flag to
                // that newer request.
                if (type == loadingType) {
                    loading = false;
                }

                // Reports the page as zero-based, so page 1 is sent as "cpn=0".
                trackEvent("pdetail_comment.page", "cpn=" + (page - 1));

                // Updated even when the response is for a tab the user has since left, so header
                // values can come from that response.
                commentData = response;

                positiveRate = response.rate;

                // Only the still-selected type fills its adapter; a late response for a tab the
                // user left is not added to any list.
                if (type == selectedType) {
                    // Load-more calls pass false for both flags, so only first-page loads replace
                    // the tab labels.
                    if (isRefresh || showLoading) {
                        allCountText = response.allCountText;
                        imgCountText = response.imgCountText;
                        satisfiedCountText = response.satisfiedCountText;
                        notSatisfiedCountText = response.notSatisfiedCountText;
                        qualityReviewsName = response.qualityReviewsName;
                        qualityReviewsCount = response.qualityReviewsCount;
                    }

                    CommentAdapter adapter = getAdapter(type);
                    // A refresh resets paging to page 1; a load-more takes the server's pageIndex,
                    // which becomes the base for the next load-more.
                    if (isRefresh) {
                        adapter.clearComments();
                        adapter.addComments(response.commentList);
                        adapter.setPaging(1, response.pageCount);
                    } else {
                        adapter.addComments(response.commentList);
                        adapter.setPaging(response.pageIndex, response.pageCount);
                    }
                }

                // Runs for every success, including stale ones, so the header and visibility
                // reflect the latest response.
                onDataRefresh();
            }

            // Stops both list spinners and shows the error view only when that type has no cached
            // adapter; otherwise the cached list stays visible.
            @Override
            public void onFail(BYError error) {
                hideLoading();
                showMessage(error.getMessage());

                commentListView.stopRefresh();
                commentListView.stopLoadMore();

                if (adapterMap.get(type) == null) {
                    showNetErrorView();
                } else {
                    hideNetErrorView();
                }

                if (type == loadingType) {
                    loading = false;
                }
            }
        }, getTag());
    }

    /**
     * The argument is not read; only the adapter currently attached to the list is told, through
     * praisePendingComment(true).
     */
    public void onCommentDataChanged(CommentBean commentBean) {
        if (currentAdapter != null) {
            currentAdapter.praisePendingComment(true);
        }
    }

    /**
     * Redraws everything from commentData: the ask entrance, empty-versus-list layout, positive
     * rate, tab labels, paging state, footer and list adapter. It then calls
     * applyDefaultSelection, which on the first pass clicks a tab and so starts that tab's load.
     */
    @Override
    public void onDataRefresh() {
        // 问答
        if (TextUtils.isEmpty(commentData.questionAndAnswerOpen) || Integer.valueOf(commentData.questionAndAnswerOpen) == 0) {
            // An empty or "0" questionAndAnswerOpen hides the entrance and disables its animation.
            answerBackgroundText.setVisibility(View.GONE);
            goAnswerImage.setVisibility(View.GONE);
            answerContentText.setVisibility(View.GONE);
            hasQuestionAndAnswer = false;
        } else {
            // The router URL is kept for the entrance click handler.
            questionAnswerRouterUrl = commentData.questionAndAnswerOpenRouterUrl;
            goAnswerImage.setVisibility(View.VISIBLE);
            answerContentText.setVisibility(View.VISIBLE);
            hasQuestionAndAnswer = true;
        }

        // An empty or zero allCount shows the no-comment layout instead of the list, and nothing
        // below runs.
        if (TextUtils.isEmpty(commentData.allCount) || Integer.valueOf(commentData.allCount) == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.GONE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.VISIBLE);

            commentListView.stopLoadMore();// stop loading data
            commentListView.stopRefresh();// stop refreshing data

            // The rate is shown with a fixed prefix. For example, a rate of "98%" is shown as
            // "好评率：98%".
            if (TextUtils.isEmpty(positiveRate)) {
                positiveRatioText.setVisibility(View.GONE);
            } else {
                positiveRatioText.setVisibility(View.VISIBLE);
                positiveRatioText.setText(String.format("好评率：%s", positiveRate));
            }
            // Labels are applied only while the all tab (or none) is selected; a tab whose label
            // is empty is hidden.
            if (selectedType == -1 || selectedType == 0) {
                if (!TextUtils.isEmpty(allCountText)) {
                    allRadioButton.setVisibility(View.VISIBLE);
                    allRadioButton.setText(allCountText);
                } else {
                    allRadioButton.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(imgCountText)) {
                    imageRadioButton.setVisibility(View.VISIBLE);
                    imageRadioButton.setText(imgCountText);
                } else {
                    imageRadioButton.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(satisfiedCountText)) {
                    satisfiedRadioButton.setVisibility(View.VISIBLE);
                    satisfiedRadioButton.setText(satisfiedCountText);
                } else {
                    satisfiedRadioButton.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(notSatisfiedCountText)) {
                    unsatisfiedRadioButton.setVisibility(View.VISIBLE);
                    unsatisfiedRadioButton.setText(notSatisfiedCountText);
                } else {
                    unsatisfiedRadioButton.setVisibility(View.GONE);
                }
                // Shown only when the count is present. For example, a count of "12" is displayed
                // as "(12)" beside the name.
                if (!TextUtils.isEmpty(qualityReviewsCount)) {
                    highQualityLayout.setVisibility(View.VISIBLE);
                    highQualityText.setText(qualityReviewsName);
                    highQualityNumText.setText(String.format("(%s)", qualityReviewsCount));
                } else {
                    highQualityLayout.setVisibility(View.GONE);
                }
            }

            applyDefaultSelection();

            // While the adapter has more pages, paging stays on and no footer is attached; on the
            // last page, paging is turned off and the footer is shown.
            if (getAdapter(selectedType).hasMore()) {
                commentListView.setAutoLoadEnable(true);
                commentListView.setPullLoadEnable(true);
                updateFooter(false);
            } else {
                commentListView.setAutoLoadEnable(false);
                commentListView.setPullLoadEnable(false);
                updateFooter(true);
            }

            // Setting the adapter again is done only on a tab switch; otherwise the same adapter
            // is only notified of new rows.
            if (null == currentAdapter || currentAdapter != getAdapter(selectedType)) {
                commentListView.setAdapter(getAdapter(selectedType));
                currentAdapter = getAdapter(selectedType);
            } else {
                currentAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Returns the adapter for a type, creating and storing one on first use. The spuid passed in
     * is taken from commentData at creation time, or "" if no response has arrived yet.
     */
    private CommentAdapter getAdapter(int index) {
        CommentAdapter adapter = adapterMap.get(index);
        if (null == adapter) {
            adapter = new CommentAdapter(getActivity(), this,
                    commentData == null ? "" : commentData.spuid);
            adapter.setBaseView(this);
            adapterMap.put(index, adapter);
        }
        return adapter;
    }

    /**
     * Rebuilds footerView on every call and attaches it only when addFlag is true.
     */
    private void updateFooter(boolean addFlag) {
        // Removing the previous footer first keeps at most one footer attached to the list.
        commentListView.removeFooterView(footerView);
        if (selectedType == 0 || selectedType == 2) {
            // An empty all or satisfied tab gets the server's defaultCommentText as its footer.
            if ((selectedType == 0 && getAdapter(0).getCount() == 0) ||
                    (selectedType == 2 && getAdapter(2).getCount() == 0)) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_goods_comment_default_footer, null);
                defaultFooterText = footerView.findViewById(R.id.tvDefaultCommentText);
                defaultFooterText.setVisibility(View.VISIBLE);
                defaultFooterText.setText(commentData.defaultCommentText);
            } else {
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_list_no_more_data, null);
                footerView.setBackgroundColor(0xfff7f7f7);
                // Otherwise the no-more footer uses that server text when present, or the fixed
                // fallback.
                if (!TextUtils.isEmpty(commentData.defaultCommentText)) {
                    ((TextView) footerView.findViewById(R.id.tvCommentListNoMoreData)).setText(commentData.defaultCommentText);
                } else {
                    ((TextView) footerView.findViewById(R.id.tvCommentListNoMoreData)).setText("没有更多了");
                }

            }
        } else if (selectedType == 4) {
            // The high-quality footer's button switches to the all tab through the same click path
            // as the tab itself.
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_goods_comment_footer_check_more, null);
            footerView.findViewById(R.id.tvCommentHighQualityFooterBtn).setOnClickListener(v -> allRadioButton.performClick());
        } else {
            // Image and unsatisfied tabs always get the fixed no-more text.
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_list_no_more_data, null);
            footerView.setBackgroundColor(0xfff7f7f7);
            ((TextView) footerView.findViewById(R.id.tvCommentListNoMoreData)).setText("没有更多了");
        }

        if (addFlag) {
            commentListView.addFooterView(footerView);
        }
    }

    /**
     * Before onCreateView the padding is stored as a runnable, and only the last such call is
     * kept. Once the view exists, only its top padding is changed.
     */
    public void setContentPaddingTop(int padding) {
        View view = getView();
        if (view == null) {
            pendingRunnable = () -> setContentPaddingTop(padding);
        } else {
            view.setPadding(view.getPaddingLeft(), padding,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * The context is passed as the parameter source only when it implements IBiParamSource;
     * otherwise null is sent.
     */
    private void trackEvent(String actionType, String businessName) {
        IBiParamSource source = null;
        if (getContext() instanceof IBiParamSource) {
            source = (IBiParamSource) getContext();
        }
        UBReportUtils.reportEvent(actionType, businessName, source);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GoodsCommentFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GoodsCommentFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsCommentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GoodsCommentFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsCommentFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,GoodsCommentFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
