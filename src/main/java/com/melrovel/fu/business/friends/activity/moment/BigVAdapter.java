/*
 * Shows a list of recommended accounts in a RecyclerView, one row each with avatar, name, identity
 * badge and a follow label whose text and style depend on the follow status. setData swaps in the
 * list and redraws every row. Binding chooses a holder by view type: type 1 rows bind a bean and
 * forward taps to the registered listener, and type 2 rows show or hide a loading image based on
 * the adapter's loadingVisible flag. The inner holders read the adapter's context and flag
 * directly, so they share its state.
 */
package com.melrovel.fu.business.friends.activity.moment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.BigVRecommend.BigVRecommendBean;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class BigVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the bean of the row that was tapped, not its position.
     */
    public interface OnRecyclerItemClickListener{
        void onItemClick(BigVRecommendBean listModel);
    }

    private OnRecyclerItemClickListener onItemClickListener;
    /**
     * setData replaces this reference with the caller's list and turns null into an empty list, so
     * getItemCount never works on null.
     */
    public List<BigVRecommendBean> bigVList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts true and is read by each LoadViewHolder when it is bound.
     */
    private boolean loadingVisible = true;

    public BigVAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bigVList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < bigVList.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type check keeps each cast in step with the holder class that onCreateViewHolder
        // built for that type.
        if(getItemViewType(position) == 1){
            ((ViewHolder) holder).bind(bigVList.get(position));
            holder.itemView.setOnClickListener(view -> {
                // The listener is looked up when the tap happens, so one set after binding still
                // receives clicks.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(bigVList.get(position));
                }
            });
        }
        else if(getItemViewType(position) == 2){
           ((LoadViewHolder) holder).updateLoadingVisibility();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        // The cases must match the values 1 and 2 from getItemViewType. Any other value leaves the
        // holder null.
        switch (viewType){
            case 1:
                v = inflater.inflate(R.layout.item_friend_recommend_big_v,parent,false);
                holder = new ViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_friend_recommend_big_v_load,parent,false);
                holder = new LoadViewHolder(v);
                break;
        }
        return holder;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<BigVRecommendBean> data){
        this.bigVList = data;
        // A null argument becomes an empty list, so the adapter then reports zero rows instead of
        // failing.
        if(bigVList == null){
            bigVList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView nameView;
        public ImageView identityView;
        public TextView attentionView;
        public ViewHolder(View view){
            super(view);
            avatarView = view.findViewById(R.id.ivMomentListHeadRecommendBigVAvatar);
            nameView = view.findViewById(R.id.tvMomentListHeadRecommendBigVName);
            identityView = view.findViewById(R.id.iv_identity);
            attentionView = view.findViewById(R.id.attention);
        }
        public void bind(BigVRecommendBean bigVRecommendBean){
            BYImageLoaderUtil.loadImageWithPlaceholder(context,bigVRecommendBean.avatarUrl,avatarView,R.mipmap.icon_personal_center_avatar_default);
            nameView.setText(bigVRecommendBean.name);
            identityView.setImageDrawable(FriendUtil.getIdentityDrawable(context, bigVRecommendBean.identityType));
            // Only the exact string "1" counts as followed ("已关注"). A null or any other value
            // falls through to the unfollowed "关注" style, and each branch sets its own background
            // and typeface.
            if ("1".equals(bigVRecommendBean.attentionStatus)) {
                attentionView.setText("已关注");
                attentionView.setBackgroundResource(R.drawable.bg_stroke_ae7426_corner_3dp);
                attentionView.setTypeface(Typeface.create(context.getResources().getString(R.string.RegularStyle), Typeface.NORMAL));
            } else {
                attentionView.setText("关注");
                attentionView.setBackgroundResource(R.drawable.bg_99fedc8d_radius_3);
                attentionView.setTypeface(Typeface.create(context.getResources().getString(R.string.MediumStyle), Typeface.NORMAL));
            }
        }
    }

    class LoadViewHolder extends RecyclerView.ViewHolder {

        private ImageView loadingView;
        public LoadViewHolder(View view){
            super(view);
            loadingView = view.findViewById(R.id.ivBigVLoading);
        }
        public void updateLoadingVisibility(){
            // GONE removes the image from layout entirely, so the row collapses when loading is
            // off.
            loadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }
    }

}
