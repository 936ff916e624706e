/*
 * Fills the ladder progress grid with one cell per tier from a list of LadderGroupInfoModel. The
 * first completedCount tiers are drawn as reached and the rest as not reached. completedCount is
 * fixed when the adapter is built, since no setter changes it. Each bind sets the texts and hides
 * the divider on the last cell. It then switches background colours and enabled states as a group.
 * Cells are reused through a tag-held ViewHolder.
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

public class LadderGroupDetailProgressGridAdapter extends BaseAdapter {
    private Context context;
    private List<LadderGroupInfoModel> groupList;
    /**
     * This is the number of tiers already reached, counted from the start of the list. A value at
     * or above the list size marks every cell reached, and zero or less marks none.
     */
    private int completedCount;

    public LadderGroupDetailProgressGridAdapter(Context context, List<LadderGroupInfoModel> groupList,int completedCount){
        this.context = context;
        this.groupList = groupList;
        this.completedCount = completedCount;
    }

    @Override
    public int getCount() {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_ladder_group_detail_progress_grid, viewGroup,false);
            holder = new ViewHolder();
            holder.itemLayout = view.findViewById(R.id.ladderItemLayout);
            holder.image = (ImageView)view.findViewById(R.id.image);
            holder.returnPriceTxt = (TextView)view.findViewById(R.id.tv_return_price);
            holder.numberTxt = (TextView)view.findViewById(R.id.tv_number);
            holder.dividerImg = (ImageView)view.findViewById(R.id.img_ladder_divide);
            view.setTag(holder);
        } else{
            holder = (ViewHolder)view.getTag();
        }

        LadderGroupInfoModel groupModel = groupList.get(i);
        holder.numberTxt.setText(groupModel.groupNumberStr + "人拼成");
        holder.returnPriceTxt.setText("返¥" + groupModel.refundPriceStr);
        // Only the last cell hides its divider, the reverse of the first-cell rule in the plain
        // detail grid.
        if(i==getCount()-1){
            holder.dividerImg.setVisibility(View.GONE);
        }else{
            holder.dividerImg.setVisibility(View.VISIBLE);
        }

        // With completedCount 2 and four tiers, cells 0 and 1 take the reached branch and cells 2
        // and 3 take the other. Both branches set every field, so a reused cell never keeps the
        // other state.
        if(i < completedCount){  //已达成
            // These are ARGB colour ints. The reached branch uses the C7A0E2 base and the other
            // branch BBBBBB, each with a small alpha for the cell and 0x80 for the divider.
            holder.itemLayout.setBackgroundColor(0x14C7A0E2);
            holder.image.setEnabled(true);
            holder.dividerImg.setBackgroundColor(0x80C7A0E2);
            holder.numberTxt.setEnabled(true);
            holder.returnPriceTxt.setEnabled(true);

        }else{  //未达成
            holder.itemLayout.setBackgroundColor(0x18BBBBBB);
            holder.image.setEnabled(false);
            holder.dividerImg.setBackgroundColor(0x80BBBBBB);
            holder.numberTxt.setEnabled(false);
            holder.returnPriceTxt.setEnabled(false);
        }
        return view;
    }

    public class ViewHolder{
        public View itemLayout;
        private ImageView image;
        public TextView returnPriceTxt;
        public TextView numberTxt;
        public ImageView dividerImg;
    }
}
