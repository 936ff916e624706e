/*
 * Feeds a vertical RecyclerView with three fixed header slots followed by a flat list of moment
 * rows and recommend-friend rows. Adapter positions 0, 1 and 2 hold the home-entry, live-list and
 * interaction views given through setters, and every later position p reads dataList[p - 3].
 * setData and appendData turn a MomentListModel into DataWrapper rows through buildDataList, which
 * may place a recommend row next to one chosen moment. Each bound MomentItemView reports back
 * through this adapter's listener interfaces; those calls drop or replace rows, redraw the whole
 * list and then tell the OnDeleteListener whether any rows remain.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.friends.adapter.HomeRecommandFriendsAdapter;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.bean.MomentListModel;
import com.melrovel.fu.business.friends.bean.RecommendFriendInfoModel;
import com.melrovel.fu.business.friends.view.MomentItemView;
import com.melrovel.fu.business.friends.view.ProfileLiveListView;
import com.melrovel.fu.business.friends.view.RecommandFriendsView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.ui.BYLoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MomentListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MomentItemView.OnMomentListener, MomentItemView.OnMomentInfoUpdateListener {

    /**
     * Body rows only. The three header slots are not stored here, so list index i is adapter
     * position i + 3.
     */
    private ArrayList<DataWrapper> dataList;
    private Context context;
    private OnDeleteListener deleteListener;

    /**
     * Set by setTypeFromString, passed to every MomentItemView on bind, and checked by
     * onMomentPrivate.
     */
    private int type;
    /**
     * friendId and loadingBar are handed unchanged to each moment view in MomentViewHolder.bind.
     */
    private String friendId;
    private BYLoadingProgressBar loadingBar;
    /**
     * These header views belong to the caller. onBindViewHolder adds each one into its FrameLayout
     * slot, or empties the slot while the field is null.
     */
    private FriendHomeEntryView homeEntryView;
    private ProfileLiveListView liveListView;
    private FriendProfileInteractionView interactionView;
    private HomeRecommandFriendsAdapter.OnItemClickListener itemClickListener;

    /**
     * Called after a moment row is removed through onMomentOpen or onMomentUnavailable.
     * onItemsEmpty is called when no body rows are left, and onItemsRemain otherwise.
     */
    public interface OnDeleteListener{
        void onItemsRemain();
        void onItemsEmpty();
    }

    /**
     * Forwarded from MomentItemView so that an edited moment replaces its older copy in dataList.
     */
    @Override
    public void onMomentInfoUpdate(MomentInfoModel momentInfoModel) {
        updateMomentInfo(momentInfoModel);
    }

    /**
     * One body row. Type 1 carries momentInfo, type 2 carries recommendInfo, and the other field
     * stays null. getItemViewType returns type as the view type, so it must match VIEW_TYPE_MOMENT
     * or VIEW_TYPE_RECOMMEND_FRIENDS.
     */
    public static class DataWrapper{
        int type;
        MomentInfoModel momentInfo;
        RecommendFriendInfoModel recommendInfo;
    }

    public MomentListRecyclerAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    /**
     * Replaces all body rows. A null or empty model leaves only the three header slots.
     */
    public void setData(MomentListModel data){
        List<DataWrapper> d = buildDataList(data);
        dataList.clear();
        if(d != null){
            dataList.addAll(d);
        }
        notifyDataSetChanged();
    }

    public void setHomeEntryView(FriendHomeEntryView view) {
        homeEntryView = view;
    }

    public void setLiveListView(ProfileLiveListView liveListView) {
        this.liveListView = liveListView;
    }

    public void setInteractionView(FriendProfileInteractionView interactionView) {
        this.interactionView = interactionView;
    }

    /**
     * Builds one moment row for each entry in friendsMomentList, plus one recommend row beside
     * each moment whose momentId equals recommandFriendMomentId. With isRecommendAboveMoment "1",
     * the recommend row goes just before that moment: moments A, B, C with B chosen give A, R, B,
     * C, otherwise A, B, R, C. For a null model or an empty list it returns an empty list, never
     * null.
     */
    private List<DataWrapper> buildDataList(MomentListModel list){
        List<DataWrapper> data = new ArrayList<>();
        if(list == null || list.friendsMomentList == null || list.friendsMomentList.size() <= 0){
            return data;
        }
        for (int i = 0; i < list.friendsMomentList.size(); i++) {
            DataWrapper d = new DataWrapper();
            d.type = 1;
            d.momentInfo = list.friendsMomentList.get(i);
            data.add(d);
            // A recommend row is only considered when both ids are non-empty.
            if(!TextUtils.isEmpty(list.recommandFriendMomentId) && !TextUtils.isEmpty(list.friendsMomentList.get(i).momentId)) {
                if(list.recommandFriendMomentId.equals(list.friendsMomentList.get(i).momentId)) {
                    // If AndPermission.isGranted returns true for READ_CONTACTS, the recommend row is
                    // added only when it has at least one friend. Otherwise it is added even when
                    // recommendInfo is null.
                    if (AndPermission.isGranted(context, "android.permission.READ_CONTACTS")) {
                        if (list.recommendFriendInfo != null && list.recommendFriendInfo.recommendFriends != null && list.recommendFriendInfo.recommendFriends.size() >= 1) {
                            DataWrapper d2 = new DataWrapper();
                            d2.type = 2;
                            d2.recommendInfo = list.recommendFriendInfo;
                            if ("1".equals(list.isRecommendAboveMoment)) {
                                // The matching moment was just appended, so size - 1 is its index,
                                // and inserting there pushes it one step down.
                                data.add(data.size() - 1, d2);
                            } else {
                                data.add(d2);
                            }
                        }
                    } else {
                        DataWrapper d2 = new DataWrapper();
                        d2.type = 2;
                        d2.recommendInfo = list.recommendFriendInfo;
                        if ("1".equals(list.isRecommendAboveMoment)) {
                            data.add(data.size() - 1, d2);
                        } else {
                            data.add(d2);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Adds the next page's rows after the current ones, including that page's recommend rows, and
     * redraws the whole list.
     */
    public void appendData(MomentListModel data){
        List<DataWrapper> d = buildDataList(data);
        if(d != null){
            dataList.addAll(d);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The three header slots are always counted, so the count is never below 3, even with no
        // rows.
        return dataList.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HOME_ENTRY;
        }
        if (position == 1) {
            return VIEW_TYPE_LIVE_LIST;
        }
        if (position == 2) {
            return VIEW_TYPE_HOME_INTERATION;
        }
        // Positions from 3 onward map to dataList[position - 3], and that row's type becomes the
        // view type. For example, with 2 rows, position 4 reads dataList[1]. A position past the
        // list falls back to 2, the recommend type.
        if(dataList.size() > position - 3 && position > 0){
            return dataList.get(position - 3).type;
        }else{
            return 2;
        }
    }

    /**
     * Values 1 and 2 are also stored in DataWrapper.type. Values 3 to 5 only name the header
     * slots.
     */
    final static int VIEW_TYPE_MOMENT = 1;
    final static int VIEW_TYPE_RECOMMEND_FRIENDS = 2;
    final static int VIEW_TYPE_HOME_INTERATION = 3;
    final static int VIEW_TYPE_HOME_ENTRY = 4;
    final static int VIEW_TYPE_LIVE_LIST = 5;

    /**
     * Removes every moment row whose momentInfo.friendId equals the given string. It scans from
     * the end so that each removal does not shift rows that are still to be checked.
     */
    @Override
    public void onMomentOpen(String momentId) {
        if (TextUtils.isEmpty(momentId)) {
            return;
        }
        if(getItemCount() <= 0){
            return;
        }
        for(int i = dataList.size() - 1; i >= 0; i --){
            if(i < dataList.size()){
                DataWrapper d = dataList.get(i);
                if(d.type == VIEW_TYPE_MOMENT && d.momentInfo != null && momentId.equals(d.momentInfo.friendId)){
                    dataList.remove(i);
                }
            }
        }
        // If the remaining list now starts with a recommend row, that row is dropped too, so after
        // a removal here a recommend row never leads the body.
        if(dataList.size() > 0 && dataList.get(0).type == VIEW_TYPE_RECOMMEND_FRIENDS){
            dataList.remove(0);
        }
        // Redraws everything, then tells the listener whether any body rows are left. Headers are
        // not counted.
        notifyDataSetChanged();
        if(dataList.size() <= 0){
            if(deleteListener != null) {
                deleteListener.onItemsEmpty();
            }
        }else{
            if(deleteListener != null){
                deleteListener.onItemsRemain();
            }
        }
    }

    /**
     * Removes only the first moment row whose momentId matches. It then applies the same
     * leading-recommend cleanup and listener calls as onMomentOpen.
     */
    @Override
    public void onMomentUnavailable(String momentId) {
        if (TextUtils.isEmpty(momentId)) {
            return;
        }
        if(getItemCount() <= 0){
            return;
        }
        for(int i = 0; i < dataList.size(); i ++){
            DataWrapper d = dataList.get(i);
            if(d.type == VIEW_TYPE_MOMENT && d.momentInfo != null && momentId.equals(d.momentInfo.momentId)){
                dataList.remove(i);
                break;
            }
        }
        if(dataList.size() > 0 && dataList.get(0).type == VIEW_TYPE_RECOMMEND_FRIENDS){
            dataList.remove(0);
        }
        notifyDataSetChanged();
        if(dataList.size() <= 0){
            if(deleteListener != null) {
                deleteListener.onItemsEmpty();
            }
        }else{
            if(deleteListener != null){
                deleteListener.onItemsRemain();
            }
        }
    }

    /**
     * Private moments are removed only when type is 3. For any other type the call does nothing.
     */
    @Override
    public void onMomentPrivate(String momentId) {
        if(type == 3){
            onMomentUnavailable(momentId);
        }
    }

    /**
     * Each header slot gets an empty FrameLayout, full width and wrap height, which
     * onBindViewHolder fills. Any view type outside 1 to 5 falls back to a RecommandFriendsView.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new RecommandFriendsView(context);
        if (viewType == VIEW_TYPE_RECOMMEND_FRIENDS) {
            view = new RecommandFriendsView(context);
        } else if (viewType == VIEW_TYPE_MOMENT) {
            view = new MomentItemView(context);
        } else if (viewType == VIEW_TYPE_HOME_ENTRY || viewType == VIEW_TYPE_HOME_INTERATION || viewType == VIEW_TYPE_LIVE_LIST) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
            view = new FrameLayout(context);
            view.setLayoutParams(lp);
        }
        return new MomentViewHolder(view);
    }

    /**
     * One holder class serves all view types. bind casts itemView by row type, so it relies on
     * onCreateViewHolder having built the matching view.
     */
    public class MomentViewHolder extends RecyclerView.ViewHolder{

        public MomentViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(DataWrapper momentListRecyclerAdapter){
            // Deleting a friend inside the card passes the shortened model to
            // updateRecommendFriends, which removes the row once no friends are left.
            if(momentListRecyclerAdapter.type == VIEW_TYPE_RECOMMEND_FRIENDS){
                ((RecommandFriendsView)itemView).setType(1);
                ((RecommandFriendsView)itemView).setOnRecommendDeleteListener(new RecommandFriendsView.OnRecommendDeleteListener() {
                    @Override
                    public void onDelete(RecommendFriendInfoModel model) {
                        updateRecommendFriends(model);
                    }
                });
                ((RecommandFriendsView)itemView).bindData(momentListRecyclerAdapter.recommendInfo,itemClickListener);
            }else if(momentListRecyclerAdapter.type == VIEW_TYPE_MOMENT){
                ((MomentItemView)itemView).setType(type);
                ((MomentItemView)itemView).setFriendId(friendId);
                ((MomentItemView)itemView).setData(momentListRecyclerAdapter.momentInfo);
                ((MomentItemView)itemView).setmLoadingBar(loadingBar);
                ((MomentItemView)itemView).setOnMomentListener(MomentListRecyclerAdapter.this);
                ((MomentItemView)itemView).setOnMomentInfoUpdateListener(MomentListRecyclerAdapter.this);
                // Each moment gets a 12 dp top gap. This is skipped while the view has no layout
                // params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                if (params != null) {
                    params.topMargin = BYSystemHelper.dpToPx(12.0F);
                    itemView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A header slot keeps the view it first received. The supplied view is added only into an
        // empty FrameLayout, so a rebind does not add it twice, and a null field clears the slot.
        // The home entry's 6 dp top margin is set only on that first add.
        if(getItemViewType(position) == VIEW_TYPE_HOME_ENTRY) {
            if(homeEntryView == null) {
                ((ViewGroup)holder.itemView).removeAllViews();
            } else {
                if (((ViewGroup)holder.itemView).getChildCount() == 0) {
                    ((ViewGroup)holder.itemView).addView(homeEntryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    if (params != null) {
                        params.topMargin = BYSystemHelper.dpToPx(6.0F);
                        holder.itemView.setLayoutParams(params);
                    }
                }
            }
        } else if(getItemViewType(position) == VIEW_TYPE_LIVE_LIST) {
            if (liveListView == null) {
                ((ViewGroup)holder.itemView).removeAllViews();
            } else {
                if (((ViewGroup)holder.itemView).getChildCount() == 0) {
                    ((ViewGroup)holder.itemView).addView(liveListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } else if(getItemViewType(position) == VIEW_TYPE_HOME_INTERATION) {
            if(interactionView == null) {
                ((ViewGroup)holder.itemView).removeAllViews();
            } else {
                if (((ViewGroup)holder.itemView).getChildCount() == 0) {
                    ((ViewGroup)holder.itemView).addView(interactionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } else {
            // Body positions start at 3, after the header slots.
            DataWrapper d = dataList.get(position - 3);
            ((MomentViewHolder)holder).bind(d);
        }

    }

    /**
     * Rebinds a body row each time it is attached, so a row scrolled back into view picks up
     * changes in dataList. getAdapterPosition returns NO_POSITION (-1) for a holder with no
     * position, and the position > 2 test skips that case too.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int position = holder.getAdapterPosition();
        if(position > 2 && holder instanceof MomentViewHolder) {
            ((MomentViewHolder) holder).bind(dataList.get(position - 3));
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it are not drawn until a
     * notify call.
     */
    public List<DataWrapper> getDataList() {
        return dataList;
    }

    /**
     * Replaces the momentInfo of the first row with the same momentId, then redraws even when
     * nothing matched.
     */
    public void updateMomentInfo(MomentInfoModel updateModel) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for(int i = 0; i < dataList.size(); i ++){
            if (dataList.get(i) != null && dataList.get(i).momentInfo != null && dataList.get(i).momentInfo.momentId != null && dataList.get(i).momentInfo.momentId.equals(updateModel.momentId)) {
                dataList.get(i).momentInfo = updateModel;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Acts on the first recommend row only. It removes that row when the model is null or has no
     * friends, and otherwise swaps in the new model. The list is redrawn in every case.
     */
    public void updateRecommendFriends(RecommendFriendInfoModel model){
        if(dataList != null && dataList.size() > 0){
            for(int i = 0; i < dataList.size(); i ++){
                if(VIEW_TYPE_RECOMMEND_FRIENDS == dataList.get(i).type){
                    if(model == null || model.recommendFriends == null || model.recommendFriends.size() < 1){
                        dataList.remove(i);
                        break;
                    }else{
                        dataList.get(i).recommendInfo = model;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text, and type then
     * keeps its old value.
     */
    public void setTypeFromString(String type){
        this.type = Integer.valueOf(type);
    }

    public void setFriendId(String friendId){
        this.friendId = friendId;
    }

    public void setLoadingBar(BYLoadingProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }
}
