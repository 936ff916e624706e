/*
 * Backs a list of followed suppliers whose rows can slide sideways, on top of SlideBaseAdapter.
 * Rows are inflated once and their views cached in a ViewHolder stored as the row's tag. Each
 * newly inflated SlideTouchView is registered with bindSlide, and every bind refreshes its
 * position with setSlidePosition. The list passed to the constructor is kept as is and changed in
 * place by appendData, clearData, updateData and removeItem, and each of these calls
 * notifyDataSetChanged afterwards.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.SlideBaseAdapter;
import com.melrovel.fu.activity.collection.view.slideTouchView.SlideTouchView;
import com.melrovel.fu.model.collection.SupplierFollowResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SupplierFollowAdapter extends SlideBaseAdapter {

    private Context context;
    /**
     * Holds the caller's list object itself, so add, clear and remove calls here also change the
     * list the caller holds.
     */
    private List<SupplierFollowResult.SupplierFollowInfo> supplierInfos;

    public SupplierFollowAdapter(Context context, List<SupplierFollowResult.SupplierFollowInfo> data) {
        this.context = context;
        this.supplierInfos = data;
    }

    /**
     * Appends to the end only when both lists are non-null, but notifies in every case.
     */
    public void appendData(List<SupplierFollowResult.SupplierFollowInfo> data) {
        if (supplierInfos != null && data != null) {
            supplierInfos.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (supplierInfos != null) {
            supplierInfos.clear();
        }
        notifyDataSetChanged();
    }

    public List<SupplierFollowResult.SupplierFollowInfo> getData() {
        return supplierInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView is never reached with
        // a null list.
        return supplierInfos == null ? 0 : supplierInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled row already carries the ViewHolder that was set as its tag when it was first
        // inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supplier_follow, null);
            viewHolder = new ViewHolder();
            viewHolder.slideTouchView = (SlideTouchView) convertView.findViewById(R.id.mSlideTouchView);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.ivProductImg);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tvProductSubTitle);
            viewHolder.mainTitleView = (TextView) convertView.findViewById(R.id.tvProductMainTitle);
            viewHolder.moreView = convertView.findViewById(R.id.ll_more);
            convertView.setTag(viewHolder);

            // Registers the slide view only when the row is first created; reused rows keep their
            // registration and just get a new position below.
            bindSlide(viewHolder.slideTouchView);
        }

        // Must run on every bind, because a recycled row may now show a different item than
        // before.
        setSlidePosition(viewHolder.slideTouchView, position);

        final SupplierFollowResult.SupplierFollowInfo itemData = supplierInfos.get(position);

        //图片
        GlideUtil.loadCircleImage(context, itemData.image, viewHolder.productImage, R.drawable.icon_nopic);

        //主标题
        bindText(viewHolder.mainTitleView, itemData.mainTitle);

        //副标题
        bindText(viewHolder.subtitleView, itemData.subtitle);

        // Final copy so the anonymous click listener can capture this row's holder.
        final ViewHolder clickedHolder = viewHolder;

        // A new listener replaces the old one on each bind. A tap on the more view calls
        // toggleSlide on this row's own slide view, wrapped in the instrumentation enter and exit
        // calls.
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                toggleSlide(clickedHolder.slideTouchView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * With isLoadMore, the non-empty items in data are appended one by one. Otherwise the current
     * list is cleared and then replaced by data. The old object is emptied, so a caller still
     * holding it sees no items. A null data leaves supplierInfos null, and getCount then returns
     * 0.
     */
    public void updateData(List<SupplierFollowResult.SupplierFollowInfo> data, boolean isLoadMore) {
        if (isLoadMore) {
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    supplierInfos.add(data.get(i));
                }
            }

        } else {
            supplierInfos.clear();
            supplierInfos = data;
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Ignores out-of-range positions without notifying; with 3 items, position 3 or -1 returns
        // at once.
        if (supplierInfos == null || position < 0 || position >= supplierInfos.size()) {
            return;
        }
        supplierInfos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Null or empty text hides the view with GONE so the row collapses. Otherwise VISIBLE is set
     * again, because a recycled row may have been hidden by an earlier item.
     */
    protected void bindText(TextView textView, CharSequence sequence) {
        if (!TextUtils.isEmpty(sequence)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(sequence);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int[] getClickableIds() {
        // Only the delete control is reported to the base class as clickable.
        return new int[]{
                R.id.tv_delete
        };
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        SlideTouchView slideTouchView;
        ImageView productImage;
        TextView subtitleView;
        TextView mainTitleView;
        View moreView;
    }
}
