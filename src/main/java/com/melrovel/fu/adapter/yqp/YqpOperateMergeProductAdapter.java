/*
 * Shows a mixed list of entries in a RecyclerView, where each model's type string picks a product
 * card, a banner image or a divider. onBindViewHolder fills product and banner rows; divider rows
 * are only inflated. A product row gets a spanned before-group price, a formatted after-group
 * price, up to three coloured labels built from JSON, and text lines that hide when empty. Taps go
 * to the listener from setOnItemClickListener, or are posted on the event bus when no listener is
 * set. After setPageContainer, each bound product or banner row is passed to the BI helper's
 * trackSpot with its router URL.
 */
package com.melrovel.fu.adapter.yqp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.adapter.CommonRecyclerViewHolder;
import com.melrovel.fu.model.yqp.YqpOperateMergeProductItemClickEvent;
import com.melrovel.fu.model.yqp.YqpOperateMergeProductItemViewTypeModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YqpOperateMergeProductAdapter extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    /**
     * Held weakly, so the adapter does not keep the context alive. Both bind methods return
     * without touching the row once the reference is cleared.
     */
    private WeakReference<Context> contextRef;

    /**
     * Owned by the adapter. Callers' lists are copied in with addAll, so changes to a caller's
     * list only show after another setItems or appendItems call.
     */
    private List<YqpOperateMergeProductItemViewTypeModel> items = new ArrayList<>();

    /**
     * When null, product taps fall back to posting a click event on the event bus.
     */
    private YqpOperateMergeProductItemClickListener itemClickListener;

    /**
     * Optional. While it is null, no row is passed to the BI helper.
     */
    private IPageContainer pageContainer;


    /**
     * setItems fills the list and notifies observers. No RecyclerView can be attached yet while
     * the constructor runs.
     */
    public YqpOperateMergeProductAdapter(final Context context, List<YqpOperateMergeProductItemViewTypeModel> items) {
        contextRef = new WeakReference<Context>(context);
        setItems(items);
    }

    /**
     * A banner row only needs its image. Its router URL is used just for tracking, because no
     * click handler is set here.
     */
    private void bindBanner(@NonNull CommonRecyclerViewHolder holder, final int i) {
        // If the context is gone, the row keeps whatever it showed from its previous binding.
        if (contextRef == null || contextRef.get() == null) return;
        final YqpOperateMergeProductItemViewTypeModel bannerInfo = items.get(i);
        ImageView bannerView = holder.findViewCached(R.id.banner_img);
        ImageLoaderUtil.displayBigFailed(bannerInfo.image, bannerView);

        if (pageContainer != null) {
            Utils.getBiUtils().getExpUtils().trackSpot(holder.itemView
                    , bannerInfo.routerUrl, pageContainer.getBiParamSource());
        }
    }

    /**
     * Fills every product view from one model. Each optional text view is hidden when its value is
     * empty, so recycled rows do not show stale lines.
     */
    private void bindProduct(@NonNull CommonRecyclerViewHolder holder, final int i) {
        if (contextRef == null || contextRef.get() == null) return;
        final YqpOperateMergeProductItemViewTypeModel productInfo = items.get(i);

        ImageView productViewImage = holder.findViewCached(R.id.ivProductImg);
        TextView priceBeforeView = holder.findViewCached(R.id.tvGroupBeforePrice);
        TextView priceAfterView = holder.findViewCached(R.id.tvGroupAfterPrice);
        LinearLayout labelLayout = holder.findViewCached(R.id.labelContainer);
        TextView manufacturerView = holder.findViewCached(R.id.tvManufacturer);
        TextView titleView = holder.findViewCached(R.id.tvProductTitle);
        TextView commentView = holder.findViewCached(R.id.tvComment);
        
        // Loads the image into a circle, with icon_nopic as the placeholder.
        GlideUtil.loadCircleImage(contextRef.get()
                , productInfo.image
                , productViewImage
                , R.drawable.icon_nopic);

        // The label comes from resources unless the model has its own. Example: an empty
        // priceStrBeforeGroupText keeps the resource text.
        String priceBeforeText = StringUtil.getString(R.string.price_before_group_txt);
        if (!TextUtils.isEmpty(productInfo.priceStrBeforeGroupText)) {
            priceBeforeText = productInfo.priceStrBeforeGroupText;
        }
        // Builds one spanned string: the label and a space at 10sp, vertically centred, then the
        // currency symbol and the price at 11sp each.
        SpanUtils.with(priceBeforeView)
                .append(priceBeforeText+" ")
                .setFontSize(10, true)
                .setVerticalAlign(SpanUtils.ALIGN_CENTER)
                .append(PriceUtils.getInstance().getPriceSymbol())
                .setFontSize(11, true)
                .append(productInfo.priceStrBeforeGroup)
                .setFontSize(11, true)
                .create();

        // The after-group price has no label; only the price helper's formatting is applied.
        priceAfterView.setText(Utils.getPriceUtils().formatPrice(productInfo.priceStrAfterGroup));

        bindLabels(labelLayout, productInfo.labels);
        
        // The model's background field feeds the manufacturer line.
        bindText(manufacturerView, productInfo.background);
        
        bindText(titleView, productInfo.title);

        bindText(commentView, productInfo.commentInfo);
        
        // The lambda captures the bind-time position i and this row's model. The listener or event
        // receives the position the row had when it was last bound.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(productInfo.routerUrl, i);
            } else {
                EventBusUtil.post(new YqpOperateMergeProductItemClickEvent(productInfo.routerUrl, i));
            }
        });

        // Tracking happens on every bind, so a row that is rebound is reported again.
        if (pageContainer != null) {
            Utils.getBiUtils().getExpUtils().trackSpot(holder.itemView
                    , productInfo.routerUrl, pageContainer.getBiParamSource());
        }
    }

    /**
     * Replaces any earlier listener. Passing null restores the event-bus fallback.
     */
    public void setOnItemClickListener(YqpOperateMergeProductItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps type strings to layouts: "divider" gives 3, "banner" gives 2, and "2" or any other
     * string gives 1. Example: "video" gives 1, the product card.
     */
    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).type;
        // unknown types fall back to the product layout
        int ret = 1;
        switch (type) {
            case "divider":
                ret = 3;
                break;
            case "2":
                ret = 1;
                break;
            case "banner":
                ret = 2;
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int i) {
        // The type is worked out again from the model. Type 3, the divider, has no case because it
        // has nothing to bind.
        int viewType = getItemViewType(i);
        switch (viewType) {
            case 1:
                bindProduct(holder, i);
                break;
            case 2:
                bindBanner(holder, i);
                break;
        }
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType only ever returns 1, 2 or 3, so one of these cases always matches.
        CommonRecyclerViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = CommonRecyclerViewHolder.create(viewGroup, R.layout.yqp_operate_merge_product_item_layout);
                break;
            case 2:
                viewHolder = CommonRecyclerViewHolder.create(viewGroup, R.layout.yqp_operate_merge_banner);
                break;
            case 3:
                viewHolder = CommonRecyclerViewHolder.create(viewGroup, R.layout.layout_divider_10);
                break;
        }
        return viewHolder;
    }


    /**
     * Clearing first and then appending means observers get one notification, which happens inside
     * appendItems.
     */
    public void setItems(List<YqpOperateMergeProductItemViewTypeModel> itemList) {
        items.clear();
        appendItems(itemList);
    }

    /**
     * Rebuilds the label row from scratch, because a recycled row still holds the previous
     * product's label views.
     */
    public void bindLabels(LinearLayout labelLayout, JsonArray labels) {
        labelLayout.removeAllViews();

        if (labels == null || labels.size() == 0) {
            labelLayout.setVisibility(View.GONE);
            return;
        }

        // at most three labels are shown
        for (int i = 0; i < labels.size() && i < 3; i++) {
            // A label that fails is skipped, so the others still render. Skipped entries still use
            // up one of the three slots; they do not let a fourth entry in.
            try {
                addLabel(labelLayout, labels.get(i), i);
            } catch (Exception e) {

            }
        }
        // The row becomes visible only when at least one label view was added.
        if (labelLayout.getChildCount() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only JSON objects are used; each is turned into an org.json object through its string form.
     * The keys are content (required), color, textColor (white by default) and roundColor. A
     * colour string that Color.parseColor rejects throws, and the catch below drops just that
     * label.
     */
    private void addLabel(LinearLayout labelLayout, JsonElement labelElement, int index) {
        if (labelElement == null) {
            return;
        }
        
        if (labelElement == null || !labelElement.isJsonObject()) {
            return;
        }
        try {
            Context context = contextRef.get();
            
            JSONObject labelObj = new JSONObject(labelElement.toString());
            String content = labelObj.optString("content");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String bgColor = labelObj.optString("color");
            String textColor = labelObj.optString("textColor", "#ffffff");
            String strokeColor = labelObj.optString("roundColor");

            GradientDrawable gradientDrawable = new GradientDrawable();
            // The corners are rounded by 1dp, converted to pixels for this context.
            int radius = BYSystemHelper.dp2px(context, 1f);
            gradientDrawable.setCornerRadius(radius);
            if (!TextUtils.isEmpty(bgColor)) {
                gradientDrawable.setColor(Color.parseColor(bgColor));
            }
            if (!TextUtils.isEmpty(strokeColor)) {
                // The stroke is 0.5dp, but never thinner than 1 pixel, even when the dp conversion
                // rounds down to 0.
                int width = Math.max(1, BYSystemHelper.dp2px(context, 0.5f));
                gradientDrawable.setStroke(width, Color.parseColor(strokeColor));
            }

            TextView labelTxv = new TextView(context);
            labelTxv.setText(content);
            labelTxv.setBackground(gradientDrawable);
            labelTxv.setTextColor(Color.parseColor(textColor));
            // The single-argument setTextSize uses sp, so labels are 9sp.
            labelTxv.setTextSize(9);
            // Turning off font padding keeps the small label tight inside its 2dp and 1dp padding.
            labelTxv.setIncludeFontPadding(false);
            int paddingH = BYSystemHelper.dp2px(context, 2f);
            int paddingV = BYSystemHelper.dp2px(context, 1f);
            labelTxv.setPadding(paddingH, paddingV, paddingH, paddingV);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Spacing goes only between labels, so it depends on the count of labels already
            // added rather than the array position.
            if (labelLayout.getChildCount() > 0) {
                layoutParams.leftMargin = BYSystemHelper.dp2px(context, 4f);
            }
            labelLayout.addView(labelTxv, layoutParams);
        } catch (Exception e) {

        }
    }

    /**
     * Null views are ignored. Null or empty text hides the view and clears its text.
     */
    private void bindText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    /**
     * The id is the position, so ids move whenever items are inserted before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null or empty list adds nothing, but observers are still told to refresh the whole data
     * set.
     */
    public void appendItems(List<YqpOperateMergeProductItemViewTypeModel> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    /**
     * Rows bound before this call are not tracked until they are bound again.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Receives the tapped product's router URL and its bind-time position.
     */
    public interface YqpOperateMergeProductItemClickListener {
        void onItemClick(String routerUrl, int pos);
    }
}
