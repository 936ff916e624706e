/*
 * Shows the images of a category header in one of three ways: one rounded image, two side by side,
 * or, for three or more, an animated stack in which four image views take turns through a front
 * slot, a smaller half-faded back slot, a left exit slot and a hidden slot. setData picks the
 * layout and loads the images. startAnimations starts a chain of ValueAnimators in which each end
 * listener starts the next cycle, and cancelAnimations stops that chain and puts every view back
 * in its starting slot. The cycles share the four views' layout params, animationIndex, which
 * picks the next image, and the stopped flag. Call setData before startAnimations, because the
 * gallery starts from the slots that setData's reset leaves.
 */
package com.melrovel.fu.fragment.category.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.CategoryBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.ArrayList;

public class ImageGalleryView extends RelativeLayout {

    /**
     * The four gallery views are not tied to fixed positions. In each cycle one view leaves the
     * front slot, one moves from back to front, one fades in at the back and the one left over
     * from the last cycle fades out. So each view's role shifts by one from cycle to cycle.
     */
    private ImageView oneImageView;
    private ImageView twoImageView;
    private ImageView threeImageView;
    private ImageView fourImageView;
    /**
     * This is the context from construction. It is used to convert dp to pixels and to check that
     * the Activity is still alive before each image load.
     */
    private Context context;
    /**
     * These are the containers for the one-image, two-image and three-or-more cases, and setData
     * makes exactly one of them visible.
     */
    private RelativeLayout oneImageLayout;
    private LinearLayout twoImageLayout;
    private RelativeLayout galleryLayout;
    /**
     * These are the image targets of the one-image and two-image layouts, and the animation never
     * touches them.
     */
    private ImageView singleImageView;
    private ImageView doubleImageOneView;
    private ImageView doubleImageTwoView;
    /**
     * This counts the images handed out by the cycle end handlers. Each handler loads
     * infoList.get(animationIndex % 3), so only items 0 to 2 ever appear, even in a longer list.
     * cancelAnimations resets it to 0.
     */
    private int animationIndex;
    CategoryBean.HeaderInfo headerInfo;
    /**
     * cancelAnimations sets this flag and startAnimations clears it. Each end handler checks it
     * before starting the next cycle.
     */
    private boolean stopped;

    /**
     * There is one animator field per kind of cycle. A field keeps its last animator until
     * cancelAnimations cancels it and sets the field to null.
     */
    private ValueAnimator cycle2Animator;
    private ValueAnimator cycle4Animator;
    private ValueAnimator cycle5Animator;
    private ValueAnimator cycle3Animator;
    private ValueAnimator cycle1Animator;

    /**
     * All three constructors hand off to init, so every way of creating the view builds the same
     * child tree.
     */
    public ImageGalleryView(Context context) {
        super(context);
        init(context);
    }

    public ImageGalleryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGalleryView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The chain stops before the view detaches, so no end handler goes on starting animators or
     * loading images for a view that has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    /**
     * The layout is inflated into this view itself, which is why the findViewById lookups below
     * find the children it adds.
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_image_gallery, this);

        oneImageView = (ImageView)findViewById(R.id.oneIv);
        twoImageView = (ImageView)findViewById(R.id.twoIv);
        threeImageView = (ImageView)findViewById(R.id.threeIv);
        fourImageView = (ImageView)findViewById(R.id.fourIv);
        oneImageLayout = (RelativeLayout)findViewById(R.id.oneImageLayout);
        twoImageLayout = (LinearLayout)findViewById(R.id.twoImageLayout);
        galleryLayout = (RelativeLayout)findViewById(R.id.galleryLayout);
        singleImageView = (ImageView)findViewById(R.id.singleImageIv);
        doubleImageOneView = (ImageView)findViewById(R.id.doubleImageOneIv);
        doubleImageTwoView = (ImageView)findViewById(R.id.doubleImageTwoIv);
    }

    /**
     * Nothing is checked beyond null and size. For three or more items, the views stay still until
     * startAnimations is called.
     */
    public void setData(CategoryBean.HeaderInfo headerInfo){
        this.headerInfo = headerInfo;
        // Any running chain stops here first. With more than two items, this reset also loads
        // items 0 to 2 into the gallery slots, and the branch below then loads them again into the
        // same views.
        cancelAnimations();
        // The branch depends on the list size: 1 uses the single image, 2 uses the pair, and
        // anything larger uses the gallery, which only ever shows items 0 to 2.
        if(headerInfo != null && headerInfo.infoList != null && headerInfo.infoList.size()>0){
            setVisibility(View.VISIBLE);
            if(headerInfo.infoList.size() == 1){
                galleryLayout.setVisibility(View.GONE);
                oneImageLayout.setVisibility(View.VISIBLE);
                twoImageLayout.setVisibility(View.GONE);
                // Images load only when the context is an Activity that has not been destroyed.
                // With any other context, no image is loaded in any branch.
                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(0).imageUrl,
                            singleImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }

            }else if(headerInfo.infoList.size() == 2){
                galleryLayout.setVisibility(View.GONE);
                oneImageLayout.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.VISIBLE);
                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(0).imageUrl,
                            doubleImageOneView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(1).imageUrl,
                            doubleImageTwoView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }

            }else{
                // Item 0 goes to the front view, item 1 to the back view and item 2 to the hidden
                // view under it, matching the starting slots that cancelAnimations sets.
                galleryLayout.setVisibility(View.VISIBLE);
                oneImageLayout.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.GONE);
                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(0).imageUrl,
                            twoImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(1).imageUrl,
                            threeImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(2).imageUrl,
                            fourImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }
            }
        }else {
            // A null or empty list hides the whole view. A non-empty list shows it again and
            // switches the inner layouts.
            setVisibility(View.GONE);
        }
    }

    // The cycles chain as 2 -> 4 -> 5 -> 3 -> 1 -> 4 -> ... until stopped
    public void startAnimations(){
        // At least three items are needed because every cycle reads items 0 to 2. With fewer
        // items, nothing is started and the view stays still.
        ArrayList<CategoryBean.HeaderInfoImage> headerInfoImages = headerInfo != null ? headerInfo.infoList : null;
        if(headerInfoImages != null && headerInfoImages.size() >= 3){
            // The flag is cleared before the first cycle so that its end handler carries the chain
            // on. Cycle 2 goes first because after a reset oneImageView is gone, so unlike cycle 1
            // there is no view on the left to fade out.
            stopped = false;
            animateCycle2();
        }
    }

    /**
     * Listeners are removed before cancel because ValueAnimator.cancel also fires onAnimationEnd.
     * Without the removal, the end handler would advance animationIndex, load an image and start
     * the next cycle during a cancel.
     */
    public void cancelAnimations(){
        if(cycle2Animator != null) {
            cycle2Animator.removeAllListeners();
            cycle2Animator.cancel();
            cycle2Animator = null;
        }
        if(cycle4Animator != null) {
            cycle4Animator.removeAllListeners();
            cycle4Animator.cancel();
            cycle4Animator = null;
        }
        if(cycle5Animator != null) {
            cycle5Animator.removeAllListeners();
            cycle5Animator.cancel();
            cycle5Animator = null;
        }
        if(cycle3Animator != null) {
            cycle3Animator.removeAllListeners();
            cycle3Animator.cancel();
            cycle3Animator = null;
        }
        if(cycle1Animator != null) {
            cycle1Animator.removeAllListeners();
            cycle1Animator.cancel();
            cycle1Animator = null;
        }
        // The flag stays set until startAnimations clears it, so the chain cannot restart by
        // itself.
        stopped = true;

        // These are the starting slots. one is gone at margin 0 with alpha 0. two is in front at
        // 20 dp, 70 dp in size, with full alpha. three is in back at 61 dp, 49 dp in size, with
        // alpha 0.7. four is hidden at alpha 0 in the same back position.
        oneImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();
        oneImageViewParams.leftMargin = 0;
        oneImageViewParams.width = toPixels(context, 49);
        oneImageViewParams.height = toPixels(context, 49);

        oneImageView.setLayoutParams(oneImageViewParams);
        oneImageView.setAlpha(0f);

        RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();
        twoImageViewParams.leftMargin = toPixels(context, 20);
        twoImageViewParams.width = toPixels(context, 70);
        twoImageViewParams.height = toPixels(context, 70);

        twoImageView.setLayoutParams(twoImageViewParams);
        twoImageView.setAlpha(1f);

        RelativeLayout.LayoutParams threeImageViewParams = (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();
        threeImageViewParams.leftMargin = toPixels(context, 61);
        threeImageViewParams.width = toPixels(context, 49);
        threeImageViewParams.height = toPixels(context, 49);

        threeImageView.setLayoutParams(threeImageViewParams);
        threeImageView.setAlpha(0.7f);

        RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();
        fourImageViewParams.leftMargin = toPixels(context, 61);
        fourImageViewParams.width = toPixels(context, 49);
        fourImageViewParams.height = toPixels(context, 49);

        fourImageView.setLayoutParams(fourImageViewParams);
        fourImageView.setAlpha(0f);

        // Each bringToFront call puts that view on top, so this order leaves two topmost, then
        // one, then three, with four at the bottom.
        fourImageView.bringToFront();
        threeImageView.bringToFront();
        oneImageView.bringToFront();
        twoImageView.bringToFront();

        // Items 0 to 2 are loaded back into the starting slots, because a finished or cancelled
        // run may have left other items in these views.
        if(headerInfo != null && headerInfo.infoList != null && headerInfo.infoList.size() > 2) {
            if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                        context,
                        headerInfo.infoList.get(0).imageUrl,
                        twoImageView,
                        BYSystemHelper.dpToPx(5.0F),
                        R.drawable.bg_category_image_gallery);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                        context,
                        headerInfo.infoList.get(1).imageUrl,
                        threeImageView,
                        BYSystemHelper.dpToPx(5.0F),
                        R.drawable.bg_category_image_gallery);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                        context,
                        headerInfo.infoList.get(2).imageUrl,
                        fourImageView,
                        BYSystemHelper.dpToPx(5.0F),
                        R.drawable.bg_category_image_gallery);
            }
        }

        // The next image handed out is item 0, which follows item 2 waiting in the hidden slot.
        animationIndex = 0;
    }

    /**
     * This cycle makes the same moves as cycle 2: two goes from front to left, three from back to
     * front, and four fades in at the back. It also fades out one, which cycle 3 left in the left
     * slot.
     */
    private void animateCycle1(){
        // With a single value, ValueAnimator.ofFloat animates from 0 to that value. So
        // animationValue runs from 0 to 100, and every update treats it as a percentage.
        cycle1Animator = ValueAnimator.ofFloat(100);
        cycle1Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // one is parked, hidden, at the back position four now holds. It gets the next
                // image there so that cycle 4 can fade it in.
                RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();
                RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();
                oneImageViewParams.leftMargin = fourImageViewParams.leftMargin;

                oneImageView.setLayoutParams(oneImageViewParams);
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setAlpha(0f);

                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(animationIndex % 3).imageUrl,
                            oneImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }
                // On the first pass through cycle 1, animationIndex is 4, so one gets item 4 % 3 =
                // 1 and the counter becomes 5.
                animationIndex++;

                // Raising four and then three puts three, now in front, on top, with four, the
                // back image about to move forward, just beneath it.
                fourImageView.bringToFront();
                threeImageView.bringToFront();

                if(!stopped){
                    animateCycle4();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cycle1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                // The params go back unchanged, so one keeps its left-slot position and 49 dp size
                // while only its alpha falls from 0.7 to 0.
                RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();

                oneImageView.setLayoutParams(oneImageViewParams);
                oneImageView.setAlpha(0.7f - animationValue * 0.7f / 100);

                RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();
                // Going from front to left, the margin shrinks linearly from 20 dp to 0 and the
                // size from 70 dp to 49 dp. For example, at density 2 and animationValue 50, the
                // margin is (int)(0.5 * 40) = 20 px and the height is (int)(140 - 42 * 0.5) = 119
                // px.
                twoImageViewParams.leftMargin = (int)((float)(100-animationValue)/(float)100 * toPixels(context, 20));
                twoImageViewParams.height = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));
                twoImageViewParams.width = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));

                twoImageView.setLayoutParams(twoImageViewParams);
                twoImageView.setAlpha((float)1 - animationValue * 0.3f/(float)100);

                RelativeLayout.LayoutParams threeImageViewParams = (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();
                // Going from back to front, the margin moves from 61 dp to 20 dp and the size from
                // 49 dp to 70 dp. At density 2 and value 50, the margin is 122 - (int)(0.5 * 82) =
                // 81 px and the height is 98 + 21 = 119 px, so the two views are the same size
                // halfway through.
                threeImageViewParams.leftMargin = toPixels(context, 61) - (int)((animationValue)/100 * (toPixels(context, 61)-toPixels(context, 20)));
                threeImageViewParams.height = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));
                threeImageViewParams.width = toPixels(context, 49) + (int) (animationValue/(float)100 *((float)toPixels(context, 70)-(float)toPixels(context, 49)));

                threeImageView.setLayoutParams(threeImageViewParams);
                threeImageView.setAlpha(0.7f + animationValue * 0.3f/(float)100);

                // getHeight returns the size from the last layout pass, not the params just set.
                // So the incoming view is raised only once it has been laid out taller than the
                // outgoing one, which is from about halfway on.
                if(threeImageView.getHeight() > twoImageView.getHeight()){
                    threeImageView.bringToFront();
                }

                // The view waiting at the back fades from 0 to 0.7, the alpha that every back
                // image has when it comes to rest.
                fourImageView.setAlpha(0.7f * animationValue/(float)100);
            }
        });
        // Every cycle waits 1000 ms and then moves for 500 ms, so while the chain runs the gallery
        // moves on by one image every 1.5 seconds.
        cycle1Animator.setDuration(500);
        cycle1Animator.setStartDelay(1000);
        cycle1Animator.start();
    }

    /**
     * This entry cycle runs once per startAnimations call: two leaves the front, three moves
     * forward and four fades in behind. one is still gone after the reset, so no view fades out.
     */
    private void animateCycle2(){
        cycle2Animator = ValueAnimator.ofFloat(100);
        cycle2Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();
                RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();
                // The end works like cycle 1's end, parking one at four's back position with the
                // next image. animationIndex is 0 here, so one gets item 0 and the counter becomes
                // 1.
                oneImageViewParams.leftMargin = fourImageViewParams.leftMargin;

                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(animationIndex % 3).imageUrl,
                            oneImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }
                animationIndex++;

                // Visibility is set last. one stays at alpha 0 until cycle 4 fades it in at the
                // back.
                oneImageView.setLayoutParams(oneImageViewParams);
                oneImageView.setAlpha(0f);
                oneImageView.setVisibility(View.VISIBLE);

                fourImageView.bringToFront();
                threeImageView.bringToFront();

                if(!stopped) {
                    animateCycle4();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cycle2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();
                twoImageViewParams.leftMargin = (int)((float)(100-animationValue)/(float)100 * toPixels(context, 20));
                twoImageViewParams.height = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));
                twoImageViewParams.width = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));

                twoImageView.setLayoutParams(twoImageViewParams);
                twoImageView.setAlpha(1 - 0.3f * animationValue/(float)100);

                RelativeLayout.LayoutParams threeImageViewParams = (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();
                threeImageViewParams.leftMargin = toPixels(context, 61) - (int)((animationValue)/100 * (toPixels(context, 61)-toPixels(context, 20)));
                threeImageViewParams.height = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));
                threeImageViewParams.width = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));

                threeImageView.setLayoutParams(threeImageViewParams);
                threeImageView.setAlpha(0.7f + 0.3f * animationValue/(float)100);

                if(threeImageView.getHeight() > twoImageView.getHeight()){
                    threeImageView.bringToFront();
                }

                fourImageView.setAlpha(0.7f * animationValue/(float)100);
            }
        });
        cycle2Animator.setDuration(500);
        cycle2Animator.setStartDelay(1000);
        cycle2Animator.start();
    }

    /**
     * The roles here are cycle 2's roles shifted by three views: four fades out on the left, one
     * goes from front to left, two moves forward and three fades in at the back.
     */
    private void animateCycle3(){
        cycle3Animator = ValueAnimator.ofFloat(100);
        cycle3Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams threeImageViewParams = (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();
                RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();
                // four moves, hidden, to the back position that three holds, and gets the next
                // image. On the first pass animationIndex is 3, so it gets item 0.
                fourImageViewParams.leftMargin = threeImageViewParams.leftMargin;

                fourImageView.setLayoutParams(fourImageViewParams);
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setAlpha(0f);

                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(animationIndex % 3).imageUrl,
                            fourImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }
                animationIndex++;

                // Raising three and then two leaves two, now in front, above three at the back.
                threeImageView.bringToFront();
                twoImageView.bringToFront();

                if(!stopped) {
                    // After this cycle the roles match cycle 2's again, but one is visible on the
                    // left and must fade out. That is why the chain goes on with cycle 1 and not
                    // cycle 2.
                    animateCycle1();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cycle3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();

                fourImageView.setLayoutParams(fourImageViewParams);
                fourImageView.setAlpha(0.7f - 0.7f * animationValue/(float)100);

                RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();
                oneImageViewParams.leftMargin = (int)((float)(100-animationValue)/(float)100 * toPixels(context, 20));
                oneImageViewParams.height = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));
                oneImageViewParams.width = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));

                oneImageView.setLayoutParams(oneImageViewParams);
                oneImageView.setAlpha(1 - 0.3f * animationValue/(float)100);

                RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();
                twoImageViewParams.leftMargin = toPixels(context, 61) - (int)((animationValue)/100 * (float)(toPixels(context, 61)-toPixels(context, 20)));
                twoImageViewParams.height = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));
                twoImageViewParams.width = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));

                twoImageView.setLayoutParams(twoImageViewParams);
                twoImageView.setAlpha(0.7f + 0.3f * animationValue/(float)100);

                if(twoImageView.getHeight() > oneImageView.getHeight()){
                    twoImageView.bringToFront();
                }

                threeImageView.setAlpha(0.7f * animationValue/(float)100);
            }
        });
        cycle3Animator.setDuration(500);
        cycle3Animator.setStartDelay(1000);
        cycle3Animator.start();
    }

    /**
     * three goes from front to left, four moves forward and one fades in at the back, while two,
     * left by cycle 2 or cycle 1, fades out where it stands.
     */
    private void animateCycle4(){
        cycle4Animator = ValueAnimator.ofFloat(100);
        cycle4Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();
                RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();
                // two is parked, hidden, at one's back position with the next image. On the first
                // pass animationIndex is 1, so two gets item 1.
                twoImageViewParams.leftMargin = oneImageViewParams.leftMargin;

                twoImageView.setLayoutParams(twoImageViewParams);
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setAlpha(0f);

                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(animationIndex % 3).imageUrl,
                            twoImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }
                animationIndex++;

                // Raising one and then four puts four, now in front, above one at the back.
                oneImageView.bringToFront();
                fourImageView.bringToFront();

                if(!stopped) {
                    animateCycle5();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cycle4Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();

                twoImageView.setLayoutParams(twoImageViewParams);
                twoImageView.setAlpha(0.7f - 0.7f * animationValue/(float)100);

                RelativeLayout.LayoutParams threeImageViewParams = (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();
                threeImageViewParams.leftMargin = (int)((float)(100-animationValue)/(float)100 * toPixels(context, 20));
                threeImageViewParams.height = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));
                threeImageViewParams.width = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));

                threeImageView.setLayoutParams(threeImageViewParams);
                threeImageView.setAlpha(1 - 0.3f * animationValue/(float)100);

                RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();
                fourImageViewParams.leftMargin = toPixels(context, 61) - (int)((animationValue)/100 * (float)(toPixels(context, 61)-toPixels(context, 20)));
                fourImageViewParams.height = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));
                fourImageViewParams.width = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));

                fourImageView.setLayoutParams(fourImageViewParams);
                fourImageView.setAlpha(0.7f + 0.3f * animationValue/(float)100);

                if(fourImageView.getHeight() > threeImageView.getHeight()){
                    fourImageView.bringToFront();
                }

                oneImageView.setAlpha(0.7f * animationValue/(float)100);
            }
        });
        cycle4Animator.setDuration(500);
        cycle4Animator.setStartDelay(1000);
        cycle4Animator.start();
    }

    /**
     * four goes from front to left, one moves forward and two fades in at the back, while three,
     * left by cycle 4, fades out.
     */
    private void animateCycle5(){
        cycle5Animator = ValueAnimator.ofFloat(100);
        cycle5Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams twoImageViewParams = (RelativeLayout.LayoutParams) twoImageView.getLayoutParams();
                RelativeLayout.LayoutParams threeImageViewParams= (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();
                // three waits, hidden, at two's back position with the next image. On the first
                // pass animationIndex is 2, so it gets item 2, and the next pass through cycle 3
                // hands out item 0 again.
                threeImageViewParams.leftMargin = twoImageViewParams.leftMargin;

                threeImageView.setLayoutParams(threeImageViewParams);
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setAlpha(0f);

                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                            context,
                            headerInfo.infoList.get(animationIndex % 3).imageUrl,
                            threeImageView,
                            BYSystemHelper.dpToPx(5.0F),
                            R.drawable.bg_category_image_gallery);
                }
                animationIndex++;

                // Raising two and then one puts one, now in front, above two at the back.
                twoImageView.bringToFront();
                oneImageView.bringToFront();

                if(!stopped) {
                    animateCycle3();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cycle5Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams threeImageViewParams = (RelativeLayout.LayoutParams) threeImageView.getLayoutParams();

                threeImageView.setLayoutParams(threeImageViewParams);
                // The unary minus makes this 0.7 minus the fade, so alpha falls from 0.7 to 0 as
                // in the other fade-outs.
                threeImageView.setAlpha(0.7f + - 0.7f * animationValue/(float)100);

                RelativeLayout.LayoutParams fourImageViewParams = (RelativeLayout.LayoutParams) fourImageView.getLayoutParams();
                fourImageViewParams.leftMargin = (int)((float)(100-animationValue)/(float)100 * toPixels(context, 20));
                fourImageViewParams.height = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));
                fourImageViewParams.width = (int) (toPixels(context, 70) - (toPixels(context, 70)-toPixels(context, 49)) * (animationValue/100));

                fourImageView.setLayoutParams(fourImageViewParams);
                fourImageView.setAlpha(1 - 0.3f * animationValue/(float)100);

                RelativeLayout.LayoutParams oneImageViewParams = (RelativeLayout.LayoutParams) oneImageView.getLayoutParams();
                oneImageViewParams.leftMargin = toPixels(context, 61) - (int)((animationValue)/100 * (float)(toPixels(context, 61)-toPixels(context, 20)));
                oneImageViewParams.height = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));
                oneImageViewParams.width = toPixels(context, 49) + (int) ((animationValue)/100 *(toPixels(context, 70)-toPixels(context, 49)));

                oneImageView.setLayoutParams(oneImageViewParams);
                oneImageView.setAlpha(0.7f + 0.3f * animationValue/(float)100);

                if(oneImageView.getHeight() > fourImageView.getHeight()){
                    oneImageView.bringToFront();
                }

                twoImageView.setAlpha(0.7f * animationValue/(float)100);
            }
        });
        cycle5Animator.setDuration(500);
        cycle5Animator.setStartDelay(1000);
        cycle5Animator.start();
    }

    /**
     * dp is rounded to the nearest pixel. For example, 49 dp at density 2.75 gives 134.75 + 0.5 =
     * 135.25, which truncates to 135 px.
     */
    private int toPixels(Context context, float dp){
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
