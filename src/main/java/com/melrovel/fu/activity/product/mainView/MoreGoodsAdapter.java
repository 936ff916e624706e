/*
 * Feeds a list with rows of two recommended goods, pairing the input list once in the constructor
 * and binding each pair to a two-slot item view. Taps report the good's flat index to an optional
 * listener and then open its router URL.
 */
package com.melrovel.fu.activity.product.mainView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.activity.topic.ListAdapter;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodsAdapter extends BaseAdapter {

    private List<List<RecommendGoodsModel>> rows = new ArrayList<>();
    private Activity activity;
    private OnGoodsClickListener goodsClickListener;

    public MoreGoodsAdapter(Activity activity, List<RecommendGoodsModel> data) {

        this.activity = activity;

        // Null or empty data leaves no rows, so the list shows nothing.
        if (data != null && !data.isEmpty()) {
            // 每行两个商品
            List<List<RecommendGoodsModel>> topics = ListAdapter.partition(data, 2);
            rows.addAll(topics);
        } else {
            rows.clear();
        }
    }

    public void setOnGoodsClickListener(OnGoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    @Override
    public int getCount() {

        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns a whole row list, not a single good.
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is for full rows, so convertView must be a DoubleGoodsItemView.
        DoubleGoodsItemView itemView = (DoubleGoodsItemView) convertView;
        // A row with fewer than two goods always gets a fresh view, so a recycled view cannot keep
        // showing a stale right-hand good.
        if (itemView == null || rows.get(position).size() < 2) {
            itemView = new DoubleGoodsItemView(activity);
        }
        List<RecommendGoodsModel> goodsModels = rows.get(position);
        if (goodsModels.size() >= 1) {
            RecommendGoodsModel leftGoodsModel = goodsModels.get(0);
            // The fourth argument is true only for the last row.
            itemView.setLeftGoods(leftGoodsModel.imageUrl, leftGoodsModel.title, leftGoodsModel.price, position == getCount() - 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (goodsClickListener != null) {
                        // The flat index is the good's place in the original list: row 3 reports 6
                        // here and 7 for its right good.
                        goodsClickListener.onGoodsClick(position * 2, leftGoodsModel.suId, leftGoodsModel.routerUrl);
                    }
                    // The URL opens even without a listener, after any listener has been told.
                    Utils.getRouterUtils().openUrl(activity, leftGoodsModel.routerUrl);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // A second good is bound only when the row has one; otherwise setRightGoods is never
        // called on the fresh view created above.
        if (goodsModels.size() >= 2) {
            RecommendGoodsModel rightGoodsModel = goodsModels.get(1);
            itemView.setRightGoods(rightGoodsModel.imageUrl, rightGoodsModel.title, rightGoodsModel.price, position == getCount() - 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (goodsClickListener != null) {
                        goodsClickListener.onGoodsClick(position * 2 + 1, rightGoodsModel.suId, rightGoodsModel.routerUrl);
                    }
                    Utils.getRouterUtils().openUrl(activity, rightGoodsModel.routerUrl);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return itemView;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(int index, String suId, String routerUrl);
    }
}
