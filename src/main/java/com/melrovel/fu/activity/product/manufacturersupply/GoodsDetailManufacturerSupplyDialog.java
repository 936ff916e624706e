/*
 * Builds a full-screen overlay that is added to the activity's content FrameLayout. It shows a
 * title image, a description, a horizontal list of pictures or videos and one row per service
 * policy. The constructor inflates and binds everything, starts a background fade and a content
 * slide-in, and sets a fixed id so that the static findDialog, isShowing and hide helpers can
 * locate it later. A close-button tap or a tap outside the content card runs the reverse
 * animations; when the slide-out ends, the view removes itself from its parent. The animating
 * flag, set by the slide listeners, makes dismiss a no-op while an animation is running.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

public class GoodsDetailManufacturerSupplyDialog extends FrameLayout {

    private View bgView;

    private View container;

    private ImageView titleImage;

    private ImageView closeImage;

    private TextView descText;

    private RecyclerView picRecycler;

    private TextView picTitleText;

    private TextView policyTitleText;

    private LinearLayout policyContainer;

    private ManufacturerSupplyDialogPicAdapter picAdapter;

    /**
     * The activity's content FrameLayout, set near the end of the constructor; attach adds the
     * dialog to it and the slide-out end removes it.
     */
    private FrameLayout parentView;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Applied to all four animations in milliseconds, replacing whatever durations the slide
     * animation resources define.
     */
    private int animationDuration = 300;

    /**
     * True from the start to the end of either slide animation; the fade listeners never change
     * it.
     */
    private boolean animating = false;

    public GoodsDetailManufacturerSupplyDialog(Context context) {
        super(context);
    }

    /**
     * Looks the dialog up by the id set in the constructor, so it returns null when none is
     * attached to this activity's content layout.
     */
    public static GoodsDetailManufacturerSupplyDialog findDialog(Activity activity){
        FrameLayout contentLayout = getContentLayout(activity);

        return (GoodsDetailManufacturerSupplyDialog) contentLayout
                .findViewById(R.id.manufacturer_supply_dialog);
    }

    public static boolean isShowing(Activity activity){
        GoodsDetailManufacturerSupplyDialog dialog =
                GoodsDetailManufacturerSupplyDialog.findDialog(activity);

        // Requires both an attached dialog and VISIBLE; a dialog that is still attached while
        // sliding out still counts as showing.
        return dialog != null && dialog.isVisible();
    }

    private void initAnimations() {

        // Slide animations for content
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);

        // Fade animation for background
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

        // Set animation duration
        slideInAnimation.setDuration(animationDuration);
        slideOutAnimation.setDuration(animationDuration);
        fadeInAnimation.setDuration(animationDuration);
        fadeOutAnimation.setDuration(animationDuration);

        // Only the slide animations carry listeners, so their start and end alone bracket the
        // animating state.
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Hiding and then removing the view leaves getParent() null, which makes later
                // dismiss calls return early and lets attach add the view again.
                setVisibility(GONE);
                parentView.removeView(GoodsDetailManufacturerSupplyDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Raw screen coordinates are compared with the content card's on-screen rectangle. For
     * example, with the card at (0,800)-(1080,1920), a press at y=300 dismisses the dialog.
     * Returning true for every event keeps touches from reaching the page underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        if (!rect.contains(((int) x), ((int) y))) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
        }
        return true;
    }

    public boolean isVisible(){
        return getVisibility() == VISIBLE;
    }

    /**
     * Creates a new dialog and attaches it; the entry animations were already requested by the
     * constructor.
     */
    public static GoodsDetailManufacturerSupplyDialog show(
            Activity activity,
            GoodsDetailManufacturerSupplyBean data,
            List<PolicyItemModel> policyList
    ) {
        GoodsDetailManufacturerSupplyDialog dialog =
                new GoodsDetailManufacturerSupplyDialog(activity, data, policyList);
        dialog.attach();
        return dialog;
    }

    /**
     * Does nothing if the view already has a parent; otherwise it is added with the MATCH_PARENT
     * params set in the constructor and made visible.
     */
    public void attach() {
        if (getParent() != null) {
            return;
        }
        parentView.addView(this);
        setVisibility(VISIBLE);
    }

    /**
     * The order matters: views are looked up and bound first, animations are created before they
     * are started, and parentView, layout params and id must all be set before attach uses them.
     */
    public GoodsDetailManufacturerSupplyDialog(
            Activity activity,
            GoodsDetailManufacturerSupplyBean data,
            List<PolicyItemModel> policyList
    ) {
        super(activity);

        LayoutInflater.from(activity).inflate(
                R.layout.layout_goods_detail_manufacturer_supply_dialog,
                this,
                true
        );

        bgView = findViewById(R.id.viewManufacturerSupplyDialogBgView);
        container = findViewById(R.id.llManufacturerSupplyDialogContainer);
        titleImage = findViewById(R.id.ivManufacturerSupplyDialogTitle);
        closeImage = findViewById(R.id.ivManufacturerSupplyDialogClose);
        descText = findViewById(R.id.tvManufacturerSupplyDesc);
        picTitleText = findViewById(R.id.tvManufacturerSupplyPicTitle);
        picRecycler = findViewById(R.id.rvManufacturerSupplyPic);
        policyTitleText = findViewById(R.id.tvManufacturerSupplyPolicyTitle);
        policyContainer = findViewById(R.id.llManufacturerSupplyPolicy);

        // 初始化标题图片
        if (data != null && !TextUtils.isEmpty(data.titleIconUrl)) {
            BYImageLoaderUtil.loadImageWithPlaceholder(
                    getContext(),
                    data.titleIconUrl,
                    titleImage,
                    R.mipmap.img_manufacturer_supply_dialog_title
            );
        } else {
            titleImage.setImageResource(R.mipmap.img_manufacturer_supply_dialog_title);
        }

        // 点击关闭按钮
        closeImage.setOnClickListener(v -> dismiss());

        // 初始化描述
        if (data != null && !TextUtils.isEmpty(data.manufacturerDesc)) {
            descText.setText(data.manufacturerDesc);
        } else {
            descText.setVisibility(GONE);
        }

        // 初始化图片
        if (data == null || data.picList == null || data.picList.isEmpty()){
            picTitleText.setVisibility(GONE);
            picRecycler.setVisibility(GONE);
        } else {
            // 设置标题
            if (data != null && !TextUtils.isEmpty(data.picTitle)) {
                picTitleText.setText(data.picTitle);
            } else {
                // A fixed default title is used when none is supplied.
                picTitleText.setText("专业实地验厂 & 代工生产线实景");
            }
            picRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // Each item gets 10dp of offset on the top, left and bottom but none on the right, so
            // the gaps fall to the left of each picture.
            picRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = ConvertUtils.dp2px(10.0f);
                    outRect.left = ConvertUtils.dp2px(10.0f);
                    outRect.bottom = ConvertUtils.dp2px(10.0f);
                }
            });

            picAdapter = new ManufacturerSupplyDialogPicAdapter(data.picList);
            picRecycler.setAdapter(picAdapter);
        }

        // 标题
        if (data != null && !TextUtils.isEmpty(data.serviceDescTitle)) {
            policyTitleText.setText(data.serviceDescTitle);
        } else {
            // A fixed default section title is used when none is supplied.
            policyTitleText.setText("服务说明");
        }

        // 初始化服务说明
        if (policyList != null) {
            int topMargin = BYSystemHelper.dp2px(getContext(), 10.0f);
            for (int i = 0; i < policyList.size(); i++) {
                PolicyItemView itemView = new PolicyItemView(getContext());
                itemView.bind(policyList.get(i));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = topMargin;

                policyContainer.addView(itemView, lp);
            }
        }

        initAnimations();

        // The dialog stays GONE until attach makes it visible.
        setVisibility(GONE);

        this.parentView = getContentLayout(activity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // This id is what findDialog searches for.
        setId(R.id.manufacturer_supply_dialog);

        if (!animating) {
            bgView.startAnimation(fadeInAnimation);
            container.startAnimation(slideInAnimation);
        }
    }

    /**
     * Returns the activity's root content FrameLayout, the parent that every dialog is added to.
     */
    private static FrameLayout getContentLayout(Activity activity) {
        return ((FrameLayout) activity.findViewById(android.R.id.content));
    }

    /**
     * Ignored when the dialog is not attached or an animation is running, so repeated taps during
     * a slide cannot start a second slide-out; otherwise the slide-out end listener finishes the
     * removal.
     */
    public void dismiss(){
        if (getParent() == null){
            return;
        }
        if (animating) {
            return;
        }
        bgView.startAnimation(fadeOutAnimation);
        container.startAnimation(slideOutAnimation);
    }

    /**
     * Returns true whenever a visible dialog is found, even if dismiss then does nothing because
     * an animation is in progress.
     */
    public static boolean hide(Activity activity){
        GoodsDetailManufacturerSupplyDialog dialog =
                GoodsDetailManufacturerSupplyDialog.findDialog(activity);

        if (dialog != null && dialog.isVisible()){
            dialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * One policy row built from its own layout, showing a name and a description.
     */
    private class PolicyItemView extends FrameLayout {

        private TextView titleText;

        private TextView contentText;

        public PolicyItemView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(
                    R.layout.layout_manufacturer_supply_policy_item,
                    this,
                    true
            );

            titleText = findViewById(R.id.tvManufacturerSupplyPolicyItemTitle);
            contentText = findViewById(R.id.tvManufacturerSupplyPolicyItemContent);
        }

        /**
         * A null model, or an empty field, leaves the inflated layout's existing text unchanged.
         */
        private void bind(PolicyItemModel model) {
            if (model == null){
                return;
            }
            if (!TextUtils.isEmpty(model.policyName)) {
                titleText.setText(model.policyName);
            }

            if (!TextUtils.isEmpty(model.policyDescription)) {
                contentText.setText(model.policyDescription);
            }
        }
    }
}
