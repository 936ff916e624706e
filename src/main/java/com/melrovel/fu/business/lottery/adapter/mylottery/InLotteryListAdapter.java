/*
 * Shows the user's lotteries as rows with a circular image, a title, a flow of config tags and an
 * overlay view. The list can be replaced with setLotteryList or extended page by page with
 * appendLotteries, and either one redraws the AdapterView. getView recycles rows through a
 * ViewHolder stored in the tag and rebuilds the tag views on every bind. The overlay is shown
 * unless isFinish is "2".
 */
package com.melrovel.fu.business.lottery.adapter.mylottery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.MyLotteryListModel.LotteryListBean;
import com.melrovel.fu.business.lottery.utils.LotteryUtils;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class InLotteryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until the first set or append. After setLotteryList it is the caller's own list, so
     * appendLotteries adds into that same list.
     */
    private List<LotteryListBean> lotteryList;

    public InLotteryListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null input is ignored. Otherwise the items are added at the end, and the list is created on
     * first use.
     */
    public void appendLotteries(List<LotteryListBean> lotteries){
        if(lotteries == null){
            return;
        }

        if(lotteryList == null){
            lotteryList = new ArrayList<>();
        }

        lotteryList.addAll(lotteries);
        notifyDataSetChanged();
    }

    public void setLotteryList(List<LotteryListBean> lotteryList) {
        this.lotteryList = lotteryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lotteryList == null ? 0 : lotteryList.size();
    }

    @Override
    public LotteryListBean getItem(int position) {
        // Has no bounds or null check, so it relies on being called only for positions below
        // getCount.
        return lotteryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_my_lottery,viewGroup,false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.image);
            holder.title = view.findViewById(R.id.tvTitle);
            holder.flowLayout = view.findViewById(R.id.flowLayout);
            holder.opacityView = view.findViewById(R.id.viewOpacity);
            // The margins do not depend on the data, so they are converted from dp once, when the
            // row is created.
            holder.flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 12f));
            holder.flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 4f));
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        LotteryListBean data = getItem(position);
        GlideUtil.loadCircleImage(context,data.image,holder.image,R.drawable.base_bg_default_image);

        // Clears the tags left from the row's previous item before adding this item's, so a
        // recycled row never shows both sets.
        if(holder.flowLayout.getChildCount() > 0){
            holder.flowLayout.removeAllViews();
        }
        List<String> lotteryConfig = data.lotteryConfig;
        if(lotteryConfig != null && lotteryConfig.size() > 0){
            for(int j=0;j<data.lotteryConfig.size();j++){
                holder.flowLayout.addView(LotteryUtils.createTagView(context,data.lotteryConfig.get(j)));
            }
        }

        holder.title.setText(data.lotteryName);
        // isFinish "2" hides the overlay. Null, empty or any other value shows it.
        if(!TextUtils.isEmpty(data.isFinish) && data.isFinish.equals("2")){
            holder.opacityView.setVisibility(View.GONE);
        }else{
            holder.opacityView.setVisibility(View.VISIBLE);
        }

        return view;
    }


    public class ViewHolder{
        public ImageView image;
        public TextView title;
        public FlowLayout flowLayout;
        public View opacityView;
    }
}
