/*
 * Lists design goods the user can attach to a post and highlights the currently selected one.
 * Tapping a good posts its suId, customCoffeeId and designId to a check endpoint. On success the
 * good goes to the select listener; on failure the error is shown, the good is dropped, and the
 * empty listener fires if no goods remain. Goods are appended with addGoods. The selected good
 * only affects highlighting when rows are bound, and isSelected matches it on suId plus designId
 * or customCoffeeId depending on each good's goodsType.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MomentPostDesignGoodsBean;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDesignGoodsAdapter extends RecyclerView.Adapter<PostDesignGoodsAdapter.ViewHolder> {

    /**
     * The adapter owns this list; addGoods appends to it without replacing or removing duplicates.
     */
    private List<MomentPostDesignGoodsBean.DesignGood> goods = new ArrayList<>();

    private Context context;

    /**
     * The selection is compared field by field in isSelected, not by reference, so a different
     * object with matching ids is still highlighted.
     */
    private MomentPostDesignGoodsBean.DesignGood selectedGood;

    public PostDesignGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_moment_post_design_good, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Null or empty input adds nothing but still redraws every row.
     */
    public void addGoods(List<MomentPostDesignGoodsBean.DesignGood> goods) {
        if (goods != null && goods.size() != 0) {
            this.goods.addAll(goods);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    /**
     * No redraw happens here, so the highlight changes only after the caller refreshes or rows are
     * rebound.
     */
    public void setSelectedGood(MomentPostDesignGoodsBean.DesignGood selectedGood) {
        this.selectedGood = selectedGood;
    }

    /**
     * The adapter's own selectedGood is not updated here; only the listener learns which good
     * passed the check.
     */
    private void selectGood(int position, MomentPostDesignGoodsBean.DesignGood good) {
        TextSignParams params = new TextSignParams();

        params.put("suId", good.suId);
        params.put("coffeeId", good.customCoffeeId);
        params.put("designId", good.designId);

        // The response body is ignored, so any successful reply counts as a pass.
        Net.post(API.postDesignGoodCheck, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
                if (goodsSelectListener != null) {
                    goodsSelectListener.onGoodsSelected(good);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
                // The good that failed the check is removed from the list wherever it is now. The
                // empty callback fires only when a failed check leaves no goods.
                goods.remove(good);
                notifyDataSetChanged();
                if (goods.size() == 0 && dataEmptyListener != null) {
                    dataEmptyListener.onDataEmpty();
                }
            }
        });
    }

    public interface IOnGoodsSelectListener {
        void onGoodsSelected(MomentPostDesignGoodsBean.DesignGood good);
    }

    private IOnGoodsSelectListener goodsSelectListener;

    private IOnDataEmptyListener dataEmptyListener;

    public void setOnGoodsSelectListener(IOnGoodsSelectListener l) {
        this.goodsSelectListener = l;
    }

    public void setOnDataEmptyListener(IOnDataEmptyListener l) {
        this.dataEmptyListener = l;
    }

    public interface IOnDataEmptyListener {
        void onDataEmpty();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;

        private ImageView image;

        private TextView name;

        private TextView from;

        private TextView fromRight;

        private TextView price;

        private TextView publish;

        private ImageView selectedIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.layout_moment_post_design_good);
            this.image = itemView.findViewById(R.id.iv_design_good_img);
            this.name = itemView.findViewById(R.id.tv_design_good_name);
            this.from = itemView.findViewById(R.id.tv_design_good_from);
            this.fromRight = itemView.findViewById(R.id.tv_design_good_from_right);
            this.price = itemView.findViewById(R.id.tv_design_good_price);
            this.publish = itemView.findViewById(R.id.tv_design_good_publish);
            this.selectedIcon = itemView.findViewById(R.id.iv_design_good_selected);
        }

        public void bind(int position) {
            // The position indexes the live list, so it must be in range when the row is bound.
            MomentPostDesignGoodsBean.DesignGood good = goods.get(position);

            // The selected row gets a rounded background and check icon; every other row is reset
            // to transparent with the icon hidden, which clears state left by recycled holders.
            if (isSelected(good)) {
                layout.setBackgroundResource(R.drawable.bg_round_corner_4px_fef6ea);
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                layout.setBackgroundColor(Color.TRANSPARENT);
                selectedIcon.setVisibility(View.GONE);
            }

            BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, good.image,
                    image, ConvertUtils.dp2px(2.0F), R.drawable.bg_nopic);
            name.setText(good.mainTitle);
            from.setText(good.watermark);
            fromRight.setText(good.watermarkRightStr);
            price.setText(PriceUtils.getInstance().formatPrice(good.priceStr));

            // The publish label shows only when publishType is exactly "0".
            publish.setVisibility("0".equals(good.publishType) ? View.VISIBLE : View.GONE);
            // The listener is rebound each time and captures this good, so the check request uses
            // the ids of the good shown in the row.
            itemView.setOnClickListener(v -> selectGood(position, good));
        }

        private boolean isSelected(MomentPostDesignGoodsBean.DesignGood good) {
            // 未选中任何商品
            if (selectedGood == null) {
                return false;
            }

            // The selection must have a non-empty suId equal to the row's; otherwise no further
            // fields are compared.
            if (TextUtils.isEmpty(selectedGood.suId) || !selectedGood.suId.equals(good.suId)) {
                return false;
            }

            // The row's own goodsType chooses which id to compare: for example, both with suId "s"
            // and designId "d" match when the row's goodsType is "1", but with goodsType "2" the
            // customCoffeeId values are compared instead.
            if ("1".equals(good.goodsType)
                    && !TextUtils.isEmpty(selectedGood.designId)
                    && selectedGood.designId.equals(good.designId)) {
                return true;
            }

            if ("2".equals(good.goodsType)
                    && !TextUtils.isEmpty(selectedGood.customCoffeeId)
                    && selectedGood.customCoffeeId.equals(good.customCoffeeId)) {
                return true;
            }

            // Any goodsType other than "1" or "2" is never highlighted, even when the suId
            // matches.
            return false;
        }

    }
}
