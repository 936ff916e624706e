/*
 * Fills a grid with one cell per ladder tier from a list of LadderGroupInfoModel, showing the
 * tier's group size and its refund amount. Each cell is inflated once and then reused through a
 * ViewHolder kept in the view's tag, so a bind only rewrites the texts and the divider's
 * visibility. A null list gives an empty grid.
 */
package com.melrovel.fu.adapter.yqp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.LadderGroupInfoModel;

import java.util.List;

public class LadderGroupDetailGridAdapter extends BaseAdapter {
    private Context context;
    private List<LadderGroupInfoModel> groupList;

    public LadderGroupDetailGridAdapter(Context context, List<LadderGroupInfoModel> groupList){
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never asked for a position in that case.
        return groupList == null ? 0 : groupList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            // Inflating with the parent and attachToRoot false gives the cell the grid's layout
            // params without adding it to the parent twice.
            view = LayoutInflater.from(context).inflate(R.layout.item_ladder_group_detail_grid, viewGroup,false);
            holder = new ViewHolder();
            holder.returnPriceTxt = (TextView)view.findViewById(R.id.tv_return_price);
            holder.numberTxt = (TextView)view.findViewById(R.id.tv_number);
            holder.dividerImg = (ImageView)view.findViewById(R.id.img_ladder_divide);
            view.setTag(holder);
        } else{
            holder = (ViewHolder)view.getTag();
        }

        LadderGroupInfoModel groupModel = groupList.get(i);
        // The group size gets a fixed text suffix, and the refund price a fixed prefix ending in
        // the ¥ sign.
        holder.numberTxt.setText(groupModel.groupNumberStr + "人拼成");
        holder.returnPriceTxt.setText("返¥" + groupModel.refundPriceStr);
        // Only the first cell hides its divider. Visibility is set in both branches because a
        // reused view may arrive in either state.
        if(i==0){
            holder.dividerImg.setVisibility(View.GONE);
        }else{
            holder.dividerImg.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public class ViewHolder{
        public TextView returnPriceTxt;
        public TextView numberTxt;
        public ImageView dividerImg;
    }
}
