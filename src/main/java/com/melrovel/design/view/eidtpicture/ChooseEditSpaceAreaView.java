/*
 * A horizontal strip of editable areas (PartBean). showEditAreas builds a new adapter on each call
 * and sizes the list to its content, capped at screen width. It also installs a click handler that
 * filters taps and asks the player's controller to select or reselect an area. resetAreaState
 * clears one area's edit state and disables saving when no area holds an added image.
 * clearSelection drops the highlight, and scrollToItem selects an item and scrolls to it using
 * scrollOffset. The host must set the public designActivity and player fields, and the
 * adapter-based methods need showEditAreas to have run first.
 */
package com.melrovel.design.view.eidtpicture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;
import com.melrovel.design.adapter.ChooseEditSpaceAreaAdapter;
import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.module.PartBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.valrovel.skindesigner.aeSDPlayer;

import java.util.ArrayList;

/**
 * 选择可编辑区域界面
 */
public class ChooseEditSpaceAreaView extends FrameLayout {
    private ChooseEditSpaceAreaAdapter adapter;
    /**
     * Horizontal pixels scrolled, summed from the scroll listener; it survives repeated
     * showEditAreas calls.
     */
    public int scrollOffset = 0;
    private RecyclerView recyclerView;
    public DesignActivity designActivity;
    public aeSDPlayer player;


    public ChooseEditSpaceAreaView(@NonNull Context context) {
        this(context, null);
    }

    public ChooseEditSpaceAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChooseEditSpaceAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_choose_edit_space_area, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;

            }
        });
    }


    public void showEditAreas(Activity activity, int index, ArrayList<PartBean> list) {
        Point point = new Point();
        // The screen width in pixels is read here and used both by the adapter and to cap the
        // list's width.
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        //初始化列表数据，并调整整个view的大小
        adapter = new ChooseEditSpaceAreaAdapter(getContext(), point.x);
        adapter.partList = list;
        // Each item takes 88 dp, with 10 dp gaps at both ends and between items, so n items have
        // n+1 gaps: three items give 3*88 + 4*10 = 304 dp.
        adapter.totalWidth = list.size() * BYSystemHelper.dp2px(activity, 88)
                + (list.size() + 1) * BYSystemHelper.dp2px(activity, 10);

        FrameLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
        // A narrower list shrinks to its content; one wider than the screen is capped at screen
        // width and scrolls.
        layoutParams.width = Math.min(point.x, adapter.totalWidth);
        recyclerView.setLayoutParams(layoutParams);

        adapter.selectedIndex = index;
        // A tap is ignored when the click throttle refuses it, when no player is set, or while the
        // activity blocks touches, is saving, or shows its save loading view. designActivity must
        // be set by the time of the first tap.
        adapter.onItemClickListener = (itemIndex, partBean) -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            if (player == null) {
                return;
            }

            if (designActivity.touchBlocked || designActivity.saveInProgress || designActivity.saveLoadingView.getVisibility() == View.VISIBLE) {
                return;
            }

            // This runs before the controller call for every tap that passes the checks.
            designActivity.setSaveDelayed();
            // The tracking event fires only for areas without an added image.
            if (!partBean.isAddedImage) {
                Utils.getBiUtils().getUbUtils().trackUb("dz_sdk_edit_addbutton2", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
            // Tapping the already-selected index calls doOnSelectModel; any other index selects
            // the patch by its area system name.
            if (itemIndex == adapter.selectedIndex) {
                player.getController().doOnSelectModel();
            } else {
                player.getController().selectPatchAndEditedStatus(partBean.getAreaSysName());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    public void clearSelection(PartBean partBean) {
        int oldIndex = adapter.selectedIndex;
        adapter.selectedIndex = -1;
        // Only the previously selected row is rebound, using a partial-update payload, so its
        // highlight can clear.
        adapter.notifyItemChanged(oldIndex, "abc");
    }


    /**
     * 重置操作
     *
     * @param areaSysName 进行重置的那个area的系统名称
     */
    public void resetAreaState(String areaSysName) {
        // Nothing has been shown yet, or the list is empty, so there is no state to reset.
        if (adapter == null || adapter.partList == null || adapter.partList.size() <= 0) {
            return;
        }
        boolean hasAnyEdited = false;
        int refreshIndex = -1;
        // Every entry whose name equals areaSysName is reset, and refreshIndex ends on the last
        // match. A null areaSysName throws here. The edited check runs after the reset in the same
        // pass, so the reset area counts as unedited. For example, if A and B both have images and
        // A is reset, B keeps saving enabled.
        for (int i = 0; i < adapter.partList.size(); i++) {
            if (areaSysName.equals(adapter.partList.get(i).areaSysName)) {
                adapter.partList.get(i).isAddedImage = false;
                adapter.partList.get(i).isAddedText = false;
                adapter.partList.get(i).isAddedTrueImage = true;
                adapter.partList.get(i).originImagePath = null;
                adapter.partList.get(i).compressedImagePath = null;
                refreshIndex = i;
            }
            //判断是否全部都为未被编辑
            if (!hasAnyEdited && adapter.partList.get(i).isAddedImage) {
                hasAnyEdited = true;
            }

        }
        //如果区域都没有被编辑，则“保存”按钮置灰不可用
        if (!hasAnyEdited) {
            // This only disables saving; nothing here enables it again.
            designActivity.setSaveEnabled(false);
        }
        // The selection is cleared, but only the reset row is rebound.
        adapter.selectedIndex = -1;
        adapter.notifyItemChanged(refreshIndex, "abc");
    }

    /**
     * Selects the item, then scrolls by its adapter offset minus what has already been scrolled:
     * an offset of 400 with scrollOffset at 150 scrolls by 250.
     */
    public void scrollToItem(int index) {
        adapter.selectItem(index);
        if (adapter.canScroll()) {
            int totalOffset = adapter.getItemOffset(index);
            int targetOffset = totalOffset - scrollOffset;
            recyclerView.scrollBy(targetOffset, 0);
        }
    }


}
