/*
 * Binds a list of red packet recipients into rows showing an avatar, a nickname, a content line
 * coloured by outcome and a new-user badge. The owner supplies the list through setData.
 * onCreateViewHolder inflates one row layout, the holder caches its four views, and
 * onBindViewHolder fills them for each position.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.red_packet.PrivilegeRedPacketDetailGetListBean;
import com.melrovel.ui.BYCircleImageView;

import java.util.List;

public class GetListAdapter extends RecyclerView.Adapter<GetListAdapter.ItemViewHolder> {

    private Context context;

    private List<PrivilegeRedPacketDetailGetListBean> dataList;

    public GetListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference without notifying the RecyclerView. getItemCount reads
     * this field directly, so a list must be set before the view lays out.
     */
    public void setData(List<PrivilegeRedPacketDetailGetListBean> list) {
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PrivilegeRedPacketDetailGetListBean bean = dataList.get(position);
        holder.nicknameText.setText(bean.nickname);
        holder.contentText.setText(bean.content);
        // Successful entries get opaque red text (0xffe53627) and the others opaque grey
        // (0xff999999); the leading ff byte is full alpha.
        if (bean.isSuccess()) {
            holder.contentText.setTextColor(0xffe53627);
        } else {
            holder.contentText.setTextColor(0xff999999);
        }
        // A missing or failed avatar falls back to the default user icon.
        GlideUtil.loadCircleImage(context, bean.avatarImageUrl, holder.avatarImage, R.drawable.icon_user_image);

        holder.newUserFlag.setVisibility(bean.isNewUser()?View.VISIBLE:View.GONE);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching to it, because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_privilege_redpacket_detail_listitem, parent, false);
        return new ItemViewHolder(view);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private BYCircleImageView avatarImage;
        private TextView nicknameText;
        private TextView contentText;
        private LinearLayout newUserFlag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.tvNickname);
            contentText = itemView.findViewById(R.id.tvContent);
            newUserFlag=itemView.findViewById(R.id.llNewUserFlag);
            avatarImage=itemView.findViewById(R.id.imageHeaderIcon);
        }
    }
}
