/*
 * Fills one RecyclerView with cashback product rows and order rows, or with a single empty-state
 * row when there are no items. getItemViewType maps each bean to 1 (product), 2 (order) or 0
 * (empty). onCreateViewHolder and onBindViewHolder dispatch on that type. mode changes the
 * empty-state text, whether clicks are tracked (mode 0), and whether the host activity's order
 * popup is dismissed after navigation (mode 1). Retry, pay and share clicks go to listeners set by
 * the host. Pay and share set the row position as the clicked view's tag so that one listener can
 * serve every row.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.CashbackChannelActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.ICashbackChannelUBPclkp;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;
import com.melrovel.fu.business.cashback.cashbackchannel.view.CashbackOrderView;
import com.melrovel.fu.business.cashback.cashbackchannel.view.CashbackProductView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 返利频道商品类的适配器
 *
 * **/
public class CashbackChannelProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //ubsource
    private ICashbackChannelUBPclkp ubSource;
    /**
     * Starts as the caller's list and becomes a private copy after setItems.
     */
    private List<CashbackChannelProductBean> items;
    private Context context;
    private View.OnClickListener retryListener;
    private View.OnClickListener payListener;
    private View.OnClickListener shareListener;
    private String keyword;
    /**
     * 0 and 1 are the only values the bind code checks; any other value skips tracking, popup
     * dismissal and both empty-state texts.
     */
    public int mode = 0;

    public CashbackChannelProductAdapter(Context context, List<CashbackChannelProductBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setKeyword(String kw) {
        this.keyword = kw;
    }

    /**
     * Copies into a new list, so later appendItems or replaceItem calls do not change the caller's
     * list.
     */
    public void setItems(List<CashbackChannelProductBean> val) {
        this.items = new ArrayList<>();
        this.items.addAll(val);
        notifyDataSetChanged();
    }

    public void setShareListener(View.OnClickListener v) {
        this.shareListener = v;
    }

    @Override
    public int getItemCount() {
        // Reports one row when there are no items, so the empty state has a slot to render in.
        return items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, position 0 is the empty-state row. An item that is neither a product nor
        // an order also falls through to type 0 and is drawn as the empty state.
        if (items.size() == 0) {
            return 0;
        }
        if (items.get(position).isProduct()) {
            return 1;
        } else if (items.get(position).isOrder()) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int r = getItemViewType(position);
        if (r == 0) {
            // A non-empty keyword means a search produced nothing, and this takes priority over
            // mode.
            if (!TextUtils.isEmpty(keyword)) {
                //在商品搜索时展示的空态
                TextView tv = holder.itemView.findViewById(R.id.tvContent);
                SpannableString s = new SpannableString("没有找到\"" + keyword + "\"相关的商品");
                // The prefix 没有找到 plus the opening quote is 5 characters, so the span starts at
                // the keyword's first character. It ends one character past the keyword and so
                // includes the closing quote: for a one-character keyword the span is [5,7).
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_784dfa)), 5, 5 + keyword.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(s);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_empty_order_list), null, null);
                holder.itemView.findViewById(R.id.tv_retry_btn).setVisibility(View.GONE);
            } else {
                // With a mode other than 0 or 1, the text and retry-button visibility are left as
                // the layout or an earlier bind set them.
                if (mode == 1) {
                    //mode 为 1 时展示的空态内容
                    TextView tv = holder.itemView.findViewById(R.id.tvContent);
                    tv.setText("您还没有返现活动的订单呢，快去挑选商品吧~");
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_empty_order_list), null, null);
                    holder.itemView.findViewById(R.id.tv_retry_btn).setVisibility(View.GONE);
                } else if (mode == 0) {
                    //mode 为 0 时展示获取失败的空态，且加上重试按钮
                    TextView tv = holder.itemView.findViewById(R.id.tvContent);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_recommend_middle_data_error), null, null);
                    tv.setText("商品数据获取失败");
                    holder.itemView.findViewById(R.id.tv_retry_btn).setVisibility(View.VISIBLE);
                }
                ((TextView)holder.itemView.findViewById(R.id.tv_retry_btn)).setOnClickListener((v) -> {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                });
            }
        } else if (r == 2) {
            bindOrderItem(holder, position);
        } else if (r == 1) {
            bindProductItem(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Product and order rows are built in code; every other type inflates the empty-state
        // layout.
        RecyclerView.ViewHolder res = null;
        if (type == 2) {
            CashbackOrderView orderView = new CashbackOrderView(context);
            res = new OrderViewHolder(orderView);
        } else if (type == 1) {
            CashbackProductView productView = new CashbackProductView(context);
            res = new ProductViewHolder(productView);
        } else {
            // Inflating against parent without attaching keeps the layout params of the empty
            // layout's root.
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cashback_channel_empty_view, parent, false);
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            res = new RecyclerView.ViewHolder(v) {};
        }

        return res;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * The instanceof check makes binding a no-op if the holder's view is not a
         * CashbackProductView.
         */
        public void bind(CashbackChannelProductBean b, int pos) {
            if (itemView instanceof CashbackProductView) {
                ((CashbackProductView)itemView).bindProduct(b, pos);
            }
        }
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * m passes the adapter's current mode so that the order view can adjust its layout.
         */
        public void bind(CashbackChannelProductBean b, int pos, int m) {
            if (itemView instanceof CashbackOrderView) {
                ((CashbackOrderView)itemView).bindProduct(b, pos, m);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Adds to the current list, which is the caller's own list if setItems has not been called.
     * Rebinds everything even when nothing was added.
     */
    public void appendItems(List<CashbackChannelProductBean> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setRetryListener(View.OnClickListener clickListener) {
        this.retryListener = clickListener;
    }

    /**
     * Swaps the item in place so other positions stay unchanged and only that row is rebound. A
     * null item, a null list, or a position at or past the end is ignored.
     */
    public void replaceItem(int position, CashbackChannelProductBean item) {
        if (item != null && items != null && position < items.size()) {
            items.remove(position);
            items.add(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CashbackChannelProductBean> getItems() {
        return items;
    }

    public void setPayListener(View.OnClickListener clk) {
        this.payListener = clk;
    }

    public void setUbSource(ICashbackChannelUBPclkp s) {
        this.ubSource = s;
    }

    public void setMode(int m) {
        this.mode = m;
    }

    /**
     * Clicking a product row tracks the event only in mode 0, opens the item's router URL, and
     * marks the activity for a refresh when the target is a goods detail page.
     */
    private void bindProductItem(RecyclerView.ViewHolder holder, int position) {
        CashbackChannelProductBean item = items.get(position);
        ProductViewHolder p = (ProductViewHolder) holder;
        p.bind(item, position);

        p.itemView.setOnClickListener((v) -> {
            //商品
            if (mode == 0) {
                Utils.getBiUtils().getUbUtils().trackUbUrgent("fanxian_home.event_goods", ubSource == null ? "" : ubSource.getUbSource(), context instanceof IBiParamSource ? (IBiParamSource)context : null);
            }
            // context must be an Activity or this cast fails when the row is clicked.
            Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
            if (item.routerUrl.contains("/product/browse/goodsDetail")) {
                //跳转商品详情时记录刷新状态
                if (context instanceof CashbackChannelActivity) {
                    ((CashbackChannelActivity) context).refreshState = 2;
                }
            }
        });
    }

    /**
     * Binds the order view's content, then attaches the click handlers that depend on its cashback
     * status.
     */
    private void bindOrderItem(RecyclerView.ViewHolder holder, int position) {
        CashbackChannelProductBean item = items.get(position);
        OrderViewHolder p = (OrderViewHolder) holder;
        p.bind(item, position, mode);
        //点击区域的分类处理
        bindOrderActions(p, item, position);
    }

    /**
     * cashBackStatus 1 wires the pay area, 2 the share area, 3 and 4 the cashback-detail area, and
     * each of these also wires the whole row. Other values get no listeners here. Whole-row clicks
     * track only in mode 0, and in mode 1 every navigation also dismisses the activity's
     * orderPopupWindow.
     */
    private void bindOrderActions(OrderViewHolder p, CashbackChannelProductBean item, int position) {
        CashbackOrderView o = (CashbackOrderView) p.itemView;
        int cashbackStatus = item.cashBackStatus;
        if (1 == cashbackStatus) {
            //去支付区域的点击，tag 为条目位置
            o.setOnClickListenerForPay((v) -> {
                if (payListener != null) {
                    // The tag is set just before the callback so that the shared payListener can
                    // read which row was tapped.
                    v.setTag(Integer.valueOf(position));
                    payListener.onClick(v);
                }
            });
            //整个条目区域的点击，用router跳转
            o.setOnClickListener((v) -> {
                if (mode == 0) {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("fanxian_home.event_mygoods", ubSource == null ? "" : ubSource.getUbSource(), context instanceof IBiParamSource ? (IBiParamSource)context : null);
                }
                Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
                if (mode == 1) {
                    if (context instanceof CashbackChannelActivity) {
                        ((CashbackChannelActivity) context).orderPopupWindow.dismiss();
                    }
                }
            });
        } else if (2 == cashbackStatus) {
            //分享区域的点击，tag 为条目位置
            o.setOnClickListenerForShare((v) -> {
                if (shareListener != null) {
                    // Same tagging as for pay, so that one shareListener can identify the row.
                    v.setTag(Integer.valueOf(position));
                    shareListener.onClick(v);
                }
            });
            //整个条目区域的点击，用router跳转
            o.setOnClickListener((v) -> {
                if (mode == 0) {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("fanxian_home.event_mygoods", ubSource == null ? "" : ubSource.getUbSource(), context instanceof IBiParamSource ? (IBiParamSource)context : null);
                }
                Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
                if (mode == 1) {
                    if (context instanceof CashbackChannelActivity) {
                        ((CashbackChannelActivity) context).orderPopupWindow.dismiss();
                    }
                }
            });
        } else if (3 == cashbackStatus || 4 == cashbackStatus) {
            //返现明细区域的点击，router跳转
            o.setOnClickListenerForCashbackDetail((v) -> {
                // The detail-area click does not send a tracking event; only the whole-row click
                // below does.
                Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
                if (mode == 1) {
                    if (context instanceof CashbackChannelActivity) {
                        ((CashbackChannelActivity) context).orderPopupWindow.dismiss();
                    }
                }
            });
            //整个条目的区域也是同样的点击处理
            o.setOnClickListener((v) -> {
                if (mode == 0) {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("fanxian_home.event_mygoods", ubSource == null ? "" : ubSource.getUbSource(), context instanceof IBiParamSource ? (IBiParamSource)context : null);
                }
                Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
                if (mode == 1) {
                    if (context instanceof CashbackChannelActivity) {
                        ((CashbackChannelActivity) context).orderPopupWindow.dismiss();
                    }
                }
            });
        }
    }
}
