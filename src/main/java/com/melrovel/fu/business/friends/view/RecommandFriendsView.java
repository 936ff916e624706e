/*
 * Shows a horizontal strip of recommended friends, or a contacts-permission prompt when
 * READ_CONTACTS is not granted; bindData chooses between the two on every call. In the prompt
 * state, tapping requests the permission. In the request callback, the view rebinds with the same
 * data when it has at least one friend, otherwise reports the model to the delete listener, and
 * then calls the item listener with null. In the granted state, it fills a lazily created adapter
 * and shows a look-more link when hasMoreFriends is "1". The type from setType is passed to the
 * adapter at bind time and read at tap time to pick the tracking event.
 */
package com.melrovel.fu.business.friends.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.HomeRecommandFriendsAdapter;
import com.melrovel.fu.business.friends.bean.RecommendFriendInfoModel;
import com.melrovel.fu.business.signin.ui.PrivilegeDividerDecoration;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;

public class RecommandFriendsView extends FrameLayout {
    private TextView titleText;
    private TextView lookMoreText;
    private RecyclerView friendRecycler;
    private Context context;
    private View noContactPermissionLayout;

    private HomeRecommandFriendsAdapter adapter;

    private OnRecommendDeleteListener deleteListener;

    /**
     * Defaults to 0; with 0, a look-more tap records no tracking event.
     */
    private int type;

    public RecommandFriendsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommandFriendsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs,0);
        initView(context);
    }

    public RecommandFriendsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_friend_recommand_friend, this, true);
        this.context = context;
        titleText = findViewById(R.id.tvRecommendTitle);
        lookMoreText = findViewById(R.id.tvLookMore);
        friendRecycler = findViewById(R.id.rvFriendList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        friendRecycler.setLayoutManager(layoutManager);

        // Adds a 5 dp divider between friend items.
        friendRecycler.addItemDecoration(new PrivilegeDividerDecoration(BYSystemHelper.dp2px(context,5.0F)));
        noContactPermissionLayout = findViewById(R.id.noContactPermissionLayout);
    }


    public void bindData(RecommendFriendInfoModel fullData, HomeRecommandFriendsAdapter.OnItemClickListener listener) {
        // Checks the permission on each bind, so a later call picks up a grant made elsewhere.
        if(!AndPermission.isGranted(context, Manifest.permission.READ_CONTACTS)){
            titleText.setText("通讯录好友");
            lookMoreText.setVisibility(GONE);
            friendRecycler.setVisibility(GONE);
            noContactPermissionLayout.setVisibility(VISIBLE);
            noContactPermissionLayout.setOnClickListener(view ->
                AndPermissionUtils.getInstance().requestContactsPermission(context, () -> {
                    if (fullData != null && fullData.recommendFriends != null
                            && fullData.recommendFriends.size() >= 1) {
                        bindData(fullData, listener);
                    } else {
                        if(deleteListener != null){
                            deleteListener.onDelete(fullData);
                        }
                    }

                    // The item listener receives null after every permission request result, so a
                    // listener passed here must accept a null item.
                    if(listener != null){
                        listener.onItemClick(null);
                    }
                })
            );
        }else {
            // A null model is only reported to the delete listener; the views keep their previous
            // state.
            if(fullData == null){
                if(deleteListener != null){
                    deleteListener.onDelete(fullData);
                }
            }else {
                // An empty or null friend list is reported to the delete listener, and the strip
                // below is still filled with that list.
                if(fullData.recommendFriends == null || fullData.recommendFriends.size()< 1){
                    if(deleteListener != null){
                        deleteListener.onDelete(fullData);
                    }
                }

                titleText.setText("你可能认识");
                noContactPermissionLayout.setVisibility(GONE);
                friendRecycler.setVisibility(VISIBLE);
                if ("1".equals(fullData.hasMoreFriends)) {
                    lookMoreText.setVisibility(VISIBLE);
                    lookMoreText.setOnClickListener(v -> {
                        // Opens for a result only when the URL is non-empty and the context is an
                        // Activity; the tracking below runs either way.
                        if (fullData != null && !TextUtils.isEmpty(fullData.routerUrl) && context instanceof Activity) {
                            Utils.getRouterUtils().openUrlForResult((Activity) context, fullData.routerUrl, 7101);
                        }
                        if (type == 1) {
                            Utils.getBiUtils().getUbUtils().trackUb("feed_all", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        } else if (type == 2) {
                            Utils.getBiUtils().getUbUtils().trackUb("friend_all", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                        }
                    });
                } else {
                    lookMoreText.setVisibility(GONE);
                }

                // The adapter is created once and reused on every later bind, getting the current
                // type, listener and friends each time.
                if (adapter == null) {
                    adapter = new HomeRecommandFriendsAdapter(context);
                    friendRecycler.setAdapter(adapter);
                }
                adapter.setSourceType(type);
                adapter.setOnItemClickListener(listener);
                adapter.setFriends(fullData.recommendFriends);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnRecommendDeleteListener(OnRecommendDeleteListener listener){
        deleteListener = listener;
    }

    /**
     * 设置当前数据来源界面，用于区分埋点
     * @param type 1:首页流，2:好友tab
     */
    public void setType(int type){this.type = type;}

    public interface OnRecommendDeleteListener {
        void onDelete(RecommendFriendInfoModel fullData);
    }
}
