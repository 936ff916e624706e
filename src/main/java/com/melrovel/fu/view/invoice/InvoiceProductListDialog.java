/*
 * Shows a centered dialog listing invoice products in a RecyclerView, with a title and a close
 * button. The caller sets the data with setDialogModel and then calls show. The first show
 * triggers onCreate, which builds the views and adapter, and each show binds the current model
 * afterwards, so one instance can be reused with different models. The list height is chosen from
 * the item count instead of being measured.
 */
package com.melrovel.fu.view.invoice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class InvoiceProductListDialog extends Dialog {

    private TextView titleView, confirmButton;
    private RecyclerView productRecyclerView;

    private MyAdapter productAdapter;
    private InvoiceModel.InvoiceProductDialogModel dialogModel;

    public InvoiceProductListDialog(@NonNull Context context) {
        // The window's gravity, size and dim are set later in onCreate.
        super(context, R.style.TransparentDialog);
    }

    private void initViews() {
        //背景设置5dp圆角
        findViewById(R.id.rootView).setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dpToPx(5f)));
        titleView = findViewById(R.id.tvTitle);
        confirmButton = findViewById(R.id.tvBtn);
        productRecyclerView = findViewById(R.id.rv);
    }

    private void bindListeners() {
        // 按钮点击关闭弹窗
        confirmButton.setOnClickListener(v -> {
            // cancel rather than dismiss, so a cancel listener, if set, also runs before the
            // dialog closes.
            cancel();
        });
    }

    private void bindData() {
        // With no model set, show keeps whatever was bound last, or empty views on the first show.
        if (dialogModel == null) {
            return;
        }

        List<InvoiceModel.InvoiceProductBean> list = dialogModel.list;

        // A null list counts as zero items, which gives the list a height of 0.
        adjustListHeight(list == null ? 0 : list.size());

        titleView.setText(dialogModel.title);
        confirmButton.setText(dialogModel.btnText);

        // The list may be null; the adapter treats null as empty.
        productAdapter.setProducts(dialogModel.list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, which looks up views in this layout.
        setContentView(R.layout.dialog_invoice_product_list);

        initViews();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Wrap-content in both directions lets the layout decide the dialog size; the dim of
            // 0.6 darkens the screen behind it.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setDimAmount(0.6f);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        bindListeners();
        setupRecyclerView();
    }

    @Override
    public void show() {
        super.show();
        // bindData runs after super.show because on the first show onCreate is what creates the
        // views and adapter that bindData uses.
        bindData();
    }

    private void setupRecyclerView() {
        productAdapter = new MyAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.setAdapter(productAdapter);
    }

    //根据items的数量调整recyclerview的高度
    private void adjustListHeight(int itemCount) {
        // Zero items keeps height 0; one item gets 82dp, two get 152dp, and three or more share a
        // fixed 177.5dp, so longer lists scroll inside it.
        int rvHeight = 0;
        if (itemCount == 1) {
            rvHeight = BYSystemHelper.dpToPx(82f);
        } else if (itemCount == 2) {
            rvHeight = BYSystemHelper.dpToPx(152f);
        } else if (itemCount > 2) {
            rvHeight = BYSystemHelper.dpToPx(177.5f);
        }
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productRecyclerView.getLayoutParams();
        layoutParams.height = rvHeight;
        productRecyclerView.setLayoutParams(layoutParams);
    }

    public void setDialogModel(InvoiceModel.InvoiceProductDialogModel dialogModel) {
        this.dialogModel = dialogModel;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<InvoiceModel.InvoiceProductBean> products;

        public void setProducts(List<InvoiceModel.InvoiceProductBean> list) {
            // Keeps the caller's list reference; notifyDataSetChanged rebinds every row.
            products = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return products == null ? 0 : products.size();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_invoice_product_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            InvoiceModel.InvoiceProductBean bean = products.get(position);
            // Rows with no usable image show the bg_nopic placeholder.
            GlideUtil.loadImageWithPlaceholder(InvoiceProductListDialog.this.getContext(), bean.image, holder.imageView, R.drawable.bg_nopic);
            holder.nameView.setText(bean.productName);
            holder.specView.setText(bean.productSpec);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Only the last row's image gets a 12dp bottom margin. Other rows reset it to 0
            // because holders are recycled and may still carry the last row's margin.
            if (position == products.size() - 1) {
                layoutParams.bottomMargin = SizeUtils.dp2px(12f);
            } else {
                layoutParams.bottomMargin = 0;
            }
            holder.imageView.setLayoutParams(layoutParams);
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private TextView nameView, specView;

            private MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.img);
                nameView = itemView.findViewById(R.id.tvTitle);
                specView = itemView.findViewById(R.id.tvSpec);
            }
        }
    }
}
