/*
 * Shows the moments section of a friend profile page. The constructor inflates the layout and sets
 * full-width, wrap-height params. bindData only shows or hides the section and always hides the
 * moment count. showEmptyState and hideEmptyView toggle the empty placeholder, which shows either
 * a plain "no moments" notice or a permission-off notice with a link to the moment settings.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.profile.FriendHomePageHeaderModel;
import com.melrovel.utils.Utils;

/**
 * 动态模块
 */
public class FriendProfileInteractionView extends FrameLayout {
    /**
     * Kept so the empty-state action can route from the Activity it is cast to.
     */
    private Context context;

    private TextView momentNumView;


    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyAction;

    public FriendProfileInteractionView(Context context) {
        this(context, null);
    }


    public FriendProfileInteractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FriendProfileInteractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
        // The view sets its own MATCH_PARENT width and WRAP_CONTENT height; a parent that adds it
        // with other params replaces these.
        initLayoutParams();
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_friend_profile_interaction, this, true);

        momentNumView = rootView.findViewById(R.id.tvAllMomentNum);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyImage = rootView.findViewById(R.id.empty_img);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyAction = rootView.findViewById(R.id.empty_action);
    }

    public void bindData(boolean isForHome, FriendHomePageHeaderModel headerModel) {
        if (headerModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        String identityType = headerModel.identityType;
        //动态数不显示
        momentNumView.setVisibility(GONE);
    }

    /**
     *  隐藏空页面
     */
    public void hideEmptyView() {
        emptyLayout.setVisibility(GONE);
    }

    public void showEmptyState(String identityType, String momentPermission) {
        emptyLayout.setVisibility(VISIBLE);
        // momentPermission "1" or identityType "3" gives the plain empty notice. Any other value,
        // including null, shows the permission message with an action.
        if ("1".equals(momentPermission) || "3".equals(identityType)) {
            //正常博客为空展示
            emptyText.setText("暂无动态");
            emptyImage.setImageResource(R.drawable.img_empty_dynamic_new);
            emptyAction.setVisibility(GONE);
        } else {
            //权限为关闭状态
            emptyText.setText("未开启授权权限，暂不支持查看个人动态");
            emptyImage.setImageResource(R.drawable.icon_no_promission);
            emptyAction.setVisibility(VISIBLE);
            // Each call sets a new listener that opens "/friend/moment/setting" for a result with
            // request code 101.
            emptyAction.setOnClickListener(v-> {
                Utils.getRouterUtils().openUrlForResult((Activity) context, "/friend/moment/setting", 101);
            });
        }
    }
}
