/*
 * Lays out up to four friend grab items plus a "more" item, fills them from a friend list, and
 * sends a grab request when a friend item is tapped. setData stores the list, hides surplus items
 * and dividers, sets side padding by count, and binds each entry to the item at the same index or,
 * when the entry has no friend id, to the "more" item. A tap reads the stored entry at click time,
 * tracks the click, checks the item's enabled flag and posts the grab request. On success the item
 * is disabled and shows the gained amount, and the listener receives the count; on failure an
 * error toast may show and the item shakes.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GrabFriendLayout extends LinearLayout {
    private View secondDivider;
    private View thirdDivider;
    private View fourthDivider;

    private GrabFriendItemView firstItem;
    private GrabFriendItemView secondItem;
    private GrabFriendItemView thirdItem;
    private GrabFriendItemView fourthItem;
    private GrabFriendItemView moreItem;

    /**
     * Starts empty and is replaced by setData; the click handlers read it when tapped, so they
     * always use the list from the last setData call.
     */
    private List<SignInHomeModel.GrabFriendInfo> friendInfos;
    /**
     * Order matches list indices 0 to 3, which setData relies on when binding by index.
     */
    private ArrayList<GrabFriendItemView> itemViews;

    private IGrabListener listener;

    public GrabFriendLayout(Context context) {
        this(context, null);
    }

    public GrabFriendLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabFriendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_grab_friend, this);
        friendInfos = new ArrayList<>();
        itemViews = new ArrayList<>();
        firstItem = findViewById(R.id.gf_first);
        // Each friend item passes its entry's id and content; the content string is sent as the
        // gold count.
        firstItem.setOnClickListener(v -> requestGrab(firstItem, friendInfos.get(0).friendId, friendInfos.get(0).content));
        itemViews.add(firstItem);
        secondItem = findViewById(R.id.gf_second);
        secondItem.setOnClickListener(v -> requestGrab(secondItem, friendInfos.get(1).friendId, friendInfos.get(1).content));
        itemViews.add(secondItem);
        thirdItem = findViewById(R.id.gf_third);
        thirdItem.setOnClickListener(v -> requestGrab(thirdItem, friendInfos.get(2).friendId, friendInfos.get(2).content));
        itemViews.add(thirdItem);
        fourthItem = findViewById(R.id.gf_fourth);
        fourthItem.setOnClickListener(v -> requestGrab(fourthItem, friendInfos.get(3).friendId, friendInfos.get(3).content));
        itemViews.add(fourthItem);
        moreItem = findViewById(R.id.gf_more);
        // The "more" item sends no request and only notifies the listener.
        moreItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreClick();
            }
        });
        secondDivider = findViewById(R.id.view_2);
        thirdDivider = findViewById(R.id.view_3);
        fourthDivider = findViewById(R.id.view_4);
    }

    public void setListener(IGrabListener listener) {
        this.listener = listener;
    }


    //示弱引导第一个头像
    public void showGrabGuide() {
        // The guide waits for the next layout pass so the first item has a size and position, and
        // the listener removes itself so the guide is shown once per call.
        firstItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除布局变化监听
                firstItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GrabWelfareManager.getInstance().showGrabWeakGuide2(ActivityUtils.getActivityByContext(getContext()), firstItem, 5);
            }
        });
    }

    // 示弱帮抢
    private void requestGrab(GrabFriendItemView itemView, String friendId, String grabCount) {
        // 埋点
        Utils.getBiUtils().getUbUtils().trackUb("", "friendUid=" + friendId + "&jinbiNum=" + grabCount,
                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

        if(!itemView.isGrabEnabled()){
            return;
        }

        TextSignParams params = new TextSignParams();
        params.put("beRobbedCustomerId", friendId);//被帮抢人的客户ID
        params.put("equityResourcesType", "5");//权益资源类型
        params.put("entranceType", "4");//入口类型
        params.put("pageType", "10");//页面类型
        params.put("countOfGold", grabCount);//金豆数量
        params.put("operationType", "1");//操作类型

        // All requests share one tag built from the class name.
        Net.postWithTag(API.GRAB_WELFARE, params,
                new GsonCallback2<GrabWelfareBean>(GrabWelfareBean.class) {

                    @Override
                    public void onSuccess(GrabWelfareBean result) throws Exception {

                        // A null result is ignored without any message.
                        if (result == null) return;
                        if (!"1".equals(result.isSuccess)) {
                            BYMyToast.makeShortToast(getContext(), result.errorToast).show();
                            return;
                        }

                        // Clearing the text, dropping the coin icon and disabling the item makes
                        // later taps on it return early.
                        itemView.setCoinResult("", false, false);
                        itemView.showAddCoin(grabCount);

                        if (listener != null) {
                            // The count is parsed from the content string here, so a non-numeric
                            // content cannot be reported to the listener.
                            listener.onGrabSuccess(Integer.valueOf(grabCount));
                        }


                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {

                        // The toast appears only when the error has a message, but the shake
                        // always plays.
                        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                            BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                        }
                        //抖动动画
                        WelfareAnimationUtils.playShake(itemView);
                    }
                }, GrabFriendLayout.class.getName() + "_NET_TAG");
    }


    public void setData(List<SignInHomeModel.GrabFriendInfo> data) {
        // Lists with fewer than two entries are ignored, and the views keep whatever they showed
        // before.
        if(data == null || data.size() < 2){
            return;
        }
        this.friendInfos = data;
        // 有意贯穿：条目越少，隐藏越多
        switch (data.size()) {
            case 2://显示1个
                secondItem.setVisibility(GONE);
                secondDivider.setVisibility(GONE);
            case 3://显示2个
                thirdItem.setVisibility(GONE);
                thirdDivider.setVisibility(GONE);
            case 4://显示3个
                fourthItem.setVisibility(GONE);
                fourthDivider.setVisibility(GONE);
        }

        //调整布局宽度
        int margin = 0;
        if (data.size() == 3 || data.size() == 4) {
            margin = BYSystemHelper.dpToPx(20);
        } else if (data.size() == 2) {
            margin = BYSystemHelper.dpToPx(63);
        }
        setPadding(margin, 0, margin, 0);

        for (int i = 0; i < data.size(); i++) {
            // An entry with an empty friend id is shown on the "more" item with no coin icon and
            // the fixed "more friends" background.
            if (TextUtils.isEmpty(data.get(i).friendId)) {//更多好友
                moreItem.setGrabInfo("", data.get(i).content, false, true);
                moreItem.setAvatar(R.mipmap.icon_grab_welfare_more_friend);
            } else {
                itemViews.get(i).setGrabInfo(data.get(i).avatar, data.get(i).content + "", true, true);
            }
        }
    }

    public interface IGrabListener {
        void onGrabSuccess(int grabCount);

        void onMoreClick();
    }
}
