/*
 * Implements a bottom-sheet overlay for choosing glasses in three steps: frame and temple specs,
 * prescription values, then a lens. The constructor adds the view to the activity's content root
 * under a fixed id, so the static helpers can find, show or dismiss it later. Selections live in
 * shared fields: frame spec ids, the lens spec id, and sph, cyl, axis and pupil values, where
 * -1000 means unset. These combine into a sorted spec key that indexes suItemMap for price and
 * stock. The bottom bar drives switchTab, which builds each step view lazily, while pickers and
 * lens lists write back into those fields.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.product.GoodsDetailGlassYanGuangDanActivity;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.SpecImageGroupSelectedListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyBean;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.GoodsDetailDegreePickView;
import com.melrovel.fu.activity.product.view.SpecImageGroupView;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.ProfileInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GlassData;
import com.melrovel.fu.model.goodsDetail.GlassFrameItemModel;
import com.melrovel.fu.model.goodsDetail.GlassLensItemModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.goodsDetail.TipsModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ProcessListViewForGlassSpec;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.FlowLayout;
import com.melrovel.ui.PromptManager;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Acts as the SpecImageGroupSelectedListener for every rendered frame group, so frame choices
 * arrive through onImageGroupSelected. The price getters return fixed values and the click hooks
 * are empty, so the header and purchase buttons show real data only when those methods are
 * overridden.
 */
@NBSInstrumented
public class GlassSpecTextSelectedDialog extends FrameLayout implements View.OnClickListener, SpecImageGroupSelectedListener {

    /**
     * When several specs are marked isGlassLens "1", splitSpecModels keeps the last one;
     * getCurrentGlassLensSpecName looks up names in its detailList.
     */
    private SpecModel glassLensSpec;//镜片规格，不在镜框界面显示，单独提出来
    /**
     * Lens spec id chosen now. updateSelectedSpecs fills it from the part of selectedSpecKey that
     * matches no frame group, and lens-step clicks also set it; getSpecKey puts it first. An empty
     * value means no lens is in the key.
     */
    private String selectedLensSpecId;
    /**
     * Holds one slot per frame spec group, indexed like frameSpecs and like the children of the
     * frame view. A slot stays null when the key has no id for that group.
     */
    private String[] selectedSpecIds;

    public static boolean hasDialog(Activity activity) {
        return findDialog(activity) != null;
    }

    /**
     * Dismisses one layer per call: an open degree popup is closed first and the sheet stays up,
     * and only a later call hides the sheet. Returns false when nothing was dismissed, so the
     * caller can fall back to its own handling.
     */
    public static boolean dismissIfShowing(Activity activity) {
        GlassSpecTextSelectedDialog dialog = findDialog(activity);
        //for degree popup windows.
        if (dialog != null
                && dialog.degreeView != null
                && dialog.degreeView.degreePopup != null
                && dialog.degreeView.degreePopup.isShowing()) {
            dialog.degreeView.degreePopup.dismiss();
            return true;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
            return true;
        }
        return false;
    }

    public static boolean isDialogShowing(Activity activity) {
        GlassSpecTextSelectedDialog dialog = findDialog(activity);
        return dialog != null && dialog.isShowing();
    }

    /**
     * Depends on the constructor having added the view to the content root with this id; returns
     * null before that or after removal. If several instances were added, findViewById returns the
     * first match in the hierarchy.
     */
    public static GlassSpecTextSelectedDialog findDialog(Activity activity) {
        FrameLayout root = getContentRoot(activity);
        return (GlassSpecTextSelectedDialog) root.findViewById(R.id.glass_spec_selected_dialog);
    }

    private static FrameLayout getContentRoot(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public void setBtnText(String btnText) {
        bottomView.setSpecBtnText(btnText);
    }

    public void setStatisticListener(StatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    /**
     * The question-mark drawable and a click that opens a confirm dialog appear only when
     * tipsModel has both a title and content. Otherwise both are cleared, so tips from an earlier
     * setTips call do not stay. setBounds is required because setCompoundDrawables draws with the
     * bounds it is given rather than intrinsic ones.
     */
    protected void updateTipIcon() {
        if (tipsModel == null || TextUtils.isEmpty(tipsModel.tipsTitle) || TextUtils.isEmpty(tipsModel.tipsContent)) {
            durationText.setCompoundDrawables(null, null, null, null);
            durationText.setOnClickListener(null);
        } else {
            Drawable rightDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_public_ask_gray, null);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            durationText.setCompoundDrawables(null, null, rightDrawable, null);
            durationText.setOnClickListener(
                    view -> PromptManager.showTitleConfirmDialog(GlassSpecTextSelectedDialog.this.getContext(),
                            tipsModel.tipsTitle, tipsModel.tipsContent, "知道了", (View.OnClickListener) null).show()
            );
        }
    }

    /**
     * Routes bottom-bar buttons. The two purchase callbacks go to the overridable onBackStep and
     * onNextStep, the exchange callback goes to onDetailClick, and the step buttons move between
     * tabs.
     */
    private class BottomBarListener implements GlassChooseBottomView.GlassChooseBottomViewListener {


        @Override
        public void onBuyImmediately() {
            onBackStep();
        }

        @Override
        public void onAddToCart() {
            onNextStep();
        }

        @Override
        public void onExchangeSure() {
            GlassSpecTextSelectedDialog.this.onDetailClick();
        }

        @Override
        public void onFrameLegNext() {
            // The button text doubles as its enabled state. updateConfirmButton writes "下一步" only
            // when hasAvailableLens is true, so with the stock-shortage text this click does
            // nothing.
            if ("下一步".equals(bottomView.frameLegNextView.getText().toString())) {
                switchTab(CHOOSE_DEGREE);
            }
        }

        @Override
        public void onDegreeBuyPlane() {
            // Plano path: skips prescription validation and keeps only lenses with supportPlain
            // "1". The lens tab opens only if grouping yields at least one type, because
            // renderTabs and findSelectedGroup index type 0.
            List<GlassLensItemModel> data = getPlainLenses();
            buildLensGroups(data);
            if (lensTypeNames.size() == 0) {
                BYMyToast.makeShortToast(getContext(), "根据您选择的度数，无对应的镜片").show();
            } else {
                planoMode = true;
                switchTab(CHOOSE_STYLE);
            }
        }

        @Override
        public void onDegreeBack() {
            switchTab(CHOOSE_FRAME);
        }

        @Override
        public void onDegreeNext() {
            // Validation must pass first because getFilteredLenses reads the sph, cyl and axis
            // fields and glassType. The profile request is sent, but the filtering that follows
            // does not wait for its response.
            if (validateSelection()) {
                fetchGoodsDetail();
                List<GlassLensItemModel> lenses = getFilteredLenses();
                buildLensGroups(lenses);
                if (lensTypeNames.size() == 0) {
                    BYMyToast.makeShortToast(getContext(), "根据您选择的度数，无对应的镜片").show();
                } else {
                    planoMode = false;
                    switchTab(CHOOSE_STYLE);
                }
            }
        }

        @Override
        public void onGlassBack() {
            switchTab(CHOOSE_DEGREE);
        }
    }

    /**
     * Used for all four animations. Animation.setDuration takes milliseconds, so each animation
     * lasts 300 ms.
     */
    private int animationDuration = 300;//动画时间
    /**
     * Blocks show and hide while true, so a second call during a slide does not restart it. Only
     * the slide listeners set it.
     */
    private boolean animating = false;//动画的状态，是否在动画执行中

    private Animation slideInAnimation;//进入动画
    private Animation slideOutAnimation;  //退出动画
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    protected View backgroundView;//外面半透明的背景
    protected View containerView;//中间
    protected ScrollView contentScrollView;//内容的滚动视图
    protected View closeView;//关闭按钮所在的点击区域 为了扩大关闭按钮的有效点击区域

    protected RoundCornerImageView goodsImage;
    protected TextView priceText;
    protected TextView newDailyOriginPriceText;
    protected TextView durationText;// 生产周期
    private TipsModel tipsModel;
    protected TextView tipText;//津贴信息
    protected View goodsImageContainer;//商品图片的父视图

    protected TextView privilegeTimeText;//最大优享徽标文案

    protected ProcessListViewForGlassSpec processHintView;//提示框，上面有3个步骤的文字提示
    protected FrameLayout viewContainer;//主要承载3个布局，分别是选择镜框、选择度数、选择镜片三个布局

    protected GlassChooseBottomView bottomView;//底部的购买栏
    //加载view
    protected BYLoadingProgressBar loadingProgressBar;

    protected ChooseGlassFrameView frameView;
    protected ChooseGlassDegreeView degreeView;
    protected ChooseGlassLensView lensView;

    protected SpecConfirmListener confirmListener;
    protected StatisticListener statisticListener;

    protected FriendBuyDetailModel friendBuyDetail;
    private int goodsType;//商品类型，1或者2时按特殊类型显示价格

    protected String lensType;//为"1"时需要检查镜片库存
    protected String bizType;

    protected String yanGuangDanUrl;
    protected boolean planoEnabled = false;//是否支持购买平光
    protected UseProfile useProfile;//用户档案，作为度数的默认值

    protected String selectedSpecKey;//选中的规格集合，比如69，36

    protected GlassData glassData;//服务器返回的眼镜数据

    protected List<SpecModel> specModels;

    protected HashMap<String, SuItemModel> suItemMap;

    private List<SpecModel> frameSpecs = new ArrayList<>();//除去眼镜片，剩余的其他所有的规格
    private int frameIndex = 0;//选中的规格中镜框所在的position
    protected FrameLayout rootLayout;

    private String[] tabNames = new String[]{"选择镜框和镜腿", "选择度数", "选择镜片"};

    /**
     * The value -1000 marks a choice not yet made: validateSelection rejects it for sph and pupil
     * distance, and most DegreeItem lists begin with a -1000 entry. Cylinder defaults to 0
     * instead, and 0 disables the axis pickers.
     */
    protected float sphLeft = -1000;// 球镜 -4.00
    protected float sphRight = -1000;
    protected int pupilDistance = -1000;// 瞳距 62
    protected float cylLeft = 0;// 柱镜 -4.00
    protected float cylRight = 0;
    protected int axisLeft = -1000;// 轴位 180
    protected int axisRight = -1000;

    /**
     * Chosen from the signs of sphLeft and sphRight by applyUseProfile, updateRanges and
     * buildPupilItems. It is 3 when one eye is negative and the other is negative or zero, 4 in
     * the mirrored positive case, and 5 when the signs differ. getFilteredLenses switches on it
     * and buildProfileJson sends it.
     */
    protected int glassType = 3;
    // 将数据转成profile_info
    private String buildProfileJson() {
        ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.glasstype = glassType;
        profileInfo.sph_left = sphLeft;
        profileInfo.sph_right = sphRight;
        profileInfo.pd_myopia = pupilDistance;
        profileInfo.cyl_left = cylLeft;
        profileInfo.cyl_right = cylRight;
        profileInfo.axis_left = axisLeft;
        profileInfo.axis_right = axisRight;
        // On JSONException this empty string is returned and is still posted as profile_info.
        String profileJson = "";
        try {
            profileJson = profileInfo.toJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profileJson;
    }

    /**
     * Step indexes; they also index tabNames for the process hint view.
     */
    private static final int CHOOSE_FRAME = 0;
    private static final int CHOOSE_DEGREE = 1;
    private static final int CHOOSE_STYLE = 2;
    private List<String> lensTypeNames = new ArrayList<>();//选择镜片界面中的镜片类型名称集合


    /**
     * 每种镜片类型名称对应该类型中选中的镜片规格id
     */
    private LinkedHashMap<String, String> lensTypeSelectedIds = new LinkedHashMap<>();

    /**
     * 每种镜片类型名称对应的镜片列表
     */
    private LinkedHashMap<String, List<GlassLensItemModel>> lensGroups = new LinkedHashMap<>();


    private String noPlanoMessage = "该眼镜不支持平光";
    private boolean showPrivilege = false;
    /**
     * Step shown now. refreshBottomPrice passes it to showStep, and selectSpec uses it to decide
     * which step views to refresh.
     */
    private int currentTab = CHOOSE_FRAME;
    /**
     * Group name for lenses with no specFunction; buildLensGroups appends it after all named
     * types.
     */
    private String generalLensType = "通用";

    /**
     * Set to true when the lens step is entered through the plano button and to false on the
     * prescription path.
     */
    protected boolean planoMode = false;

    /**
     * Builds only the bare FrameLayout: nothing is inflated or attached. The other methods assume
     * the full constructor ran.
     */
    public GlassSpecTextSelectedDialog(Context context) {
        super(context);
    }

    public GlassSpecTextSelectedDialog(Activity activity, String lensType, String bizType, String yanGuangDanProtocol, boolean planoEnabled, boolean showPrivilege, UseProfile useProfile, String selectedSpecKey, GlassData glassData, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap) {
        super(activity);
        this.lensType = lensType;
        this.bizType = bizType;
        this.yanGuangDanUrl = yanGuangDanProtocol;
        this.planoEnabled = planoEnabled;
        this.showPrivilege = showPrivilege;
        this.useProfile = useProfile;
        this.selectedSpecKey = selectedSpecKey;
        this.glassData = glassData;//里面包含了可选的镜框、镜片、度数
        this.specModels = specModels;
        this.suItemMap = suItemMap;

        // The order matters. Views are inflated before anything touches bottomView, and profile
        // defaults are applied before the degree pickers first read them. Specs are split before
        // updateSelectedSpecs maps ids onto frameSpecs indexes, and refreshAll builds the frame
        // view before refreshSpecImageGroups reads its groups.
        initViews(activity);

        applyUseProfile();

        splitSpecModels();
        updateSelectedSpecs();
        updateFrameIndex();
        refreshAll();
        initAnimations();
        // Starts hidden until show() animates it in. It is added with match-parent size and a
        // fixed id so findDialog can locate it.
        setVisibility(View.GONE);
        rootLayout = getContentRoot(activity);
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setId(R.id.glass_spec_selected_dialog);
        rootLayout.addView(GlassSpecTextSelectedDialog.this);
    }

    /**
     * Any exception, including the NullPointerException from a null string, yields 0, so a missing
     * range bound from the server behaves as 0. Example: "3.5" gives 3.5, and "" gives 0.
     */
    protected float parseFloatSafe(String str) {
        try {
            return Float.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }

    protected int parseIntSafe(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Both ends are inclusive: isInRange(-6, -6, 0) is true.
     */
    private boolean isInRange(float value, float min, float max) {
        return value >= min && value <= max;
    }

    /**
     * Copies prescription values from the saved profile only when they fit the ranges glassData
     * allows. Sph is accepted inside the negated myopia range or inside the hyperopia range.
     * Example: myoMin "0", myoMax "8", hypMin "0.25" and hypMax "4" accept -8..0 and 0.25..4, so a
     * profile value of 5 is dropped and sph stays -1000. Pupil distance is copied without a check;
     * updateRanges clears it later if the frame's range excludes it.
     */
    private void applyUseProfile() {
        // 用户档案中在可选范围内的度数作为默认值
        if (useProfile != null && useProfile.profileInfo != null) {
            if (isInRange(useProfile.profileInfo.sph_left,
                    -parseFloatSafe(glassData.glassRange.myoMax),
                    -parseFloatSafe(glassData.glassRange.myoMin))
                    || isInRange(useProfile.profileInfo.sph_left,
                    parseFloatSafe(glassData.glassRange.hypMin),
                    parseFloatSafe(glassData.glassRange.hypMax))) {
                this.sphLeft = useProfile.profileInfo.sph_left;
            }
            if (isInRange(useProfile.profileInfo.sph_right,
                    -parseFloatSafe(glassData.glassRange.myoMax),
                    -parseFloatSafe(glassData.glassRange.myoMin))
                    || isInRange(useProfile.profileInfo.sph_right,
                    parseFloatSafe(glassData.glassRange.hypMin),
                    parseFloatSafe(glassData.glassRange.hypMax))) {
                this.sphRight = useProfile.profileInfo.sph_right;
            }

            if ((sphLeft < 0 && sphRight < 0) || (sphLeft == 0 && sphRight < 0) || (sphLeft < 0 && sphRight == 0)) {
                glassType = 3;
            }
            if ((sphLeft > 0 && sphRight > 0) || (sphLeft == 0 && sphRight > 0) || (sphLeft > 0 && sphRight == 0)) {
                glassType = 4;
            }
            if ((sphLeft < 0 && sphRight > 0) || (sphLeft > 0 && sphRight < 0)) {
                glassType = 5;
            }

            this.pupilDistance = useProfile.profileInfo.pd_myopia;
            // Cylinder bounds are stored as positive numbers and negated here, like the myopia
            // bounds. Example: cylMin "0" and cylMax "2" accept -2..0.
            if (isInRange(useProfile.profileInfo.cyl_left,
                    -parseFloatSafe(glassData.glassRange.cylMax),
                    -parseFloatSafe(glassData.glassRange.cylMin)))
                this.cylLeft = useProfile.profileInfo.cyl_left;
            if (isInRange(useProfile.profileInfo.cyl_right,
                    -parseFloatSafe(glassData.glassRange.cylMax),
                    -parseFloatSafe(glassData.glassRange.cylMin)))
                this.cylRight = useProfile.profileInfo.cyl_right;
            // Axis is taken only when this eye's accepted cylinder is nonzero. This matches
            // refreshPickers, which resets axis to -1000 whenever cylinder is 0.
            if (cylLeft != 0 && isInRange(useProfile.profileInfo.axis_left, parseIntSafe(glassData.glassRange.axiMin), parseIntSafe(glassData.glassRange.axiMax)))
                this.axisLeft = (int) useProfile.profileInfo.axis_left;
            if (cylRight != 0 && isInRange(useProfile.profileInfo.axis_right, parseIntSafe(glassData.glassRange.axiMin), parseIntSafe(glassData.glassRange.axiMax)))
                this.axisRight = (int) useProfile.profileInfo.axis_right;
        }
    }

    /**
     * Initial render: sets the bottom bar state for the frame step, then builds and shows the
     * frame view. After that it refreshes prices, group highlights and the stock-dependent next
     * button.
     */
    private void refreshAll() {
        bottomView.setStoreState(CHOOSE_FRAME, planoEnabled, showPrivilege, lensType);
        switchTab(CHOOSE_FRAME);
        refreshPriceViews();
        refreshSpecImageGroups();
        updateConfirmButton(hasAvailableLens());
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.glass_spec_selected_dialog, this, true);
        backgroundView = findViewById(R.id.glassSpecBgView);
        containerView = findViewById(R.id.container);
        contentScrollView = (ScrollView) findViewById(R.id.contentScrollView);
        priceText = (TextView) findViewById(R.id.price);
        durationText = (TextView) findViewById(R.id.duration);
        goodsImage = (RoundCornerImageView) findViewById(R.id.goodsImage);
        closeView = findViewById(R.id.closeView);
        processHintView = (ProcessListViewForGlassSpec) findViewById(R.id.processHint);
        viewContainer = (FrameLayout) findViewById(R.id.viewContainer);
        bottomView = (GlassChooseBottomView) findViewById(R.id.bottomView);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.loadingProgressBar);
        newDailyOriginPriceText = (TextView) findViewById(R.id.newDailyOriginPrice);
        tipText = (TextView) findViewById(R.id.tip);
        goodsImageContainer = findViewById(R.id.goodsImageContainer);
        privilegeTimeText = (TextView) findViewById(R.id.tv_spec_selected_dialog_common_privilege_time);
        adjustScrollHeight();
        closeView.setOnClickListener(this);
        bottomView.setListener(new BottomBarListener());
    }

    private static final double ADJUST_HEIGHT_PERCENT = 0.45;//调整总高度的百分比
    /**
     * Fixes the scroll area at 45% of screen height whatever its content. Example: a 2000 px
     * screen gives a 900 px scroll area.
     */
    private void adjustScrollHeight() {
        int newHeight = (int) (ScreenUtils.getScreenHeight() * ADJUST_HEIGHT_PERCENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
        contentScrollView.setLayoutParams(layoutParams);
    }

    /**
     * The fade runs on the background and the slide on the container at the same time. Only the
     * slide listeners update animating. The end of the slide-out sets GONE, which is what hides
     * the sheet after hide().
     */
    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        slideInAnimation.setDuration(animationDuration);
        slideOutAnimation.setDuration(animationDuration);
        fadeInAnimation.setDuration(animationDuration);
        fadeOutAnimation.setDuration(animationDuration);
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
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Partitions specModels: null entries are skipped, the lens spec is stored apart, and the
     * others keep the server order. That order is the index shared by selectedSpecIds, the frame
     * view's children and findLensIndex.
     */
    private void splitSpecModels() {
        /**
         * 除去眼镜片外剩余的规格
         */
        frameSpecs.clear();
        /**
         * 镜片规格单独保存
         */
        if (specModels != null) {
            for (int i = 0; i < specModels.size(); i++) {
                SpecModel model = specModels.get(i);
                if (model == null) continue;
                if ("1".equals(model.isGlassLens)) {
                    this.glassLensSpec = model;
                } else {
                    frameSpecs.add(model);
                }
            }
        }
    }

    /**
     * 刷新底部的支付信息
     */
    public void refreshBottomPrice() {
        // Looks up the item for the current key; showStep receives it even when it is null.
        // Special-type pay text is set only when an item exists.
        if (bottomView != null) {
            SuItemModel suItem = suItemMap.get(selectedSpecKey);
            bottomView.showStep(currentTab, suItemMap.get(selectedSpecKey));
            if (isSpecialType() && suItem != null) {
                if (friendBuyDetail != null
                        && !TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr)
                        && !TextUtils.isEmpty(friendBuyDetail.singleBuyPrivilegePriceStr)) {//最大优惠存在时
                    // The return amount is the group return cents plus the usable privilege cents,
                    // formatted with decimalPattern. Example: 1500 + 500 gives 2000 cents passed
                    // to formatCents.
                    bottomView.setPayReturnText(getOriginPrice(),
                            BYNumberHelper.formatCents(suItem.getReturnPriceIfGroupCent() + friendBuyDetail.getCanUsePrivilegePriceCent(), BYNumberHelper.decimalPattern
                            ), friendBuyDetail.singleBuyPrivilegePriceStr);
                } else {
                    bottomView.setPayText(getOriginPrice(), suItem.getRefundPriceIfGroupStr());
                }
            }
        }
    }

    /**
     * 按选中的规格刷新每个SpecImageGroupView中的选中状态
     */
    protected void refreshSpecImageGroups() {//选中的镜框和镜腿要标记
        // Pushes selectedSpecIds into the groups by position, so index i must match both
        // frameSpecs and the i-th child of the frame view. That holds because renderFrames adds
        // one child per frameSpecs entry, in order.
        if (selectedSpecIds != null) {
            for (int i = 0; i < selectedSpecIds.length; i++) {
                SpecImageGroupView specImageGroupView = frameView.getImageGroup(i);
                specImageGroupView.selectedSpecId = selectedSpecIds[i];

                specImageGroupView.selectSpec(selectedSpecIds[i]);

                for (SpecImageGroupView.SpecImageItemView itemView : specImageGroupView.getSpecTextItemViewHashMap().values()) {
                    // A null slot leaves every item in that group unselected, because equals
                    // between a non-null specID and null is false.
                    if (itemView.specDetail.specID.equals(selectedSpecIds[i])) {
                        itemView.setSelectedStyle();
                    } else {
                        itemView.setUnselectedStyle();
                    }
                }
            }
        }
    }

    // 刷新金额、生产周期、图片、津贴等
    protected void refreshPriceViews() {
        // All prices come from the overridable getters. suItemMap is only checked for presence and
        // supplies allowancesDesc and the published price.
        SuItemModel su = suItemMap.get(selectedSpecKey);
        if (su != null) {
            if (isSpecialType()) {
                newDailyOriginPriceText.setVisibility(View.GONE);
                priceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                priceText.setText(buildPriceSpan(getPrice(), getOriginPrice()));
            } else {
                // Limited-discount items show the new daily price large, with the daily original
                // price struck through beside it. Other items show only getPrice and hide the
                // struck-through view.
                if (!TextUtils.isEmpty(su.limitDiscountPriceStr)) {
                    SpanUtils.with(priceText).append("¥").setFontSize(12, true)
                            .append(getNewDailyPrice()).setFontSize(20, true).create();
                    String newDailyOriginPrice = "¥" + getNewDailyOriginPrice();
                    SpannableString disClaimer = new SpannableString(newDailyOriginPrice);
                    disClaimer.setSpan(new StrikethroughSpan(), 0, newDailyOriginPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newDailyOriginPriceText.setText(disClaimer);
                    newDailyOriginPriceText.setVisibility(View.VISIBLE);
                } else {
                    SpanUtils.with(priceText).append("¥").setFontSize(12, true).append(getPrice()).setFontSize(20, true).create();
                    newDailyOriginPriceText.setVisibility(View.GONE);
                }
            }
            durationText.setText("生产周期：" + getDuration() + "天");
            tipText.setText(su.allowancesDesc);
        } else {
            // No item matches this key, so the price and the production duration fall back to 0.
            if (isSpecialType()) {
                priceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                priceText.setText(buildPriceSpan("0", "0"));
            } else {
                SpanUtils.with(priceText).append("¥").setFontSize(12, true).append("0").setFontSize(20, true).create();
            }
            durationText.setText("生产周期：0天");
        }
        // getSpecSubtitle returns "" here, so the image loader receives whatever an override
        // supplies.
        ImageLoaderUtil.displayDefaultImage(getSpecSubtitle(su), goodsImage);

        updateTipIcon();

        // Publishes su.price both into the static ReBuyImgFragment.priceSuffix and as a posted
        // PriceEvent. Nothing is published when no item matches.
        if (su != null) {
            ReBuyImgFragment.priceSuffix = su.price;
            ReBuyImgFragment.PriceEvent payEvent = new ReBuyImgFragment.PriceEvent();
            payEvent.text = su.price;
            EventBusUtil.post(payEvent);
        }
    }

    /**
     * Returns "" when no lens is chosen, when there is no lens spec, or when the id is missing
     * from its details.
     */
    protected String getCurrentGlassLensSpecName() {
        if (TextUtils.isEmpty(selectedLensSpecId)) return "";
        if (glassLensSpec != null && glassLensSpec.detailList != null && glassLensSpec.detailList.size() > 0) {
            for (int j = 0; j < glassLensSpec.detailList.size(); j++) {
                SpecDetailInfo detail = glassLensSpec.detailList.get(j);
                if (detail == null) continue;
                if (selectedLensSpecId.equals(detail.specID)) {
                    return detail.specName;
                }
            }
        }
        return "";
    }

    protected String getSpecSubtitle(SuItemModel su) {
        return "";
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.closeView) {
            hide();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Consumes every touch by returning true, so nothing behind the overlay reacts. Only an
     * ACTION_DOWN whose raw point lies outside the container's global visible rect closes the
     * sheet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        Rect dialogRect = new Rect();
        containerView.getGlobalVisibleRect(dialogRect);
        if (!dialogRect.contains((int) x, (int) y) && event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    /**
     * Ignored while detached or while an animation runs. Visibility becomes GONE only when
     * slideOutAnimation ends, so isShowing stays true during the slide.
     */
    protected void hide() {
        if (getParent() == null) return;
        if (animating) return;
        backgroundView.startAnimation(fadeOutAnimation);
        containerView.startAnimation(slideOutAnimation);
    }

    /**
     * A type of 1 or 2 switches refreshPriceViews to the layout from buildPriceSpan; other values
     * use the plain ¥ layout.
     */
    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
        refreshPriceViews();
        bottomView.setType(goodsType);
    }

    public void setListener(SpecConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setPriceText(String text) {
        if (bottomView != null) {
            bottomView.setOriginalPayDes(text);
        }
    }

    public void setProductType(String text) {
        bottomView.setProductShowType(text);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility is set at once so the slide-in can be seen; animating stays true until the slide
     * ends.
     */
    public void show() {
        if (getParent() == null) return;
        if (animating) return;
        backgroundView.startAnimation(fadeInAnimation);
        containerView.startAnimation(slideInAnimation);
        setVisibility(View.VISIBLE);
    }

    public boolean isSpecialType() {
        return goodsType == 1 || goodsType == 2;
    }

    /**
     * 选择镜框和镜腿的界面
     */
    private class ChooseGlassFrameView extends FrameLayout {

        private LinearLayout specContainer;

        public ChooseGlassFrameView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.choose_glass_frame_view, this, true);
            specContainer = (LinearLayout) findViewById(R.id.specContainer);
        }

        /**
         * Rebuilds one SpecImageGroupView per frame spec and sets the dialog as each one's
         * listener. Every group except the last gets a 12 dp bottom gap; the last hides its
         * divider instead. switchTab calls this only when it first creates the view, so later
         * changes to frameSpecs are not re-rendered.
         */
        public void renderFrames() {
            // 服务器返回的规格
            if (frameSpecs == null || frameSpecs.size() <= 0) return;

            specContainer.removeAllViews();
            int count = frameSpecs.size();
            if (count == 0) return;
            for (int i = 0; i < count; i++) {
                SpecImageGroupView specImageGroupView = new SpecImageGroupView(getContext());
                specImageGroupView.setListener(GlassSpecTextSelectedDialog.this);
                specImageGroupView.setData(frameSpecs.get(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                if (i != count - 1) {
                    layoutParams.bottomMargin = BYSystemHelper.dp2px(getContext(), 12f);//不是最后一组，则之间有间距
                } else {
                    specImageGroupView.setDiverLineVisiable(View.GONE);//最后一个，就要隐藏分割线
                }
                specContainer.addView(specImageGroupView, layoutParams);
            }
        }

        /**
         * The cast and the index assume every child of specContainer is a group added by
         * renderFrames; getChildAt returns null for an index past the end.
         */
        public SpecImageGroupView getImageGroup(int i) {
            return (SpecImageGroupView) specContainer.getChildAt(i);
        }

        /**
         * Reads each group's current choice in child order, so the result lines up with
         * frameSpecs.
         */
        public String[] getSelectedSpecIds() {
            int count = specContainer.getChildCount();
            String[] specIds = new String[count];
            for (int i = 0; i < count; i++) {
                SpecImageGroupView specImageGroupView = (SpecImageGroupView) specContainer.getChildAt(i);
                specIds[i] = specImageGroupView.getSelectedSpecId();
            }
            return specIds;
        }
    }


    /**
     * 度数选择界面
     */
    @NBSInstrumented
    private class ChooseGlassDegreeView extends FrameLayout implements View.OnClickListener, GoodsDetailDegreeChoosePopupWindow.OnDegreeChangedListener {

        private GoodsDetailDegreePickView pickLeft;
        private GoodsDetailDegreePickView pickRight;
        private GoodsDetailDegreePickView pickPupilDistance;
        private GoodsDetailDegreePickView pickCylLeft;
        private GoodsDetailDegreePickView pickCylRight;
        private GoodsDetailDegreePickView pickAxisLeft;
        private GoodsDetailDegreePickView pickAxisRight;
        private View lookYanGuangDanView;
        private BYLoadingProgressBar loadingBar;

        public ChooseGlassDegreeView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.choose_glass_degree_view, this, true);
            pickLeft = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_left);
            pickRight = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_right);
            pickPupilDistance = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_pupil_distance);
            pickCylLeft = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_CYL_left);
            pickCylRight = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_CYL_right);
            pickAxisLeft = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_AXIS_left);
            pickAxisRight = (GoodsDetailDegreePickView) findViewById(R.id.fcgd_degree_pick_AXIS_right);

            lookYanGuangDanView = findViewById(R.id.lookYanGuangDanView);
            loadingBar = (BYLoadingProgressBar) findViewById(R.id.fcgd_loading);

            pickLeft.setOnClickListener(this);
            pickRight.setOnClickListener(this);
            pickPupilDistance.setOnClickListener(this);
            pickCylLeft.setOnClickListener(this);
            pickCylRight.setOnClickListener(this);
            pickAxisLeft.setOnClickListener(this);
            pickAxisRight.setOnClickListener(this);
            lookYanGuangDanView.setOnClickListener(this);
        }

        /**
         * Kept so dismissIfShowing can close the last popup opened; each picker click replaces it.
         */
        public GoodsDetailDegreeChoosePopupWindow degreePopup;//选择度数弹层

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            switch (id) {
                case R.id.fcgd_degree_pick_left:
                    showPopup(buildSphItems(true), R.id.fcgd_degree_pick_left, sphLeft);
                    break;
                case R.id.fcgd_degree_pick_right:
                    showPopup(buildSphItems(false), R.id.fcgd_degree_pick_right, sphRight);
                    break;
                case R.id.fcgd_degree_pick_pupil_distance:
                    showPopup(buildPupilItems(), R.id.fcgd_degree_pick_pupil_distance, pupilDistance);
                    break;
                case R.id.fcgd_degree_pick_CYL_left:
                    showPopup(buildCylItems(true), R.id.fcgd_degree_pick_CYL_left, cylLeft);
                    break;
                case R.id.fcgd_degree_pick_CYL_right:
                    showPopup(buildCylItems(false), R.id.fcgd_degree_pick_CYL_right, cylRight);
                    break;
                case R.id.fcgd_degree_pick_AXIS_left:
                    // Axis popups open only when that eye has a nonzero cylinder. In that case
                    // refreshPickers has also made the picker unclickable.
                    if (cylLeft == 0) {
                        break;
                    }
                    showPopup(buildAxisItems(true), R.id.fcgd_degree_pick_AXIS_left, axisLeft);
                    break;
                case R.id.fcgd_degree_pick_AXIS_right:
                    if (cylRight == 0) {
                        break;
                    }
                    showPopup(buildAxisItems(false), R.id.fcgd_degree_pick_AXIS_right, axisRight);
                    break;
                case R.id.lookYanGuangDanView:
                    GoodsDetailGlassYanGuangDanActivity.start((Activity) getContext(), yanGuangDanUrl);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * The picker's view id doubles as dialogId, and onDegreeChanged switches on it to know
         * which field to write. The current value is passed so the popup can preselect it.
         */
        private void showPopup(List<DegreeItem> items, int dialogId, float degreeValue) {
            degreePopup = new GoodsDetailDegreeChoosePopupWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, dialogId);
            degreePopup.setOnDegreeChangedListener(this);
            degreePopup.show(GlassSpecTextSelectedDialog.this, items, degreeValue);
        }

        /**
         * Builds the sph list for one eye, with degreeId 1 for left and -1 for right. The list
         * starts with the -1000 unset entry, then myopia values from -myoMax up to -myoMin in 0.25
         * steps, then hyperopia values from hypMin to hypMax. Example: myoMin "0", myoMax "6",
         * hypMin "0" and hypMax "3" yield -1000, -6.00 … 0, then 0.25 … 3.00; the hyperopia start
         * of 0 is not repeated.
         */
        private List<DegreeItem> buildSphItems(boolean isLeft) {
            List<DegreeItem> items = new ArrayList<>();
            int value = 1;
            if (!isLeft) value = -1;

            items.add(new DegreeItem(-1000, value));

            float myoStartValue = -1 * parseFloatSafe(glassData.glassRange.myoMax);//近视度数取负数
            float myoEndValue = -1 * parseFloatSafe(glassData.glassRange.myoMin);
            float hypStartValue = parseFloatSafe(glassData.glassRange.hypMin);
            float hypEndValue = parseFloatSafe(glassData.glassRange.hypMax);

            // A range is skipped when both of its bounds parse below 1e-6, that is, when they are
            // zero or unparsable.
            if (!(parseFloatSafe(glassData.glassRange.myoMin) < 1e-6f && parseFloatSafe(glassData.glassRange.myoMax) < 1e-6f)) {
                float step = 0.25f;
                items.add(new DegreeItem(myoStartValue, value));
                // When a step reaches or passes the end, the exact end value is added instead. A
                // range not divisible by 0.25 therefore still ends on its bound, and the loop
                // stops.
                while (myoStartValue < myoEndValue) {
                    myoStartValue += step;
                    if (myoStartValue < myoEndValue)
                        items.add(new DegreeItem(myoStartValue, value));
                    else {
                        items.add(new DegreeItem(myoEndValue, value));
                    }
                }
            }

            if (!(parseFloatSafe(glassData.glassRange.hypMin) < 1e-6f && parseFloatSafe(glassData.glassRange.hypMax) < 1e-6f)) {
                // The hyperopia start is added when myopia has a nonzero lower bound (so 0 was not
                // listed) or when there is no myopia range. Otherwise it is added only if it is
                // above 0, so 0 does not appear twice.
                if (parseFloatSafe(glassData.glassRange.myoMin) > 1e-6f) {//若存在近视，则先添加远视起始值
                    items.add(new DegreeItem(hypStartValue, value));
                } else if (parseFloatSafe(glassData.glassRange.myoMin) < 1e-6f && parseFloatSafe(glassData.glassRange.myoMax) < 1e-6f) {//若无近视，则先添加远视起始值
                    items.add(new DegreeItem(hypStartValue, value));
                } else if (hypStartValue > 1e-6f) {//若远视起始值大于0，则添加远视起始值，因为0度目前已经存在。
                    items.add(new DegreeItem(hypStartValue, value));
                }

                float step = 0.25f;
                while (hypStartValue < hypEndValue) {
                    hypStartValue += step;
                    if (hypStartValue < hypEndValue)
                        items.add(new DegreeItem(hypStartValue, value));
                    else {
                        items.add(new DegreeItem(hypEndValue, value));
                    }
                }

            }
            return items;
        }

        /**
         * Options depend on the sph signs and on the frame at frameIndex. With either sph unset,
         * only the -1000 entry is offered; with no matching frame, the list is empty. As a side
         * effect it also updates glassType.
         */
        private List<DegreeItem> buildPupilItems() {
            if (sphLeft == -1000 || sphRight == -1000) {
                List<DegreeItem> items = new ArrayList<>();
                items.add(new DegreeItem(-1000, 0));
                return items;
            }

            GlassFrameItemModel currentFrame = null;
            for (int i = 0; i < glassData.glassFrame.size(); i++) {
                GlassFrameItemModel frame = glassData.glassFrame.get(i);
                if (frame.specID.equals(selectedSpecIds[frameIndex])) {
                    currentFrame = frame;
                    break;
                }
            }
            if (currentFrame == null) return new ArrayList<>();

            int startValue = 0;
            int endValue = 0;

            // Uses the same sign rules as applyUseProfile: negative-or-zero pairs use the frame's
            // myopia PD range, and positive-or-zero pairs use its hyperopia range.
            if ((sphLeft < 0 && sphRight < 0) || (sphLeft == 0 && sphRight < 0) || (sphLeft < 0 && sphRight == 0)) {
                startValue = parseIntSafe(currentFrame.myopiaPDLowDegree);
                endValue = parseIntSafe(currentFrame.myopiaPDHighDegree);
                glassType = 3;
            }
            if ((sphLeft > 0 && sphRight > 0) || (sphLeft == 0 && sphRight > 0) || (sphLeft > 0 && sphRight == 0)) {
                startValue = parseIntSafe(currentFrame.hyperopiaPDLowDegree);
                endValue = parseIntSafe(currentFrame.hyperopiaPDHighDegree);
                glassType = 4;
            }
            // With mixed signs, only distances inside both ranges are offered. Example: myopia
            // 55–70 and hyperopia 60–75 give -1000, then 60 through 70. Ranges that do not overlap
            // leave only -1000.
            if ((sphLeft < 0 && sphRight > 0) || (sphLeft > 0 && sphRight < 0)) {
                // 一眼近视一眼远视，取近视和远视瞳距范围的交集
                List<Integer> list = new ArrayList<>();
                List<Integer> listr = new ArrayList<>();
                int lEnd = parseIntSafe(currentFrame.myopiaPDLowDegree);
                while (lEnd <= parseIntSafe(currentFrame.myopiaPDHighDegree
                )) {
                    listr.add(lEnd);
                    lEnd += 1;
                }
                int rEnd = parseIntSafe(currentFrame.hyperopiaPDLowDegree);
                while (rEnd <= parseIntSafe(currentFrame.hyperopiaPDHighDegree)) {
                    if (listr.contains(rEnd))
                        list.add(rEnd);
                    rEnd += 1;
                }
                Collections.sort(list);
                List<DegreeItem> items = new ArrayList<>();
                items.add(new DegreeItem(-1000, 0));
                for (int i = 0; i < list.size(); i++) {
                    items.add(new DegreeItem(list.get(i), 0));
                }
                glassType = 5;
                return items;
            }

            // Same-sign cases give whole numbers from start to end after the -1000 entry. If no
            // case matched (both sph 0), start and end stay 0, giving -1000 and 0.
            return buildDegreeItems(0, startValue, endValue, 1);
        }

        /**
         * Cylinder values are negative: the range -cylMax..-cylMin is built in 0.25 steps and then
         * reversed, so the list starts nearest zero. No -1000 entry is added for the ±2 ids,
         * because cylinder 0 already means none.
         */
        private List<DegreeItem> buildCylItems(boolean isLeft) {
            int value = 2;
            if (!isLeft) value = -2;
            List<DegreeItem> items = buildDegreeItems(value, -parseFloatSafe(glassData.glassRange.cylMax), -parseFloatSafe(glassData.glassRange.cylMin), 0.25f);
            Collections.reverse(items);
            return items;
        }

        private List<DegreeItem> buildAxisItems(boolean isLeft) {
            int value = 3;
            if (!isLeft) value = -3;
            return buildDegreeItems(value, parseIntSafe(glassData.glassRange.axiMin), parseIntSafe(glassData.glassRange.axiMax), 1);
        }

        /**
         * Builds a generic list: a -1000 entry (except for the cylinder ids ±2), the start value,
         * then steps up to the end, with the exact end closing the run. Example: axis 1..180 with
         * step 1 gives -1000, 1, 2, …, 180. For cylinder, a 0 entry is appended when the last loop
         * value and the end do not bracket zero.
         */
        private List<DegreeItem> buildDegreeItems(int degreeId, float startValue, float endValue, float step) {
            List<DegreeItem> items = new ArrayList<>();
            if (degreeId != 2 && degreeId != -2) items.add(new DegreeItem(-1000, degreeId));
            items.add(new DegreeItem(startValue, degreeId));
            while (startValue < endValue) {
                startValue += step;
                if (startValue < endValue)
                    items.add(new DegreeItem(startValue, degreeId));
                else {
                    items.add(new DegreeItem(endValue, degreeId));
                }
            }

            if (degreeId == 2 || degreeId == -2) {//柱镜列表中补上0
                if (!(0 >= startValue && 0 <= endValue)) {
                    items.add(new DegreeItem(0, degreeId));
                }
            }
            return items;
        }

        @Override
        public void onDegreeChanged(float degree, int dialogId) {
            switch (dialogId) {
                case R.id.fcgd_degree_pick_left: {
                    // Formatting with "%+.2f" in Locale.US rounds to two decimals with a dot
                    // separator, so Float.valueOf parses the result under any device locale.
                    // Example: -2.2500002 becomes "-2.25". isZeroDegree is called here only for
                    // its toast; its result is ignored.
                    String leftSph = String.format(Locale.US, "%+.2f", degree);
                    sphLeft = Float.valueOf(leftSph);
                    isZeroDegree();
                }
                break;
                case R.id.fcgd_degree_pick_right: {
                    String rightSph = String.format(Locale.US, "%+.2f", degree);
                    sphRight = Float.valueOf(rightSph);
                    isZeroDegree();
                }
                break;
                case R.id.fcgd_degree_pick_pupil_distance: {
                    // Pupil distance and axis are whole numbers, so the value is truncated to int.
                    pupilDistance = (int) degree;
                }
                break;
                case R.id.fcgd_degree_pick_CYL_left: {
                    String leftCyl = String.format(Locale.US, "%+.2f", degree);
                    cylLeft = Float.valueOf(leftCyl);
                }
                break;
                case R.id.fcgd_degree_pick_CYL_right: {
                    String rightCyl = String.format(Locale.US, "%+.2f", degree);
                    cylRight = Float.valueOf(rightCyl);
                }
                break;
                case R.id.fcgd_degree_pick_AXIS_left: {
                    axisLeft = (int) degree;
                }
                break;
                case R.id.fcgd_degree_pick_AXIS_right: {
                    axisRight = (int) degree;
                }
                break;
            }
            // Every change re-runs refreshPickers, which may clear a pupil distance or axis that
            // no longer fits.
            refreshPickers();
        }

        /**
         * updateRanges runs first, so a pupil distance invalidated by the new sph or frame shows
         * as unset. When a cylinder is 0, its axis picker shows the unset text and is disabled,
         * and its axis is forced back to -1000. That keeps validateSelection and getFilteredLenses
         * from seeing an old axis.
         */
        public void refreshPickers() {
            updateRanges();
            pickLeft.setDegreeText(DegreeItem.describe(sphLeft, 1), DegreeItem.isSelectable(sphLeft, 1));
            pickRight.setDegreeText(DegreeItem.describe(sphRight, -1), DegreeItem.isSelectable(sphRight, -1));
            pickPupilDistance.setDegreeText(DegreeItem.describe(pupilDistance, 0), DegreeItem.isSelectable(pupilDistance, 0));
            pickCylLeft.setDegreeText(DegreeItem.describe(cylLeft, 2), DegreeItem.isSelectable(cylLeft, 2));
            pickCylRight.setDegreeText(DegreeItem.describe(cylRight, -2), DegreeItem.isSelectable(cylRight, -2));
            pickAxisLeft.setDegreeText(DegreeItem.describe(axisLeft, 3), DegreeItem.isSelectable(axisLeft, 3));
            pickAxisRight.setDegreeText(DegreeItem.describe(axisRight, -3), DegreeItem.isSelectable(axisRight, -3));
            if (cylLeft == 0) {
                pickAxisLeft.setDegreeText(DegreeItem.describe(-1000, 3), DegreeItem.isSelectable(-1000, 3));
                pickAxisLeft.setEnable(false);
                pickAxisLeft.setClickable(false);
                axisLeft = -1000;
            } else {
                pickAxisLeft.setEnable(true);
                pickAxisLeft.setClickable(true);
            }
            if (cylRight == 0) {
                pickAxisRight.setDegreeText(DegreeItem.describe(-1000, -3), DegreeItem.isSelectable(-1000, -3));
                pickAxisRight.setEnable(false);
                pickAxisRight.setClickable(false);
                axisRight = -1000;
            } else {
                pickAxisRight.setEnable(true);
                pickAxisRight.setClickable(true);
            }

            // The prescription-sheet link appears only when a URL was passed to the constructor.
            if (!TextUtils.isEmpty(yanGuangDanUrl))
                lookYanGuangDanView.setVisibility(View.VISIBLE);
            else
                lookYanGuangDanView.setVisibility(View.GONE);
        }

        /**
         * Recomputes glassType from the sph signs. It clears pupilDistance to -1000 when either
         * sph is unset, when the frame at frameIndex is not in glassData.glassFrame, or when the
         * distance lies outside that frame's range for the type; mixed types must fall within both
         * ranges. Example: a myopia range of 58–68 with both sph negative clears a distance of 70.
         */
        private void updateRanges() {
            if (sphLeft == -1000 || sphRight == -1000) {
                pupilDistance = -1000;
                return;
            }

            if ((sphLeft < 0 && sphRight < 0) || (sphLeft == 0 && sphRight < 0) || (sphLeft < 0 && sphRight == 0)) {
                glassType = 3;
            }
            if ((sphLeft > 0 && sphRight > 0) || (sphLeft == 0 && sphRight > 0) || (sphLeft > 0 && sphRight == 0)) {
                glassType = 4;
            }
            if ((sphLeft < 0 && sphRight > 0) || (sphLeft > 0 && sphRight < 0)) {
                glassType = 5;
            }

            GlassFrameItemModel currentFrame = null;
            for (int i = 0; i < glassData.glassFrame.size(); i++) {
                GlassFrameItemModel frame = glassData.glassFrame.get(i);
                if (frame.specID.equals(selectedSpecIds[frameIndex])) {
                    currentFrame = frame;
                    break;
                }
            }

            if (currentFrame == null) {
                pupilDistance = -1000;
                return;
            }

            if ((sphLeft < 0 && sphRight < 0) || (sphLeft == 0 && sphRight < 0) || (sphLeft < 0 && sphRight == 0)) {
                if (!isInRange(pupilDistance, parseIntSafe(currentFrame.myopiaPDLowDegree), parseIntSafe(currentFrame.myopiaPDHighDegree))) {
                    pupilDistance = -1000;
                }
            }
            if ((sphLeft > 0 && sphRight > 0) || (sphLeft == 0 && sphRight > 0) || (sphLeft > 0 && sphRight == 0)) {
                if (!isInRange(pupilDistance, parseIntSafe(currentFrame.hyperopiaPDLowDegree), parseIntSafe(currentFrame.hyperopiaPDHighDegree))) {
                    pupilDistance = -1000;
                }
            }
            if ((sphLeft < 0 && sphRight > 0) || (sphLeft > 0 && sphRight < 0)) {
                if (isInRange(pupilDistance, parseIntSafe(currentFrame.myopiaPDLowDegree), parseIntSafe(currentFrame.myopiaPDHighDegree))
                        && isInRange(pupilDistance, parseIntSafe(currentFrame.hyperopiaPDLowDegree), parseIntSafe(currentFrame.hyperopiaPDHighDegree))) {
                    return;
                } else {
                    pupilDistance = -1000;
                }
            }


        }
    }

    /**
     * Both eyes at exactly 0 block the prescription path, and the method then returns true. The
     * toast points to the plano button when planoEnabled is set; otherwise it says plano is not
     * supported.
     */
    private boolean isZeroDegree() {
        if (sphLeft == 0f && sphRight == 0f) {
            if (planoEnabled) {
                BYMyToast.makeShortToast(getContext(), "检测到您选择的度数为0,如需配置平光镜，请点击“购买平光”按钮").show();
            } else {
                BYMyToast.makeShortToast(getContext(), noPlanoMessage).show();
            }
            return true;
        } else
            return false;
    }

    /**
     * Returns the index in frameSpecs of the group whose details contain the id, or -1.
     * updateSelectedSpecs uses -1 to recognise the lens id, because lens details live in
     * glassLensSpec rather than in frameSpecs.
     */
    private int findLensIndex(String lensSpecId) {
        if (frameSpecs == null) return -1;
        for (int i = 0; i < frameSpecs.size(); i++) {
            SpecModel model = frameSpecs.get(i);
            if (model.detailList == null) continue;
            for (int j = 0; j < model.detailList.size(); j++) {
                SpecDetailInfo detail = model.detailList.get(j);
                if (lensSpecId.equals(detail.specID)) return i;
            }
        }
        return -1;
    }

    /**
     * Joins the lens id (if any) and then the frame ids with commas. Example: lens "330" and
     * frames ["101","205"] give "330,101,205". Callers pass the result through
     * SortSpecKeyUtil.sortSpecKey so it matches keys built the same way in hasAvailableLens.
     */
    private String getSpecKey() {
        StringBuilder builder = new StringBuilder();
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(selectedLensSpecId)) {
            ids.add(selectedLensSpecId);
        }
        ids.addAll(Arrays.asList(selectedSpecIds));
        for (int i = 0; i < ids.size(); i++) {
            builder.append(ids.get(i));
            if (i != ids.size() - 1) builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Checks in a fixed order and shows only the first problem found: both sph zero, then sph
     * unset, then pupil distance unset, then an axis missing for a nonzero cylinder.
     */
    private boolean validateSelection() {
        if (isZeroDegree()) return false;

        if (sphLeft == -1000 || sphRight == -1000) {
            BYMyToast.makeShortToast(getContext(), "请选择度数").show();
            return false;
        } else if (pupilDistance == -1000) {
            BYMyToast.makeShortToast(getContext(), "请选择瞳距").show();
            return false;
        } else if ((cylLeft != 0 && axisLeft == -1000)
                || (cylRight != 0 && axisRight == -1000)) {
            BYMyToast.makeShortToast(getContext(), "请选择轴位").show();
            return false;
        }

        return true;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bar keeps its layout space.
     */
    protected void setLoading(boolean visibility) {
        if (visibility) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits selectedSpecKey on commas. Ids found in a frame spec group are kept; any other id is
     * taken as the lens id, and the last such id wins. Example: "101,205,330" with 101 and 205 in
     * frame groups sets selectedLensSpecId to "330". An empty key leaves selectedLensSpecId
     * unchanged and gives all-null frame slots.
     */
    protected void updateSelectedSpecs() {
        List<String> tmpList = new ArrayList<>();
        if (!TextUtils.isEmpty(selectedSpecKey)) {
            String[] selectedSpecKeys = selectedSpecKey.split(",");
            for (int i = 0; i < selectedSpecKeys.length; i++) {
                int index = findLensIndex(selectedSpecKeys[i]);
                if (index >= 0) {
                    tmpList.add(selectedSpecKeys[i]);
                } else {
                    selectedLensSpecId = selectedSpecKeys[i];
                }
            }
        }
        buildSelectedSpecIds(tmpList);
    }

    /**
     * Places each id at its group's index, so the ids end up in frameSpecs order whatever their
     * order in the key. When two ids belong to one group, the later one is kept.
     */
    private void buildSelectedSpecIds(List<String> tmpList) {
        String[] selectedIds = new String[frameSpecs.size()];
        for (int i = 0; i < tmpList.size(); i++) {
            int index = findLensIndex(tmpList.get(i));
            if (index >= 0) {
                selectedIds[index] = tmpList.get(i);
            }
        }
        tmpList.clear();
        selectedSpecIds = selectedIds;
    }

    /**
     * 按镜片类型把镜片分组，没有类型的镜片归入"通用"
     */
    private void buildLensGroups(List<GlassLensItemModel> lenses) {
        // A lens that lists several function names joins every matching group, and lenses with no
        // names form the general group, which is added last. Example: lens A with types X and Y
        // and lens B with none give tabs X, Y, 通用, with A under both X and Y. Every remembered
        // per-type selection resets to "" on each rebuild.
        List<String> typeNames = new ArrayList<>();
        LinkedHashMap<String, String> selectedIds = new LinkedHashMap<>();
        List<GlassLensItemModel> generalLenses = new ArrayList<>();
        LinkedHashMap<String, List<GlassLensItemModel>> groups = new LinkedHashMap<>();
        for (GlassLensItemModel lens : lenses) {
            if (lens == null) continue;
            if (lens.specFunction == null || lens.specFunction.size() == 0) {
                generalLenses.add(lens);
                continue;
            }
            for (int i = 0; i < lens.specFunction.size(); i++) {
                String typeName = lens.specFunction.get(i);
                if (!typeNames.contains(typeName)) {
                    typeNames.add(typeName);
                    selectedIds.put(typeName, "");
                }
                if (groups.containsKey(typeName)) {
                    groups.get(typeName).add(lens);
                } else {
                    List<GlassLensItemModel> group = new ArrayList<>();
                    group.add(lens);
                    groups.put(typeName, group);
                }
            }
        }
        if (generalLenses.size() > 0) {
            typeNames.add(generalLensType);
            selectedIds.put(generalLensType, "");
            groups.put(generalLensType, generalLenses);
        }
        // All three fields are replaced together after the loop, so the lens view sees consistent
        // names, groups and selections.
        lensTypeNames = typeNames;
        lensGroups = groups;
        lensTypeSelectedIds = selectedIds;
    }

    /**
     * 镜片列表的适配器
     */
    private class GlassLensAdapter extends BaseAdapter {
        private List<GlassLensItemModel> lensList;

        public void setLensList(List<GlassLensItemModel> lensList) {
            this.lensList = lensList;
        }

        public GlassLensAdapter() {
        }

        @Override
        public int getCount() {
            if (lensList == null || lensList.isEmpty()) return 0;
            return lensList.size();
        }

        @Override
        public GlassLensItemModel getItem(int position) {
            return lensList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One holder field is reused across calls; it always refers to the row being bound at the
         * moment.
         */
        private Holder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_item_choose_glass, parent, false);
                holder = new Holder(getContext());
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The highlight compares against the dialog's selectedLensSpecId, so
            // notifyDataSetChanged after a click is enough to move it.
            if (getItem(position).specID.equals(selectedLensSpecId)) {
                holder.setSelectedStyle(true);
            } else {
                holder.setSelectedStyle(false);
            }
            if (!TextUtils.isEmpty(getItem(position).glassLensName)) {
                holder.titleText.setText(getItem(position).glassLensName);
            } else {
                holder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(getItem(position).glassLensSalePoint)) {
                holder.msgText.setVisibility(View.VISIBLE);
                holder.msgText.setText(getItem(position).glassLensSalePoint);
            } else {
                holder.msgText.setVisibility(View.GONE);
                holder.msgText.setText("");
            }

            return convertView;
        }
    }

    static class Holder {
        public LinearLayout contentLayout;
        public TextView titleText;
        public TextView msgText;

        private Drawable selectedBackground;
        private Drawable normalBackground;
        private int selectedColor;
        private int normalColor;

        /**
         * Drawables and colours are loaded per holder, that is, once per inflated row.
         */
        public Holder(Context context) {
            selectedBackground = context.getResources().getDrawable(R.drawable.spec_selected_have_store_bg);
            normalBackground = context.getResources().getDrawable(R.drawable.spec_not_selected_have_store_bg);
            selectedColor = context.getResources().getColor(R.color.color_784CFA);
            normalColor = context.getResources().getColor(R.color.color_333333);
        }

        public void bindViews(View convertView) {
            contentLayout = (LinearLayout) convertView.findViewById(R.id.icg_content);
            titleText = (TextView) convertView.findViewById(R.id.icg_txt_title);
            msgText = (TextView) convertView.findViewById(R.id.icg_txt_msg);
        }

        public void setSelectedStyle(boolean isSelected) {
            if (isSelected) {
                contentLayout.setBackgroundDrawable(selectedBackground);
                titleText.setTextColor(selectedColor);
                msgText.setTextColor(selectedColor);
            } else {
                contentLayout.setBackgroundDrawable(normalBackground);
                titleText.setTextColor(normalColor);
                msgText.setTextColor(normalColor);
            }
        }
    }

    /**
     * 镜片选择界面，上面是镜片类型，下面是该类型中的镜片列表
     */
    @NBSInstrumented
    private class ChooseGlassLensView extends FrameLayout implements AdapterView.OnItemClickListener {

        private FlowLayout flowLayout;
        private ListView listView;
        private GlassLensAdapter lensAdapter;

        public ChooseGlassLensView(Context context) {
            super(context);
            initView(context);
        }

        private int selectedGroupIndex;

        /**
         * findSelectedGroup runs before the tabs are built and may change selectedLensSpecId, so
         * the highlighted tab matches the lens list that will be shown. Listeners are attached in
         * a second pass over the same children.
         */
        private void renderTabs() {
            flowLayout.removeAllViews();
            selectedGroupIndex = findSelectedGroup();
            for (int i = 0; i < lensTypeNames.size(); i++) {
                String groupName = lensTypeNames.get(i);
                boolean selected = (i == selectedGroupIndex);
                TextView tab = createTab(groupName, selected); //生成一个镜片类型
                flowLayout.addView(tab);
            }
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                flowLayout.getChildAt(i).setOnClickListener(tabClickListener);//设置每个镜片类型的点击事件
            }
        }

        /**
         * 点击了某个镜片，或者切换了镜片类型
         */
        private void syncSelectedSpec() {
            // Rebuilds the sorted key from the lens and frame ids, so price lookups use the new
            // lens.
            selectedSpecKey = SortSpecKeyUtil.sortSpecKey(getSpecKey());
            refreshPriceViews();
        }

        /**
         * 点击了某个镜片
         *
         * @param parent
         * @param view
         * @param position
         * @param id
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // position indexes the list of the group currently shown, which showGroup put into the
            // adapter.
            selectedLensSpecId = lensGroups.get(lensTypeNames.get(selectedGroupIndex)).get(position).specID;
            saveGroupSelection(selectedGroupIndex, selectedLensSpecId);//记录镜片货号
            showGroup(selectedGroupIndex);//小组中的镜片选中状态
            syncSelectedSpec();
            refreshBottomPrice();
            NBSActionInstrumentation.onItemClickExit();
        }

        private View.OnClickListener tabClickListener = new View.OnClickListener() {  //点击不同的镜片类型，更新镜片界面
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TextView selectedTab = (TextView) v;
                // Finds the clicked tab's index by identity; tabs were added in lensTypeNames
                // order, so i names its type. A type opened for the first time selects its first
                // lens and remembers it; otherwise the remembered lens is restored.
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    TextView tab = (TextView) flowLayout.getChildAt(i);
                    if (selectedTab == tab) {
                        String typeName = lensTypeNames.get(i);
                        if (TextUtils.isEmpty(lensTypeSelectedIds.get(typeName))) {
                            selectedLensSpecId = lensGroups.get(typeName).get(0).specID;
                            saveGroupSelection(i, selectedLensSpecId);
                        } else {
                            selectedLensSpecId = lensTypeSelectedIds.get(typeName);
                        }
                        syncSelectedSpec();
                        styleTab(tab, true);
                        showGroup(i);
                    } else {
                        styleTab(tab, false);
                    }
                }

                refreshBottomPrice();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        /**
         * 根据选中的镜片id找到所在镜片类型的index，找不到时选中第一个类型的第一个镜片
         * @return
         */
        private int findSelectedGroup() {
            // Returns the first group that contains selectedLensSpecId, so a lens in several
            // groups resolves to the earliest. If no group has it, the first lens of the first
            // group is selected and the key is synced. This requires at least one group, which the
            // bottom-bar handlers check before switching to the lens step.
            for (int i = 0; i < lensTypeNames.size(); i++) {
                List<GlassLensItemModel> models = lensGroups.get(lensTypeNames.get(i));
                for (int j = 0; j < models.size(); j++) {
                    GlassLensItemModel model = models.get(j);
                    if (TextUtils.equals(selectedLensSpecId, model.specID)) {
                        return i;
                    }
                }
            }
            selectedLensSpecId = lensGroups.get(lensTypeNames.get(0)).get(0).specID;
            syncSelectedSpec();
            return 0;
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.choose_glass_lens_view, this, true);
            flowLayout = (FlowLayout) findViewById(R.id.fceg_layout_glass_type);
            listView = (ListView) findViewById(R.id.fceg_lvi_glass_list);
            lensAdapter = new GlassLensAdapter();
            listView.setAdapter(lensAdapter);
            listView.setOnItemClickListener(this);
            flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 16));
            flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 12));
        }

        private TextView createTab(String text, boolean selected) {
            TextView textView = new TextView(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, BYSystemHelper.dp2px(getContext(), 27));
            layoutParams.rightMargin = BYSystemHelper.dp2px(getContext(), 17);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(BYSystemHelper.dp2px(getContext(), 10), 0, BYSystemHelper.dp2px(getContext(), 10), 0);
            textView.setTextSize(12);
            styleTab(textView, selected);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            return textView;
        }

        private void styleTab(TextView textView, boolean selected) {
            if (selected) {
                textView.setTextColor(getResources().getColor(R.color.color_784CFA));
                textView.setBackgroundResource(R.drawable.spec_selected_have_store_bg);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_333333));
                textView.setBackgroundResource(R.drawable.spec_not_selected_have_store_bg);
            }
        }

        /**
         * renderTabs must run first because it settles selectedGroupIndex and the lens id. The
         * selection is then stored for that type, the list is shown, and the bottom price is
         * refreshed.
         */
        public void refresh() {//刷新镜片类型，记录选中的镜片，显示对应的镜片列表，刷新底部价格
            renderTabs();//生成那些镜片类型的item
            saveGroupSelection(selectedGroupIndex, selectedLensSpecId);
            showGroup(selectedGroupIndex);//刷新镜片列表
            refreshBottomPrice();
        }

        /**
         * The parameter shadows the field and is written back to it, so later item clicks index
         * the right group.
         */
        private void showGroup(int selectedGroupIndex) {
            this.selectedGroupIndex = selectedGroupIndex;
            lensAdapter.setLensList(lensGroups.get(lensTypeNames.get(selectedGroupIndex)));
            lensAdapter.notifyDataSetChanged();
        }

        /**
         * 记录镜片类型中选中的镜片规格id，切换类型时再取出
         *
         * @param groupIndex
         * @param lensSpecId
         */
        private void saveGroupSelection(int groupIndex, String lensSpecId) {
            String type = lensTypeNames.get(groupIndex);
            lensTypeSelectedIds.put(type, lensSpecId);
        }
    }

    /**
     * Keeps the lenses whose ranges cover the chosen prescription. Myopia bounds are stored as
     * positive numbers and negated, so low "0" and high "6" cover -6..0. glassType picks the sph
     * checks: with type 3 and sph of -2 and -3, a lens needs both inside its myopia range.
     * Cylinder and, for a nonzero cylinder, axis are checked afterwards for every type.
     */
    public List<GlassLensItemModel> getFilteredLenses() {
        List<GlassLensItemModel> data = new ArrayList<>();
        for (GlassLensItemModel item : glassData.glassLens) {
            switch (glassType) {
                case 3: {
                    if (sphLeft < 0 && sphRight < 0
                            && (!isInRange(sphLeft, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree))
                            || !isInRange(sphRight, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree)))) {
                        continue;
                    }
                    // With one eye at 0, that eye must fall inside a non-empty myopia or hyperopia
                    // range (a range whose bounds are both below 1e-6 does not count), and the
                    // other eye must fall inside the myopia range.
                    if (sphLeft == 0 && sphRight < 0) {
                        boolean leftInMyopia = !(parseFloatSafe(item.myopiaHighDegree) < 1e-6f && parseFloatSafe(item.myopiaLowDegree) < 1e-6f)
                                && isInRange(sphLeft, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree));
                        boolean leftInHyperopia = !(parseFloatSafe(item.hyperopiaLowDegree) < 1e-6f && parseFloatSafe(item.hyperopiaHighDegree) < 1e-6f)
                                && isInRange(sphLeft, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree));
                        if ((!leftInMyopia && !leftInHyperopia)
                                || !isInRange(sphRight, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree))) {
                            continue;
                        }
                    }
                    if (sphLeft < 0 && sphRight == 0) {
                        if (!isInRange(sphLeft, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree))) {
                            continue;
                        }
                        boolean rightInMyopia = !(parseFloatSafe(item.myopiaHighDegree) < 1e-6f && parseFloatSafe(item.myopiaLowDegree) < 1e-6f)
                                && isInRange(sphRight, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree));
                        boolean rightInHyperopia = false;
                        if (!(parseFloatSafe(item.hyperopiaLowDegree) < 1e-6f && parseFloatSafe(item.hyperopiaHighDegree) < 1e-6f)) {
                            rightInHyperopia = isInRange(sphRight, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree));
                        }
                        if (!rightInMyopia && !rightInHyperopia) {
                            continue;
                        }
                    }
                }
                break;
                case 4: {
                    if (sphLeft > 0 && sphRight > 0
                            && (!isInRange(sphLeft, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree))
                            || !isInRange(sphRight, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree)))) {
                        continue;
                    }
                    if (sphLeft == 0 && sphRight > 0) {
                        boolean leftInMyopia = !(parseFloatSafe(item.myopiaHighDegree) < 1e-6f && parseFloatSafe(item.myopiaLowDegree) < 1e-6f)
                                && isInRange(sphLeft, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree));
                        boolean leftInHyperopia = !(parseFloatSafe(item.hyperopiaLowDegree) < 1e-6f && parseFloatSafe(item.hyperopiaHighDegree) < 1e-6f)
                                && isInRange(sphLeft, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree));
                        if ((!leftInMyopia && !leftInHyperopia)
                                || !isInRange(sphRight, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree))) {
                            continue;
                        }
                    }
                    if (sphLeft > 0 && sphRight == 0) {
                        if (!isInRange(sphLeft, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree))) {
                            continue;
                        }
                        boolean rightInMyopia = !(parseFloatSafe(item.myopiaHighDegree) < 1e-6f && parseFloatSafe(item.myopiaLowDegree) < 1e-6f)
                                && isInRange(sphRight, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree));
                        boolean rightInHyperopia = false;
                        if (!(parseFloatSafe(item.hyperopiaLowDegree) < 1e-6f && parseFloatSafe(item.hyperopiaHighDegree) < 1e-6f)) {
                            rightInHyperopia = isInRange(sphRight, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree));
                        }
                        if (!rightInMyopia && !rightInHyperopia) {
                            continue;
                        }
                    }
                }
                break;
                case 5: {
                    // Mixed signs: lenses with supportSpecial "0" are dropped first. Then the
                    // positive eye must fit the hyperopia range and the negative eye the myopia
                    // range.
                    if ("0".equals(item.supportSpecial)) {
                        continue;
                    }
                    if (sphLeft > 0 && sphRight < 0
                            && (!isInRange(sphLeft, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree))
                            || !isInRange(sphRight, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree)))) {
                        continue;
                    }
                    if (sphLeft < 0 && sphRight > 0
                            && (!isInRange(sphLeft, -parseFloatSafe(item.myopiaHighDegree), -parseFloatSafe(item.myopiaLowDegree))
                            || !isInRange(sphRight, parseFloatSafe(item.hyperopiaLowDegree), parseFloatSafe(item.hyperopiaHighDegree)))) {
                        continue;
                    }
                }
                break;
            }

            // A cylinder of 0 skips both the cylinder and axis checks for that eye. Otherwise the
            // cylinder must fit -cYLHigh..-cYLLow and the axis aXISLow..aXISHigh.
            if (cylLeft != 0) {
                if (!isInRange(cylLeft, -parseFloatSafe(item.cYLHighDegree), -parseFloatSafe(item.cYLLowDegree))) continue;
            }
            if (cylRight != 0) {
                if (!isInRange(cylRight, -parseFloatSafe(item.cYLHighDegree), -parseFloatSafe(item.cYLLowDegree))) continue;
            }
            if (cylLeft != 0) {
                if (!isInRange(axisLeft, parseIntSafe(item.aXISLowDegree), parseIntSafe(item.aXISHighDegree))) continue;
            }
            if (cylRight != 0) {
                if (!isInRange(axisRight, parseIntSafe(item.aXISLowDegree), parseIntSafe(item.aXISHighDegree))) continue;
            }

            data.add(item);
        }
        return data;
    }

    public List<GlassLensItemModel> getPlainLenses() {
        List<GlassLensItemModel> data = new ArrayList<>();
        for (GlassLensItemModel item : glassData.glassLens) {
            // Only lenses with supportPlain "1" are offered on the plano path; degree ranges are
            // not checked.
            if ("1".equals(item.supportPlain)) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Posts profile_info built from the current fields. A response that fails to parse becomes
     * null instead of throwing, and a failure toasts the error message.
     */
    private void fetchGoodsDetail() {
        BaseParams params = new MelrovelTextParams();
        params.addParam("profile_info", buildProfileJson());
        Net.postWithTag(API.GLASS_PROFILE_INFO, params, new GsonCallback<GoodsDetailModel>(GoodsDetailModel.class) {
            @Override
            public void onSuccess(GoodsDetailModel response) {

            }

            @Override
            protected GoodsDetailModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFail(BYError error) {
                BYMyToast.makeShortToast(GlassSpecTextSelectedDialog.this.getContext(), error.getMessage()).show();
            }
        }, getContext());
    }

    // 1到3步的切换
    private void switchTab(int tabIndex) {//0、1、2
        // currentTab is set before refreshBottomPrice so that showStep gets the new step. Each
        // step view is created once and added to viewContainer, and later visits reuse it. The
        // second switch makes only the current step visible.
        currentTab = tabIndex;
        processHintView.setItems(Arrays.asList(tabNames), tabIndex);
        refreshBottomPrice();
        switch (tabIndex) {
            case CHOOSE_FRAME: // 选择镜框和镜腿
            {
                if (frameView == null) {
                    frameView = new ChooseGlassFrameView(getContext());
                    frameView.renderFrames();//生成对应个数的SpecImageGroupView
                    viewContainer.addView(frameView);//把SpecImageGroupView放置到页面中间
                }
            }
            break;
            case CHOOSE_DEGREE: // 选择度数
            {
                if (degreeView == null) {
                    degreeView = new ChooseGlassDegreeView(getContext());
                    viewContainer.addView(degreeView);
                }
                // Pickers refresh on every visit because the sph values or the frame may have
                // changed since the last one.
                degreeView.refreshPickers();
            }
            break;
            case CHOOSE_STYLE: // 选择眼镜片
            {
                if (lensView == null) {
                    lensView = new ChooseGlassLensView(getContext());
                    viewContainer.addView(lensView);
                }
                // Lens tabs are rebuilt on every visit because buildLensGroups ran just before
                // with the latest filter.
                lensView.refresh();
            }
            break;
        }

        switch (tabIndex) {
            case CHOOSE_FRAME: // 选择镜框和镜腿
            {
                if (frameView != null) frameView.setVisibility(VISIBLE);
                if (degreeView != null) degreeView.setVisibility(GONE);
                if (lensView != null) lensView.setVisibility(GONE);
            }
            break;
            case CHOOSE_DEGREE: // 选择度数
            {
                if (frameView != null) frameView.setVisibility(GONE);
                if (degreeView != null) degreeView.setVisibility(VISIBLE);
                if (lensView != null) lensView.setVisibility(GONE);
            }
            break;
            case CHOOSE_STYLE: // 选择眼镜片
            {
                if (frameView != null) frameView.setVisibility(GONE);
                if (degreeView != null) degreeView.setVisibility(GONE);
                if (lensView != null) lensView.setVisibility(VISIBLE);
            }
            break;
        }
    }

    /**
     * The base returns 0 days; refreshPriceViews prints this as the production duration unless it
     * is overridden.
     */
    protected long getDuration() {
        return 0;
    }

    protected String getOriginPrice() {
        return "0";
    }

    protected String getPrice() {
        return "0";
    }

    protected String getNewDailyOriginPrice() {
        return "0";
    }

    protected String getNewDailyPrice() {
        return "0";
    }

    /**
     * 以下方法由子类实现
     */

    public void onDetailClick() {

    }

    /**
     * Empty here; BottomBarListener.onBuyImmediately calls it.
     */
    public void onBackStep() {

    }

    /**
     * Empty here; BottomBarListener.onAddToCart calls it.
     */
    public void onNextStep() {

    }

    /**
     * Tips are kept only when the supply info exists and isShow() is true; otherwise they are
     * cleared. refreshPriceViews then calls updateTipIcon to match.
     */
    public void setTips(TipsModel tipsModel, GoodsDetailManufacturerSupplyBean manufacturerSupplyInfoModel) {
        if (manufacturerSupplyInfoModel == null || !manufacturerSupplyInfoModel.isShow()) {
            this.tipsModel = null;
        } else {
            this.tipsModel = tipsModel;
        }
        refreshPriceViews();
    }

    @Override
    public void onImageGroupSelected(String selectedSpecKey) {//当选择了镜框、镜腿
        // The argument is not read. The ids are re-read from all groups, the key is rebuilt with
        // the current lens, and the stock check runs again for the new frame combination.
        selectedSpecIds = frameView.getSelectedSpecIds();
        this.selectedSpecKey = SortSpecKeyUtil.sortSpecKey(getSpecKey());
        refreshPriceViews();
        refreshSpecImageGroups();
        updateConfirmButton(hasAvailableLens());
    }

    /**
     * Finds which slot of selectedSpecIds holds a frame listed in glassData.glassFrame;
     * buildPupilItems and updateRanges read that frame. With zero or one slot, or with no match,
     * frameIndex keeps its value (0 at first).
     */
    protected void updateFrameIndex() {
        if (selectedSpecIds == null || selectedSpecIds.length <= 0) return;
        if (selectedSpecIds.length == 1) return;
        for (int i = 0; i < selectedSpecIds.length; i++) {
            if (containsFrame(selectedSpecIds[i])) {
                frameIndex = i;
                return;
            }
        }
    }

    private boolean containsFrame(String specId) {
        List<GlassFrameItemModel> frames = glassData.glassFrame;
        if (frames == null || frames.size() <= 0) return false;
        for (int i = 0; i < frames.size(); i++) {
            GlassFrameItemModel frame = frames.get(i);
            if (frame == null) continue;
            if (specId.equals(frame.specID)) return true;
        }
        return false;
    }

    /**
     * Applies a selection from outside: lens and frame ids are re-derived from the key, then the
     * open step views are refreshed. On the lens step degreeView is refreshed as well, which
     * assumes it was created on an earlier visit.
     */
    protected void selectSpec(String selectedSpecKey) {
        this.selectedSpecKey = selectedSpecKey;//所选规格
        updateSelectedSpecs();//更新规格
        updateFrameIndex();//计算出镜框在规格中的位置
        if (currentTab == CHOOSE_DEGREE) {
            degreeView.refreshPickers();
        }
        if (currentTab == CHOOSE_STYLE) {
            degreeView.refreshPickers();
            lensView.refresh();
        }
        refreshSpecImageGroups();
        updateConfirmButton(hasAvailableLens());
        refreshPriceViews();
        refreshBottomPrice();
    }

    /**
     * onFrameLegNext checks this text, so the "下一步" label is what allows moving on to the degree
     * step.
     */
    protected void updateConfirmButton(boolean available) {
        if (available) {
            bottomView.frameLegNextView.setBackgroundResource(R.drawable.spec_selected_confirm_btn_bac);
            bottomView.frameLegNextView.setTextColor(getResources().getColor(R.color.white));
            bottomView.frameLegNextView.setText("下一步");
        } else {
            bottomView.frameLegNextView.setBackgroundResource(R.drawable.spec_selected_has_no_store_bac);
            bottomView.frameLegNextView.setTextColor(getResources().getColor(R.color.white));
            bottomView.frameLegNextView.setText("原材料库存不足");
        }
    }

    /**
     * Returns false when there are no lenses. Stock is checked only when lensType is "1": for each
     * lens, the lens id and the frame ids are joined, sorted and looked up in suItemMap, and the
     * first item with storeNum "1" returns true. Example: lens "330" with frames "101" and "205"
     * looks up the sorted form of "330,101,205". Other lens types return true without a check.
     */
    private boolean hasAvailableLens() {//查看是否还有可用的镜片
        if (glassData == null || glassData.glassLens == null || glassData.glassLens.size() == 0)
            return false;
        if ("1".equals(lensType)) {
            StringBuilder builder = new StringBuilder();
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < glassData.glassLens.size(); i++) {
                GlassLensItemModel lens = glassData.glassLens.get(i);
                builder.setLength(0);
                strings.clear();
                strings.add(lens.specID);
                strings.addAll(Arrays.asList(selectedSpecIds));
                for (int j = 0; j < strings.size(); j++) {
                    builder.append(strings.get(j));
                    if (j != strings.size() - 1) builder.append(",");
                }
                String sortedKey = SortSpecKeyUtil.sortSpecKey(builder.toString());
                if (suItemMap.get(sortedKey) == null) continue;
                if ("1".equals(suItemMap.get(sortedKey).storeNum))
                    return true;//只要有一个镜片有库存，则说明剩余库存足够
            }
            return false;
        }
        return true;
    }

    /**
     * Builds "after-group label: ¥price  before-group label: ¥ original". The label and the ¥ are
     * 12 dp and the price is 20 dp bold, all in one colour; the original-price part is 12 dp in a
     * second colour. AbsoluteSizeSpan gets pixels converted from dp.
     */
    private Spannable buildPriceSpan(String currentPrice, String originalPrice) {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans(StringUtil.getString(R.string.price_after_group_txt) + ":", new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new TypefaceSpan(getResources().getString(R.string.MediumStyle)));

        spanny.appendWithSpans("¥", new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new StyleSpan(Typeface.BOLD));


        spanny.appendWithSpans(String.valueOf(currentPrice), new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)),
                new StyleSpan(Typeface.BOLD));

        spanny.append("  ");

        spanny.appendWithSpans(StringUtil.getString(R.string.price_before_group_txt) + ":¥ " + originalPrice, new ForegroundColorSpan(Color.parseColor("#FF999999")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new TypefaceSpan(getResources().getString(R.string.RegularStyle)));
        return spanny;
    }

}
