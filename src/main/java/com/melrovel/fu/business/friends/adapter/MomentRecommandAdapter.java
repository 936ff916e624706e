/*
 * Shows recommended moments as cards with image, invalid overlay, two watermark tags, title and
 * content; each part is hidden when its data is empty. A tap goes through jumpToCard, which opens
 * the card's own router URL when its jump type is "6" and otherwise asks the server for a URL
 * through NetApi.getJumpCardInfo. A failed lookup shows the error message, and for one error code
 * it marks the item invalid and redraws so the overlay appears. Both ways of navigating open a
 * page only when the constructor's context is an Activity.
 */
package com.melrovel.fu.business.friends.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.JumpCardParamModel;
import com.melrovel.fu.business.friends.bean.MomentCardRouterurlModel;
import com.melrovel.fu.business.friends.bean.MomentDetailResultModel;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MomentRecommandAdapter extends RecyclerView.Adapter<MomentRecommandAdapter.ViewHolder> {

    /**
     * The caller's list is held directly, not copied; a null list is replaced with an empty one so
     * getItemCount can always call size().
     */
    private List<MomentDetailResultModel.RecommendMomentInfo> items;
    private Context context;

    public MomentRecommandAdapter(Context context, List<MomentDetailResultModel.RecommendMomentInfo> items) {
        this.context = context;
        this.items = items;
        if (null == items) {
            this.items = new ArrayList<>();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        MomentDetailResultModel.RecommendMomentInfo item = items.get(position);
        // For a null item nothing is rebound, so a recycled holder keeps the previous card's views
        // and click listener.
        if (null != item) {
            // An empty URL sets the placeholder drawable directly; otherwise Glide uses that same
            // drawable while loading and on error.
            if (!TextUtils.isEmpty(item.image)) {
                GlideUtil.loadImageWithPlaceholderAndError(context, item.image, viewHolder.image, R.drawable.bg_nopic, R.drawable.bg_nopic);
            } else {
                viewHolder.image.setImageResource(R.drawable.bg_nopic);
            }
            // The overlay shows if either flag is exactly "1"; null or any other value hides it.
            if ("1".equals(item.isInvalid) || "1".equals(item.isDelete)) {
                //失效
                viewHolder.invalidImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.invalidImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.watermark)) {
                viewHolder.tag.setText(item.watermark);
                viewHolder.tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.watermarkRightStr)) {
                viewHolder.tagRight.setText(item.watermarkRightStr);
                viewHolder.tagRight.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagRight.setVisibility(View.GONE);
            }

            // The wrapper shows when at least one tag has text; for example, watermark "A" with an
            // empty right string gives a visible left tag, a hidden right tag and a visible
            // wrapper.
            if (TextUtils.isEmpty(item.watermarkRightStr) && TextUtils.isEmpty(item.watermark)) {
                viewHolder.watermarkLayout.setVisibility(View.GONE);
            } else {
                viewHolder.watermarkLayout.setBackgroundResource(R.drawable.bg_moment_item_card_watermark);
                // The left tag's width cap is lifted on every bind that shows the wrapper.
                viewHolder.tag.setMaxWidth(Integer.MAX_VALUE);
                viewHolder.watermarkLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.title.setText(item.title);
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.content)) {
                viewHolder.content.setText(item.content);
                viewHolder.content.setVisibility(View.VISIBLE);
            } else {
                viewHolder.content.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind and captures this item, so the tap always
            // refers to the card currently shown.
            viewHolder.root.setOnClickListener(v -> jumpToCard(item));
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moment_recommend, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView tag;
        public TextView tagRight;
        public TextView title, content;
        public ImageView invalidImage;
        public View watermarkLayout;
        public View root;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            watermarkLayout = itemView.findViewById(R.id.llFriendProfileDesignWaterMark);
            tag = (TextView) itemView.findViewById(R.id.tvTag);
            tagRight = (TextView) itemView.findViewById(R.id.tvTagDesignText);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            invalidImage = (ImageView) itemView.findViewById(R.id.image_invalid);
            root = itemView.findViewById(R.id.root);
        }

    }

    /**
     * 跳转
     *
     * @param item
     */
    private void jumpToCard(MomentDetailResultModel.RecommendMomentInfo item) {
        // Rapid repeat taps are filtered by ReClickHelper, and an item without jump parameters
        // does nothing.
        if (!ReClickHelper.canClick() || null == item || null == item.jumpCardParam) {
            return;
        }
        JumpCardParamModel model = item.jumpCardParam;
        // Only the string "6" takes the direct route; any other jump type, including null, falls
        // through to the server lookup.
        if (null != model && "6".equals(model.postCardJumpType)) {
            //跳转路由
            if (!TextUtils.isEmpty(model.routerUrl) && context instanceof Activity) {
                // The direct route returns after this check even when the URL is empty or the
                // context is not an Activity, so no request is sent in that case.
                Utils.getRouterUtils().openUrlForResult((Activity) context, model.routerUrl, 7102);
            }
            return;
        }

        //外链请求，获取跳转路由
        NetApi.getJumpCardInfo(item.jumpCardParam, null, false, new GsonCallback2<MomentCardRouterurlModel>(MomentCardRouterurlModel.class) {
            @Override
            public void onSuccess(MomentCardRouterurlModel result) throws Exception {
                // A result with no router URL, or a non-Activity context, ends the tap silently.
                if (null != result && !TextUtils.isEmpty(result.routerUrl) && context instanceof Activity) {
                    Utils.getRouterUtils().openUrlForResult((Activity) context, result.routerUrl, 7102);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The message is shown only when the error has non-empty text; the code check
                // below runs regardless.
                if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
                // 报错状态，讲失效标记改为true
                if (error.getCode() == 619201) {
                    // The item object is changed in place, so the caller's list sees the new flag
                    // too; the redraw then shows the overlay through the "1" check in
                    // onBindViewHolder.
                    item.isInvalid = "1";
                    notifyDataSetChanged();
                }
            }
        }, context);
    }

}
