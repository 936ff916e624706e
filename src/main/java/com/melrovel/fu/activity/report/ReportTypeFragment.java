/*
 * A fragment that shows one level of report categories fetched from the server for the item `suId`
 * and the parent category `subTypeId`. The response is kept in `reportTypeBean`, which every click
 * handler reads; until it arrives, taps on items, "my reports" and the rules link do nothing.
 * Tapping a leaf category opens the report page through the router URL, with the category and
 * detail URL appended. Tapping any other category adds a new instance of this fragment on top of
 * the back stack, carrying the joined category path. Requests are tagged per instance so that
 * `onDestroyView` can cancel them.
 */
package com.melrovel.fu.activity.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.view.DividerDecoration;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 举报类型选择页面
 */
@NBSInstrumented
public class ReportTypeFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ReportTypeAdapter adapter;
    /**
     * `emptyWrap` and `contentWrap` are switched as opposites by `showEmpty` and `showContent`
     * once a response or a failure arrives.
     */
    private View emptyWrap;
    private View contentWrap;
    private TextView typeText;
    private TextView ruleText;
    private View myReportView;

    /**
     * Slash-joined path of the category names chosen so far, such as "A/B". It is null at the top
     * level, where `newInstance` omits the argument, and it is shown as the page title.
     */
    private String subType;
    /**
     * Id of the parent category, sent with `suId` so that the server returns the next level of
     * categories.
     */
    private String subTypeId;
    private String suId;
    //详情bridge url
    private String detailRouterUrl;

    /**
     * Last successful response, which may itself be null. It stays null until then, and a failure
     * leaves it unchanged.
     */
    private ReportTypeBean reportTypeBean;

    private BYLoadingProgressBar loadingBar;

    private final String logTag = "<--" + ReportTypeFragment.class.getSimpleName() + "-->";

    /**
     * Combines the class name and this instance's hash code so that each stacked level cancels
     * only its own requests. The same tag must be used when sending and in `onDestroyView`.
     */
    private String getNetTag() {
        return ReportTypeFragment.class.getSimpleName() + "net_tag_" + hashCode();
    }

    /**
     * Shows the spinner, then fills the list or shows the empty state. The spinner is hidden on
     * both success and failure.
     */
    private void requestReportTypes() {
        Log.e(logTag,suId + "__" + subTypeId);
        showLoading();
        NetApi.getReportTypes(new GsonCallback2<ReportTypeBean>(ReportTypeBean.class) {
            @Override
            public void onSuccess(ReportTypeBean reportTypeBean) throws Exception {
                // Stored before the emptiness check, so the "my reports" and rules links can still
                // work when the category list is empty but the response is not null.
                ReportTypeFragment.this.reportTypeBean = reportTypeBean;
                if(reportTypeBean == null || reportTypeBean.getReportTypeList() == null || reportTypeBean.getReportTypeList().isEmpty()) {
                    // 为空时处理一下
                    showEmpty();
                } else {
                    showContent();
                    // `showContent` runs before the items are set, so the list becomes visible as
                    // it fills.
                    adapter.setItems(reportTypeBean.getReportTypeList());
                }
                hideLoading();
            }

            @Override
            protected ReportTypeBean parseJson(String str) throws Exception {
                Log.e(logTag,str + "____");
                return super.parseJson(str);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure keeps any earlier `reportTypeBean`, and the view switches to the empty
                // state.
                hideLoading();
                showEmpty();
            }
        },suId,subTypeId,getNetTag());
    }

    private void showContent() {
        emptyWrap.setVisibility(View.GONE);
        contentWrap.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        requestReportTypes();

    }

    private void showEmpty() {
        emptyWrap.setVisibility(View.VISIBLE);
        contentWrap.setVisibility(View.GONE);
    }

    /**
     * `loadingBar` is found in `onCreateView`, so these two methods are only valid after the view
     * exists.
     */
    public void hideLoading(){
        loadingBar.setVisible(false);
    }

    public void showLoading(){
        loadingBar.setVisible(true);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ReportTypeFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These keys match the ones written by `newInstance`. A missing "sub_type" leaves
        // `subType` null, which selects the top-level title.
        if (getArguments() != null) {
            detailRouterUrl = getArguments().getString("detailRouterUrl");
            suId = getArguments().getString("su_id");
            subType = getArguments().getString("sub_type");
            subTypeId = getArguments().getString("sub_type_id");
        }
        NBSFragmentSession.fragmentOnCreateEnd(ReportTypeFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ReportTypeFragment.class.getName(), "com.melrovel.fu.activity.report.ReportTypeFragment", container);
        rootView = inflater.inflate(R.layout.fragment_report_type, container, false);


        loadingBar = rootView.findViewById(R.id.loading_bar);
        emptyWrap = rootView.findViewById(R.id.frt_ll_empty_wrap);
        contentWrap = rootView.findViewById(R.id.frt_ll_content_wrap);
        typeText = rootView.findViewById(R.id.frt_tv_type);
        myReportView = rootView.findViewById(R.id.tv_my_report);
        // Reports the event and opens the list URL only once a response has supplied a non-empty
        // URL.
        myReportView.setOnClickListener((v)->{
            // 上报埋点并进入我的举报列表
            if(reportTypeBean != null && !TextUtils.isEmpty(reportTypeBean.getReportListUrl())) {
                UBReportUtils.reportEvent("hg_informant_center_myreport","",requireActivity());
                Utils.getRouterUtils().openUrl(requireActivity(), reportTypeBean.getReportListUrl());
            }

        });
        // Sets the initial visibility from whether a category path exists. `showEmpty` and
        // `showContent` override it when the request finishes.
        if(TextUtils.isEmpty(subType)) {
            contentWrap.setVisibility(View.GONE);
        } else {
            contentWrap.setVisibility(View.VISIBLE);
        }
        ruleText = rootView.findViewById(R.id.frt_tv_rule);
        ruleText.setOnClickListener((v) -> {
            // Does nothing until a response has arrived.
            if(reportTypeBean == null) {
                return;
            }
            UBReportUtils.reportEvent("hg_informant_center_report_regular","",requireActivity());
            ReportRuleActivity.start(requireActivity(), reportTypeBean.getReportExplain());
        });
        if(TextUtils.isEmpty(subType)) {
            typeText.setText("选择举报类型");
        } else {
            typeText.setText(subType);
        }

        recyclerView = rootView.findViewById(R.id.frt_recycler_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new DividerDecoration(requireContext()));
        adapter = new ReportTypeAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((itemModel)->{
            // The event is reported before the response check, so it is logged even when the tap
            // is then ignored.
            UBReportUtils.reportEvent("hg_informant_center_report_type","type=" + itemModel.getTypeId(),requireActivity());
            if(reportTypeBean == null) {
                return;
            }
            //如果没有权限，直接给出弹窗提示
            if("0".equals(reportTypeBean.getReportLimit())) {
                //无权限，此处提示弹窗
                String msg = reportTypeBean.getReportLimitString();
                BYMyToast.makeShortToast(requireActivity(), msg).show();
                return;
            }

            /**
             * 到最后一级分类，直接跳转举报页
             */
            if("0".equals(itemModel.getSubType())) {
                //跳转
                if(reportTypeBean != null && !TextUtils.isEmpty(reportTypeBean.getRouterUrl())) {
                    String routerUrl = reportTypeBean.getRouterUrl();
                    // For example, a leaf with id 12 and name "Spam" adds typeId=12, typeName=Spam
                    // and the detail URL as query parameters to the base router URL.
                    String url = Utils.getRouterUtils().appendQueryParam(routerUrl,"typeId",itemModel.getTypeId());
                    url = Utils.getRouterUtils().appendQueryParam(url,"typeName",itemModel.getTypeName());
                    url = Utils.getRouterUtils().appendQueryParam(url,"detailRouterUrl",detailRouterUrl);
                    Log.e(logTag,"url__:" + url);
                    Utils.getRouterUtils().openUrl(requireActivity(), url);
                }
            } else {
                // Uses `add` with `addToBackStack`, not `replace`, so the earlier level stays
                // underneath and pressing Back pops back to it.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Builds the path for the next level. Top level plus item "Ads" gives "Ads";
                // "Spam" plus "Ads" gives "Spam/Ads".
                String subType = TextUtils.isEmpty(this.subType)?itemModel.getTypeName():this.subType + "/" + itemModel.getTypeName();
                // Passes on the same `suId` and `detailRouterUrl`. The tapped item's id becomes
                // the next `subTypeId`.
                Fragment fragment = ReportTypeFragment.newInstance(detailRouterUrl, this.suId,subType,itemModel.getTypeId());
                transaction.add(R.id.arc_fl_content,fragment,null);
                transaction.addToBackStack("");
                transaction.commit();
            }
        });

        //加载业务数据
        loadData();


        NBSFragmentSession.fragmentOnCreateViewEnd(ReportTypeFragment.class.getName(), "com.melrovel.fu.activity.report.ReportTypeFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending request so that its callback cannot touch views that have been torn
        // down.
        Net.cancelRequests(getNetTag());
    }

    /**
     * 获取 举报原因 实例
     * @param detailRouterUrl 举报所属详情bridge地址
     * @param suId 举报详情唯一标识
     * @param subType 举报所属基础分类（可能存在多级分类，需要拼接，拼接逻辑由上层页面控制，以/分割）
     * @param subTypeId 所属分类id，用于服务端计算后续分类
     */
    public static ReportTypeFragment newInstance(@NonNull String detailRouterUrl, @NonNull String suId,@Nullable String subType, @NonNull String subTypeId){
        ReportTypeFragment fragment = new ReportTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detailRouterUrl", detailRouterUrl);
        bundle.putString("su_id",suId);
        // "sub_type" is left out when the path is null, so `onCreate` reads null and shows the
        // top-level title.
        if(subType != null) {
            bundle.putString("sub_type",subType);
        }
        bundle.putString("sub_type_id", subTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ReportTypeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ReportTypeFragment.class.getName(), "com.melrovel.fu.activity.report.ReportTypeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ReportTypeFragment.class.getName(), "com.melrovel.fu.activity.report.ReportTypeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ReportTypeFragment.class.getName(), "com.melrovel.fu.activity.report.ReportTypeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ReportTypeFragment.class.getName(), "com.melrovel.fu.activity.report.ReportTypeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ReportTypeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
