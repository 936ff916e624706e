/*
 * Shows a bottom panel for picking a glasses product, paging through products in a ViewPager of
 * grid pages with a dot indicator. initData inflates the layout and sizes the panel.
 * onActivityCreated then fetches page 1, and a successful response both seeds the shared page
 * cache and builds the pager, whose pages reuse that cache. Page fragments report item taps and
 * load starts through callbacks that forward to actionListener. The selected product id and its
 * view holder live in static fields shared with GlassGoodsAdapter, so they reach across pages.
 */
package com.melrovel.fu.activity.ar;

import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.adapter.IndicatorPointAdapter;
import com.melrovel.fu.activity.ar.view.GlassGoodsViewHolder;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ar.ArGlassSpuArrayBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

/**
 * 选择眼镜商品fragment
 */
@NBSInstrumented
public class ChooseGlassGoodsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read and written by GlassGoodsAdapter to mark the highlighted product on every page; being
     * static, it keeps its value between instances of this fragment, and resetSelection does not
     * clear it.
     */
    public static String selectedSpuId  = "";
    /**
     * Holder currently showing the selection overlay, so that a new tap can hide it directly;
     * resetSelection sets it to null.
     */
    public static GlassGoodsViewHolder selectedHolder;
    private ViewPager               viewPager;
    private RecyclerView         indicatorRecycler;
    private FrameLayout             bottomContent;
    private ImageView                closeImage;
    private View                     blankView;
    /**
     * Responses keyed by the 1-based page number as a string, shared with every GlassPageFragment
     * so a page already fetched is shown without another request.
     */
    private HashMap<String, ArGlassSpuArrayBean> pageCache;
    private BYLoadingProgressBar contentLoadingBar;
    private NetErrorView errorView;

    /**
     * Callbacks to the host: when a product is picked, onClose is sent before onSpuSelected, and
     * onLoadStart fires each time a page fetches from the network.
     */
    public interface ActionListener {
        void onSpuSelected();
        void onLoadStart();
        void onClose();
    }
    public ActionListener actionListener;

    private void loadData(){

        contentLoadingBar.setVisible(true);

        // Requests page 1 with 12 items per page; the response also carries pageCount, which sizes
        // both the pager and the indicator.
        NetApi.loadPageV3(new GsonCallback<ArGlassSpuArrayBean>(ArGlassSpuArrayBean.class) {
            @Override
            public void onSuccess(ArGlassSpuArrayBean data) throws Exception {
                if (data != null){
                    // A fresh map is made on each successful load, including retries, so pages
                    // cached by an earlier attempt are dropped; its initial capacity is pageCount
                    // with load factor 0.8.
                    pageCache = new HashMap<>(data.pageCount,0.8f);
                    // Stored as page "1" so the first pager page shows this response instead of
                    // fetching it again.
                    if (!pageCache.containsKey("1")){
                        pageCache.put("1",data);
                    }
                    setupPager(data);

                }else {
                    errorView.setVisibility(View.VISIBLE);
                }


                contentLoadingBar.setVisible(false);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                contentLoadingBar.setVisible(false);
                errorView.setVisibility(View.VISIBLE);
            }
        },1,12,getBiPvId());
    }

    /**
     * Runs when a page's grid reports a tap; with no listener set nothing happens, not even the
     * reset.
     */
    private void onSpuSelected(){
        if (actionListener != null) {
            resetSelection();
            actionListener.onClose();
            actionListener.onSpuSelected();
        }
    }

    private void resetSelection(){
        selectedHolder = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData touches contentLoadingBar and errorView, so it must run after initData has found
        // them.
        loadData();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The blank area outside the panel and the close icon both dismiss it, but only when
        // ReClickHelper.canClick() returns true.
        switch (v.getId()){
            case R.id.blankView:
            case R.id.imageClose:
                if (ReClickHelper.canClick() && actionListener != null){
                    resetSelection();
                    actionListener.onClose();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initData() {
        initViews(inflateContent(R.layout.arglass_fragment_choose_glasses));
    }

    private void initViews(View rootView){

        bottomContent = rootView.findViewById(R.id.bottomContent);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomContent.getLayoutParams();
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        // Four columns share the screen width minus 79dp. On a 1080px-wide screen at density 3,
        // 79dp is 237px, giving (1080 - 237) / 4 = 210.75px per item.
        float itemWidth =( point.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,79,getContext().getResources().getDisplayMetrics()))/4;
        // Height fits three rows of square items plus 118dp for the rest of the panel; in the
        // example above, 210.75 * 3 + 354 = 986.25, cast to 986px.
        params.height = (int)( itemWidth*3 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,118,getContext().getResources().getDisplayMetrics()));
        bottomContent.setLayoutParams(params);

        // Shared with every item holder so grid cells match the width used here; the cast drops
        // the fraction, e.g. 210.
        GlassGoodsViewHolder.itemSize = (int) itemWidth;

        viewPager = rootView.findViewById(R.id.viewPager);

        indicatorRecycler = rootView.findViewById(R.id.recyclerView_pots);
        indicatorRecycler.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));

        closeImage = rootView.findViewById(R.id.imageClose);
        blankView = rootView.findViewById(R.id.blankView);
        contentLoadingBar = rootView.findViewById(R.id.processBar);
        errorView = rootView.findViewById(R.id.netErrorView_glass);
        blankView.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // Hides the error view and repeats the page-1 request; a success rebuilds the cache and
        // the pager.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReClickHelper.canClick()){
                    errorView.setVisibility(View.GONE);
                    loadData();
                }
            }
        });
    }

    private void setupPager(ArGlassSpuArrayBean data){

        IndicatorPointAdapter indicatorPointAdapter = new IndicatorPointAdapter(getContext());
        if (data.pageCount > 1){//多页才显示指示器
            FrameLayout.LayoutParams indicatorLP = (FrameLayout.LayoutParams) indicatorRecycler.getLayoutParams();
            // The strip is 16dp per dot, e.g. 5 pages at density 2 gives 160px.
            indicatorLP.width =(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getContext().getResources().getDisplayMetrics())*data.pageCount);
                    indicatorRecycler.setLayoutParams(indicatorLP);
            indicatorRecycler.setAdapter(indicatorPointAdapter);
            indicatorPointAdapter.setDotCount(data.pageCount);
            indicatorPointAdapter.notifyDataSetChanged();
        }

        // Each page is a GlassPageFragment for page position + 1, sharing pageCache and the two
        // callbacks; getItem runs only when the pager has no fragment for that position yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return data.pageCount;
            }

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("currentPageIndex",position + 1);
                return GlassPageFragment.newInstance(bundle, pageCache, new Runnable() {
                            @Override
                            public void run() {
                                onSpuSelected();
                            }
                        },
                        new GlassPageFragment.ObtainSPUListListener() {
                            @Override
                            public void onLoadStart() {
                                if (actionListener != null){
                                    actionListener.onLoadStart();
                                }
                            }
                        });

            }
        });

        //ViewPager切换监听（用于改指示器状态)
        viewPager.clearOnPageChangeListeners();
        // Clearing first means a retry leaves only this listener, bound to the newest indicator
        // adapter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Pager positions are 0-based, the same as the dot positions.
                indicatorPointAdapter.setSelectedPosition(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onRetry() {

    }
}
