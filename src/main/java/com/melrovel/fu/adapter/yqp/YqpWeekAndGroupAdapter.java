/*
 * Shows one card per zone in a RecyclerView, using a single layout for every row. A card shows the
 * zone's title, plus the image, group price and before-group price of the first entry in the
 * zone's list. Tapping a card opens that entry's router URL through the router helper, but only
 * when the adapter's context is an Activity. The zone list is kept by reference, so changes to the
 * caller's list show on the next bind.
 */
package com.melrovel.fu.adapter.yqp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.adapter.CommonRecyclerViewHolder;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

import java.util.List;

public class YqpWeekAndGroupAdapter extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    private Context context;
    private List<YqpChannelResultModel.ZoneInfo> zones;

    /**
     * These fields hold the views of whichever row was bound most recently; each bind overwrites
     * them.
     */
    private TextView titleView;
    private ImageView imageView;
    private TextView groupPriceView;
    private TextView beforePriceView;

    public YqpWeekAndGroupAdapter(Context context, List<YqpChannelResultModel.ZoneInfo> list) {
        this.context = context;
        zones = list;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder commonRecyclerViewHolder, final int i) {
        // Positions past the end are ignored, which also covers a null zone list.
        if (i >= getItemCount()) {
            return;
        }
        titleView = commonRecyclerViewHolder.findViewCached(R.id.title_tv);
        imageView = commonRecyclerViewHolder.findViewCached(R.id.img_iv);
        groupPriceView = commonRecyclerViewHolder.findViewCached(R.id.group_price_tv);
        beforePriceView = commonRecyclerViewHolder.findViewCached(R.id.price_before_group_tv);

        // each zone shows only its first entry
        YqpChannelResultModel.ZoneListInfo zoneInfo = zones.get(i).list.get(0);
        // When the first entry is null, the row keeps the content from its previous binding.
        if (zoneInfo == null) {
            return;
        }
        titleView.setText(zones.get(i).title);
        GlideUtil.loadCircleImage(context, zoneInfo.image, imageView, R.drawable.icon_nopic);
        groupPriceView.setText(PriceUtils.getInstance().formatPrice(zoneInfo.afterPriceStr));

        // The model's own label wins, and the resource text is used when it is empty. Example: an
        // empty label gives the resource text, then ": ", then the currency symbol and
        // beforePriceStr.
        String priceBeforeText = zoneInfo.priceStrBeforeGroupText;
        if (TextUtils.isEmpty(priceBeforeText)) {
            priceBeforeText = StringUtil.getString(R.string.price_before_group_txt);
        }
        beforePriceView.setText(priceBeforeText + ": " + PriceUtils.getInstance().getPriceSymbol() + zoneInfo.beforePriceStr);

        // The click uses the entry captured at bind time. With a non-Activity context a tap does
        // nothing.
        commonRecyclerViewHolder.itemView.setOnClickListener(v -> {
            if (context instanceof Activity) {
                Utils.getRouterUtils().openUrl((Activity) context, zoneInfo.routerUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return zones == null ? 0 : zones.size();
    }

    @Override
    @NonNull
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The view type is ignored; every row uses the half-module layout.
        return CommonRecyclerViewHolder.create(parent, R.layout.view_yqp_half_module);
    }
}
