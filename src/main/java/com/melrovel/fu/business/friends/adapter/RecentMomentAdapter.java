/*
 * Shows a list of recent friend moments, one row each with a rounded avatar, a date and a
 * description split across three TextViews. A "{friendname}" placeholder in the message becomes
 * text before it, the friend's nickname, and text after it. setMoments only swaps the list
 * reference, so the caller must trigger the refresh. Rows with a non-empty router URL get exposure
 * tracking. A tap logs a click event with the 1-based row number and opens the moment's URL.
 */
package com.melrovel.fu.business.friends.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * desc   : 最近动态Rv适配器
 */
public class RecentMomentAdapter extends RecyclerView.Adapter<RecentMomentAdapter.RecentMomentViewHolder> {
    /**
     * May be null until setMoments is called; getItemCount treats null as an empty list.
     */
    private List<MyFriendsHeaderModel.Moment> moments;

    /**
     * Stores the caller's list as given and does not notify the adapter, so a refresh call must
     * follow.
     */
    public void setMoments(List<MyFriendsHeaderModel.Moment> moments) {
        this.moments = moments;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached before data arrives.
        return moments == null ? 0 : moments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecentMomentViewHolder holder, int position) {
        MyFriendsHeaderModel.Moment moment = moments.get(position);
        // Exposure tracking is attached only when there is a URL to report.
        if (!TextUtils.isEmpty(moment.routerUrl)) {
            Utils.getBiUtils().getExpUtils().trackSpot(holder.itemView, moment.routerUrl, holder.itemView.getContext() instanceof IBiParamSource ? (IBiParamSource) holder.itemView.getContext() : null);
        }
        bindDesc(moment.message, moment.friendName, holder.descFrontView, holder.descNameView, holder.descBehindView);
        // Corners are rounded by 15dp converted to pixels, and the default avatar mipmap is shown
        // while loading.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(), moment.avatar, holder.avatarView, BYSystemHelper.dpToPx(15.0F), R.mipmap.icon_personal_center_avatar_default);
        holder.dateView.setText(moment.date);
        holder.itemView.setOnClickListener(v -> {
            // The reported type is 1-based, so a tap on the third row (position 2) sends "type=3".
            Utils.getBiUtils().getUbUtils().trackUb("myfriend_qiangfuli_dongtai_detail", "type=" + (position + 1), holder.itemView.getContext() instanceof IBiParamSource ? (IBiParamSource)holder.itemView.getContext() : null);
            // The row's context is cast to Activity, so this adapter must sit in a RecyclerView
            // hosted by an Activity.
            Utils.getRouterUtils().openUrl((Activity) holder.itemView.getContext(), moment.routerUrl);
        });
    }

    @NonNull
    @Override
    public RecentMomentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recent_moment, parent, false);
        return new RecentMomentViewHolder(view);
    }

    /**
     * 绑定描述，将{friendname}替换成好友昵称（可能为空）
     * @param message   原始描述
     * @param friendName    好友昵称
     * @param frontView 前面TV
     * @param nameView  中间（好友昵称）TV
     * @param behindView 后面TV
     */
    private void bindDesc(String message, String friendName, TextView frontView, TextView nameView, TextView behindView) {
        // All three parts are hidden first so a recycled holder keeps no visibility from its last
        // binding; an empty message leaves everything hidden.
        frontView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        behindView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only the first placeholder is split out; any later "{friendname}" stays literal in the
        // trailing text.
        int friendNameIndex = message.indexOf("{friendname}");
        if (friendNameIndex == -1) {    //  首位、中间没有{friendname}，展示后面部分，后面部分可能为全部，也可能为空
            behindView.setVisibility(View.VISIBLE);
            // Without a placeholder the whole message goes into the trailing view alone.
            behindView.setText(message);
        } else {    //  首位、中间有{friendname}，展示好友昵称，两侧字符可能为空
            frontView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            behindView.setVisibility(View.VISIBLE);
            // A null or empty nickname shows as an empty middle view, not the text "null".
            String nickname = TextUtils.isEmpty(friendName) ? "" : friendName;
            String front = message.substring(0, friendNameIndex);
            String behind = message.substring(friendNameIndex + "{friendname}".length());
            // Example: "Hi{friendname}joined" with name "Ann" gives "Hi " + "Ann" + " joined". The
            // spacing is added only when the side text is non-empty.
            frontView.setText(TextUtils.isEmpty(front) ? "" : front + " ");
            nameView.setText(nickname);
            behindView.setText(TextUtils.isEmpty(behind) ? "" : " " + behind);
        }
    }

    /**
     * Looks up the avatar, date and the three description views once per inflated row, for reuse
     * at each bind.
     */
    public class RecentMomentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView dateView;
        private TextView descFrontView;
        private TextView descNameView;
        private TextView descBehindView;

        public RecentMomentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarIv);
            dateView = itemView.findViewById(R.id.dateText);
            descFrontView = itemView.findViewById(R.id.descFront);
            descNameView = itemView.findViewById(R.id.descName);
            descBehindView = itemView.findViewById(R.id.descBehind);
        }
    }
}
