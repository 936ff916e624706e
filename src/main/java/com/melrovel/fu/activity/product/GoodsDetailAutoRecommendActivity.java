/*
 * Shows recommended glasses for a product in a grid, or an empty-state layout when the list comes
 * back empty. setLayout inflates and binds the views, and setGlobalData asks the presenter to
 * fetch the list. The presenter then calls onDataRefresh, which reads the presenter's list and
 * switches between the grid and the empty layout. Tapping a cell opens that item's goods detail
 * page, and the title bar's right-hand text button closes the screen. The lifecycle overrides wrap
 * the superclass calls in NetworkBench tracing hooks.
 */
package com.melrovel.fu.activity.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarMVPActivity;
import com.melrovel.fu.activity.iview.IAutoRecommendView;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.RecommendGlassInfo;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.Utils;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 自动推荐页面
 */
@Route(path = "/product/browse/goodsDetail/recommendGlasses")
@NBSInstrumented
public class GoodsDetailAutoRecommendActivity extends TitleBarMVPActivity<GoodsDetailAutoRecommendPresenter> implements IAutoRecommendView, View.OnClickListener {
    /**
     * Filled by the generated injector from the "suID" extra; the presenter does not use this
     * field and reads the same extra straight from the Intent.
     */
    @Autowired
    String suID;
    @Autowired
    String supplierID;
    @Autowired
    String groupId;
    private ScrollView scrollView;
    private GridView gridView;
    private AutoRecommendAdapter adapter;
    private RelativeLayout glassNullLayout;

    /**
     * Hands the opening of this screen to the shared router helper rather than building an Intent
     * here.
     */
    public static void launch(Activity fromActivity, String suId, String supplierID) {
        Utils.getRouterUtils().openRecommendGlasses(fromActivity, suId, supplierID);
    }

    /**
     * The adapter keeps the first list object it is given; later calls only notify it, so they
     * redraw that same list object.
     */
    private void showRecommendList(List<RecommendGlassInfo> glassInfos) {
        if (adapter == null) {
            adapter = new AutoRecommendAdapter(glassInfos);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected GoodsDetailAutoRecommendPresenter createPresenter() {
        return new GoodsDetailAutoRecommendPresenter(this);
    }

    @Override
    protected void setLayout() {
        // The layout is inflated into the base activity's content container, below its title bar.
        inflateContent(R.layout.activity_auto_recommend);
        scrollView = (ScrollView) findViewById(R.id.scroll_root);
        gridView = (GridView) findViewById(R.id.lv_auto_recommend);
        glassNullLayout = (RelativeLayout) findViewById(R.id.rl_glass_null);
        // The title bar's back arrow is hidden, which leaves the right-hand text button handled in
        // onClick as its way to leave.
        initTitleBar();
    }

    @Override
    protected void setGlobalData() {
        presenter.requestRecommendGlasses();
    }

    @Override
    protected void setEvent() {
        // This activity is the listener, and onClick acts only on the id title_bar_txt_right.
        titleBar.setRightBtnOnClickListener(this);
    }


    private void initTitleBar() {
        getTitleBar().getImgBtnBack().setVisibility(View.GONE);
        getTitleBar().setTitle(getResources().getString(R.string.product_edit_shopping_auto_recommend));
        getTitleBar().setRightBtnText(getResources().getString(R.string.product_edit_shopping_auto_recommend_close));
        getTitleBar().setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font28_2));
    }


    @Override
    public void onClick(View view) {
        // The enter and exit hooks bracket the handler body so the tracing agent times the tap.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.title_bar_txt_right) {//标题栏关闭按钮
            BYPageJumpHelper.finishActivity(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds each RecommendGlassInfo to a grid cell with an image and a name; item ids are simply
     * the positions.
     */
    public class AutoRecommendAdapter extends BaseAdapter {
        private List<RecommendGlassInfo> glassInfos;

        public AutoRecommendAdapter(List<RecommendGlassInfo> glassInfos) {
            this.glassInfos = glassInfos;
        }

        @Override
        public int getCount() {
            return glassInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return glassInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A cell is inflated only when no recycled view is passed in; its holder is stored as
            // the tag so reused cells skip the findViewById lookups.
            if (view == null) {
                view = View.inflate(GoodsDetailAutoRecommendActivity.this, R.layout.fragment_auto_recommend_listview_item, null);
                holder = new ViewHolder();
                holder.image = (FixRatioImageView) view.findViewById(R.id.iv_goods_detail_product_img);
                holder.image.setRatio(0.749354f);
                holder.title = (TextView) view.findViewById(R.id.tv_goods_detail_product_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final RecommendGlassInfo info = glassInfos.get(i);
            ImageLoaderUtil.displayStretched(info.suImgUrl, holder.image);
            holder.title.setText(info.suName);
            // A new listener is set on every bind, so a recycled cell always opens the item it now
            // shows, not the one it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    GoodsDetailActivity.start(GoodsDetailAutoRecommendActivity.this, info.suId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return view;
        }

        public class ViewHolder {
            private FixRatioImageView image;
            private TextView title;
        }

    }

    /**
     * An empty list shows the empty layout and hides the scroll view; a non-empty one does the
     * reverse and then binds the grid.
     */
    @Override
    public void onDataRefresh() {
        List<RecommendGlassInfo> datas = getPresenter().getRecommendGlasses();
        if (datas.isEmpty()) {//无数据
            glassNullLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {//查到了数据列表
            glassNullLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showRecommendList(datas);
        }
    }

    @Override
    public void updateUi() {
        onDataRefresh();
    }

    @Override
    protected void onNetRetry() {
        presenter.requestRecommendGlasses();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the superclass's setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(GoodsDetailAutoRecommendActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GoodsDetailAutoRecommendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsDetailAutoRecommendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsDetailAutoRecommendActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsDetailAutoRecommendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsDetailAutoRecommendActivity.class.getName());
        super.onStop();
    }

}
