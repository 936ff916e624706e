/*
 * Shows one live room in a list: a cover image, a status tag, a row of online friends and a title.
 * bindData copies the room's fields into the views and registers this item as the status view's
 * countdown listener. When that countdown ends, onFinish fetches the state again and binds it, or
 * posts a removal event for state "5". A click first verifies the room. Depending on the answer it
 * opens the router URL, or deletes the item and notifies moment listeners and the DelLiveItem
 * callback. setScene("2") switches to the smaller profile-page sizes.
 */
package com.melrovel.fu.business.vlive.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.gift.view.BYAvatarListView;
import com.melrovel.fu.business.vlive.helper.LiveStatusHelper;
import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.melrovel.fu.business.vlive.model.RemoveProfileLiveItemEvent;
import com.melrovel.fu.business.vlive.model.VerifyNormalLiveBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYRadiusFrameLayout;

import java.util.List;

/**
 * Description : 直播列表item.
 **/
@Deprecated
public class LiveItemView extends FrameLayout implements LiveStatusWithFiveTagView.CountDownTimer {

    private View friendsOnlineView;
    private BYAvatarListView avatarListView;
    private TextView friendsOnlineNum;
    private ImageView topIcon;
    private View leftLine;
    private TextView titleText;

    /**
     * Told the room ID when a verify result asks for deletion; may be null.
     */
    private DelLiveItem delListener;

    /**
     * liveState, roomId and routerUrl are copied during bindData and read later by the click
     * handler and onFinish.
     */
    private String liveState;
    private BYRadiusFrameLayout radiusLayout;
    private ImageView liveImage;
    private LiveStatusWithFiveTagView statusView;
    private String roomId;
    private String momentId;
    private String routerUrl;
    /**
     * "1" is the live channel and "2" the personal profile, as in the setScene comment. The
     * default is "1".
     */
    private String scene = "1";

    /**
     * Only scene "2" changes sizes; any other scene leaves the current layout params as they are.
     */
    private void updateSizeForScene() {
        if (radiusLayout == null) {
            return;
        }
        if ("2".equals(scene)) {
            // The cast requires radiusLayout's parent in item_moment_live to be a LinearLayout;
            // another parent type throws ClassCastException.
            LinearLayout.LayoutParams radiusLayoutLp = (LinearLayout.LayoutParams) radiusLayout.getLayoutParams();
            radiusLayoutLp.height = BYSystemHelper.dp2px(getContext(), 150);
            radiusLayoutLp.width = BYSystemHelper.dp2px(getContext(), 168);
            radiusLayoutLp.leftMargin = BYSystemHelper.dp2px(getContext(), 6);
            radiusLayout.setLayoutParams(radiusLayoutLp);

            ViewGroup.LayoutParams imageLayoutParam = liveImage.getLayoutParams();
            imageLayoutParam.height = BYSystemHelper.dp2px(getContext(), 150);
            imageLayoutParam.width = BYSystemHelper.dp2px(getContext(), 168);
            liveImage.setLayoutParams(imageLayoutParam);

            // The status view sits in a FrameLayout, so FrameLayout params carry its margins.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusView.getLayoutParams();
            int margin = BYSystemHelper.dp2px(getContext(), 8);
            layoutParams.setMargins(margin, margin, margin, margin);
            statusView.setLayoutParams(layoutParams);
            // LiveStatusWithFiveTagView.setTextSize applies this in dip to both its tag text and
            // its description.
            statusView.setTextSize(10);

            ViewGroup.LayoutParams titleLayoutParam = titleText.getLayoutParams();
            titleLayoutParam.height = BYSystemHelper.dp2px(getContext(), 32);
            titleText.setLayoutParams(titleLayoutParam);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }


    public LiveItemView(@NonNull Context context) {
        // Delegates to the two-argument constructor, so every path inflates the layout.
        this(context, null);
    }

    /**
     * Inflates with attachToRoot true, so the layout's root becomes a child of this FrameLayout.
     * Every view field used below is looked up here.
     */
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_moment_live, this, true);
        radiusLayout = findViewById(R.id.radiusView);
        radiusLayout.setRadius(BYSystemHelper.dp2px(getContext(), 5));
        leftLine = findViewById(R.id.leftLine);
        liveImage = findViewById(R.id.ivLiveImg);
        statusView = findViewById(R.id.liveStatusView);
        friendsOnlineView = findViewById(R.id.friendsOnlineView);
        avatarListView = findViewById(R.id.liveAvatarView);
        friendsOnlineNum = findViewById(R.id.tvFriendsOnlineViewNum);
        titleText = findViewById(R.id.tvLiveTitle);
        topIcon = findViewById(R.id.ivTop);
    }

    public void setDelLiveItem(DelLiveItem delListener) {
        this.delListener = delListener;
    }

    public void setLeftLine(boolean showLine) {
        if (showLine) {
            leftLine.setVisibility(VISIBLE);
        } else {
            leftLine.setVisibility(GONE);
        }
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    /**
     * 设置场景
     *
     * @param scene
     * 1 直播频道
     * 2 个人主页
     */
    public void setScene(String scene) {
        // bindData also reads scene to pick the placeholder image, so set the scene before
        // binding.
        this.scene = scene;
        updateSizeForScene();
    }

    public void setTop(boolean showTop) {
        if (showTop) {
            topIcon.setVisibility(VISIBLE);
        } else {
            topIcon.setVisibility(GONE);
        }
    }

    public LiveItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Each call replaces the previous click listener. The lambda reads the fields at click time,
     * so it uses the values of the latest bind.
     */
    private void bindClick() {
        setOnClickListener(v -> {
            LiveStatusHelper.getInstance().verifyLive(getContext(), roomId, liveState, getContext(), value -> {
                // Any other result type, or null, is ignored.
                if (value != null && value instanceof VerifyNormalLiveBean) {
                    VerifyNormalLiveBean bean = (VerifyNormalLiveBean) value;
                    if (!TextUtils.isEmpty(bean.toastTip)) {
                        BYMyToast.makeShortToast(getContext(), bean.toastTip).show();
                    }
                    // Opening the URL needs both isJump "1" and a non-empty routerUrl. Otherwise
                    // isDelThis is checked, so isJump "1" with an empty URL and isDelThis "1"
                    // still deletes.
                    if ("1".equals(bean.isJump) && !TextUtils.isEmpty(routerUrl)) {
                        // The view's context must be an Activity for this cast.
                        Utils.getRouterUtils().openUrl((Activity) getContext(), routerUrl);
                    } else if ("1".equals(bean.isDelThis)) {
                        // 删除时通知朋友圈
                        if (!TextUtils.isEmpty(momentId)) {
                            EventBusUtil.post(new UserDeleteMomentEvent(momentId, 3));
                            BYRNEventBean eventBean = new BYRNEventBean("event.friend.momentDelete", BYRNEventBean.generateParamsMomentDelete(momentId));
                            EventBusUtil.post(eventBean);
                        }
                        if (delListener != null) {
                            delListener.onDelete(roomId);
                        }
                    }
                }
            });
        });
    }

    /**
     * A null bean hides the item. When hasNoRouterUrl is true, the routerUrl from an earlier bind
     * is kept; onFinish passes true.
     */
    public void bindData(LiveStateBaseBean stateBean, boolean hasNoRouterUrl) {
        if (stateBean != null) {
            setVisibility(VISIBLE);
            roomId = stateBean.roomID;
            if (!hasNoRouterUrl) {
                routerUrl = stateBean.routerUrl;
            }
            liveState = stateBean.liveState;
            // The placeholder depends on scene, so setScene must come first.
            if ("2".equals(scene)) {
                GlideUtil.loadImageWithPlaceholder(getContext(), stateBean.liveImgUrl, liveImage, R.drawable.bg_live_item_profile_default);

            } else {
                GlideUtil.loadImageWithPlaceholder(getContext(), stateBean.liveImgUrl, liveImage, R.drawable.bg_live_item_moment_default);

            }
            // setTagInfo can start the countdown at once. Because the listener is set only
            // afterwards, a countdown already at zero on the first bind finds no listener and does
            // not trigger a refetch.
            statusView.setTagInfo(stateBean);
            statusView.setCountDownTimer(this);
            List<String> headUrlList = stateBean.onlineFriendsHeadImgList;
            // The friends row shows only for a non-empty avatar list; null or empty hides it.
            if (headUrlList != null && headUrlList.size() > 0) {
                friendsOnlineView.setVisibility(VISIBLE);
                avatarListView.setAvatarImgUrlList(stateBean.onlineFriendsHeadImgList);
                friendsOnlineNum.setText(stateBean.onlineFriendsNums);
            } else {
                friendsOnlineView.setVisibility(GONE);
            }
            titleText.setText(stateBean.liveTitle);
            bindClick();
        } else {
            setVisibility(GONE);
        }

    }

    // 倒计时结束后重新获取直播状态
    @Override
    public void onFinish() {
        // The fetch is asynchronous. A response whose roomID differs from the current roomId,
        // because the item was rebound in the meantime, is dropped.
        LiveStatusHelper.getInstance().getLiveStatus(getContext(), roomId, scene, getContext(), value -> {
            if (value != null && value instanceof LiveStateBaseBean) {
                LiveStateBaseBean stateBean = (LiveStateBaseBean) value;
                if (!TextUtils.isEmpty(stateBean.roomID) && stateBean.roomID.equals(roomId)) {
                    // "5" is the break-contract code. The item is not rebound; instead an event is
                    // posted with the room and moment IDs.
                    if ("5".equals(stateBean.liveState)) {
                        // 解约
                        EventBusUtil.post(new RemoveProfileLiveItemEvent(stateBean.roomID, momentId));
                    } else {
                        // true keeps the routerUrl from the earlier bind.
                        bindData(stateBean, true);
                    }
                }

            }

        }, false);
    }


    /**
     * Callback for removing an item after verification returns isDelThis "1".
     */
    public interface DelLiveItem {
        void onDelete(String roomID);
    }
}
