/*
 * Drives a product-page header with two layers that cross-fade as the page scrolls. The deep title
 * bar, with back and more buttons, is shown at rest. A top bar with a title and four tabs (goods,
 * comment, detail, recommend) fades in as the page scrolls. The host must call setScrollOfAllShow
 * with the scroll distance for a full fade, then feed offsets through setCurScroll; both alpha
 * updates derive from these two fields. Back and more taps go to OnTitleViewClickListener. A tab
 * tap first highlights the tab through selectTab, then notifies OnTabClickListener.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GoodsTabView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout deepTitleLayout;
    private ImageView deepMoreView;
    private ImageView deepBackView;

    private RelativeLayout topTitleLayout;
    private ImageView tabBackView;
    private ImageView tabMoreView;
    private TextView tabTitleView;
    private LinearLayout tabGroup;
    private LinearLayout goodsTab;
    private ImageView goodsTabIndicator;
    private TextView goodsTabName;
    private LinearLayout commentTab;
    private ImageView commentTabIndicator;
    private TextView commentTabName;
    private LinearLayout detailTab;
    private ImageView detailTabIndicator;
    private TextView detailTabName;
    private LinearLayout recommendTab;
    private ImageView recommendTabIndicator;
    private TextView recommendTabName;
    private RedDotNumView msgRedDot;

    /**
     * The scroll distance at which the top bar reaches full opacity. While it is 0, no alpha is
     * ever updated.
     */
    private int scrollOfAllShow;
    /**
     * The last non-negative scroll offset passed to setCurScroll.
     */
    private int curScroll;

    private OnTabClickListener tabClickListener;
    private OnTitleViewClickListener titleClickListener;
    /**
     * The index last passed to selectTab. onClick uses 0 for goods, 1 for comment, 2 for detail
     * and 3 for recommend.
     */
    private int curTabIndex;

    public GoodsTabView(Context context) {
        super(context);
        initViews();
    }

    public GoodsTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_goods_tab,this,true);
        deepTitleLayout = (RelativeLayout) findViewById(R.id.deepTitleLayout);
        deepBackView = (ImageView) findViewById(R.id.deepBackView);
        deepMoreView = (ImageView) findViewById(R.id.deepMoreView);
        topTitleLayout = (RelativeLayout) findViewById(R.id.topTitleLayout);
        tabBackView = (ImageView) findViewById(R.id.tabBackView);
        tabMoreView = (ImageView) findViewById(R.id.tabMoreView);
        tabTitleView = (TextView) findViewById(R.id.tabTitleView);
        tabGroup = (LinearLayout) findViewById(R.id.tabGroupView);
        goodsTab = (LinearLayout) findViewById(R.id.goodsTab);
        goodsTabIndicator = (ImageView) findViewById(R.id.goodsTabIndicator);
        goodsTabName = (TextView) findViewById(R.id.goodsTabName);
        commentTab = (LinearLayout) findViewById(R.id.commentTab);
        commentTabIndicator = (ImageView) findViewById(R.id.commentTabIndicator);
        commentTabName = (TextView) findViewById(R.id.commentTabName);
        detailTab = (LinearLayout) findViewById(R.id.detailTab);
        detailTabIndicator = (ImageView) findViewById(R.id.detailTabIndicator);
        detailTabName = (TextView) findViewById(R.id.detailTabName);
        recommendTab = (LinearLayout) findViewById(R.id.recommendTab);
        recommendTabIndicator = (ImageView) findViewById(R.id.recommendTabIndicator);
        recommendTabName = (TextView) findViewById(R.id.recommendTabName);
        msgRedDot = (RedDotNumView) findViewById(R.id.msgRedDot);

        // Listeners are bound first, then initState disables the tabs, so the tabs ignore taps
        // until the top bar fades in.
        bindClickListeners();
        initState();
    }

    private void initState(){
        selectTab(0);
        deepTitleLayout.setAlpha(1f);
        // At rest the deep title is opaque and the top bar and tabs are transparent, which matches
        // curScroll 0.
        topTitleLayout.setAlpha(0);
        tabGroup.setAlpha(0);
        setTabClickable(false);
    }

    private void updateTitleAlpha(){
        // The deep title fades out over half the full-show distance. With scrollOfAllShow 400 and
        // curScroll 100, alpha is 100/200 = 0.5, so the deep title is at 0.5; from 200 on it is
        // fully transparent. Because of integer division, a distance of 1 gives 0 and skips the
        // update.
        if(scrollOfAllShow/2>0&&curScroll>=0){
            float alpha = curScroll*1f/(scrollOfAllShow/2);
            alpha = Math.min(alpha,1f);
            deepTitleLayout.setAlpha(1f-alpha);
        }
    }

    private void bindClickListeners(){
        deepBackView.setOnClickListener(this);
        deepMoreView.setOnClickListener(this);
        tabBackView.setOnClickListener(this);
        tabMoreView.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
    }

    private void updateTabAlpha(){
        // The top bar fades in over the whole distance. With scrollOfAllShow 400, curScroll 100
        // gives alpha 0.25 and enables the tabs. curScroll 40 gives 0.1, which keeps the tabs
        // unclickable, so nearly invisible tabs take no taps.
        if(scrollOfAllShow>0&&curScroll>=0){
            float alpha = curScroll*1f/scrollOfAllShow;
            alpha = Math.min(alpha,1);
            topTitleLayout.setAlpha(alpha);
            tabGroup.setAlpha(alpha);
            if(alpha<=0.1){
                setTabClickable(false);
            }else{
                setTabClickable(true);
            }
        }
    }

    private void setTabClickable(boolean flag){
        // Only the four tabs are toggled. The back and more buttons of both layers stay clickable
        // at every alpha.
        goodsTab.setClickable(flag);
        commentTab.setClickable(flag);
        detailTab.setClickable(flag);
        recommendTab.setClickable(flag);
    }

    public int getCurTabIndex() {
        return curTabIndex;
    }

    /**
     * Returns only the more button of the deep layer, not the one in the top bar.
     */
    public View getMoreView(){
        return deepMoreView;
    }

    public int getTabFixHeight(){
        return BYSystemHelper.dp2px(getContext(),75);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A tab tap highlights its tab before the listener runs, even when no listener is set.
        // Back and more from either layer do nothing without a title listener.
        switch (view.getId()){
            case R.id.deepBackView:
            case R.id.tabBackView:
                if(titleClickListener !=null){
                    titleClickListener.onBackClick();
                }
                break;
            case R.id.deepMoreView:
            case R.id.tabMoreView:
                if(titleClickListener !=null){
                    titleClickListener.onMoreClick();
                }
                break;
            case R.id.goodsTab:
                selectTab(0);
                if(tabClickListener !=null){
                    tabClickListener.onGoodsClick();
                }
                break;
            case R.id.commentTab:
                selectTab(1);
                if(tabClickListener !=null){
                    tabClickListener.onCommentClick();
                }
                break;
            case R.id.detailTab:
                selectTab(2);
                if(tabClickListener !=null){
                    tabClickListener.onDetailClick();
                }
                break;
            case R.id.recommendTab:
                selectTab(3);
                if(tabClickListener !=null){
                    tabClickListener.onRecommendClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCurScroll(int curScroll){
        // Negative offsets are dropped, leaving curScroll and both alphas unchanged.
        if(curScroll>=0){
            this.curScroll = curScroll;
            updateTitleAlpha();
            updateTabAlpha();
        }
    }

    public void setMsgRedDotNum(long count){
        msgRedDot.setMessageNum(count);
    }

    public void setOnTabClickListener(OnTabClickListener listener){
        tabClickListener = listener;
    }

    public void setOnTitleViewClickListener(OnTitleViewClickListener listener){
        titleClickListener = listener;
    }

    public void setScrollOfAllShow(int scrollOfAllShow) {
        this.scrollOfAllShow = scrollOfAllShow;
    }

    public void setTitle(String title){
        tabTitleView.setText(title);
    }

    public void selectTab(int position){
        // Only updates the highlight and curTabIndex; no listener is called from here.
        curTabIndex = position;
        // Position i counts every child of tabGroup. The indices used in onClick therefore hold
        // only if the children are ordered goods, comment, detail, recommend. Children without
        // exactly two subviews are skipped but still take an index.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            ViewGroup tabItem = (ViewGroup) tabGroup.getChildAt(i);
            if(tabItem.getChildCount()==2){
                // Each tab item must hold the indicator image first and the name text second; any
                // other shape would fail these casts.
                ImageView selectIndicator = (ImageView) tabItem.getChildAt(0);
                TextView tabText = (TextView) tabItem.getChildAt(1);

                if(i==position){
                    selectIndicator.setVisibility(VISIBLE);
                    tabText.setTextColor(getResources().getColor(R.color.color_7e4395));
                }else{
                    selectIndicator.setVisibility(INVISIBLE);
                    tabText.setTextColor(getResources().getColor(R.color.color_353535));
                }
            }
        }
    }

    public interface OnTabClickListener {
        void onGoodsClick();
        void onCommentClick();
        void onDetailClick();
        void onRecommendClick();
    }

    public interface OnTitleViewClickListener{
        void onBackClick();
        void onMoreClick();
    }
}
