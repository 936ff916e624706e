/*
 * Displays reward items as cards in a RecyclerView and picks one of four layouts for each item
 * from its rewardType and from whether it has both an expiry text and an icon string. The adapter
 * owns its item list, and setRewardItems replaces that list in full. Tapping a card opens the
 * item's router URL in the held activity, except for rewardType "8". That type starts a two-step
 * server flow: checkShieldStatus asks whether the item can be used, and after the user confirms in
 * a dialog, requestConfirmUseShield submits the use. Both steps can call the optional refresh
 * listener so the host can reload the list.
 */
package com.melrovel.fu.business.signin.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.business.signin.model.BillHeadBean;
import com.melrovel.fu.business.signin.model.CheckShieldStatusBean;
import com.melrovel.fu.business.signin.model.ConfirmUseShieldBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {
    /**
     * Held weakly so the adapter does not keep a finished activity alive; every use goes through
     * get(), which returns null once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The adapter's own copy of the items; setRewardItems clears and refills it rather than
     * keeping the caller's list, so later changes to that list are not seen here.
     */
    private ArrayList<BillHeadBean.RewardItemBean> rewardItems;
    /**
     * Optional; when it is null, the host refresh after a shield request is skipped.
     */
    private IOnRefreshListener refreshListener;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they are
     * static but not final, so reassigning one breaks that match for every instance.
     */
    public static int expireSoonPrivilegeType = 1;
    public static int privilegeType = 2;
    public static int expireSoonCardType = 3;
    public static int cardType = 4;

    public RewardListAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        rewardItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return rewardItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // rewardType "4" selects the privilege layouts, and every other value, null included,
        // falls to the card layouts. Within each group an item gets the expire-soon variant only
        // when lastTime and iconStr are both non-empty. For example, type "4" with lastTime set
        // but iconStr empty yields privilegeType (2).
        if ("4".equals(rewardItems.get(position).rewardType)) {
            if (!TextUtils.isEmpty(rewardItems.get(position).lastTime)
                    && !TextUtils.isEmpty(rewardItems.get(position).iconStr)) {
                return expireSoonPrivilegeType;
            }
            return privilegeType;
        } else {
            if (!TextUtils.isEmpty(rewardItems.get(position).lastTime)
                    && !TextUtils.isEmpty(rewardItems.get(position).iconStr)) {
                return expireSoonCardType;
            }
            return cardType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).bindNormalItem(rewardItems.get(position));
        } else if (holder instanceof ExpireSoonHolder) {
            ((ExpireSoonHolder) holder).bindExpireSoonItem(rewardItems.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a live activity there is no context to inflate from, so no holder is built.
        if (activityRef.get() == null) {
            return null;
        }
        // A viewType outside the four codes leaves this null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == expireSoonPrivilegeType) {
            holder = new ExpireSoonHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.item_task_center_privilege_expire, parent, false));
        } else if (viewType == privilegeType) {
            holder = new NormalHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.item_task_center_privilege, parent, false));
        } else if (viewType == expireSoonCardType) {
            holder = new ExpireSoonHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.item_task_center_item_card_expire, parent, false));
        } else if (viewType == cardType) {
            holder = new NormalHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.item_task_center_item_card, parent, false));
        }
        return holder;
    }

    /**
     * Binds the two layouts without an expiry line; its click handling and background choice match
     * ExpireSoonHolder.
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rewardLayout;
        private TextView priceView;
        private View rootView;

        public NormalHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rewardLayout = itemView.findViewById(R.id.layout_bill_reward_item);
            priceView = itemView.findViewById(R.id.tvPrivilegePrice);
        }

        public void bindNormalItem(BillHeadBean.RewardItemBean item) {
            if (item != null) {
                priceView.setText(item.reward);
                // The listener captures the item passed to this bind, so a recycled holder acts on
                // the item it was last bound to.
                rootView.setOnClickListener(view -> {
                    // Type "8" logs an event and starts the shield check instead of navigating;
                    // other types navigate only while the activity still exists.
                    if ("8".equals(item.rewardType)) {
                        Utils.getBiUtils().getUbUtils().trackUb("jinbi_details_baohuzhao",
                                "", (IBiParamSource) activityRef.get());
                        checkShieldStatus();
                    } else if (activityRef.get() != null) {
                        Utils.getRouterUtils().openUrl(activityRef.get(), item.routerUrl);
                    }
                });
            }
            // The background follows rewardType; "4" and any unlisted value share the privilege
            // background, and "8" gets the shield background.
            switch (StringUtil.toSafeString(item.rewardType)) {
                case "1":
                    rewardLayout.setBackgroundResource(R.mipmap.img_list_join_group_card_normal);
                    break;
                case "2":
                    rewardLayout.setBackgroundResource(R.mipmap.img_list_lottery_card_normal);
                    break;
                case "3":
                    rewardLayout.setBackgroundResource(R.mipmap.img_list_all_card_normal);
                    break;
                case "4":
                    rewardLayout.setBackgroundResource(R.mipmap.img_list_privilege_normal);
                    break;
                case "8":
                    rewardLayout.setBackgroundResource(R.mipmap.img_list_shield_normal);
                    break;
                default:
                    rewardLayout.setBackgroundResource(R.mipmap.img_list_privilege_normal);
                    break;
            }
        }
    }

    /**
     * Used for the two expire-soon view types; it differs from NormalHolder only by the lastTime
     * text view.
     */
    private class ExpireSoonHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rewardLayout;
        private TextView priceView;
        private TextView lastTimeView;
        private View rootView;

        public ExpireSoonHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rewardLayout = itemView.findViewById(R.id.layout_bill_reward_item);
            priceView = itemView.findViewById(R.id.tvPrivilegePrice);
            lastTimeView = itemView.findViewById(R.id.tvLastTime);
        }

        public void bindExpireSoonItem(BillHeadBean.RewardItemBean item) {
            if (item != null) {
                priceView.setText(item.reward);
                // The expiry text is shown exactly as received, with no formatting.
                lastTimeView.setText(item.lastTime);
                rootView.setOnClickListener(view -> {
                    if ("8".equals(item.rewardType)) {
                        Utils.getBiUtils().getUbUtils().trackUb("jinbi_details_baohuzhao",
                                "", (IBiParamSource) activityRef.get());
                        checkShieldStatus();
                    } else if (activityRef.get() != null) {
                        Utils.getRouterUtils().openUrl(activityRef.get(), item.routerUrl);
                    }
                });
                switch (StringUtil.toSafeString(item.rewardType)) {
                    case "1":
                        rewardLayout.setBackgroundResource(R.mipmap.img_list_join_group_card_normal);
                        break;
                    case "2":
                        rewardLayout.setBackgroundResource(R.mipmap.img_list_lottery_card_normal);
                        break;
                    case "3":
                        rewardLayout.setBackgroundResource(R.mipmap.img_list_all_card_normal);
                        break;
                    case "4":
                        rewardLayout.setBackgroundResource(R.mipmap.img_list_privilege_normal);
                        break;
                    case "8":
                        rewardLayout.setBackgroundResource(R.mipmap.img_list_shield_normal);
                        break;
                    default:
                        rewardLayout.setBackgroundResource(R.mipmap.img_list_privilege_normal);
                        break;
                }
            }
        }
    }

    /**
     * First step of the shield flow: posts pageType "2" to the status endpoint, then either asks
     * the user to confirm or reports why that is not possible. A null response is ignored.
     */
    private void checkShieldStatus() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "2");
        Net.post(API.checkShieldStatus, params, new GsonCallback2<CheckShieldStatusBean>(CheckShieldStatusBean.class) {
            @Override
            public void onSuccess(CheckShieldStatusBean content) throws Exception {
                if (content == null) {
                    return;
                }
                // The dialog appears only when couldUse is "1", alreadyCover is not "1" and
                // confirmAlert is present. For example, couldUse "1" with alreadyCover "1" goes to
                // the else branch, which triggers a refresh.
                if ("1".equals(content.couldUse) && !"1".equals(content.alreadyCover)
                        && content.confirmAlert != null) {
                    CommonTextDialog.Action action = new CommonTextDialog.Action(activityRef.get());
                    action.setTitle(content.confirmAlert.title);
                    action.setContent(content.confirmAlert.content, 6);
                    // The left button only logs and closes the dialog; only the right button goes
                    // on to requestConfirmUseShield.
                    action.setLeftButton(content.confirmAlert.leftBtnText, v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("jinbi_details_shiyongbaohuzhao_queding",
                                "", (IBiParamSource) activityRef.get());
                        action.dismissDialog();
                    });
                    action.setRightButton(content.confirmAlert.rightBtnText, v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("jinbi_details_shiyongbaohuzhao_quxiao",
                                "", (IBiParamSource) activityRef.get());
                        requestConfirmUseShield();
                        action.dismissDialog();
                    });
                    action.setCancelable(true);
                    action.execute();
                } else {
                    // The refresh runs before the toast and runs whether or not errorToast is set.
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    if (!TextUtils.isEmpty(content.errorToast)) {
                        BYMyToast.makeShortToast(activityRef.get(), content.errorToast).show();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A null error or an empty message produces no feedback.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activityRef.get(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Second step, reached only from the dialog's right button: posts pageType "2" to the confirm
     * endpoint. A toast appears only when isSuccess is not "1" and errorToast is non-empty, and
     * the host refresh follows any non-null response, whether it succeeded or not.
     */
    private void requestConfirmUseShield() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "2");
        Net.post(API.confirmUseShield, params, new GsonCallback2<ConfirmUseShieldBean>(ConfirmUseShieldBean.class) {
            @Override
            public void onSuccess(ConfirmUseShieldBean content) throws Exception {
                if (content == null) {
                    return;
                }
                if (!"1".equals(content.isSuccess) && !TextUtils.isEmpty(content.errorToast)) {
                    BYMyToast.makeShortToast(activityRef.get(), content.errorToast).show();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activityRef.get(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Replaces the whole list, and a null argument leaves it empty; notifyDataSetChanged rebinds
     * every row because no per-item change is computed.
     */
    public void setRewardItems(List<BillHeadBean.RewardItemBean> items) {
        rewardItems.clear();
        if (items != null) {
            rewardItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the host reload its data after a shield request completes.
     */
    public interface IOnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        refreshListener = listener;
    }
}
