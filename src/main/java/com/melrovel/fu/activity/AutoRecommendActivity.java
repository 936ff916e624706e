/*
 * Shows a grid of recommended items that the presenter loads, or an empty-state layout when the
 * list is empty. The base activity's hooks inflate the layout, wire the close button and start the
 * load, and updateUi is called back once data is ready. Opening an item saves this activity's
 * intent on ActivityBackStack, marked as not returnable, and finishes before the detail page
 * starts. When the saved intent is later restarted, returnToPrevious uses the can_return flag to
 * pop and start the next stacked intent instead of only finishing.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BasePresenter;
import com.melrovel.fu.activity.base.TitleBarMVPActivity;
import com.melrovel.fu.activity.iview.IAutoRecommendView;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.RecommendGlassInfo;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.service.presenters.AutoRecommendPresenter;
import com.melrovel.fu.utils.ImageLoaderUtils;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 自动推荐
 */
@NBSInstrumented
public class AutoRecommendActivity extends TitleBarMVPActivity implements View.OnClickListener, IAutoRecommendView {

    private ScrollView scrollRoot;

    private GridView gridView;
    private AutoRecommendAdapter adapter;

    private RelativeLayout glassNullLayout;

    /**
     * Setting can_return to false before pushing means the restarted copy takes the stack-popping
     * branch of returnToPrevious. Result code 11 reaches the caller that used launch.
     */
    private void openGoodsDetail(String suid){
        getIntent().putExtra("can_return",false);
        ActivityBackStack.pushActivity(getIntent());
        setResult(11);
        finish();
        GoodsDetailActivity.start(AutoRecommendActivity.this, suid);
    }

    /**
     * can_return starts as true, so closing a directly launched instance only pops and finishes.
     */
    public static void launch(String modelId,String supplierId, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AutoRecommendActivity.class);
        intent.putExtra("modelId",modelId);
        intent.putExtra("supplierId",supplierId);//供应商id
        intent.putExtra("can_return",true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Later calls only notify, so the adapter keeps the list it was first given. New data shows
     * only if getRecommendList returns that same list, changed in place.
     */
    private void updateAdapter(List<RecommendGlassInfo> list) {
        if (this.adapter == null) {
            this.adapter = new AutoRecommendAdapter(list);
            this.gridView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }


    private void initTitleBar() {
        getTitleBar().getImgBtnBack().setVisibility(View.GONE);
        getTitleBar().setTitle(getResources().getString(R.string.product_edit_shopping_auto_recommend));
        getTitleBar().setRightBtnText(getResources().getString(R.string.product_edit_shopping_auto_recommend_close));
        getTitleBar().setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font28_2));
    }
    private void updateSubView() {
        this.scrollRoot = (ScrollView) this.findViewById(R.id.scroll_root);

        this.gridView = (GridView) this.findViewById(R.id.lv_auto_recommend);

        this.glassNullLayout = (RelativeLayout) findViewById(R.id.rl_glass_null);
    }


    /**
     * getItemId returns the position, so ids are not stable across data changes.
     */
    public class AutoRecommendAdapter extends BaseAdapter {
        private List<RecommendGlassInfo> list;

        public AutoRecommendAdapter(List<RecommendGlassInfo> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the holder stored in the tag. The click listener is set
         * again on every bind so that it captures the item now at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(AutoRecommendActivity.this, R.layout.fragment_auto_recommend_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (FixRatioImageView) convertView.findViewById(R.id.iv_goods_detail_product_img);
                // Fixed width-to-height ratio applied to each item image.
                viewHolder.image.setRatio(0.749354F);

                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_goods_detail_product_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final RecommendGlassInfo glassInfo = list.get(position);

            ImageLoaderUtils.displayWithDefault(glassInfo.suImgUrl, viewHolder.image);

            viewHolder.title.setText(glassInfo.suName);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openGoodsDetail(glassInfo.suId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private FixRatioImageView image;
            private TextView title;
        }

    }


    protected AutoRecommendPresenter createPresenter() {
        return new AutoRecommendPresenter(this);
    }

    protected BasePresenter createBasePresenter() {
        return createPresenter();
    }

    /**
     * getRecommendList must not return null. An empty list hides the scroll view and shows the
     * empty layout; otherwise the grid is filled or refreshed.
     */
    public void updateUi() {
        List<RecommendGlassInfo> glassList = ((AutoRecommendPresenter) getPresenter()).getRecommendList();
        if(glassList.isEmpty()){
            glassNullLayout.setVisibility(View.VISIBLE);
            scrollRoot.setVisibility(View.GONE);
        }else {
            glassNullLayout.setVisibility(View.GONE);
            scrollRoot.setVisibility(View.VISIBLE);
            updateAdapter(glassList);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());

    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);

    }


    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();

    }


    @Override
    protected void setEvent() {
        getTitleBar().setRightBtnOnClickListener(this);
    }

    /**
     * A failed load can be repeated through onNetRetry, which makes the same call.
     */
    @Override
    protected void setGlobalData() {
        ((AutoRecommendPresenter) presenter).loadRecommendList();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_auto_recommend);
        updateSubView();
        initTitleBar();
    }


    @Override
    protected void onNetRetry() {
        ((AutoRecommendPresenter) presenter).loadRecommendList();
    }

    /**
     * Only the title bar's right button is handled; clicks from other views fall through without
     * action.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_bar_txt_right:
                returnToPrevious();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * Back does not call super, so leaving always goes through the same back-stack handling as the
     * close button.
     */
    @Override
    public void onBackPressed() {
        returnToPrevious();
    }



    /**
     * When the extra is missing, the default of true applies. In that branch the top entry is
     * popped and dropped. Otherwise the popped intent is started if the stack was not empty, and
     * the activity finishes in both cases.
     */
    private void returnToPrevious(){
        if(getIntent().getBooleanExtra("can_return",true)){
            ActivityBackStack.popActivity();
            BYPageJumpHelper.finishActivity(this);
        }else {//从栈中取出来的
            Intent topIntent = ActivityBackStack.popActivity();
            if(topIntent != null){
                this.startActivity(topIntent);
            }
            BYPageJumpHelper.finishActivity(this);
        }
    }

}
