/*
 * Lists accounts in a RecyclerView with an avatar, an identity icon and a follow button that
 * toggles following through a network call. The adapter owns an appended list; removeBigV and
 * updateAttentionType find an entry by userId and change it in place. The button appears only
 * after setFollowState("1"). A tap requests the opposite attentionType and records an analytics
 * event chosen by sourceType; if the response has a success message, the new state is stored and
 * the rows refresh. The builder-style setters return the adapter, so calls can be chained.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.BigVListActivity;
import com.melrovel.fu.business.friends.bean.BigVListBean;
import com.melrovel.fu.business.friends.bean.profile.FocusOnRespBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.ViewHolder> {
    /**
     * The backing list is in display order, and new batches are appended to its end.
     */
    List<BigVListBean.BigV> bigVs = new ArrayList<>();
    /**
     * Defaults to "3". It picks the analytics event in both callbacks and decides whether
     * identityType is sent with the follow request.
     */
    String sourceType = "3";
    private IOnClickListener itemClickListener;
    /**
     * Only the value "1" shows the follow button; null or anything else hides it on every row.
     */
    private String followState;

    public FollowListAdapter setOnItemClickListener(IOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
    public FollowListAdapter setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_big_v_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(bigVs.get(position), position);
    }


    @Override
    public int getItemCount() {
        return bigVs.size();
    }

    public void addBigVs(List<BigVListBean.BigV> tmpBigVs) {
        if (tmpBigVs != null && tmpBigVs.size() != 0) {
            bigVs.addAll(tmpBigVs);
        }
        notifyDataSetChanged();
    }

    public void clearBigVs() {
        bigVs.clear();
        notifyDataSetChanged();
    }

    public String getLastUpdateTime() {
        if (bigVs.size() > 0)
            return bigVs.get(bigVs.size() - 1).updateTime;
        else return null;
    }
    public String getLastUserId() {
        if (bigVs.size() > 0)
            return bigVs.get(bigVs.size() - 1).userId;
        else return null;
    }

    /**
     * Removes the first entry whose userId matches, and the break leaves the for-each loop right
     * after the remove. friendId must not be null, since equals is called on it.
     */
    public void removeBigV(String friendId) {
        for (BigVListBean.BigV bigV : bigVs) {
            if(friendId.equals(bigV.userId)) {
                bigVs.remove(bigV);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Changes only the first matching entry's attentionType, then redraws all rows so the follow
     * button shows the new state on its next bind.
     */
    public void updateAttentionType(String friendId, String attentionType){
        for (BigVListBean.BigV bigV : bigVs) {
            if(friendId.equals(bigV.userId)) {
                bigV.attentionType = attentionType;
                break;
            }
        }

        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private ImageView identityIconView;
        private CheckedTextView followButton;
        private TextView nameView, identityView;
        private Context context;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            avatarView = itemView.findViewById(R.id.iv_big_v_avatar);
            identityIconView = itemView.findViewById(R.id.iv_big_v_identity);
            nameView = itemView.findViewById(R.id.tv_big_v_name);
            identityView = itemView.findViewById(R.id.tv_big_v_identity);
            followButton = itemView.findViewById(R.id.tv_follow);
        }

        private void bind(BigVListBean.BigV bigV, int position) {
            if (bigV == null) return;
            // The listener field is read at tap time, so a listener set after binding still
            // receives the click.
            itemView.findViewById(R.id.layout_big_v_info).setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bigV);
                }
            });
            // Reset to the default avatar when the recycled view last showed a different one
            String indexTag = (String) avatarView.getTag(R.id.indexTag);
            if (!TextUtils.equals(bigV.avatarUrl, indexTag)) {
                avatarView.setImageResource(R.mipmap.icon_personal_center_avatar_default);
            }
            if (!TextUtils.isEmpty(bigV.avatarUrl)) {
                GlideUtil.loadImageWithPlaceholder(context, bigV.avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);
                // The tag records the URL last requested for this view, so the next bind can tell
                // whether the recycled image belongs to another account. An empty URL leaves the
                // tag unchanged.
                avatarView.setTag(R.id.indexTag, bigV.avatarUrl);
            }
            switch (bigV.identityType) {
                case "1":
                case "4" + "":
                default:
                    break;
            }
            // Types 3 and 6 share the official icon, and any other type hides the icon, so a
            // recycled row never keeps an old one.
            switch (bigV.identityType) {
                case "2":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_moment_v_nomal);
                    break;
                case "3":
                case "6":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_official);
                    break;
                case "4":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_shop);
                    break;
                default:
                    identityIconView.setVisibility(View.GONE);
                    break;
            }
            nameView.setText(bigV.nickname);
            if (!TextUtils.isEmpty(bigV.identity)) {
                identityView.setText(bigV.identity);
                identityView.setVisibility(View.VISIBLE);
            } else {
                identityView.setVisibility(View.GONE);
            }
            if ("1".equals(followState)) {
                followButton.setVisibility(View.VISIBLE);
                // Checked means not following. An attentionType of "1" leaves the button unchecked
                // with the unfollow caption; any other value checks it and shows the follow
                // caption.
                followButton.setChecked(!"1".equals(bigV.attentionType));
                followButton.setText("1".equals(bigV.attentionType) ? "取消关注" : "关注");
                followButton.setOnClickListener(v -> {
                    // Worked out on each tap from the current field: "1" requests "0" and anything
                    // else requests "1". The field itself changes only in onSuccess.
                    final String attentionType = "1".equals(bigV.attentionType) ? "0" : "1";
                    // identityType is sent only when sourceType is "3"; otherwise an empty string
                    // is sent. The last argument tags the request with the host context's class
                    // name and hash code.
                    NetApi.followFriend(sourceType, "3".equals(sourceType) ? bigV.identityType : "", bigV.userId, attentionType, new GsonCallback2<FocusOnRespBean>(FocusOnRespBean.class) {
                        @Override
                        public void onSuccess(FocusOnRespBean resultBean) throws Exception {
                            // Success events carry attentionType as it was before the toggle,
                            // because the field is assigned only further down, and they report
                            // is_success=0.
                            switch (sourceType) {
                                case "1":
                                    Utils.getBiUtils().getUbUtils().trackUb(
                                            "V_list_follow",
                                            "is_follow=" + bigV.attentionType + "&is_success=0&dvuid=" + bigV.userId,
                                            (IBiParamSource) itemView.getContext()
                                    );
                                    break;
                                case "2":
                                    Utils.getBiUtils().getUbUtils().trackUb(
                                            "V_resultList_follow",
                                            "is_follow=" + bigV.attentionType + "&is_success=0&dvuid=" + bigV.userId,
                                            (IBiParamSource) itemView.getContext()
                                    );
                                    // For source "2", the change is also posted on the default
                                    // EventBus with the requested state and the userId, with
                                    // isBigV set to "1".
                                    BigVListActivity.UpdateItemBean updateItemBean = new BigVListActivity.UpdateItemBean();
                                    updateItemBean.attentionType = attentionType;
                                    updateItemBean.friendId = bigV.userId;
                                    updateItemBean.isBigV = "1";
                                    EventBus.getDefault().post(updateItemBean);
                                    break;
                                case "3":
                                    Utils.getBiUtils().getUbUtils().trackUb(
                                            "V_myfollow",
                                            "is_unfollow=" + bigV.attentionType + "&is_success=0&dvuid=" + bigV.userId,
                                            (IBiParamSource) itemView.getContext()
                                    );
                                    break;
                                default:
                                    break;
                            }

                            // The stored state and the button change only when the response has a
                            // success message; an empty message leaves the row as it was.
                            if (!TextUtils.isEmpty(resultBean.successMessage)) {
                                BYMyToast.makeShortToast(itemView.getContext(), resultBean.successMessage).show();
                                bigV.attentionType = attentionType;
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            // Failure events work out the requested state again from the unchanged
                            // field, and they report is_success=1.
                            switch (sourceType) {
                                case "1":
                                    Utils.getBiUtils().getUbUtils().trackUb(
                                            "V_list_follow",
                                            "is_follow=" + ("1".equals(bigV.attentionType) ? "0" : "1") + "&is_success=1&dvuid=" + bigV.userId,
                                            (IBiParamSource) itemView.getContext()
                                    );
                                    break;
                                case "2":
                                    Utils.getBiUtils().getUbUtils().trackUb(
                                            "V_resultList_follow",
                                            "is_follow=" + ("1".equals(bigV.attentionType) ? "0" : "1") + "&is_success=1&dvuid=" + bigV.userId,
                                            (IBiParamSource) itemView.getContext()
                                    );
                                    break;
                                case "3":
                                    Utils.getBiUtils().getUbUtils().trackUb(
                                            "V_myfollow",
                                            "is_unfollow=" + ("1".equals(bigV.attentionType) ? "0" : "1") + "&is_success=1&dvuid=" + bigV.userId,
                                            (IBiParamSource) itemView.getContext()
                                    );
                                    break;
                                default:
                                    break;
                            }
                            // No toast is shown when the error has no message.
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                BYMyToast.makeShortToast(itemView.getContext(), error.getMessage()).show();
                            }
                        }
                    }, itemView.getContext().getClass().getSimpleName() + "net_tag_" + itemView.getContext().hashCode());

                });
            } else {
                followButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes every row, because button visibility depends on this value at bind time.
     */
    public void setFollowState(String followState) {
        this.followState = followState;
        notifyDataSetChanged();
    }

    public interface IOnClickListener {
        void onItemClick(BigVListBean.BigV bigV);
    }
}
