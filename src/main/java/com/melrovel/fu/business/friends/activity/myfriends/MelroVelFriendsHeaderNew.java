/*
 * Header with a title and a sort selector that opens a popup list. setData stores the module and
 * redraws the title and sort label, hiding the root when both are gone. Picking an entry in the
 * popup sets the label text and forwards the chosen entry to the listener registered with
 * setOnSortClickListener. The constructor wires the popup callbacks in initView before
 * bindSortClick attaches the tap handler.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsListModel;
import com.melrovel.fu.business.friends.view.FriendSortPopUpWindow;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;

public class MelroVelFriendsHeaderNew extends FrameLayout {

	private Context context;
	private View rootView;
	private TextView titleView;
	private TextView sortView;
	private View sortLayout;

	private MyFriendsListModel.HasFriendModuleNew moduleModel;

	private FriendSortPopUpWindow sortPopup;
	private OnSortClickListener sortClickListener;

	public MelroVelFriendsHeaderNew(@NonNull Context context) {
		this(context, null);
	}

	public MelroVelFriendsHeaderNew(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MelroVelFriendsHeaderNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		initView();
		bindSortClick();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.layout_my_friends_melrovel_friend_header_new, this);
		rootView = findViewById(R.id.rootView);
		titleView = findViewById(R.id.tvTitle);
		sortView = findViewById(R.id.tvSort);
		sortLayout = findViewById(R.id.layoutSort);

		// Created once per header and given a new list on each refresh that has a default sort.
		// Its onDismiss clears the selected state that the tap handler sets.
		sortPopup = new FriendSortPopUpWindow(context);
		sortPopup.setOnPopListener(new FriendSortPopUpWindow.OnPopListener() {
			@Override
			public void onSortSelected(MyFriendsListModel.SortListBean sortBean) {
				sortView.setText(sortBean.sortName);

				if (sortClickListener != null) {
					sortClickListener.onSortClick(sortBean);
				}
			}

			@Override
			public void onDismiss() {
				sortView.setSelected(false);
			}
		});
	}

	private void refreshViews() {
		if (moduleModel == null) {
			return;
		}

		//刷新标题
		if (!TextUtils.isEmpty(moduleModel.title)) {
			titleView.setText(moduleModel.title);
			titleView.setVisibility(VISIBLE);
		} else {
			titleView.setVisibility(GONE);
		}

		//刷新排序
		if (moduleModel.sort == null || moduleModel.sort.defaultSort == null) {
			sortView.setVisibility(GONE);
		} else {
			sortView.setVisibility(VISIBLE);
			sortView.setText(moduleModel.sort.defaultSort.sortName);

			sortPopup.setData(moduleModel.sort.sortList);
		}

		// Decided from the visibilities just set above, so this check must stay after both of
		// them.
		if (titleView.getVisibility() == GONE && sortView.getVisibility() == GONE) {
			rootView.setVisibility(GONE);
		} else {
			rootView.setVisibility(VISIBLE);
		}
	}

	private void bindSortClick() {
		// Taps are throttled through ReClickHelper. Every accepted tap marks the label selected,
		// including one that dismisses the popup, and clearing it relies on the popup's onDismiss
		// callback.
		sortLayout.setOnClickListener(v -> {
			if(!ReClickHelper.canClick()){
				return;
			}

			if (sortPopup.isPopShowing()) {
				sortPopup.dismissPop();
			} else {
				// Anchored to the sort label with offsets of 10dp and -12dp, using the popup's own
				// SHOW_GRAVITY.
				sortPopup.showPop(sortView, BYSystemHelper.dpToPx(10.0F), -BYSystemHelper.dpToPx(12.0F), FriendSortPopUpWindow.SHOW_GRAVITY);
			}

			sortView.setSelected(true);
		});
	}

	/**
	 * 设置组件数据
	 */
	public void setData(MyFriendsListModel.HasFriendModuleNew model) {
		this.moduleModel = model;

		refreshViews();
	}

	/**
	 * The listener is read only when an entry is selected, so it can be set before or after
	 * setData.
	 */
	public void setOnSortClickListener(OnSortClickListener sortClickListener) {
		this.sortClickListener = sortClickListener;
	}

	public interface OnSortClickListener {
		void onSortClick(MyFriendsListModel.SortListBean bean);
	}
}
