/*
 * Lists the members of a ladder group, one row per customer showing nickname, role, join time and
 * avatar. Rows appear in reverse list order, so the last customer in the list sits at the top.
 * Each row is reused through a tag-held ViewHolder, and the avatar is loaded through
 * ImageLoaderUtil with the shared user image options.
 */
package com.melrovel.fu.adapter.yqp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;

import java.util.List;

public class LadderGroupDetailMemberListAdapter extends BaseAdapter {
    private Context context;
    private List<LadderGroupDetailModel.CustomerItem> customerList;

    public LadderGroupDetailMemberListAdapter(Context context, List<LadderGroupDetailModel.CustomerItem> customerList){
        this.context = context;
        this.customerList = customerList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The same count drives the reversed index in getView.
        return customerList == null ? 0 : customerList.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.item_ladder_group_detail_member_list, viewGroup,false);
            holder = new ViewHolder();
            holder.nicknameTxt = (TextView)view.findViewById(R.id.nicknameTxt);
            holder.statusTxt = (TextView)view.findViewById(R.id.customerStatusTxt);
            holder.joinTimeTxt = (TextView)view.findViewById(R.id.customerJoinTimeTxt);
            holder.avatarImg = (ImageView)view.findViewById(R.id.userAvatar);
            view.setTag(holder);
        } else{
            holder = (ViewHolder)view.getTag();
        }

        // Position i maps to index getCount()-1-i. With three customers, row 0 reads index 2 and
        // row 2 reads index 0.
        LadderGroupDetailModel.CustomerItem item = customerList.get(getCount()-1-i);
        //设置视图
        //昵称
        holder.nicknameTxt.setText(item.nickname);
        //团员/团长
        if("2".equals(item.customerStatus)){
            holder.statusTxt.setText("团员");
        }else if("1".equals(item.customerStatus)){
            holder.statusTxt.setText("团长");
        }

        //加入时间
        holder.joinTimeTxt.setText(item.joinTime);
        //头像
        ImageLoaderUtil.displayImage(item.avaterUrl, holder.avatarImg,ImageLoaderUtil.userImageOptions);
        return view;
    }

    public class ViewHolder{
        public TextView nicknameTxt;
        public TextView statusTxt;
        public TextView joinTimeTxt;
        public ImageView avatarImg;
    }
}
