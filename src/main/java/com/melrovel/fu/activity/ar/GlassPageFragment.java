/*
 * Shows one page of up to 12 products in a four-column grid, taking its page number, the shared
 * response cache and two callbacks from newInstance. When the activity is created, the page is
 * drawn straight from the cache if present; otherwise it is fetched, cached under its page number
 * and then drawn. A tap on any product runs the onItemSelected callback, and the start of each
 * fetch is reported through loadListener.
 */
package com.melrovel.fu.activity.ar;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.adapter.GlassGoodsAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ar.ArGlassSpuArrayBean;
import com.melrovel.fu.domain.ar.ArGlassSpuBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GlassPageFragment extends BaseFragment {
    /**
     * 1-based page number, also used in string form as the cache key.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private HashMap<String, ArGlassSpuArrayBean> spuCache;
    private BYLoadingProgressBar contentLoadingBar;
    private NetErrorView errorView;
    private Runnable onItemSelected;
    private ObtainSPUListListener loadListener;

    public interface ObtainSPUListListener{
        void onLoadStart();
    }

    private void loadSpuList(){
        // Shows the spinner and reports the load start before the request goes out; the retry
        // button reaches this path too.
        contentLoadingBar.setVisible(true);
        if (loadListener != null){
            loadListener.onLoadStart();
        }

        NetApi.loadPageV3(new GsonCallback<ArGlassSpuArrayBean>(ArGlassSpuArrayBean.class) {
            @Override
            public void onSuccess(ArGlassSpuArrayBean data) throws Exception {
                if (data != null){
                    if (spuCache != null){
                        // Cached so the pager can recreate this page later without another
                        // request; it is the same map the parent fragment holds.
                        spuCache.put(pageIndex + "",data);
                    }
                    showSpuList(data.spuMap);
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
        },pageIndex,12,getBiPvId());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Page 1 is normally found here, because the parent cached its own response under "1"
        // before building the pager.
        if (spuCache != null && spuCache.containsKey(pageIndex + "")){
            showSpuList(spuCache.get(pageIndex + "").spuMap);
        }else {
            loadSpuList();
        }
    }

    @Override
    protected void initData() {
        initViews(inflateContent(R.layout.arglass_fragment_glass_page));
    }

    public static GlassPageFragment newInstance(Bundle bundle,
                                                HashMap<String, ArGlassSpuArrayBean> pageCache,
                                                Runnable onItemSelected,
                                                ObtainSPUListListener listener) {
        GlassPageFragment pageFragment =  new GlassPageFragment();
        // Values go straight into fields rather than into fragment arguments; the bundle supplies
        // only currentPageIndex.
        pageFragment.pageIndex = bundle.getInt("currentPageIndex");
        pageFragment.spuCache = pageCache;
        pageFragment.onItemSelected = onItemSelected;
        pageFragment.loadListener = listener;
        return pageFragment;
    }

    private void initViews(View rootView){

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Four columns, matching the item width the parent computed as a quarter of the usable
        // screen width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4, RecyclerView.VERTICAL,false));

        contentLoadingBar = rootView.findViewById(R.id.loadingProgressBar);
        errorView = rootView.findViewById(R.id.netErrorView);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReClickHelper.canClick()){
                    errorView.setVisibility(View.GONE);
                    loadSpuList();
                }
            }
        });

    }

    public void showSpuList(ArrayList<ArGlassSpuBean> spuBeans){
        // A new adapter is built on each call; a tap on any item runs onItemSelected, ignoring the
        // id passed in.
        GlassGoodsAdapter adapter = new GlassGoodsAdapter(this);
        adapter.clickListener = new GlassGoodsAdapter.GlassGoodsClickListener() {
            @Override
            public void onSpuClick(String spuId) {
                if (onItemSelected != null){
                    onItemSelected.run();
                }
            }
        };
        adapter.spuList = spuBeans;
        recyclerView.setAdapter(adapter);

        // Each item gets 16dp above and 13dp to its left; at density 2 that is 32px and 26px.
        final int topDis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getContext().getResources().getDisplayMetrics());
        final int leftDis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,13,getContext().getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = topDis;
                outRect.left = leftDis;
            }
        });

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetry() {

    }
}
