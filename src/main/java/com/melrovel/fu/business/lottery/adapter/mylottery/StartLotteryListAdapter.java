/*
 * Binds lottery items into swipeable rows on top of SlideBaseAdapter. setItems, addItems and
 * removeItem change the list and then call notifyDataSetChanged. getView builds each row from
 * item_my_lottery_start. Each newly inflated row registers its SlideTouchView once with bindSlide
 * and is tagged with a ViewHolder. On every bind, setSlidePosition hands the slide view the row's
 * current position, and getClickableIds reports R.id.tv_delete to the base adapter.
 */
package com.melrovel.fu.business.lottery.adapter.mylottery;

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
import com.melrovel.fu.business.lottery.model.MyLotteryListModel;
import com.melrovel.fu.business.lottery.utils.LotteryUtils;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StartLotteryListAdapter extends SlideBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the list given to setItems itself, not a copy; getItems returns this same list, and
     * addItems and removeItem change it in place.
     */
    private List<MyLotteryListModel.LotteryListBean> items;

    /**
     * A null page is ignored, and the list is created when missing, so a first page can be
     * appended before setItems.
     */
    public void addItems(List<MyLotteryListModel.LotteryListBean> list) {
        if (list == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public StartLotteryListAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public void setItems(List<MyLotteryListModel.LotteryListBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public List<MyLotteryListModel.LotteryListBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_lottery_start, parent, false);
            holder = new ViewHolder();
            holder.slideView = (SlideTouchView) convertView.findViewById(R.id.mSlideTouchView);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowLayout);
            holder.opacityView = convertView.findViewById(R.id.viewOpacity);
            holder.flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 12.0f));
            holder.flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 4.0f));
            // Runs only for a newly inflated view; reused rows keep this binding and only have
            // their position updated below.
            bindSlide(holder.slideView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Runs on every bind, because a recycled row may now show a different position than the
        // one it was inflated for.
        setSlidePosition(holder.slideView, position);
        final MyLotteryListModel.LotteryListBean item = getItem(position);
        GlideUtil.loadCircleImage(context, item.image, holder.image, R.drawable.base_bg_default_image);
        // Clears the previous item's tag views so tags from recycled rows do not accumulate.
        if (holder.flowLayout.getChildCount() > 0) {
            holder.flowLayout.removeAllViews();
        }
        if (item.lotteryConfig != null && item.lotteryConfig.size() > 0) {
            for (int i = 0; i < item.lotteryConfig.size(); i ++) {
                holder.flowLayout.addView(LotteryUtils.createTagView(context, item.lotteryConfig.get(i)));
            }
        }
        holder.title.setText(item.lotteryName);
        // The overlay is visible unless isFinish is exactly "2". For example, "1", null or empty
        // shows it, and "2" hides it; both branches set visibility so recycled rows do not keep
        // stale state.
        if (TextUtils.isEmpty(item.isFinish) || !item.isFinish.equals("2")) {
            holder.opacityView.setVisibility(View.VISIBLE);
        }
        else {
            holder.opacityView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public MyLotteryListModel.LotteryListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int[] getClickableIds() {
        // Only the delete view's id is reported as clickable inside a slide row.
        return new int[]{R.id.tv_delete};
    }

    /**
     * Requires items to be non-null and 0 <= position < getCount(), else it throws. After removal,
     * later entries shift up by one, e.g. removing 1 from [a, b, c] leaves [a, c], and the list
     * redraws.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }


    public class ViewHolder {
        SlideTouchView slideView;
        public ImageView image;
        public TextView title;
        public FlowLayout flowLayout;
        public View opacityView;
    }
}
