/*
 * Shows recommended friends as cards with avatar, nickname and contact name. Tapping a card opens
 * an add-friend dialog when the friend has an id and the context is an Activity. When that dialog
 * reports success or an earlier request, the item listener receives the friend. Each tap also
 * records a tracking event whose name depends on sourceType. setFriends replaces the data but does
 * not refresh, so the caller must notify the adapter afterwards.
 */
package com.melrovel.fu.business.friends.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.FriendInfoModel;
import com.melrovel.fu.business.friends.dialog.AddFriendsDialog;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommandFriendsAdapter extends RecyclerView.Adapter {

    /**
     * Used both for inflating and for the dialog, which is only opened when this context is an
     * Activity.
     */
    private Context context;
    private ArrayList<FriendInfoModel> friends;
    /**
     * May stay null; both dialog callbacks check it before use.
     */
    OnItemClickListener onItemClickListener;
    /**
     * Any other value, including the default 0, records no event.
     */
    private int sourceType;// 1：上报 feed_add，2：上报 friend_add

    public HomeRecommandFriendsAdapter(Context context){
        this.context = context;
        friends = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates FriendHolder, so this check always passes for
        // holders from this adapter.
        if(holder instanceof FriendHolder){
            ((FriendHolder) holder).bind(friends.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendHolder(LayoutInflater.from(context).inflate(R.layout.item_home_friend_recommand_horizontal,parent,false));
    }

    /**
     * Replaces the held list with a copy of the entries (null gives none) but calls no notify
     * method; rows change only after the caller refreshes the adapter.
     */
    public void setFriends(List<FriendInfoModel> newVip){
        friends.clear();
        if(newVip != null){
            friends.addAll(newVip);
        }
    }


    class FriendHolder extends RecyclerView.ViewHolder{

        private View mainLayout;
        private BYCircleImageView avatarView;
        private TextView nicknameView;
        private TextView contactNameView;
        private TextView addView;

        public FriendHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            avatarView = itemView.findViewById(R.id.imgHomeAvatar);
            nicknameView = itemView.findViewById(R.id.tvNickname);
            contactNameView = itemView.findViewById(R.id.tvContactName);
            addView = itemView.findViewById(R.id.tvAdd);
        }

        public void bind(FriendInfoModel friendInfoModel){
            // A null model leaves the card's views and click listener as they were.
            if(friendInfoModel != null){
                GlideUtil.loadImageWithPlaceholderAndError(context,friendInfoModel.avatarUrl,avatarView,R.mipmap.icon_personal_center_avatar_default,R.mipmap.icon_personal_center_avatar_default);

                nicknameView.setText(friendInfoModel.nickname);
                contactNameView.setText(friendInfoModel.contactName);

                mainLayout.setOnClickListener(view->{
                    // Needs a non-empty friendId and an Activity context to open the dialog; the
                    // tracking below runs in either case.
                    if(friendInfoModel != null && !TextUtils.isEmpty(friendInfoModel.friendId)){
                        if(context instanceof Activity){
                            // The reason stays empty unless a user is logged in with user info; a
                            // nickname of Ann gives "我是Ann".
                            String reason = "";
                            if(LoginUser.getInstance(context).isLoggedIn() && LoginUser.getInstance(context)
                                    .getUserInfo() != null){
                                reason = "我是" + LoginUser.getInstance(context).getUserInfo().nickname;
                            }
                            // The last argument is the context's hash code as text, so an object
                            // hash of 12345 passes "12345".
                            AddFriendsDialog addFriendsDialog = new AddFriendsDialog((Activity)context, reason, friendInfoModel.friendId, context.hashCode() + "");
                            // Success and an already-sent request both end in the same item
                            // callback, so the listener cannot tell them apart.
                            addFriendsDialog.setAddFriendsListener(new AddFriendsDialog.AddFriendsListener() {
                                @Override
                                public void onAddSuccess(String msg) {
                                    if(onItemClickListener != null){
                                        onItemClickListener.onItemClick(friendInfoModel);
                                    }
                                }

                                @Override
                                public void onAlreadyRequested(String errorMsg) {
                                    if(onItemClickListener != null){
                                        onItemClickListener.onItemClick(friendInfoModel);
                                    }
                                }
                            });
                            addFriendsDialog.show();
                        }
                    }
                    // The context is passed as the tracking parameter source only when it
                    // implements IBiParamSource, otherwise null.
                    if(sourceType == 1){
                        Utils.getBiUtils().getUbUtils().trackUb("feed_add",null,context instanceof IBiParamSource ? (IBiParamSource)context:null);
                    }else if(sourceType == 2){
                        Utils.getBiUtils().getUbUtils().trackUb("friend_add",null,context instanceof IBiParamSource ? (IBiParamSource)context:null);
                    }
                });
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(FriendInfoModel friendInfoModel);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read at each click, so a change applies to cards already bound.
     */
    public void setSourceType(int sourceType){
        this.sourceType = sourceType;
    }

}
