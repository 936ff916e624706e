/*
 * Adapts a list of FriendsBean items into three row kinds chosen by each item's type string. Type
 * "4" is a title row with no bound data. Type "3" is an all-friends row with a nickname, an invite
 * status and dividers. Any other type is a friend row named from contactName for type "2" and from
 * melrovelName otherwise. setFriends swaps the whole list and redraws it. Image loading uses the
 * Context from the IPageContainer passed in, not the parent view. Both data rows share one
 * level-icon mapping, in which "0" to "5" pick a drawable and any other value hides the icon.
 */
package com.melrovel.fu.activity.privilege.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.FriendsListModel;

import java.util.ArrayList;
import java.util.List;

public class FriendsListBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty. setFriends may replace it with null, which getItemCount reports as zero rows.
     */
    private List<FriendsListModel.FriendsBean> friends = new ArrayList<>();

    private IPageContainer pageContainer;

    public FriendsListBaseAdapter(IPageContainer container) {
        pageContainer = container;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so any later changes the caller makes
     * appear on the next bind. notifyDataSetChanged rebinds every row.
     */
    public void setFriends(List<FriendsListModel.FriendsBean> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    /**
     * Type "2" and any null or unlisted type fall through to FRIENDS_HOLDER.
     */
    public int getItemViewType(int position) {
        FriendsListModel.FriendsBean bean = friends.get(position);
        if ("4".equals(bean.type)) {
            return TITLE_HOLDER;
        } else if ("3".equals(bean.type)) {
            return ALL_FRIENDS_HOLDER;
        } else
            return FRIENDS_HOLDER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the same bean, so it matches the holder that was
        // created for this position.
        int viewType = getItemViewType(position);
        FriendsListModel.FriendsBean friendsBean = friends.get(position);
        // A null bean returns early, leaving the recycled holder with its previous content.
        if (friendsBean == null)
            return;

        switch (viewType) {
            case TITLE_HOLDER:
                break;
            case FRIENDS_HOLDER:
                FriendsViewHolder friendsViewHolder = (FriendsViewHolder) holder;
                Context mContext = pageContainer.getContext();
                GlideUtil.loadCircleImage(mContext, friendsBean.avatarUrlStr, friendsViewHolder.avatarView, R.drawable.icon_user_image);
                setLevelIcon(friendsBean.level, friendsViewHolder);
                //联系人用contactName 普通好友用biyaoName
                if ("2".equals(friendsBean.type)){
                    // setTextOrHide hides the name view when the chosen name is null or empty.
                    setTextOrHide(friendsViewHolder.firstNameView,friendsBean.contactName);
                } else {
                    setTextOrHide(friendsViewHolder.firstNameView,friendsBean.melrovelName);
                }
                break;
            case ALL_FRIENDS_HOLDER:
                AllFriendsViewHolder allFriendsViewHolder = (AllFriendsViewHolder) holder;
                //全部好友：头像、等级图标、昵称及邀请状态
                Context activity1 = pageContainer.getContext();
                GlideUtil.loadCircleImage(activity1, friendsBean.avatarUrlStr, allFriendsViewHolder.avatarView, R.drawable.icon_user_image);
                setLevelIcon(friendsBean.level, allFriendsViewHolder);
                String name = friendsBean.nickName;
                // A null or empty nickname sets "", which clears a recycled row's old name while
                // keeping the view visible.
                allFriendsViewHolder.firstNameView.setText(TextUtils.isEmpty(name) ? "" : name);
                //邀请状态
                if (!TextUtils.isEmpty(friendsBean.socialType)) {
                    allFriendsViewHolder.socialTypeView.setText(friendsBean.socialType);
                    allFriendsViewHolder.socialTypeView.setVisibility(View.VISIBLE);
                } else {
                    allFriendsViewHolder.socialTypeView.setText("");
                    allFriendsViewHolder.socialTypeView.setVisibility(View.GONE);
                }
                //附加分割线单独控制
                if (position == getItemCount() - 1) {
                    //最后一个item
                    allFriendsViewHolder.shortDivider.setVisibility(View.GONE);
                    // getItemCount counts every row, so the long divider appears only when an
                    // all-friends row is the last row of the whole list.
                    allFriendsViewHolder.longDivider.setVisibility(View.VISIBLE);
                } else {
                    allFriendsViewHolder.shortDivider.setVisibility(View.VISIBLE);
                    allFriendsViewHolder.longDivider.setVisibility(View.GONE);
                }

                break;
            default:
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case TITLE_HOLDER:
                // attachToRoot is false because RecyclerView adds the view itself; the parent
                // supplies only the layout params.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friends_title, parent, false);
                // Title rows bind no fields, so an anonymous ViewHolder simply wraps the inflated
                // view.
                holder = new RecyclerView.ViewHolder(v) {
                };
                break;
            case FRIENDS_HOLDER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friends_list, parent, false);
                holder = new FriendsViewHolder(v);
                break;
            case ALL_FRIENDS_HOLDER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_friends_list, parent, false);
                holder = new AllFriendsViewHolder(v);
                break;
        }
        return holder;

    }

    /**
     * Non-empty text is set and shown. Null or empty text only hides the view, which keeps its old
     * text.
     */
    private void setTextOrHide(TextView view, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * There are two overloads because the two holder classes share no type that carries levelView.
     * Each one hides the icon when levelIconRes returns -1.
     */
    private void setLevelIcon(String level, FriendsViewHolder holder) {
        int resID = levelIconRes(level);
        if (resID > 0) {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setImageResource(resID);
        } else {
            holder.levelView.setVisibility(View.GONE);
        }
    }

    private void setLevelIcon(String level, AllFriendsViewHolder holder) {
        int resID = levelIconRes(level);
        if (resID > 0) {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setImageResource(resID);
        } else {
            holder.levelView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "0" to the plain level icon and "1" to "5" to the v1 to v5 icons. Null or any other
     * string returns -1, which the callers' greater-than-zero test treats as no icon.
     */
    private int levelIconRes(String level) {
        if ("1".equals(level)){
            return R.drawable.icon_user_level_v1;
        } else if ("2".equals(level)){
            return R.drawable.icon_user_level_v2;
        } else if ("3".equals(level)){
            return R.drawable.icon_user_level_v3;
        } else if ("4".equals(level)){
            return R.drawable.icon_user_level_v4;
        } else if ("5".equals(level)){
            return R.drawable.icon_user_level_v5;
        } else if ("0".equals(level)){
            return R.drawable.icon_user_level_v;
        }
        return -1;
    }

    class FriendsViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView levelView;
        private TextView firstNameView;

        public FriendsViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.avatar);
            levelView = itemView.findViewById(R.id.level);
            firstNameView = itemView.findViewById(R.id.firstName);
        }
    }

    class AllFriendsViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView levelView;
        private TextView firstNameView;
        private TextView socialTypeView;
        private View longDivider;
        private View shortDivider;

        public AllFriendsViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.avatar);
            levelView = itemView.findViewById(R.id.level);
            firstNameView = itemView.findViewById(R.id.firstName);
            socialTypeView = itemView.findViewById(R.id.socialType);
            longDivider = itemView.findViewById(R.id.longDivideView);
            shortDivider = itemView.findViewById(R.id.shortDivideView);
        }
    }

    //列表item类型
    private final int TITLE_HOLDER = 1;
    /**
     * These final fields have literal values, so they are constant variables; that lets the switch
     * cases use them even though they are not static.
     */
    private final int FRIENDS_HOLDER = 2;
    private final int ALL_FRIENDS_HOLDER = 3;
}
