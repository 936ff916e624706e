/*
 * Shows a horizontal, scrolling row of product cards built from the parsed template list. bindData
 * installs a fresh adapter on each bind. onSizeChanged keeps the view from shrinking and stores
 * the height in itemHeight, and the adapter copies that height onto every card it binds so the
 * cards match the row. DividerDecoration adds a fixed gap after each card and before the first.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSideslipModel;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑模板
 */
public class TemplateSideslipView extends TemplateBaseView {

    private RecyclerView recyclerView;
    /**
     * Stays 0 until a size change where both the old and new heights are positive; the adapter
     * applies it only when it is above 0.
     */
    private int itemHeight = 0 ;
    public TemplateSideslipView(@NonNull Context context) {
        super(context);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 12dp is turned into pixels once here; the decoration uses it as both the leading and the
        // trailing gap.
        recyclerView.addItemDecoration(new DividerDecoration(BYSystemHelper.dp2px(getContext(), 12.0F)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On the first layout oldh is 0, so the super path runs and nothing is recorded. Later the
        // larger height wins: 300 then 280 keeps 300, so the row never shrinks. Cards bound before
        // this runs keep their height until they are bound again.
        if (h > 0 && oldh > 0) {
            // 取新旧高度中的较大值，并记录为条目高度
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = h > oldh ? h : oldh;
            itemHeight = params.height ;
            this.setLayoutParams(params);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void bindData() {
        // 数据填充
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE) ;
            return ;
        }

        Type type = new TypeToken<ArrayList<TemplateSideslipModel>>() {}.getType() ;
        ArrayList<TemplateSideslipModel> models = (ArrayList<TemplateSideslipModel>) parseData(type) ;
        if (models == null || models.size() < 1) {
            setVisibility(GONE) ;
            return ;
        }
        setVisibility(VISIBLE) ;

        // Each bind replaces the whole adapter, so no position state is carried over from the
        // earlier list.
        RecycleAdapter adapter = new RecycleAdapter(context, models);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_sideslip_view;
    }

    public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TemplateSideslipModel> models;
        private Context context;

        public RecycleAdapter(Context context, List<TemplateSideslipModel> models) {
            this.context = context;
            this.models = models;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.template_sideslip_view_item, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder created for one position is never
            // recycled for a different one.
            return position;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (itemHeight > 0) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.height = itemHeight ;
                holder.itemView.setLayoutParams(params);
            }

            ((ProductViewHolder) holder).bind(models.get(position));
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private ImageView productImage;
            private ProductMarkView productMark;
            private LinearLayout labelContainer ;
            private TextView titleView;
            private TextView priceView;

            public ProductViewHolder(View view) {
                super(view);

                itemView = view;
                productImage = itemView.findViewById(R.id.ivProductImg);
                productMark = itemView.findViewById(R.id.productMark);
                labelContainer = itemView.findViewById(R.id.labelContainer);
                titleView = itemView.findViewById(R.id.simpleProductTitle);
                priceView = itemView.findViewById(R.id.tvPrice);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a position past the end of the list, which can happen
                        // when the click arrives after the data changed.
                        if(models == null || getAdapterPosition() >= models.size()) {
                            return;
                        }

                        TemplateSideslipModel model = models.get(getAdapterPosition());
                        if (models != null && !TextUtils.isEmpty(model.routerUrl)) {
                            // getContext() here is the outer template view's context, cast to
                            // Activity; empty routerUrl values are skipped.
                            Utils.getRouterUtils().openUrl((Activity)getContext(), model.routerUrl);
                        }
                    }
                });
            }

            public void bind(TemplateSideslipModel model) {
                GlideUtil.loadImageWithPlaceholder(getContext(), model.image, productImage, R.drawable.icon_nopic);
                titleView.setText(model.mainTitle);
                priceView.setText(Utils.getPriceUtils().formatPrice(model.priceStr,0.714f));
                addLabels(labelContainer, model.labels);
                productMark.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));
            }

        }
    }

    public class DividerDecoration extends RecyclerView.ItemDecoration {
        int space;

        public DividerDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every card gets a trailing gap, and only position 0 also gets a leading gap, so both
            // ends and each space between cards are one gap wide. For example, with space 36px the
            // first card gets 36 on both sides and the rest get 36 on the right.
            outRect.right = space ;

            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = space ;
            }
        }
    }
}
