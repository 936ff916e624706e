/*
 * Shows a contact-invite header that switches between two states on each refreshView: with
 * contacts permission it fills the address-book list, title, reward progress and a "more" entry;
 * without it, it shows the not-opened header, whose button is forwarded to goOpenClickListener.
 * Callers pass the model and scene through setModuleData. Each row's invite button calls
 * inviteFriend, which starts a contact share, logs the chosen channel, marks the row invited and
 * then requests the share reward. The model's awardShowType field is shared between that reward
 * callback and the static showShareHookAward, which uses -1 to mean the award was already shown.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactshare.ContactShareManager;
import com.melrovel.fu.business.friends.activity.contactshare.ContactShareSceneEnum;
import com.melrovel.fu.business.friends.bean.ShareHookAward;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * Holds the module model and scene, and mutates the model from share callbacks. Other holders of
 * the same model instance will see those changes.
 */
public class InviteFriendsModule extends FrameLayout {

    /**
     * Kept because every router, share and reward call casts it to Activity, so this view must be
     * created with an Activity context.
     */
    private Context context;
    private View contentView;
    private LinearLayout openLayout;
    private NoOpenAddressBookHeader noOpenHeader;

    private View radiusLayout;
    private View listDivider;
    private TextView titleView;
    private TextView rewardTitleView;
    private TextView rewardView;
    private TextView moreView;

    private View inviteRewardLayout;
    private RecyclerView recyclerView;

    private InviteListAdapter adapter;

    /**
     * A null model hides the whole content view. The reward callbacks write shareHookAward,
     * getReward and awardShowType back into this instance.
     */
    private MyFriendsHeaderModel.InviteFriendsModuleModel moduleModel;
    /**
     * 1 selects the MOMENT_HOME share scene and "friendfirst_" events. 2 selects MY_FRIENDS,
     * "myfriend_" events, and shows the rounded frame and divider. Any other value sends an empty
     * scene string and logs no channel or button events.
     */
    private int scene;

    /**
     * May stay null, in which case taps on the not-opened header's button do nothing.
     */
    private OnClickListener goOpenClickListener;

    public InviteFriendsModule(@NonNull Context context) {
        this(context, null);
    }

    public InviteFriendsModule(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteFriendsModule(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // initViews must run first because bindListeners attaches to moreView and noOpenHeader,
        // which it looks up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout directly as this FrameLayout's child,
        // so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_my_friends_invite_header, this);
        contentView = findViewById(R.id.rootView);
        openLayout = findViewById(R.id.layoutOpen);
        noOpenHeader = findViewById(R.id.layoutNoOpen);
        radiusLayout = findViewById(R.id.layoutRadius);
        listDivider = findViewById(R.id.listDivider);
        titleView = findViewById(R.id.tvTitle);
        rewardTitleView = findViewById(R.id.tvRewardTitle);
        rewardView = findViewById(R.id.tvReward);
        moreView = findViewById(R.id.tvMore);
        inviteRewardLayout = findViewById(R.id.inviteRewardLayout);
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Invite cards scroll sideways in a single row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new InviteListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        moreView.setOnClickListener(v -> {
            // A tap is ignored entirely, including the tracking, when ReClickHelper refuses it.
            if (!ReClickHelper.canClick()) return;
            if (moduleModel != null && getContext() != null) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), moduleModel.routerUrl);
            }
            // The "look more" event is logged even when there is no model and no navigation
            // happened.
            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("myfriend_lookmore", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        });

        noOpenHeader.setOnBtnClickListener(v -> {
            if (goOpenClickListener != null) {
                goOpenClickListener.onClick(v);
            }
        });
    }

    /**
     * Queried on every refreshView, so a permission granted later only takes effect on the next
     * refresh.
     */
    private boolean hasContactPermission() {
        return AndPermissionUtils.getInstance().hasContactsPermission(context);
    }

    private void bindAddressBookData() {
        if (moduleModel == null) return;
        // An empty or null friend list hides the whole content view. This overrides the VISIBLE
        // that refreshView has just set, so the user sees nothing rather than an empty list.
        if (moduleModel.addressBookFriends == null
                || moduleModel.addressBookFriends.isEmpty()) {
            contentView.setVisibility(GONE);
            return;
        } else {
            contentView.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(moduleModel.title)) {
            titleView.setText(moduleModel.title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        // The reward row appears only when isShow is exactly "1". Its value reads "X/Y", e.g.
        // variableX 2 and variableY 5 give "2/5".
        if (moduleModel.getReward != null && "1".equals(moduleModel.getReward.isShow)) {
            inviteRewardLayout.setVisibility(VISIBLE);
            rewardTitleView.setText(moduleModel.getReward.title);
            rewardView.setText(String.format("%1$s/%2$s",
                    moduleModel.getReward.variableX, moduleModel.getReward.variableY));
        } else {
            inviteRewardLayout.setVisibility(GONE);
        }

        if ("1".equals(moduleModel.isShowEntrance)) {
            moreView.setVisibility(VISIBLE);
            moreView.setText(moduleModel.entranceTitle);
        } else {
            moreView.setVisibility(GONE);
        }
        // The adapter keeps this same list instance, so inviteFriend's edits to row objects show
        // up on the next notify.
        adapter.setFriends(moduleModel.addressBookFriends);
    }

    private void bindNoOpenHeader() {
        noOpenHeader.setData(moduleModel);
    }

    public MyFriendsHeaderModel.InviteFriendsModuleModel getModuleModel() {
        return moduleModel;
    }

    public void setOnGoOpenBtnClickListener(OnClickListener goOpenClickListener) {
        this.goOpenClickListener = goOpenClickListener;
    }

    /**
     * Entry point for data. It stores the scene before refreshView because that method and later
     * invites branch on it.
     */
    public void setModuleData(MyFriendsHeaderModel.InviteFriendsModuleModel moduleModel, int scene) {
        this.moduleModel = moduleModel;
        this.scene = scene;
        refreshView();
    }

    /**
     * 分享后，邀请奖励相关服务端数据有更新，动态刷新预计奖励布局
     */
    public void updateReward(MyFriendsHeaderModel.GetRewardModel getReward) {
        // A null update keeps whatever reward row is already shown. The isShow "1" rule and the
        // "X/Y" format match bindAddressBookData.
        if (getReward == null) return;
        if ("1".equals(getReward.isShow)) {
            inviteRewardLayout.setVisibility(VISIBLE);
            rewardTitleView.setText(getReward.title);
            rewardView.setText(String.format("%1$s/%2$s", getReward.variableX, getReward.variableY));
        } else {
            inviteRewardLayout.setVisibility(GONE);
        }
    }

    public void refreshView() {
        if (moduleModel == null) {
            contentView.setVisibility(GONE);
            return;
        } else {
            contentView.setVisibility(VISIBLE);
        }

        //我的好友页面展示圆角与分割线
        if (scene == 2) {
            radiusLayout.setVisibility(VISIBLE);
            listDivider.setVisibility(VISIBLE);
        } else {
            radiusLayout.setVisibility(GONE);
            listDivider.setVisibility(GONE);
        }

        // Permission decides which of the two child layouts is visible, and only the visible one
        // is bound.
        if (hasContactPermission()) {
            noOpenHeader.setVisibility(GONE);
            openLayout.setVisibility(VISIBLE);
            bindAddressBookData();
        } else {
            noOpenHeader.setVisibility(VISIBLE);
            openLayout.setVisibility(GONE);
            bindNoOpenHeader();
        }
    }

    /**
     * Shows the pending invite award at most once per model. It returns at once when awardShowType
     * is -1, which it sets itself before anything else.
     */
    public static void showShareHookAward(Activity activity, MyFriendsHeaderModel.InviteFriendsModuleModel moduleModel) {
        if (moduleModel == null) return;
        if (moduleModel.awardShowType == -1) return;

        // The award is marked shown before the null check on shareHookAward, so a model without an
        // award is also consumed.
        moduleModel.awardShowType = -1;

        ShareHookAward shareHookAward = moduleModel.shareHookAward;
        if (shareHookAward == null) return;

        // The toast and the coin tip are independent: either, both or neither may appear.
        if (!TextUtils.isEmpty(shareHookAward.toast)) {
            BYMyToast.makeShortToast(activity, moduleModel.shareHookAward.toast).show();
        }
        if (!TextUtils.isEmpty(moduleModel.shareHookAward.goldCoin)) {
            TaskCompleteBean taskCompleteBean = new TaskCompleteBean();
            taskCompleteBean.showRewardTip = "1";
            taskCompleteBean.rewardType = "3";
            // The coin amount gets a plus sign, e.g. goldCoin "50" becomes "+50".
            taskCompleteBean.coinStr = "+" + moduleModel.shareHookAward.goldCoin;
            taskCompleteBean.rewardTipStr = "邀请完成，金币";
            TaskCompleteManager.getInstance().showTaskComplete(activity,
                    taskCompleteBean);
        }

    }

    public void inviteFriend(MyFriendsHeaderModel.AddressBookFriendsModel addressBookFriendsModel, String isInvited) {
        // Maps scene 1 or 2 to the share-scene value; other scenes pass an empty string.
        String sceneStr = scene == 1 ? ContactShareSceneEnum.MOMENT_HOME.getValue() : scene == 2 ? ContactShareSceneEnum.MY_FRIENDS.getValue() : "";
        // The callback receives the chosen share channel as an Object and compares it against the
        // three ShareUtils channel ids.
        ContactShareManager.getInstance().shareContact((Activity) context, null, addressBookFriendsModel.addressId,
                sceneStr, addressBookFriendsModel.commonFriendNum, context, object -> {
                    if (ShareUtils.wechatShareId == (Integer) object) {
                        // 埋点
                        moduleModel.awardShowType = 0;
                        if (scene == 1) {
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("friendfirst_invite_wx", "type=" + ("1".equals(isInvited) ? "1" : "0"), context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        } else if (scene == 2) {
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("myfriend_invite_wx", "type=" + ("1".equals(isInvited) ? "1" : "0"), context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        }

                    } else if (ShareUtils.wechatTimeLineShareId == (Integer) object) {
                        // 埋点
                        moduleModel.awardShowType = 0;
                        if (scene == 1) {
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("friendfirst_invite_pyq", "type=" + ("1".equals(isInvited) ? "1" : "0"), context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        } else if (scene == 2) {
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("myfriend_invite_pyq", "type=" + ("1".equals(isInvited) ? "1" : "0"), context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        }

                    } else if (ShareUtils.smsShareId == (Integer) object) {
                        // 埋点
                        moduleModel.awardShowType = 0;
                        if (scene == 1) {
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("friendfirst_invite_dx", "type=" + ("1".equals(isInvited) ? "1" : "0"), context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        } else if (scene == 2) {
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("myfriend_invite_dx", "type=" + ("1".equals(isInvited) ? "1" : "0"), context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        }

                    }

                    // Runs for any channel, recognised or not, so the row switches to its invited
                    // label and the whole list is redrawn.
                    addressBookFriendsModel.isInvited = "1";
                    addressBookFriendsModel.inviteButtonText = "继续邀请";
                    adapter.notifyDataSetChanged();

                    // The reward is fetched per address id after the share. The result is always
                    // stored on the model, even when null.
                    ContactShareManager.getInstance().requestShareReward(addressBookFriendsModel.addressId, context, shareHookAward -> {
                        moduleModel.shareHookAward = shareHookAward;
                        // The award pops up here only if awardShowType is 1 when the reward
                        // arrives. Otherwise it waits on the model for a later showShareHookAward
                        // call.
                        if (moduleModel.awardShowType == 1) {
                            showShareHookAward((Activity) context, moduleModel);
                        }
                        // Only a non-null getReward replaces the model's reward and refreshes the
                        // reward row; a null reward leaves the old numbers.
                        if (shareHookAward != null && shareHookAward.getReward != null) {
                            moduleModel.getReward = shareHookAward.getReward;
                            updateReward(moduleModel.getReward);
                        }
                    });
                });
    }

    /**
     * Binds the address-book friends into the horizontal list. A null list gives zero items.
     */
    private class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> {

        private List<MyFriendsHeaderModel.AddressBookFriendsModel> friends;

        public void setFriends(List<MyFriendsHeaderModel.AddressBookFriendsModel> friends) {
            this.friends = friends;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return friends == null ? 0 : friends.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_friends_invite_reward, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // An empty avatarName shows the default photo with no text. Otherwise the name is
            // drawn over a pill of a fixed colour.
            MyFriendsHeaderModel.AddressBookFriendsModel addressBookFriendsModel = friends.get(position);
            if(TextUtils.isEmpty(addressBookFriendsModel.avatarName)){
                holder.avatarNameView.setText("");
                holder.headerImage.setBackground(getResources().getDrawable(R.drawable.icon_team_user_default_photo));
            }
            else {
                holder.avatarNameView.setText(addressBookFriendsModel.avatarName);
                Drawable drawable = ByDrawableUtils.createPillDrawable(0xFF784CFA);
                holder.headerImage.setBackground(drawable);
            }
            holder.nameView.setText(addressBookFriendsModel.name);
            holder.phoneView.setText(addressBookFriendsModel.phoneStr);
            holder.descriptionView.setText(addressBookFriendsModel.descriptionStr);
            holder.inviteButtonView.setText(addressBookFriendsModel.inviteButtonText);
            // The listener is replaced on each bind and captures this position's row object, so
            // recycled holders act on the row they currently show.
            holder.inviteButtonView.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) return;
                // The invited check below runs after inviteFriend returns. It picks
                // "continueinvite" or "invite" from the row's state at that point; the invited
                // flag is set to "1" only when the share callback runs.
                inviteFriend(addressBookFriendsModel, addressBookFriendsModel.isInvited);
                if (scene == 1) {
                    if ("1".equals(addressBookFriendsModel.isInvited)) {
                        Utils.getBiUtils().getUbUtils()
                                .trackUbUrgent("friendfirst_continueinvite", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    } else {
                        Utils.getBiUtils().getUbUtils()
                                .trackUbUrgent("friendfirst_invite", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }
                } else if (scene == 2) {
                    if ("1".equals(addressBookFriendsModel.isInvited)) {
                        Utils.getBiUtils().getUbUtils()
                                .trackUbUrgent("myfriend_continueinvite", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    } else {
                        Utils.getBiUtils().getUbUtils()
                                .trackUbUrgent("myfriend_invite", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }
                }
            });
        }

        /**
         * Caches a card's views. The invite button's background is set once here, not on each
         * bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView avatarNameView;
            private TextView nameView;
            private TextView phoneView;
            private TextView descriptionView;
            private TextView inviteButtonView;
            private CircleImageView headerImage;

            private ViewHolder(View itemView) {
                super(itemView);
                avatarNameView = itemView.findViewById(R.id.tvAvatarName);
                nameView = itemView.findViewById(R.id.tvName);
                phoneView = itemView.findViewById(R.id.tvPhone);
                descriptionView = itemView.findViewById(R.id.tvDescription);
                inviteButtonView = itemView.findViewById(R.id.tvBtn);
                headerImage = itemView.findViewById(R.id.imgHeader);
                // The button gets a fixed-colour background with 3dp corners, converted to pixels
                // for the current screen.
                inviteButtonView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFFFE9B4,
                        BYSystemHelper.dpToPx(3.0F)));

            }

        }
    }

}
