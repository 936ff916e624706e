/*
 * Shows up to five tappable coin bubbles at fixed, screen-scaled slots and lets the user grab one
 * at a time through a network request. showBubbles builds the bubbles from the server model, or
 * switches to the short default state when there are none. Each tap goes through grabBubble, which
 * sends the other bubbles as an exclusion list. It then plays a success or fail animation, and
 * when that ends the same slot is either refilled with the returned bubble or emptied. The
 * grabbing flag lets only one grab run at a time, and show and grab events are reported to the
 * tracking helper.
 */
package com.melrovel.fu.business.friends.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.CoinBubbleBean;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GrabCoinView extends RelativeLayout {

    /**
     * Used for inflating, image loading and toasts, and checked as an IBiParamSource or
     * BYBaseActivity for the tracking and network calls.
     */
    private Context context;

    private ImageView backgroundImage;
    private ImageView ruleImage;

    private RelativeLayout contentLayout;
    private GrabGoldSuccessView successView;

    /**
     * Screen width divided by dpToPx(375f), applied to every dp size and slot position; for
     * example, a 1080 px wide screen with dpToPx(375f) at 1125 gives 0.96.
     */
    private float scale = 0;
    /**
     * Set when a grab starts and cleared when its request fails or returns null, or when its
     * animation ends or is cancelled; while set, every bubble tap is ignored.
     */
    private boolean grabbing;

    /**
     * Five slot positions in pixels, indexed by the bubble's slot number.
     */
    private List<OriginMargin> originMargins;

    /**
     * Bounce start delay in ms for the next added bubble; it grows by 200 per bubble and only
     * showBubbles resets it, so five initial bubbles bounce at 0 to 800 ms and a later replacement
     * at 1000 ms or more.
     */
    int delayOffset = 0;
    /**
     * Success and fail animation sets, cancelled when the view leaves the window; appear
     * animations are not recorded here.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    private OnCoinReceiveListener receiveListener;

    /**
     * Last model given to showBubbles, kept so showDefaultState can load its bgImage.
     */
    MyFriendsHeaderModel.SnatchBubbleBean snatchBubble;

    /**
     * Returns {count of type "1", count of type "2"} over the bubble children; non-bubble views,
     * null beans and other type values are skipped.
     */
    private int[] getBubbleTypeCount() {
        int[] typeCount = {0, 0};

        int childCount = contentLayout.getChildCount();
        if (childCount <= 0) {
            return typeCount;
        }

        int count1 = 0;
        int count2 = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView != null && childView instanceof CoinBubbleView) {
                CoinBubbleBean coinBubbleBean = ((CoinBubbleView) childView).getCoinBubbleBean();
                if (coinBubbleBean != null) {
                    if ("1".equals(coinBubbleBean.bubbleType)) {
                        count1++;
                    } else if ("2".equals(coinBubbleBean.bubbleType)) {
                        count2++;
                    }
                }
            }
        }

        typeCount[0] = count1;
        typeCount[1] = count2;
        return typeCount;
    }

    /**
     * Joins every bubble's uid with commas and trims the trailing one, so uids a and b give "a,b";
     * no bubbles give an empty result.
     */
    private String getBubbleUids() {
        int childCount = contentLayout.getChildCount();
        if (childCount <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView != null && childView instanceof CoinBubbleView) {
                CoinBubbleBean coinBubbleBean = ((CoinBubbleView) childView).getCoinBubbleBean();
                if (coinBubbleBean != null) {
                    builder.append(coinBubbleBean.uid).append(",");
                }
            }
        }

        String uids = builder.toString();
        if (!TextUtils.isEmpty(uids)) {
            uids = uids.substring(0, uids.length() - 1);
        }

        return uids;
    }

    /**
     * Cancels every recorded success and fail animation on detach; their cancel listeners clear
     * grabbing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (AnimatorSet animatorSet : animatorSets) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }

    public GrabCoinView(Context context) {
        super(context);
        initView(context);
    }

    public GrabCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GrabCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnCoinReceiveListener(OnCoinReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void setOnRuleClickListener(OnClickListener listener) {
        ruleImage.setOnClickListener(listener);
    }

    public void setRuleVisibility(int visibility) {
        ruleImage.setVisibility(visibility);
    }

    /**
     * Shared by all constructors; the view stays GONE until showBubbles makes it visible. scale
     * must be computed before initOriginMargins, since every slot position is multiplied by it.
     */
    private void initView(Context context) {
        this.context = context;
        this.setVisibility(View.GONE);

        LayoutInflater.from(context).inflate(R.layout.view_grab_coin, this);
        backgroundImage = findViewById(R.id.backgroundIv);
        ruleImage = findViewById(R.id.ruleImage);
        contentLayout = findViewById(R.id.contentLayout);
        scale = (float) BYSystemHelper.getScreenWidth(BYApplication.getAppContext()) / BYSystemHelper.dpToPx(375f);

        initOriginMargins();
    }

    /**
     * Creates the banner once and removes then re-adds it so it is the last child and draws above
     * the bubbles; RelativeLayout supplies its params on add, which is why the cast holds. The
     * empty setData call leaves the banner text unchanged, because setData ignores empty text.
     */
    private void resetSuccessView() {
        if (successView == null) {
            successView = new GrabGoldSuccessView(context);
        }

        this.removeView(successView);
        this.addView(successView);

        RelativeLayout.LayoutParams lp = (LayoutParams) successView.getLayoutParams();
        lp.topMargin = (int) (BYSystemHelper.dpToPx(180.5f) * scale);
        successView.setLayoutParams(lp);

        successView.setData("");
    }

    /**
     * Left and top margins of the five slots, given in dp relative to the 375 dp width that scale
     * is based on; slot i holds the bubble at index i.
     */
    private void initOriginMargins() {
        originMargins = new ArrayList<>();
        OriginMargin bubble1 = new OriginMargin((int) (BYSystemHelper.dpToPx(5.5f) * scale), (int) (BYSystemHelper.dpToPx(146f) * scale));
        originMargins.add(bubble1);

        OriginMargin bubble2 = new OriginMargin((int) (BYSystemHelper.dpToPx(47f) * scale), (int) (BYSystemHelper.dpToPx(23.5f) * scale));
        originMargins.add(bubble2);

        OriginMargin bubble3 = new OriginMargin((int) (BYSystemHelper.dpToPx(137f) * scale), (int) (BYSystemHelper.dpToPx(51f) * scale));
        originMargins.add(bubble3);

        OriginMargin bubble4 = new OriginMargin((int) (BYSystemHelper.dpToPx(227.5f) * scale), (int) (BYSystemHelper.dpToPx(13.5f) * scale));
        originMargins.add(bubble4);

        OriginMargin bubble5 = new OriginMargin((int) (BYSystemHelper.dpToPx(244.5f) * scale), (int) (BYSystemHelper.dpToPx(136f) * scale));
        originMargins.add(bubble5);
    }

    /**
     * Null or empty bubbles switch to the 145 dp default state. Otherwise the view grows to 345 dp
     * scaled, removes all old bubbles and resets delayOffset so the bounces restart at 0.
     */
    public void showBubbles(MyFriendsHeaderModel.SnatchBubbleBean snatchBubble) {
        setVisibility(View.VISIBLE);
        this.snatchBubble = snatchBubble;
        if (snatchBubble == null || snatchBubble.bubbles == null || snatchBubble.bubbles.size() <= 0) {
            showDefaultState();
            return;
        }
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = (int) (BYSystemHelper.dpToPx(345f) * scale);
        setLayoutParams(lp);

        if (BYImageLoaderUtil.isContextAlive(context)) {
            BYImageLoaderUtil.loadResourceImage(context, R.drawable.bg_friends_grab_coin, backgroundImage);
        }

        // Only five slots exist, so seven bubbles give count 5 and three give 3.
        int maxCount = 5;

        int count = maxCount;
        if (snatchBubble.bubbles.size() <= maxCount) {
            count = snatchBubble.bubbles.size();
        }

        contentLayout.removeAllViews();
        delayOffset = 0;
        for (int i = 0; i < count; i++) {
            addBubbleView(snatchBubble.bubbles.get(i), i, false);
        }

        // Runs after the bubbles are added, because the counts and uids are read from the
        // children.
        trackBubbleShow();
        resetSuccessView();
    }

    /**
     * paopaoNum0 carries the type "2" count and paopaoNum1 the type "1" count; three type 1 and
     * two type 2 bubbles with uids a to e send paopaoNum0=2&paopaoNum1=3&paopaouid=a,b,c,d,e.
     */
    private void trackBubbleShow() {
        int[] typeCount = getBubbleTypeCount();
        String uids = getBubbleUids();
        BiUbUtils iUb = Utils.getBiUtils().getUbUtils();
        String otherParam = "paopaoNum0=" + typeCount[1] + "&paopaoNum1=" + typeCount[0] + "&paopaouid=" + uids;
        iUb.trackUbUrgent("myfriend_qiangfuli_paopaomk_paopao_show", otherParam, context instanceof IBiParamSource ? (IBiParamSource) context : null);
    }

    /**
     * The view is added before its params are read, so they are contentLayout's RelativeLayout
     * params. The index is stored as the tag so a grab can refill the same slot. playAnimation is
     * true only for replacements, which grow in.
     */
    private void addBubbleView(CoinBubbleBean coinBubbleBean, int index, boolean playAnimation) {
        OriginMargin originMargin = originMargins.get(index);

        CoinBubbleView bubbleView = new CoinBubbleView(context);
        contentLayout.addView(bubbleView);

        LayoutParams lp = (LayoutParams) bubbleView.getLayoutParams();
        lp.leftMargin = originMargin.leftMargin;
        lp.topMargin = originMargin.topMargin;
        bubbleView.setLayoutParams(lp);

        bubbleView.setTag(index);
        bubbleView.setData(coinBubbleBean);

        bubbleView.setOnClickListener(v -> grabBubble(bubbleView, "1"));
        if (playAnimation) {
            playAppearAnimation(bubbleView);
        }
        bubbleView.startBounce(delayOffset);
        delayOffset += 200;
    }

    /**
     * The bubble stays unclickable until the request fails or returns null; on a result, grabbing
     * stays set until the animation listener clears it. The request carries the bubble's id, type
     * and content, the logged-in user's id and the exclusion JSON.
     */
    private void grabBubble(CoinBubbleView bubbleView, String source) {
        int position = (int) bubbleView.getTag();
        CoinBubbleBean coinBubbleBean = bubbleView.getCoinBubbleBean();
        if (coinBubbleBean == null) {
            return;
        }
        if (grabbing) {
            return;
        }
        grabbing = true;

        // Built before the request, from the bubbles now on screen minus the grabbed one.
        String excludeBubbles = buildExcludeBubblesJson(bubbleView);
        bubbleView.setClickable(false);

        String bubbleId = coinBubbleBean.bubbleId;
        String uid = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID;
        String bubbleType = coinBubbleBean.bubbleType;
        String bubbleContent = coinBubbleBean.bubbleContent;

        GsonCallback2<CoinBubbleBean> callback = new GsonCallback2<CoinBubbleBean>(CoinBubbleBean.class) {
            @Override
            public void onSuccess(CoinBubbleBean coinBubbleBeanNew) throws Exception {
                // A null result releases the grab and makes the bubble tappable again.
                if (coinBubbleBeanNew == null) {
                    grabbing = false;
                    bubbleView.setClickable(true);
                    return;
                }

                coinBubbleBeanNew.initTime();

                //泡泡结果上报埋点
                trackGrabResult(coinBubbleBean, coinBubbleBeanNew);
                //关闭倒计时
                bubbleView.cancelCountDown();

                // grabResult "1" plays the success animation; anything else toasts the message and
                // plays the fail animation. In both cases a non-empty result bubbleId passes
                // source "1", which refills the slot with the result bubble, and an empty one
                // passes "0", which only removes it.
                if ("1".equals(coinBubbleBeanNew.grabResult)) {
                    if (!TextUtils.isEmpty(coinBubbleBeanNew.bubbleId)) {
                        playSuccessAnimation(bubbleView, coinBubbleBeanNew, coinBubbleBean.bubbleContent, position, "1");
                    } else {
                        playSuccessAnimation(bubbleView, coinBubbleBeanNew, coinBubbleBean.bubbleContent, position, "0");
                    }
                } else {
                    if (!TextUtils.isEmpty(coinBubbleBeanNew.message)) {
                        BYMyToast.makeShortToast(context, coinBubbleBeanNew.message).show();
                    }
                    if (!TextUtils.isEmpty(coinBubbleBeanNew.bubbleId)) {
                        playFailAnimation(bubbleView, coinBubbleBeanNew, position, "1");
                    } else {
                        playFailAnimation(bubbleView, coinBubbleBeanNew, position, "0");
                    }
                }

                // The uid is read from the bubble view rather than the result, and is reported
                // only when it is non-empty and a listener is set.
                CoinBubbleBean newBean = bubbleView.getCoinBubbleBean();
                if (newBean != null && !TextUtils.isEmpty(newBean.uid) && receiveListener != null) {
                    receiveListener.onCoinReceived(newBean.uid);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failed request releases the lock at once and toasts the error message if there
                // is one.
                grabbing = false;
                bubbleView.setClickable(true);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        };

        NetApi.handleBubble(bubbleId, uid, source, bubbleType, bubbleContent, excludeBubbles, callback, context instanceof BYBaseActivity ? ((BYBaseActivity) context).getNetTag() : "");
    }

    /**
     * Bubble type "1" maps to paopaoType 1, "2" to 0 and any other type to empty; grabResult "1"
     * maps to jieguo 0 and anything else to 1. A type "2" bubble grabbed with success therefore
     * sends paopaoType=0&jieguo=0.
     */
    private void trackGrabResult(CoinBubbleBean bubbleInfo, CoinBubbleBean bubbleResult) {
        String type = "";
        if ("1".equals(bubbleInfo.bubbleType)) {
            type = "1";
        } else if ("2".equals(bubbleInfo.bubbleType)) {
            type = "0";
        }

        String jieguo = "";
        if ("1".equals(bubbleResult.grabResult)) {
            jieguo = "0";
        } else {
            jieguo = "1";
        }

        BiUbUtils iUb = Utils.getBiUtils().getUbUtils();
        String otherParam = "paopaoType=" + type + "&jieguo=" + jieguo + "&paopaoid=" + bubbleInfo.bubbleId + "&paopaojinbi=" + bubbleInfo.bubbleContent;
        iUb.trackUbUrgent("myfriend_qiangfuli_paopaomk_paopao", otherParam, context instanceof IBiParamSource ? (IBiParamSource) context : null);
    }

    /**
     * Empty fields are sent as empty strings. With no children the result is an empty string; when
     * only the grabbed bubble remains, it is an empty JSON list.
     */
    private String buildExcludeBubblesJson(CoinBubbleView curItem) {
        int childCount = contentLayout.getChildCount();
        if (childCount <= 0) {
            return "";
        }
        List<ExcludeBubbleBean> excludeBubbleBeans = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView != null && curItem != childView && childView instanceof CoinBubbleView) {
                CoinBubbleBean coinBubbleBean = ((CoinBubbleView) childView).getCoinBubbleBean();
                if (coinBubbleBean != null) {
                    ExcludeBubbleBean excludeBubbleBean = new ExcludeBubbleBean();
                    excludeBubbleBean.bubbleId = TextUtils.isEmpty(coinBubbleBean.bubbleId)?"":coinBubbleBean.bubbleId;
                    excludeBubbleBean.bubbleContent = TextUtils.isEmpty(coinBubbleBean.bubbleContent)?"":coinBubbleBean.bubbleContent;
                    excludeBubbleBean.bubbleType = TextUtils.isEmpty(coinBubbleBean.bubbleType)?"":coinBubbleBean.bubbleType;
                    excludeBubbleBeans.add(excludeBubbleBean);
                }
            }
        }

        String json =  NBSGsonInstrumentation.toJson(new Gson(),excludeBubbleBeans);
        return json;
    }

    /**
     * Uses the model's bgImage with the default drawable as placeholder when a model exists,
     * otherwise the default drawable alone. Called from showBubbles on empty data and after the
     * last bubble is removed.
     */
    public void showDefaultState() {
        contentLayout.removeAllViews();

        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = (int) (BYSystemHelper.dpToPx(145f) * scale);
        setLayoutParams(lp);

        if (BYImageLoaderUtil.isContextAlive(context)) {
            if (snatchBubble != null) {
                BYImageLoaderUtil.loadImageWithPlaceholder(context, snatchBubble.bgImage, backgroundImage, R.drawable.bg_coin_bubble_view_default);
            } else {
                BYImageLoaderUtil.loadResourceImage(context, R.drawable.bg_coin_bubble_view_default, backgroundImage);
            }
        }
    }

    /**
     * Lasts 1000 ms. The bubble moves onto the target point over 400 ms and fades from 200 to 400
     * ms. The banner fades in from 400 ms, rises 10 dp by 700 ms and another 10 dp by 1000 ms, and
     * fades out from 800 ms.
     */
    private void playSuccessAnimation(CoinBubbleView curItem, CoinBubbleBean newBean, String originContent, int index, String source) {
        // {n} becomes the grabbed bubble's content, so "got {n}" with content 50 reads "got 50";
        // an empty message keeps the previous text.
        if (!TextUtils.isEmpty(newBean.message)) {
            successView.setData(newBean.message.replace("{n}", originContent));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSets.add(animatorSet);

        ObjectAnimator curViewAlpha = ObjectAnimator.ofFloat(curItem, "alpha", 1f, 0f);
        curViewAlpha.setStartDelay(200);
        curViewAlpha.setDuration(200);

        ObjectAnimator curViewTranslateX = ObjectAnimator.ofFloat(curItem, "translationX", computeLeftOffset(curItem));
        curViewTranslateX.setDuration(400);

        ObjectAnimator curViewTranslateY = ObjectAnimator.ofFloat(curItem, "translationY", computeTopOffset(curItem));
        curViewTranslateY.setDuration(400);

        ObjectAnimator successTranslateY = ObjectAnimator.ofFloat(successView, "translationY", 0,
                -BYSystemHelper.dpToPx(10f));
        successTranslateY.setStartDelay(400);
        successTranslateY.setDuration(300);

        ObjectAnimator successTranslateY2 = ObjectAnimator.ofFloat(successView, "translationY", -BYSystemHelper.dpToPx(10f),
                -BYSystemHelper.dpToPx(20f));
        successTranslateY2.setStartDelay(700);
        successTranslateY2.setDuration(300);

        ObjectAnimator successAlpha = ObjectAnimator.ofFloat(successView, "alpha", 0f, 1f);
        successAlpha.setStartDelay(400);
        successAlpha.setDuration(200);

        ObjectAnimator successAlpha2 = ObjectAnimator.ofFloat(successView, "alpha", 1f, 0f);
        successAlpha2.setStartDelay(800);
        successAlpha2.setDuration(200);

        animatorSet.playTogether(curViewAlpha, curViewTranslateX, curViewTranslateY, successTranslateY, successTranslateY2,
                successAlpha, successAlpha2);

        animatorSet.start();


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                curItem.setClickable(true);
                contentLayout.removeView(curItem);

                if ("1".equals(source)) {
                    addBubbleView(newBean, index, true);
                    trackBubbleShow();
                } else {
                    if(contentLayout.getChildCount() == 0){
                        showDefaultState();
                    }
                }
                grabbing = false;
            }

            // A cancel, such as from onDetachedFromWindow, only releases the lock.
            @Override
            public void onAnimationCancel(Animator animation) {
                grabbing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Lasts 500 ms. Each single-value animator starts from the current translationX, so the bubble
     * shakes to -4, 7, -4 and 1 dp in 100 ms steps and then fades in the last 100 ms; the end
     * listener handles the slot as on success.
     */
    private void playFailAnimation(View curItem, CoinBubbleBean newBean, int index, String source) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSets.add(animatorSet);

        ObjectAnimator translateX1 = ObjectAnimator.ofFloat(curItem, "translationX", -BYSystemHelper.dpToPx(4f));
        translateX1.setDuration(100);

        ObjectAnimator translateX2 = ObjectAnimator.ofFloat(curItem, "translationX", BYSystemHelper.dpToPx(7f));
        translateX2.setStartDelay(100);
        translateX2.setDuration(100);

        ObjectAnimator translateX3 = ObjectAnimator.ofFloat(curItem, "translationX", -BYSystemHelper.dpToPx(4f));
        translateX3.setStartDelay(200);
        translateX3.setDuration(100);

        ObjectAnimator translateX4 = ObjectAnimator.ofFloat(curItem, "translationX", BYSystemHelper.dpToPx(1f));
        translateX4.setStartDelay(300);
        translateX4.setDuration(100);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(curItem, "alpha", 1f, 0f);
        alpha.setStartDelay(400);
        alpha.setDuration(100);

        animatorSet.playTogether(translateX1, translateX2, translateX3, translateX4, alpha);

        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentLayout.removeView(curItem);
                if ("1".equals(source)) {
                    addBubbleView(newBean, index, true);
                    trackBubbleShow();
                } else {
                    if (contentLayout.getChildCount() == 0) {
                        showDefaultState();
                    }
                }

                grabbing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                grabbing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Grows a replacement bubble from zero scale and alpha to full over 400 ms, slowing toward the
     * end.
     */
    private void playAppearAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Distance from the slot's top margin to 214 dp scaled; slot 1 at 146 dp gives about 68 dp
     * scaled, with each value truncated to int separately.
     */
    private int computeTopOffset(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int marginTop = lp.topMargin;
        //214
        int targetTop = (int) (BYSystemHelper.dpToPx(214f) * scale);

        return targetTop - marginTop;
    }

    /**
     * Distance from the left margin to 152.5 dp scaled; slot 1 at 5.5 dp gives about 147 dp
     * scaled.
     */
    private int computeLeftOffset(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int marginLeft = lp.leftMargin;
        //152.5
        int targetLeft = (int) (BYSystemHelper.dpToPx(152.5f) * scale);

        return targetLeft - marginLeft;
    }

    private static class OriginMargin {
        int leftMargin;
        int topMargin;

        public OriginMargin(int leftMargin, int topMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
        }
    }

    /**
     * One entry of the exclusion JSON; Gson uses the field names as keys.
     */
    private class ExcludeBubbleBean {
        public String bubbleId;
        public String bubbleContent;
        public String bubbleType;
    }

    /**
     * Receives the grabbed bubble's uid once the server returns a result, whether or not the grab
     * succeeded.
     */
    public interface OnCoinReceiveListener {
        void onCoinReceived(String uid);
    }
}
