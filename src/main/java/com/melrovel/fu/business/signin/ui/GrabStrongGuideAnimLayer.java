/*
 * Builds a full-window overlay with a group of images for each item. Each group has small, medium
 * and large reward images placed just above the top edge at random x positions, plus a track image
 * placed over the matching target view. show fills the shared lists and attaches the layer to the
 * activity's decor view, startAnimations passes each group to
 * WelfareAnimationUtils.playCollectAnimation, and dismiss detaches the layer. startAnimations
 * reads only lists that show fills, so it does nothing before show has run.
 */
package com.melrovel.fu.business.signin.ui;

import android.animation.Animator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.helper.BYSystemHelper;
import com.blankj.utilcode.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description: 抢爆款任务-抢礼包引导动画
 */
@NBSInstrumented
public class GrabStrongGuideAnimLayer extends FrameLayout {
    /**
     * Parallel lists: addImages appends one view to each of the four lists per item, so index i of
     * each list belongs to the same group.
     */
    private List<View> smallViews, mediumViews, largeViews, trackViews;
    private List<View> targetViews;
    private List<ShowGrabCardModel.CanGrabFriendInfo> friendInfos;
    private final Activity activity;

    public GrabStrongGuideAnimLayer(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;

        trackViews = new ArrayList<>();
        targetViews = new ArrayList<>();
        friendInfos = new ArrayList<>();
        largeViews = new ArrayList<>();
        mediumViews = new ArrayList<>();
        smallViews = new ArrayList<>();
    }

    /***
     * 运动图片进行初始化
     * @param list
     * @param viewList 要运动到目标的view
     */
    public void show(List<ShowGrabCardModel.CanGrabFriendInfo> list, List<View> viewList) {
        // A null viewList does nothing; otherwise the targets are replaced, the images are built,
        // and the layer is added to the decor view at MATCH_PARENT size (the two -1 arguments).
        if (viewList != null) {
            targetViews.clear();
            targetViews.addAll(viewList);

            addImages(list);
            ((ViewGroup)activity.getWindow().getDecorView()).addView(this, -1, -1);
            // Returning true for every event makes the layer consume all touches, so the screen
            // below cannot be tapped until dismiss removes it.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void addImages(List<ShowGrabCardModel.CanGrabFriendInfo> list) {
        // friendInfos is replaced, but the view lists are only appended to, so views from an
        // earlier call stay in both the layer and the lists.
        friendInfos.clear();
        friendInfos.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            ShowGrabCardModel.CanGrabFriendInfo canGrabFriendInfo = list.get(i);

            // The type string picks a set of three mipmaps: "1" uses privilege_, "2" group_all_,
            // "3" join_group_ and "4" cash_back_. Any other value leaves all three ids at 0.
            int smallResId = 0, mediumResId = 0, largeResId = 0;
            switch (canGrabFriendInfo.assetsType) {
                case "1":
                    smallResId = R.mipmap.privilege_small;
                    mediumResId = R.mipmap.privilege_middle;
                    largeResId = R.mipmap.privilege_big;
                    break;
                case "2":
                    smallResId = R.mipmap.group_all_small;
                    mediumResId = R.mipmap.group_all_middle;
                    largeResId = R.mipmap.group_all_big;
                    break;
                case "3":
                    smallResId = R.mipmap.join_group_small;
                    mediumResId = R.mipmap.join_group_middle;
                    largeResId = R.mipmap.join_group_big;
                    break;
                case "4":
                    smallResId = R.mipmap.cash_back_small;
                    mediumResId = R.mipmap.cash_back_middle;
                    largeResId = R.mipmap.cash_back_big;
                    break;
                default:
                    break;
            }

            // An item of type "5" adds no children and no list entries; every other type adds four
            // children, one to each list.
            if(!"5".equals(canGrabFriendInfo.assetsType)) {
                ImageView smallImageView = new ImageView(activity);
                smallImageView.setImageResource(smallResId);
                LayoutParams smallParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // A negative top margin equal to the bitmap height starts the image just above the
                // layer's top edge. The left margin is random, from 0 up to but excluding
                // ScreenUtils.getScreenWidth() minus the bitmap width. nextInt throws if that bound is not
                // positive.
                smallParams.topMargin = -NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), smallResId).getHeight();
                smallParams.leftMargin = new Random().nextInt(ScreenUtils.getScreenWidth() - NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), smallResId).getWidth());
                smallImageView.setLayoutParams(smallParams);
                addView(smallImageView);
                smallViews.add(smallImageView);

                // The medium and large images use the same placement as the small one, each sized
                // from its own bitmap.
                ImageView mediumImageView = new ImageView(activity);
                mediumImageView.setImageResource(mediumResId);
                LayoutParams mediumParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mediumParams.topMargin = -NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), mediumResId).getHeight();
                mediumParams.leftMargin = new Random().nextInt(ScreenUtils.getScreenWidth() - NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), mediumResId).getWidth());
                mediumImageView.setLayoutParams(mediumParams);
                addView(mediumImageView);
                mediumViews.add(mediumImageView);

                ImageView largeImageView = new ImageView(activity);
                largeImageView.setImageResource(largeResId);
                LayoutParams largeParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                largeParams.topMargin = -NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), largeResId).getHeight();
                largeParams.leftMargin = new Random().nextInt(ScreenUtils.getScreenWidth() - NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), largeResId).getWidth());
                largeImageView.setLayoutParams(largeParams);
                addView(largeImageView);
                largeViews.add(largeImageView);

                // The track image reuses the large mipmap. targetViews.get(i) uses the item's
                // index in list, so targetViews needs an entry at every index whose item is not
                // type "5", or get throws.
                ImageView trackImageView = new ImageView(activity);
                trackImageView.setImageResource(largeResId);
                LayoutParams targetParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int[] loaction = new int[2];
                targetViews.get(i).getLocationOnScreen(loaction);
                // Screen coordinates are used directly as margins in this full-window layer, with
                // the top pushed 8 dp lower. For a target at (40, 600) with 8 dp = 24 px, the
                // image sits at left 40, top 624.
                targetParams.topMargin = loaction[1] + BYSystemHelper.dpToPx(8.0f);
                targetParams.leftMargin = loaction[0];
                trackImageView.setLayoutParams(targetParams);
                addView(trackImageView);
                trackViews.add(trackImageView);
            }
        }
    }


    /***
     * 开始执行动画
     */
    public void startAnimations(Animator.AnimatorListener listener) {
        // The loop runs while i is below the size of friendInfos and of all four view lists, and
        // it stops at the first null view.
        for (int i=0; i < friendInfos.size() && largeViews.size() > i
                && mediumViews.size() > i && smallViews.size() > i
                && trackViews.size() > i && largeViews.get(i)!= null && mediumViews.get(i) != null
                && smallViews.get(i) != null && trackViews.get(i) != null; i++) {
            // Each group gets a new WelfareAnimationUtils, and the same listener goes to every
            // call.
            WelfareAnimationUtils animationUtils = new WelfareAnimationUtils();
            animationUtils.playCollectAnimation(largeViews.get(i), mediumViews.get(i), smallViews.get(i),
                    trackViews.get(i), listener);
        }
    }

    /**
     * Only detaches the layer; the view lists and friendInfos keep their contents.
     */
    public void dismiss() {
        ((ViewGroup)activity.getWindow().getDecorView()).removeView(this);
    }

}
