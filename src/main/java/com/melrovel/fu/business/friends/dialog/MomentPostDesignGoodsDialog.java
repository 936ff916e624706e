/*
 * A bottom-sheet dialog that lists design goods fetched 10 per page into a load-more list, and
 * passes the user's pick to an outside listener. The constructor builds the view and requests the
 * first page at once. Each load-more event requests the next page, and pageIndex advances only
 * after a successful page that is not the last. When there is nothing to show, an empty view
 * replaces the list. The adapter's empty callback calls goodsSelectListener directly, so the
 * listener must be set before that callback can fire.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.PostDesignGoodsAdapter;
import com.melrovel.fu.business.friends.bean.MomentPostDesignGoodsBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;

public class MomentPostDesignGoodsDialog extends Dialog {

    private PullRecyclerView goodsRecyclerView;
    private PostDesignGoodsAdapter.IOnGoodsSelectListener goodsSelectListener;
    private PostDesignGoodsAdapter goodsAdapter;

    /**
     * Zero-based count of pages already added; requests send pageIndex + 1.
     */
    private int pageIndex = 0;
    private String routerUrl;
    private View emptyView;

    public MomentPostDesignGoodsDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initView(context);
    }

    private void loadGoods() {
        TextSignParams params = new TextSignParams();
        // Example: with pageIndex 0, page "1" is requested. If the response has pageIndex 1 and
        // pageCount 3, the goods are added, pageIndex becomes 1, and the next load asks for page
        // "2".
        params.put("pageIndex", String.valueOf(pageIndex+1));
        params.put("pageSize", "10");

        Net.postWithTag(API.MOMENT_DESIGN_GOODS_LIST, params, new GsonCallback2<MomentPostDesignGoodsBean>(MomentPostDesignGoodsBean.class) {
            @Override
            public void onSuccess(MomentPostDesignGoodsBean iGetResultEntity) throws Exception {
                // Loading is finished before the null check, so the indicator stops even when the
                // response body is null.
                goodsRecyclerView.finishLoading();

                if (iGetResultEntity == null) {
                    return;
                }

                routerUrl = iGetResultEntity.routerUrl;
                // Last page, when the response's pageIndex reaches pageCount: the goods are added,
                // load-more is switched off, and pageIndex is not advanced. With pageCount 1 or
                // less and an empty list, the empty view replaces the list. With several pages,
                // the load-more state is set to 0 instead.
                if(iGetResultEntity.pageIndex >= iGetResultEntity.pageCount){
                    goodsAdapter.addGoods(iGetResultEntity.goodsList);
                    goodsRecyclerView.setLoadMoreEnabled(false);
                    goodsRecyclerView.finishLoading();
                    if (iGetResultEntity.pageCount <= 1) {
                        if (iGetResultEntity.goodsList.size() == 0) {
                            goodsRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        goodsRecyclerView.setLoadMoreState(0);
                    }
                }else{
                    goodsAdapter.addGoods(iGetResultEntity.goodsList);
                    pageIndex++;
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // A failure switches load-more off for the rest of the dialog's life. The empty
                // view appears only if nothing has been loaded yet.
                goodsRecyclerView.finishLoading();
                goodsRecyclerView.setLoadMoreEnabled(false);
                if(goodsAdapter.getItemCount() == 0){
                    goodsRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, MomentPostDesignGoodsDialog.class);
    }

    private void initView(Context context){
        setContentView(R.layout.dialog_moment_post_design_goods);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);

        findViewById(R.id.iv_design_goods_dialog_close).setOnClickListener(view -> {
            dismiss();
        });

        emptyView = findViewById(R.id.layout_moment_post_no_design_goods);

        goodsRecyclerView = findViewById(R.id.rv_moment_post_design_goods);
        goodsAdapter = new PostDesignGoodsAdapter(context);
        // Selecting a good closes the dialog first and then forwards the good to the listener, if
        // one is set.
        goodsAdapter.setOnGoodsSelectListener(designGood -> {
            dismiss();

            if (goodsSelectListener != null) {
                goodsSelectListener.onGoodsSelected(designGood);
            }
        });
        // When the adapter reports empty data, the empty view is shown and null is passed to the
        // select listener.
        goodsAdapter.setOnDataEmptyListener(() -> {
                goodsRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                goodsSelectListener.onGoodsSelected(null);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);

        // Refresh is disabled, so only onLoadMore triggers requests and onRefresh is left empty.
        goodsRecyclerView.setRefreshEnabled(false);
        goodsRecyclerView.setLoadMoreEnabled(true);

        goodsRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(context));

        goodsRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadGoods();
            }
        });

        goodsRecyclerView.setAdapter(goodsAdapter);

        // The first request starts when the dialog is constructed, not when it is shown.
        loadGoods();
    }

    public void addGood(MomentPostDesignGoodsBean.DesignGood good) {
        goodsAdapter.setSelectedGood(good);
    }

    public void setGoodsSelectListener(PostDesignGoodsAdapter.IOnGoodsSelectListener goodsSelectListener) {
        this.goodsSelectListener = goodsSelectListener;
    }
}
