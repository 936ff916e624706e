/*
 * Feeds a ListView of team members on the lottery product detail page. setTeamList stores the list
 * and refreshes the view, and getCount sizes the list from it. getView inflates or reuses a row
 * layout, keeps its child views in a ViewHolder stored as the view tag, then fills the avatar,
 * nickname, title, subtitle and new-user badge from the item at that position.
 */
package com.melrovel.fu.business.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.ui.BYCircleImageView;

import java.util.List;

public class LotteryProductDetailTeamAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * May be null until setTeamList is called; getCount then reports 0, so no rows are built.
     */
    private List<LotteryInfoModel.TeamInfoModel> teamList;

    public LotteryProductDetailTeamAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Compares references, not contents: passing the same list object again after changing it
     * skips notifyDataSetChanged, so the list is not redrawn, while passing null after a list
     * clears it and refreshes.
     */
    public void setTeamList(List<LotteryInfoModel.TeamInfoModel> teamList) {
        if (teamList != this.teamList) {
            this.teamList = teamList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return teamList == null ? 0 : teamList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder as the tag, so findViewById runs only when
        // a row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_lottery_product_detail_team, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.avatar = (BYCircleImageView) view.findViewById(R.id.imageIcon);
            viewHolder.nicknameView = (TextView) view.findViewById(R.id.tvNickname);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
            viewHolder.newUserIcon = (ImageView) view.findViewById(R.id.imageNew);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Reads teamList directly by position rather than through getItem.
        LotteryInfoModel.TeamInfoModel teamModel = teamList.get(position);

        // Shows the default team photo drawable as a placeholder while iconUrl loads.
        GlideUtil.loadImageWithPlaceholder(context, teamModel.iconUrl, viewHolder.avatar, R.drawable.icon_team_user_default_photo);

        viewHolder.nicknameView.setText(teamModel.nickname);
        viewHolder.titleView.setText(teamModel.title);
        viewHolder.subtitleView.setText(teamModel.subtitle);

        // Only the exact string "1" shows the badge; a null or any other value hides it, and
        // calling equals on the literal avoids dereferencing a null isNewUser.
        if ("1".equals(teamModel.isNewUser)) {
            viewHolder.newUserIcon.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE explicitly matters because a recycled row may still show the badge from
            // an earlier new user.
            viewHolder.newUserIcon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the row's child views so repeated getView calls skip the lookups.
     */
    private class ViewHolder {

        public BYCircleImageView avatar;
        public TextView nicknameView;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView newUserIcon;
    }
}
