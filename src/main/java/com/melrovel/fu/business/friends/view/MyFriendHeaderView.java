/*
 * Shows a friends-list header with a new-friend entry and count badge, plus either a
 * recommended-friends strip or a prompt to grant contacts permission. Callers set a router URL
 * with setRouterUrl and recommendation data with setRecommendData. setRecommendData binds the
 * child RecommandFriendsView, then refreshContent chooses which block is visible from the current
 * contacts permission. Tapping the prompt requests the permission and runs refreshContent again in
 * the request callback. Tapping the new-friend entry opens the stored URL, hides the badge and
 * records a tracking event.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.HomeRecommandFriendsAdapter;
import com.melrovel.fu.business.friends.bean.RecommendFriendInfoModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyFriendHeaderView extends FrameLayout implements View.OnClickListener {

    private TextView numText;
    private View newFriendLayout;
    private RecommandFriendsView recommandFriendsView;
    private RecommendFriendInfoModel recommendData;
    private String routerUrl;
    private View contractEmptyLayout;
    private View lineView;

    private HomeRecommandFriendsAdapter.OnItemClickListener itemClickListener;

    public MyFriendHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MyFriendHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyFriendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads the contacts permission on every call, so it reflects a grant made since the last
     * bind. With permission, it rebinds the child and shows the strip only when there is at least
     * one friend; a null model, null list or size 0 all hide it. It also hides the prompt and
     * divider. Without permission, only the prompt and divider are shown.
     */
    private void refreshContent(){
        boolean hasContractPermission = PermissionUtils.hasContactsPermission(getContext().getApplicationContext());
        if(hasContractPermission){
            recommandFriendsView.bindData(recommendData,itemClickListener);
            recommandFriendsView.setVisibility(recommendData==null
                    ||recommendData.recommendFriends==null
                    ||recommendData.recommendFriends.size()<1?GONE:VISIBLE);
            contractEmptyLayout.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }else{
            recommandFriendsView.setVisibility(GONE);
            contractEmptyLayout.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
        }
    }

    public void initView(Context context){
        // Inflated with attachToRoot true, so the returned view is this header and the lookups
        // below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.header_my_friends,this,true);
        numText = view.findViewById(R.id.num_text);
        newFriendLayout = view.findViewById(R.id.new_friend_layout);
        newFriendLayout.setOnClickListener(this);
        contractEmptyLayout = view.findViewById(R.id.contract_emptyp_layout);
        contractEmptyLayout.setOnClickListener(this);
        recommandFriendsView = (RecommandFriendsView)view.findViewById(R.id.recommend_view);
        lineView = view.findViewById(R.id.line);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Rejected repeat taps return early but still call onClickEventExit, so the
        // instrumentation enter and exit calls stay paired.
        if(!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()){
            case R.id.new_friend_layout:
                // Nothing happens on this entry until a non-empty router URL has been set.
                if(!TextUtils.isEmpty(routerUrl)) {
                     // The cast requires the view's context to be an Activity.
                     Utils.getRouterUtils().openUrl((Activity) getContext(), routerUrl);
                     numText.setVisibility(View.GONE);
                     IBiParamSource source = null;
                     if(getContext() instanceof IBiParamSource){
                        source = (IBiParamSource)getContext();
                     }
                     Utils.getBiUtils().getUbUtils().trackUb("friend_friend","",source instanceof IBiParamSource ? (IBiParamSource) source : null);
                }
                break;
            case R.id.contract_emptyp_layout:
                // refreshContent runs from the permission callback, so the header switches layouts
                // once AndPermissionUtils reports the request result.
                AndPermissionUtils.getInstance().requestContactsPermission(getContext(), () -> refreshContent());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setRecommendData(RecommendFriendInfoModel data){
        this.recommendData = data;
        // The child is bound here before any permission check, so it also receives the data when
        // permission is missing and shows its own prompt state; refreshContent then binds it a
        // second time if permission is held.
        recommandFriendsView.bindData(recommendData,itemClickListener);
        refreshContent();
    }

    public void setRouterUrl(String routerUrl){
        this.routerUrl = routerUrl;
    }
}
