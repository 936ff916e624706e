/*
 * Binds the step-game entries of WalkGameHomepageActivity into list rows and handles each row's
 * button. A click first shows the activity's loading view and calls requestSwitchIsOpen, and only
 * a successful reply runs onGameClick. onGameClick picks by item.type between a newcomer task that
 * checks invite status, a PK share, and a challenge page opened by route. The activity is held
 * through a WeakReference, and most entry points return early once it has been cleared. The
 * invite-finished dialog reached from the newcomer path calls back into the activity to reload the
 * page when it is cancelled.
 */
package com.melrovel.fu.business.walk.activity.game;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.business.walk.bean.SwitchIsOpenBean;
import com.melrovel.fu.business.walk.bean.WalkCheckFirstInviteBean;
import com.melrovel.fu.business.walk.bean.WalkGameHomePageBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
public class WalkGameHomeAdapter extends BaseAdapter {
    /**
     * Adapter-owned list; setData replaces its contents rather than keeping the caller's list.
     */
    private List<WalkGameHomePageBean.GameList> gameList;
    /**
     * Weak, so rows and pending callbacks do not keep a finished activity in memory; read with
     * get() at each use.
     */
    final WeakReference<WalkGameHomepageActivity> activityRef;

    public WalkGameHomeAdapter(WalkGameHomepageActivity activity) {
        activityRef = new WeakReference<>(activity);
        gameList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public WalkGameHomePageBean.GameList getItem(int position) {
        return gameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With the activity gone there is no context to inflate with, so the recycled view is
        // returned unchanged.
        if (activityRef.get() == null) {
            return convertView;
        }
        ViewHolder holder;
        // Holder reuse: a new row inflates its views and caches them in the tag, while a recycled
        // row reads them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_walk_game_homepage, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalkGameHomePageBean.GameList item = getItem(position);
        // Type "3" marks a challenge and gets the challenge icon, button background and dark text;
        // every other type uses the task styling.
        GlideUtil.loadCircleImage(activityRef.get(), item.imageUrl, holder.icon, "3".equals(item.type) ? R.drawable.walk_game_challenge_icon : R.drawable.walk_game_task_icon);
        holder.titleView.setText(item.title);
        holder.subTitleView.setText(item.subTitle);
        holder.tipView.setText(item.tip);

        holder.buttonView.setText(item.btnText);
        holder.buttonView.setBackgroundResource("3".equals(item.type) ? R.drawable.bg_btn_walk_game_challenge : R.drawable.bg_btn_walk_game_task);
        holder.buttonView.setTextColor("3".equals(item.type) ? 0xff4a4a4a : 0xffd1ecde);

        // The listener is set again on every bind, so a recycled row always acts on the item it
        // now shows.
        holder.buttonView.setOnClickListener(v -> {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().showLoading3();
            // The response body is not read, and a successful reply is enough to go on to
            // onGameClick; a failure shows the error through the activity instead.
            NetApi.requestSwitchIsOpen(new GsonCallback2<SwitchIsOpenBean>(SwitchIsOpenBean.class) {
                @Override
                public void onSuccess(SwitchIsOpenBean walkRewardListResponse) throws Exception {
                    activityRef.get().hideLoading();
                    onGameClick(item);
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    activityRef.get().showError(byError);
                }
            }, activityRef.get().getTag());
        });

        return convertView;
    }

    /**
     * Types other than "1", "2" and "3" match no case and do nothing.
     */
    final void onGameClick(WalkGameHomePageBean.GameList item) {
        if (activityRef.get() == null) {
            return;
        }

        switch (item.type) {
            case "1": // 新人任务，获取邀请好友状态，未完成：拉起分享；已完成：弹出完成提示
                Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_game_tap_newplayer_quest", buildStatParams(item), activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                NetApi.reportWalkSync();
                // isFinish "0" opens the share sheet with the item's shareList and "1" shows the
                // finished dialog; any other value, or a failed request, does nothing.
                NetApi.getInviteInfo(new GsonCallback2<WalkCheckFirstInviteBean>(WalkCheckFirstInviteBean.class) {
                    @Override
                    public void onSuccess(WalkCheckFirstInviteBean o) throws Exception {
                        if ("0".equals(o.isFinish)) {
                            Utils.getShareUtils().showShareDialogWithList(activityRef.get(), item.shareList, true);
                        } else if ("1".equals(o.isFinish)) {
                            showFirstInviteDialog(o);
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                    }
                }, activityRef.get().getTag());
                break;
            case "2": // PK，拉起分享
                NetApi.reportWalkSync();
                Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_game_tap_pk", buildStatParams(item), activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                Utils.getShareUtils().showShareDialogWithList(activityRef.get(), item.shareList, true);
                break;
            case "3": // 挑战赛，跳转
                // Unlike the other two types, the challenge event carries no P parameter.
                Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_game_tap_step_challenge", null, activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                Utils.getRouterUtils().openUrl(activityRef.get(), item.routerUrl);
                break;
        }
    }

    /**
     * Example: isNewUser "0" gives "P=1", while "1", any other value or null gives "P=0".
     */
    @NonNull
    private String buildStatParams(WalkGameHomePageBean.GameList item) {
        return "P=" + ("0".equals(item.isNewUser) ? "1" : "0");
    }

    public void setData(List<WalkGameHomePageBean.GameList> gameList) {
        // A null list is ignored, and the current rows stay on screen.
        if (gameList == null) {
            return;
        }
        this.gameList.clear();
        this.gameList.addAll(gameList);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView titleView, subTitleView, tipView, buttonView;

        public ViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.iv_walk_game_homepage_item);
            titleView = convertView.findViewById(R.id.tv_walk_game_homepage_title);
            subTitleView = convertView.findViewById(R.id.tv_walk_game_homepage_subtitle);
            tipView = convertView.findViewById(R.id.tv_walk_game_homepage_tip);
            buttonView = convertView.findViewById(R.id.tv_walk_game_homepage_btn);
        }
    }


    /**
     * Builds the invite-finished dialog from the server's title, content and routerUrl.
     */
    private void showFirstInviteDialog(WalkCheckFirstInviteBean model) {
        if (activityRef.get() == null) {
            return;
        }
        final Dialog dialog = new Dialog(activityRef.get(), R.style.TransparentDialog);
        View dialogView = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_walk_fist_invite_finish, null);
        dialog.setContentView(dialogView);

        dialogView.findViewById(R.id.iv_walk_first_invite_close).setOnClickListener(v -> dialog.dismiss());
        // The finish button calls WalkHomeActivity.postRefreshEvent, opens model.routerUrl and
        // only then dismisses; the close button just dismisses.
        dialogView.findViewById(R.id.tv_walk_first_invite_finish).setOnClickListener(v -> {
            if (activityRef.get() != null) {
                WalkHomeActivity.postRefreshEvent();
                Utils.getRouterUtils().openUrl(activityRef.get(), model.routerUrl);
                dialog.dismiss();
            }
        });

        ((TextView) dialogView.findViewById(R.id.tv_walk_first_invite_finish_title)).setText(model.title);
        ((TextView) dialogView.findViewById(R.id.tv_walk_first_invite_finish_content)).setText(model.content);

        // Cancelling with the back key or an outside tap reloads the game page through the
        // activity's onNetRetry; a dismiss from either button does not fire this listener.
        dialog.setOnCancelListener(dialog1 -> activityRef.get().onNetRetry());

        dialog.show();
    }
}
