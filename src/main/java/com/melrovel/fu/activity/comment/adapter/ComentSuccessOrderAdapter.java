/*
 * Shows the orders on the post-success page as rows with a product image, a name and a button
 * label, and sends every row tap to one shared listener. setOrders must run before the adapter is
 * attached, because getItemCount reads the list directly. The list is held by reference, so a
 * caller that changes it must notify the adapter. Each bound row carries its position as its view
 * tag, which tells the listener which order was tapped.
 */
package com.melrovel.fu.activity.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.comment.OrderComment;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.List;

/**
 * 晒单成功页订单列表适配器
 */
public class ComentSuccessOrderAdapter extends RecyclerView.Adapter<ComentSuccessOrderAdapter.ViewHolder> {

    private List<OrderComment.OrderForComment> orders;

    public void setOrders(List<OrderComment.OrderForComment> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener l) {
        this.itemClickListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_coment_success_order, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        OrderComment.OrderForComment order = orders.get(i);
        viewHolder.title.setText(order.productName);
        BYImageLoaderUtil.loadImage(viewHolder.image.getContext(), order.productImg, viewHolder.image);
        viewHolder.button.setText(order.btnString);

        // 条目点击事件
        viewHolder.itemView.setTag(i);
        // The listener reads back the position tag set just above with v.getTag(). The null check
        // lets rows be bound before any listener is set.
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        });

        // 分割线 最后一个不显示
        if (i == orders.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            // Recycled rows may still carry GONE from an earlier last row, so visibility is set
            // both ways. With three orders, rows 0 and 1 show the divider and row 2 does not.
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView button;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.tvCommentSuccessOrderImg);
            title = itemView.findViewById(R.id.tvCommentSuccessOrderTitle);
            button = itemView.findViewById(R.id.tvCommentSuccessOrderButton);
            divider = itemView.findViewById(R.id.viewCommentSuccessOrderItemDivider);
        }
    }

}
