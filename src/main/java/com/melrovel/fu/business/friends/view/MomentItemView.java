/*
 * Renders one social post ("moment") from a MomentInfoModel as a reusable list item: a header,
 * text with inline flag images, an image grid or forwarded-post block, an attached card, a live
 * block, praise, share and comment actions, and a collapsible comment list. setData fans out to
 * the bind helpers, which set both visible and hidden states so a reused item never keeps an
 * earlier post's layout. Click handlers send requests through Net or NetApi, toggle the shared
 * loading bar, and report outcomes through OnMomentListener, OnMomentInfoUpdateListener, or by
 * rebinding. Bind code and handlers both read type, friendId and isFromPush, so the setters should
 * run before setData. The isPraising and requestReady flags keep praise and share requests from
 * overlapping.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.friends.activity.profile.IFriendsProfile;
import com.melrovel.fu.business.friends.adapter.MomentProductsAdapter;
import com.melrovel.fu.business.friends.bean.CommentDeleteModel;
import com.melrovel.fu.business.friends.bean.FriendIdentityCheckModel;
import com.melrovel.fu.business.friends.bean.JumpCardParamModel;
import com.melrovel.fu.business.friends.bean.MomentBuyHistoryBean;
import com.melrovel.fu.business.friends.bean.MomentCardInfoModel;
import com.melrovel.fu.business.friends.bean.MomentCardRouterurlModel;
import com.melrovel.fu.business.friends.bean.MomentCommentModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.bean.ShareListModel;
import com.melrovel.fu.business.friends.dialog.MomentAddCommentDialog;
import com.melrovel.fu.business.friends.dialog.MomentDeletePopupWindow;
import com.melrovel.fu.business.friends.fragment.MomentListFragment;
import com.melrovel.fu.business.share.dialog.QRCodeShareDialog;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;
import com.melrovel.fu.business.vlive.share.VLiveShareAnchorTimeLineStyle;
import com.melrovel.fu.business.vlive.view.LiveItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.FissionItemView;
import com.melrovel.fu.view.wheelview.TextAlignImageSpan;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareResultListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.AbstractBYBaseDialog;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FixRatioImageView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ShareLoadingView so share loaders can drive the loading bar. Also receives callbacks
 * from each comment row (CommentEventListener) and from the add-comment dialog
 * (CommentCommitListener), so comment changes made in either place update this item's model and
 * comment list.
 */
public class MomentItemView extends FrameLayout implements ShareLoadingView, MomentItemCommentView.CommentEventListener, MomentAddCommentDialog.CommentCommitListener {

    /**
     * The context given at construction. It is used for toasts, routing and BI tracking. Several
     * click paths cast it to Activity or FragmentActivity without checking, so those paths expect
     * the view to live in an activity context.
     */
    Context context;
    /**
     * Optional; supplied by setmLoadingBar. Every show and hide call checks it for null, so
     * without a bar the requests run with no progress indicator.
     */
    private BYLoadingProgressBar loadingBar;

    // Views
    private RelativeLayout momentCardLayout;
    private ImageView avatarView;
    private ImageView friendVIcon;
    private TextView nicknameText;
    private ImageView friendIcon;
    private TextView contactNameText;
    private TextView socialRelationText;
    private ImageView invalidIcon;
    private RelativeLayout contentLayout;
    private View contentContainer;
    /**
     * The main post text; its expanded state is kept in the model so it survives rebinding.
     */
    private ExpandableTextView momentContentView;
    private View goLookButton;
    private GridView imageGrid;
    /**
     * Live block for a plain post; shareLiveView is its counterpart inside the forwarded-post
     * block. Each bind of bindShareContent hides one of the pair and binds the other.
     */
    LiveItemView liveView;
    /**
     * Takes over the whole content area for the momentType codes listed in setData, replacing
     * commonLayout and the action row.
     */
    private FissionItemView fissionView;
    private RelativeLayout commonLayout;
    private View shareLayout;
    private ExpandableTextView shareContentView;
    private GridView shareImageGrid;
    LiveItemView shareLiveView;
    private MomentItemCardView cardView;
    private MomentItemCardView shareCardView;
    private View moreAction;
    private TextView privateText;
    private ImageView shareIcon;
    private FriendsPraiseView praiseView;
    private View stickIcon;
    private View commentDivider;
    private LinearLayout commentListLayout;
    private TextView commentCountText;
    private ImageView commentIcon;
    private ImageView sourceInvalidIcon;
    private LinearLayout tagLayout;
    private TextView tagText;
    private LinearLayout buyHistoryLayout;
    private TextView buyHistoryTitle;
    private RecyclerView productList;

    // State
    MomentInfoModel model;
    /**
     * Kept so a second delete tap can dismiss a dialog that is still showing before a new one is
     * built.
     */
    private BYCommonDialog deleteDialog;
    /**
     * Page the item is shown on, set through setType. The tracking code maps 1, 2, 3 and 4 to
     * event prefixes feed_, home_, profile_ and details_. Any other value sends empty or no
     * tracking events and skips the type-specific branches.
     */
    private int type;
    OnMomentListener listener;
    /**
     * True while a praise request is in flight. The praise click handler returns early while it is
     * set.
     */
    private boolean isPraising;
    private OnMomentInfoUpdateListener updateListener;
    /**
     * Owner id of the page hosting this item. On types 2 and 3 it suppresses navigating to that
     * same user from comments or cards.
     */
    private String friendId;
    /**
     * Forwarded as the isFromPush request parameter in identity, user-card and share requests. It
     * stays "0" unless setIsFromPush changes it.
     */
    private String isFromPush = "0";
    /**
     * Position of the item in its list. It is sent as entranceId only when type is 1; it stays -1
     * until setItemIndex is called.
     */
    private int itemIndex = -1;
    private MomentProductsAdapter productsAdapter;
    /**
     * Replaced on every bind of either image grid, so it always belongs to the grid bound last.
     */
    private CommonAdapter<String> imageAdapter;
    /**
     * Created lazily by scheduleRequestReset the first time a share-list request completes.
     */
    private Handler handler;
    /**
     * Gate for share requests. requestShareList and handleShareResult return at once while it is
     * false. It is cleared when a request starts and set again on completion: 300 ms later for the
     * list request, and immediately for the per-channel request.
     */
    private boolean requestReady = true;

    // Comment views cached by position
    private Map<Integer, SoftReference<MomentItemCommentView>> commentViewCache = new HashMap<>();

    // Share result listener
    private ShareResultListener shareResultListener = new ShareResultListener() {
        // Registered globally through ShareResultListenerManager on each share tap. It shows the
        // success toast whatever state value arrives.
        @Override
        public void onShareResult(int state) {
            BYMyToast.makeShortToast(context, "分享成功").show();
        }
    };

    // ------ Constructors ------

    public MomentItemView(Context context) {
        // Every constructor ends in initView, so the view hierarchy and field bindings exist
        // however the view was created.
        super(context);
        initView(context);
    }

    public MomentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so XML inflation gets no default style attribute.
        super(context, attrs, 0);
        initView(context);
    }

    public MomentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout directly into this FrameLayout (attachToRoot is true), so the
     * findViewById calls below search this item's own children. It must run before any bind
     * method, because every view field used later is assigned here.
     */
    public void initView(Context context) {
        // context is stored only after inflation. Nothing between these two lines reads the field,
        // so the order is harmless.
        LayoutInflater.from(context).inflate(R.layout.item_home_friend_moment, this, true);
        this.context = context;

        // bind all views
        momentCardLayout = (RelativeLayout) findViewById(R.id.layout_moment_card_main);
        avatarView = (ImageView) findViewById(R.id.imgAvatar);
        friendVIcon = (ImageView) findViewById(R.id.imgFriendV);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        friendIcon = (ImageView) findViewById(R.id.imgFriend);
        contactNameText = (TextView) findViewById(R.id.tvContactName);
        socialRelationText = (TextView) findViewById(R.id.tvSocialRelation);
        invalidIcon = (ImageView) findViewById(R.id.ivFriendMomentInvalid);
        contentLayout = (RelativeLayout) findViewById(R.id.rlFriendMomentContent);
        contentContainer = findViewById(R.id.momentContentContainer);
        momentContentView = (ExpandableTextView) findViewById(R.id.tvMomentContent);
        goLookButton = findViewById(R.id.btnGoLook);
        imageGrid = (GridView) findViewById(R.id.gridImgList);
        liveView = (LiveItemView) findViewById(R.id.momentLiveView);
        fissionView = (FissionItemView) findViewById(R.id.fissionItemView);
        commonLayout = (RelativeLayout) findViewById(R.id.commonMomentLayout);
        shareLayout = findViewById(R.id.shareLayout);
        shareContentView = (ExpandableTextView) findViewById(R.id.tvShareContent);
        shareImageGrid = (GridView) findViewById(R.id.gridShareImgList);
        shareLiveView = (LiveItemView) findViewById(R.id.momentShareLiveView);
        cardView = (MomentItemCardView) findViewById(R.id.layoutMomentCard);
        shareCardView = (MomentItemCardView) findViewById(R.id.layoutShareCard);
        moreAction = findViewById(R.id.moreAction);
        privateText = (TextView) findViewById(R.id.privateText);
        shareIcon = (ImageView) findViewById(R.id.imgShare);
        praiseView = (FriendsPraiseView) findViewById(R.id.friendsPraiseView);
        stickIcon = findViewById(R.id.imgFriendMomentTop);
        commentDivider = findViewById(R.id.viewCommentDivider);
        commentListLayout = (LinearLayout) findViewById(R.id.llcommentList);
        commentCountText = (TextView) findViewById(R.id.commentCount);
        commentIcon = (ImageView) findViewById(R.id.imgComment);
        sourceInvalidIcon = (ImageView) findViewById(R.id.source_invalid_image);
        tagLayout = (LinearLayout) findViewById(R.id.tagLayout);
        tagText = (TextView) findViewById(R.id.tagText);
        buyHistoryLayout = (LinearLayout) findViewById(R.id.layout_moment_buy_history);
        buyHistoryTitle = (TextView) findViewById(R.id.tv_moment_title);
        productList = (RecyclerView) findViewById(R.id.rv_moment_product_array);

        // product list adapter
        productsAdapter = new MomentProductsAdapter();
        productList.setAdapter(productsAdapter);
        productList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Adds 8 dp to the right of every product card, including the last, and no other
                // offset.
                outRect.set(0, 0, BYSystemHelper.dpToPx(8.0f), 0);
            }
        });
        // The buy-history products scroll horizontally in a single row.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(llm);
    }

    // ------ Loading ------

    public void setmLoadingBar(BYLoadingProgressBar loadingBar) {
        // The same bar is shared with the fission view, so both content modes show one progress
        // indicator.
        this.loadingBar = loadingBar;
        fissionView.setLoadingBar(loadingBar);
    }

    /**
     * ShareLoadingView callback; share loaders call it while they prepare share data.
     */
    @Override
    public void showLoading() {
        showLoadingBar();
    }

    private void showLoadingBar() {
        if (loadingBar != null) {
            loadingBar.setVisible(true);
        }
    }

    /**
     * Package-private and final so helpers in this package can hide the bar but cannot override
     * it.
     */
    final void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisible(false);
        }
    }

    /**
     * ShareLoadingView's hide callback, mapped to the same hide logic as every network callback
     * here.
     */
    @Override
    public void hideLoading4() {
        hideLoading();
    }

    // ------ Friend identity analysis ------

    private void analysisFriendIdentity(String targetId, String identityType) {
        // Loads the identity check for a user and routes to the result. Example: on type 1 at list
        // position 3, the request carries entranceId "3" and targetType "1". Types 4, 2 and 3 send
        // targetType "2", "4" and "5" with an empty entranceId, and other types send both empty.
        showLoadingBar();

        String entranceId = "";
        String targetType = "";

        if (type == 1) {
            entranceId = String.valueOf(itemIndex);
            targetType = "1";
        } else if (type == 4) {
            targetType = "2";
        } else if (type == 2) {
            targetType = "4";
        } else if (type == 3) {
            targetType = "5";
        }

        GsonCallback2<FriendIdentityCheckModel> callback =
                new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {
                    @Override
                    public void onSuccess(FriendIdentityCheckModel result) throws Exception {
                        hideLoading();
                        if (!TextUtils.isEmpty(result.toastStr)) {
                            BYMyToast.makeShortToast(context, result.toastStr).show();
                        }
                        // A non-empty routerUrl always wins. onMomentOpen is only a fallback on
                        // the feed page (type 1), used when no route came back or the context is
                        // not an Activity.
                        if (!TextUtils.isEmpty(result.routerUrl) && context instanceof Activity) {
                            Utils.getRouterUtils().openUrlForResult((Activity) context, result.routerUrl, 7102);
                        } else if (type == 1 && listener != null) {
                            listener.onMomentOpen(targetId);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // On failure only the loading bar and an optional message toast change; no
                        // navigation happens.
                        hideLoading();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(context, error.getMessage()).show();
                        }
                    }
                };
        NetApi.getFriendCardWithIndex(targetId, identityType, isFromPush, targetType, "3", entranceId, callback, context);
    }

    // ------ Request moment delete ------

    private void deleteMoment(final MomentInfoModel momentInfo) {
        // A null moment is ignored, so no request is sent and no loading bar appears.
        if (momentInfo == null) {
            return;
        }
        // Only momentId is sent. The moment is removed from the list only after the server
        // confirms, in onSuccess.
        TextSignParams params = new TextSignParams();
        params.put("momentId", momentInfo.momentId);
        showLoadingBar();
        Net.postWithTag(API.momentDelete, params, new GsonCallback2<MomentCardRouterurlModel>(MomentCardRouterurlModel.class) {
            @Override
            public void onSuccess(MomentCardRouterurlModel result) {
                hideLoading();
                // The list is told to drop the moment through onMomentUnavailable. On type 2 two
                // EventBus events carrying the moment id are also posted. Both events sit inside
                // the listener check, so nothing is posted when no listener is set.
                if (listener != null && momentInfo != null) {
                    listener.onMomentUnavailable(momentInfo.momentId);
                    if (type == 2) {
                        EventBusUtil.post(new UserDeleteMomentEvent(momentInfo.momentId));
                        EventBusUtil.post(new BYRNEventBean("event.friend.momentDelete",
                                BYRNEventBean.generateParamsMomentDelete(momentInfo.momentId)));
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        }, context);
    }

    // ------ setData ------

    public void setData(final MomentInfoModel data) {
        // A null model is ignored and the item keeps showing its previous content. Otherwise model
        // is replaced first, so handlers that read model rather than their captured data see the
        // new post.
        if (data == null) {
            return;
        }
        model = data;

        // avatar
        if (!TextUtils.isEmpty(data.avatarUrl)) {
            // The same default avatar serves as placeholder and error image, so a failed load
            // looks like a user without an avatar.
            GlideUtil.loadImageWithPlaceholderAndError(context, data.avatarUrl, avatarView,
                    R.mipmap.icon_personal_center_avatar_default,
                    R.mipmap.icon_personal_center_avatar_default);
        } else {
            avatarView.setImageResource(R.mipmap.icon_personal_center_avatar_default);
        }

        // Header, more-action and stick icon are bound for every post, including the invalid
        // placeholder state below.
        bindMoreAction(data);
        bindStickIcon(data);
        bindHeader(data);

        // The placeholder state hides the content block, tag and buy history and shows
        // invalidIcon, but still binds comments. The card, praise and share helpers are not called
        // in this case.
        if (data.isShowDefaultImg()) {
            contentLayout.setVisibility(View.GONE);
            invalidIcon.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
            buyHistoryLayout.setVisibility(View.GONE);
            bindComments(data);
        } else {
            // Tag text pulls the tag 7 dp down over the content. bindContent later deepens this to
            // 10 dp when the post has text. So a tagged post ends at -7 dp without text and -10 dp
            // with text. Without a tag the margin is reset to 0 because the view may be reused.
            if (!TextUtils.isEmpty(data.momentTypeFlagStr)) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(data.momentTypeFlagStr);
                ((RelativeLayout.LayoutParams) tagLayout.getLayoutParams()).bottomMargin =
                        -BYSystemHelper.dpToPx(7.0f);
            } else {
                tagLayout.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) tagLayout.getLayoutParams()).bottomMargin = 0;
            }
            contentLayout.setVisibility(View.VISIBLE);
            invalidIcon.setVisibility(View.GONE);

            MomentBuyHistoryBean buyHistory = data.buyProductHistory;
            // Buy history shows only when isShowHistory is exactly "1". The card background
            // switches between two drawables depending on whether the history block is shown.
            // Exposure tracking is registered on each such bind.
            if (buyHistory != null && "1".equals(buyHistory.isShowHistory)) {
                buyHistoryLayout.setVisibility(View.VISIBLE);
                Utils.getBiUtils().getExpUtils().trackScrollable(buyHistoryLayout);
                momentCardLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ffffff_top_radius_8dp));
                buyHistoryTitle.setText(data.buyProductHistory.title);
                productsAdapter.setProducts(data.buyProductHistory.list);
                productsAdapter.setDynamicId(data.momentId);
                productsAdapter.setUserId(data.friendId);
            } else {
                momentCardLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corner_white_8dp));
                buyHistoryLayout.setVisibility(View.GONE);
            }

            // fission view types
            String momentType = data.momentType;
            // These nine momentType codes are rendered by FissionItemView. Any other code, null
            // included, goes through the common layout below.
            boolean isFission = "100211".equals(momentType)
                    || "100311".equals(momentType)
                    || "100411".equals(momentType)
                    || "100111".equals(momentType)
                    || "150111".equals(momentType)
                    || "17".equals(momentType)
                    || "210010".equals(momentType)
                    || "210020".equals(momentType)
                    || "210030".equals(momentType);

            // In fission mode the action row and all three comment views are hidden, so
            // bindComments is not called for these posts.
            if (isFission) {
                fissionView.setVisibility(View.VISIBLE);
                commonLayout.setVisibility(View.GONE);
                // The fission view gets a reference to this item before bind, so it is available
                // during binding.
                fissionView.setMomentItemView(this);
                fissionView.bind(data, type);
                commentDivider.setVisibility(View.GONE);
                commentListLayout.setVisibility(View.GONE);
                commentCountText.setVisibility(View.GONE);
                findViewById(R.id.actionLayout).setVisibility(View.GONE);
            } else {
                // Restores the action row, which a previous fission bind of this reused view may
                // have hidden.
                findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
                fissionView.setVisibility(View.GONE);
                commonLayout.setVisibility(View.VISIBLE);

                // bindContent runs before bindShareContent and bindCard. The latter two may
                // overwrite share text and card visibility based on sourceMomentState.
                bindContent(data);
                bindShareContent(data);
                bindCard(data);
                bindPraise(data);

                // share icon
                shareIcon.setVisibility(data.isShowShare() ? View.VISIBLE : View.GONE);
                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ReClickHelper.canClick drops rapid repeated taps before any tracking or
                        // request runs.
                        if (!ReClickHelper.canClick()) {
                            return;
                        }
                        // The share tap is tracked before the login check, so logged-out taps are
                        // counted too.
                        reportShareStat(data);
                        boolean loggedIn = LoginUser.getInstance(context).isLoggedIn();
                        // A logged-out user on an IFriendsProfile host triggers onProfileChanged
                        // and stops. With any other host, a logged-out user continues into the
                        // share flow.
                        if (!loggedIn && context instanceof IFriendsProfile) {
                            ((IFriendsProfile) context).onProfileChanged();
                            return;
                        }
                        // Types 2 and 3 already hold shareTypeInfoList in the model and fetch
                        // details per channel after a pick (shareMoment). Other types first fetch
                        // the whole channel list (requestShareList).
                        if (type != 2 && type != 3) {
                            requestShareList(data.momentId, data.identityType, data.friendId);
                        } else {
                            shareMoment(data.shareTypeInfoList, data.momentId, data.identityType, data.friendId);
                        }
                        // Registered after the share flow starts. The dialog or request that has
                        // just begun is what will later produce a result for this listener.
                        ShareResultListenerManager.setListener(shareResultListener);
                    }
                });

                // comment icon
                commentIcon.setVisibility(data.isShowComment() ? View.VISIBLE : View.GONE);
                commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same double-tap guard as the share icon, applied before tracking and the
                        // login check.
                        if (!ReClickHelper.canClick()) {
                            return;
                        }
                        reportCommentStat();
                        boolean loggedIn = LoginUser.getInstance(context).isLoggedIn();
                        if (!loggedIn && context instanceof IFriendsProfile) {
                            ((IFriendsProfile) context).onProfileChanged();
                            return;
                        }
                        MomentAddCommentDialog dialog = new MomentAddCommentDialog(context);
                        // Targets the moment itself. The four empty strings leave the reply target
                        // fields blank. Passing this view as commit listener routes the new
                        // comment to onCommentCommitted(comment), which appends it.
                        dialog.setCommentTarget(data.momentId, "", "", "", "", data.friendId);
                        dialog.setCommitListener(MomentItemView.this);
                        // The dialog receives the page type, so its own behaviour can follow the
                        // hosting page.
                        dialog.setPageSource(type);
                        dialog.show();
                    }
                });

                bindComments(data);
            }
        }
    }

    // ------ bindHeader ------

    private void bindHeader(final MomentInfoModel data) {
        // The header is forced visible on every bind, so no earlier state can leave it hidden.
        if (data == null) {
            return;
        }
        View headerView = findViewById(R.id.rlFriendMomentHead);
        headerView.setVisibility(View.VISIBLE);

        // friendV icon
        int resId = data.getResIdByIdentifyType();
        if (resId != -1 && type != 2 && type != 3) {
            friendVIcon.setVisibility(View.VISIBLE);
            friendVIcon.setImageResource(resId);
        } else {
            friendVIcon.setVisibility(View.GONE);
        }

        // The nickname starts at 14 sp on every bind and is enlarged to 15 sp only when no second
        // line is shown.
        nicknameText.setTextSize(14.0f);
        nicknameText.setText(data.name);

        // Second-line priority: contact name (not on types 2 and 3), then social relation (only on
        // type 1), then nothing. friendIcon is shown only with the contact name and only when
        // isNormal() is true.
        if (!TextUtils.isEmpty(data.subName) && type != 2 && type != 3) {
            contactNameText.setVisibility(View.VISIBLE);
            contactNameText.setText(data.subName);
            friendIcon.setVisibility(data.isNormal() ? View.VISIBLE : View.GONE);
            socialRelationText.setVisibility(View.GONE);
        } else if (type == 1 && !TextUtils.isEmpty(data.socialRelation)) {
            socialRelationText.setVisibility(View.VISIBLE);
            socialRelationText.setText(data.socialRelation);
            contactNameText.setVisibility(View.GONE);
            friendIcon.setVisibility(View.GONE);
        } else {
            contactNameText.setVisibility(View.GONE);
            socialRelationText.setVisibility(View.GONE);
            friendIcon.setVisibility(View.GONE);
            nicknameText.setTextSize(15.0f);
        }

        // Header taps navigate only on types 1 and 4. Avatar, nickname, friend icon and contact
        // name all lead to onHeadClick with the same data.
        if (type == 1 || type == 4) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeadClick(data);
                }
            });
            nicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeadClick(data);
                }
            });
            friendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeadClick(data);
                }
            });
            contactNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeadClick(data);
                }
            });
        }
    }

    private void onHeadClick(MomentInfoModel data) {
        // Shares the global double-tap guard, so a header tap right after another click is
        // ignored.
        if (!ReClickHelper.canClick()) {
            return;
        }
        // Without a ready-made home route, the server identity check decides where to go. With
        // one, the route is opened directly, with the context cast to Activity.
        if (TextUtils.isEmpty(data.myHomeRouterUrl)) {
            analysisFriendIdentity(data.friendId, data.identityType);
        } else {
            Utils.getRouterUtils().openUrlForResult((Activity) context, data.myHomeRouterUrl, 7102);
        }
        // Only feed (type 1) head taps are tracked. The event fires whichever navigation path was
        // taken.
        if (type == 1) {
            Utils.getBiUtils().getUbUtils().trackUb("feed_state_head", null, getIBiParamSource());
        }
    }

    // ------ bindCard ------

    final void bindCard(final MomentInfoModel data) {
        // null data is ignored and no click listeners are attached.
        if (data == null) {
            return;
        }
        MomentCardInfoModel cardInfo = data.cardInfo;
        // No card or an empty cardType hides both card views. Click listeners are still attached
        // below, but the hidden views cannot be tapped.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.cardType)) {
            shareCardView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        } else {
            // A forwarded moment with cardType "3" uses the card inside the forwarded block. Every
            // other card uses the main card view, and the unused view is hidden.
            if ("1".equals(data.isShareMoment) && "3".equals(data.cardInfo.cardType)) {
                shareCardView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                shareCardView.setData(data.cardInfo);
            } else {
                shareCardView.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                cardView.setData(data.cardInfo);
            }

            // hide card if sourceMomentState == 2, 3, 4
            if ("2".equals(data.sourceMomentState)
                    || "3".equals(data.sourceMomentState)
                    || "4".equals(data.sourceMomentState)) {
                shareCardView.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            }

            // exposure tracking with the card's router url
            if (type != 4 && context instanceof IBiParamSource) {
                Utils.getBiUtils().getExpUtils().trackSpot(cardView, data.cardInfo.routerUrl, (IBiParamSource) context);
            }
        }

        // Both card views share one handler, so card type and placement make no difference to
        // navigation.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCard(data);
            }
        });
        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCard(data);
            }
        });
    }

    // ------ bindContent ------

    private void bindContent(final MomentInfoModel data) {
        // null data is ignored and leaves the previous content in place.
        if (data == null) {
            return;
        }
        // Empty text hides the container and returns early. The Go-Look button and the tag margin
        // adjustment below are then skipped for this post.
        if (TextUtils.isEmpty(data.momentContent)) {
            contentContainer.setVisibility(View.GONE);
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);
        momentContentView.setContent(buildContentSpannable(data), !data.isExpand);
        // The listener writes the expand state back into data.isExpand. Rebinding the same model
        // object, for example after the list recycles this view, then restores the user's choice.
        momentContentView.setOnExpandStateChangeListener(
                new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChange(View v, boolean expanded) {
                        data.isExpand = expanded;
                    }
                });

        if (data.isShowGoLook()) {
            goLookButton.setVisibility(View.VISIBLE);
            goLookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the route only after the double-tap guard passes, the URL is
                    // non-empty, and the context is an Activity; otherwise the tap does nothing.
                    if (ReClickHelper.canClick() && !TextUtils.isEmpty(data.goLookRouterUrl)) {
                        if (getContext() instanceof Activity) {
                            Utils.getRouterUtils().openUrl((Activity) getContext(), data.goLookRouterUrl);
                        }
                    }
                }
            });
        } else {
            goLookButton.setVisibility(View.GONE);
        }

        // Reached only when the post has text, so a tagged post with text overlaps by 10 dp rather
        // than the 7 dp set in setData.
        if (tagLayout.getVisibility() == View.VISIBLE) {
            ((RelativeLayout.LayoutParams) tagLayout.getLayoutParams()).bottomMargin =
                    -BYSystemHelper.dpToPx(10.0f);
        }
    }

    private Spannable buildContentSpannable(MomentInfoModel data) {
        // Every carriage return becomes a line feed before the text is wrapped in a span.
        String content = data.momentContent.replaceAll("\r", "\n");
        Bitmap flagBitmap = buildNewProductFlag(data);
        TextAlignImageSpan imageSpan = null;
        // When a flag bitmap exists, one space is prepended as a placeholder and the image span
        // covers just that character. Example: "hello" with a flag becomes " hello", and the image
        // replaces index 0.
        if (flagBitmap != null) {
            imageSpan = new TextAlignImageSpan(context, flagBitmap, 1);
            content = " " + content;
        }
        SpannableString spannable = new SpannableString(content);
        if (flagBitmap != null) {
            spannable.setSpan(imageSpan, 0, 1, 18);
        }
        return spannable;
    }

    private Bitmap buildNewProductFlag(MomentInfoModel data) {
        // No flag text means no bitmap, and the text is shown without a placeholder.
        if (data == null || TextUtils.isEmpty(data.newProductFlagStr)) {
            return null;
        }
        // A fresh flag layout is inflated with no parent and rendered to a bitmap on every bind.
        // Its selected state is set when newProductFlagStatus is "1", so the layout can style the
        // two states differently.
        View flagView = LayoutInflater.from(context).inflate(R.layout.view_new_product_flag, null);
        TextView tvFlag = (TextView) flagView.findViewById(R.id.tvFlag);
        tvFlag.setText(data.newProductFlagStr);
        flagView.setSelected("1".equals(data.newProductFlagStatus));
        return BitmapUtils.captureView(flagView);
    }

    // ------ bindMoreAction ------

    private void bindMoreAction(final MomentInfoModel data) {
        // null data is ignored and both the button and the private label keep their previous
        // state.
        if (data == null) {
            return;
        }
        // The more button appears when deleting or privacy switching is allowed ("1"). The popup
        // receives isPrivate only when privacy switching is allowed and an empty string otherwise.
        if ("1".equals(data.isShowDelete) || "1".equals(data.isShowPrivate)) {
            moreAction.setVisibility(View.VISIBLE);
            moreAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomentDeletePopupWindow popup = new MomentDeletePopupWindow(getContext(),
                            new MomentDeletePopupWindow.OnDeleteClickListener() {
                                @Override
                                public void onDelete() {
                                    showDeleteDialog(data);
                                }

                                @Override
                                public void onPrivacyToggle() {
                                    togglePrivate(data);
                                }
                            },
                            "1".equals(data.isShowPrivate) ? data.isPrivate : "");
                    popup.showAsDropDown(moreAction, 0, 0);
                    // The more tap is tracked under the same event name on every page type.
                    Utils.getBiUtils().getUbUtils().trackUb("home_more", null, getIBiParamSource());
                }
            });
        } else {
            moreAction.setVisibility(View.GONE);
        }

        // The private label follows isPrivate alone, independent of whether the more button is
        // shown.
        if ("1".equals(data.isPrivate)) {
            privateText.setVisibility(View.VISIBLE);
        } else {
            privateText.setVisibility(View.GONE);
        }
    }

    final void showDeleteDialog(final MomentInfoModel data) {
        // Dismisses a previous dialog that is still up, so at most one delete confirmation from
        // this item is open.
        if (deleteDialog != null && deleteDialog.isDialogShowing()) {
            deleteDialog.dismiss();
        }

        // Dialog width is 80% of the screen width, halved first when the width reaches
        // HuaWeiDisplayHelper.referenceWidth. Example: a 2000 px screen at or above the reference
        // gives 1000 then 800 px. A 1000 px screen below it gives 800 px directly.
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth >= HuaWeiDisplayHelper.referenceWidth) {
            screenWidth /= 2;
        }

        // getContext() is cast to FragmentActivity for the fragment manager, so this path needs
        // such an activity as context.
        BYCommonDialog dialog = BYCommonDialog.create(
                ((FragmentActivity) getContext()).getSupportFragmentManager());
        dialog.setLayoutRes(R.layout.dialog_friends_moment_delete);
        dialog.setViewListener(new BYCommonDialog.ViewListener() {
            @Override
            public void onBind(View view, final AbstractBYBaseDialog dialogInstance) {
                TextView navButton = (TextView) view.findViewById(R.id.navButton);
                TextView posButton = (TextView) view.findViewById(R.id.posButton);
                navButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInstance.dismiss();
                    }
                });
                // The confirm button closes the dialog before the delete request starts. A failure
                // therefore shows only a toast, with the dialog already gone.
                posButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInstance.dismiss();
                        deleteMoment(data);
                    }
                });
            }
        });
        dialog.setWidth((int) ((double) screenWidth * 0.8));
        // Outside taps and the back key do not close the dialog; only its two buttons do.
        dialog.setCancelOutside(false);
        dialog.setDismissOnBack(false);
        dialog.setDimAmount(0.5f);
        dialog.setGravity(17);
        dialog.setAnimationRes(R.style.Center_Zoom_Dialog);
        dialog.setThemeStyle(R.style.TransparentDialog);
        dialog.setTag("moment_delete_warning_dialog");
        deleteDialog = dialog;
        if (!dialog.isDialogShowing()) {
            deleteDialog.display();
        }
    }

    // ------ togglePrivate ------

    final void togglePrivate(final MomentInfoModel data) {
        // null data is ignored and no request or tracking happens.
        if (data == null) {
            return;
        }
        // Tracking receives the target state: true when the post is about to become private, that
        // is, when isPrivate is not currently "1".
        reportPrivacyStat(!"1".equals(data.isPrivate));

        TextSignParams params = new TextSignParams();
        params.put("momentId", data.momentId);
        // Sends the opposite of the current flag. Example: isPrivate "1" sends "0", and any other
        // value, null included, sends "1". The local model is not flipped before the reply.
        params.put("privateType", "1".equals(data.isPrivate) ? "0" : "1");
        showLoadingBar();

        Net.postWithTag(API.momentSetPrivate, params, new GsonCallback2<MomentInfoModel>(MomentInfoModel.class) {
            @Override
            public void onSuccess(MomentInfoModel result) {
                hideLoading();
                if (result != null) {
                    // The server reply replaces model and is time-stamped. This method does not
                    // call setData, so the visible state changes only if the update listener
                    // rebinds the item.
                    model = result;
                    model.recordRequestTime(System.currentTimeMillis());
                    if (updateListener != null && model != null && model.momentId != null) {
                        updateListener.onMomentInfoUpdate(model);
                    }
                    BYMyToast.makeShortToast(MomentItemView.this.getContext(),
                            model.isPrivate() ? "已设为私密" : "已设为公开").show();
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        }, context);
    }

    /**
     * Only types 2 and 4 report privacy changes; other pages send nothing.
     */
    private void reportPrivacyStat(boolean isPrivate) {
        String event;
        if (type == 2) {
            event = isPrivate ? "home_privacy" : "home_open";
            Utils.getBiUtils().getUbUtils().trackUb(event, null, getIBiParamSource());
        } else if (type == 4) {
            event = isPrivate ? "details_privacy" : "details_open";
            Utils.getBiUtils().getUbUtils().trackUb(event, null, getIBiParamSource());
        }
    }

    // ------ bindPraise ------

    private void bindPraise(final MomentInfoModel data) {
        // null data is ignored, leaving the praise view's previous state and listener.
        if (data == null) {
            return;
        }
        praiseView.setVisibility(data.isShowPraise() ? View.VISIBLE : View.GONE);
        // Initial state comes from praiseNumber and whether praiseFlag is exactly "1".
        praiseView.setPraiseState(data.praiseNumber, "1".equals(data.praiseFlag), false);
        praiseView.setOnPraiseClickListener(new FriendsPraiseView.OnPraiseClickListener() {
            @Override
            public void onPraiseClicked(View view) {
                // Taps are dropped while a praise request is pending, so the flag cannot be
                // flipped twice before the server answers.
                if (isPraising) {
                    return;
                }
                // Tracking runs before the flip, so it sees the old flag value.
                reportPraiseStat(data);
                boolean loggedIn = LoginUser.getInstance(context).isLoggedIn();
                if (!loggedIn && context instanceof IFriendsProfile) {
                    ((IFriendsProfile) context).onProfileChanged();
                    return;
                }
                // The flag flips optimistically, the view updates, and then the request is sent.
                // requestPraise's failure path flips it back.
                data.praiseFlag = "1".equals(data.praiseFlag) ? "0" : "1";
                praiseView.setPraised(!"1".equals(data.praiseFlag), false);
                requestPraise(data);
            }
        });
    }

    private void requestPraise(final MomentInfoModel data) {
        // isPraising is set while a request is pending (the click handler drops taps meanwhile)
        // and cleared on either outcome.
        if (data == null) {
            return;
        }
        // The guard is set before the request is built, so a second tap arriving now is already
        // ignored.
        isPraising = true;
        TextSignParams params = new TextSignParams();
        params.put("momentId", data.momentId);
        // The already-flipped flag is sent. Example: tapping a post whose flag was "0" sends
        // praise "1".
        params.put("praise", data.praiseFlag);
        Net.postWithTag(API.momentPraise, params, new GsonCallback2<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject result) {
                isPraising = false;
            }

            @Override
            public void onFail(BYError error) {
                isPraising = false;
                // The local flag goes back to the state before the tap.
                data.praiseFlag = "1".equals(data.praiseFlag) ? "0" : "1";
                // The view is restored only if this item still shows the same model object. A
                // reused item that now shows another post is left alone, though the old model's
                // flag is still reverted.
                if (data == model) {
                    praiseView.setPraised(!"1".equals(data.praiseFlag), false);
                }
                // Error 605010 reports the moment as unavailable to the list, and 605032 switches
                // the item into the private, locked-down state. A message toast follows in either
                // case.
                if (error != null && error.getCode() == 605010) {
                    if (listener != null && data != null) {
                        listener.onMomentUnavailable(data.momentId);
                    }
                }
                if (error != null && error.getCode() == 605032) {
                    onCommentRejected();
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        }, context);
    }

    private void reportPraiseStat(MomentInfoModel data) {
        // Built before the flip, so is_like is "like" when the current flag is "0". Example:
        // moment 42 by friend 7 with flag "0" on type 1 sends feed_state_like with
        // "dynamic=42&attributableuid=7&is_like=like".
        StringBuilder param = new StringBuilder();
        param.append("dynamic=" + data.momentId);
        param.append("&attributableuid=" + data.friendId);
        param.append("&is_like=" + ("0".equals(data.praiseFlag) ? "like" : "dislike"));

        String event = "";
        if (type == 1) {
            event = "feed_state_like";
        } else if (type == 2) {
            event = "home_state_like";
        } else if (type == 3) {
            // Profile and details pages append the identity mark. A type outside 1 to 4 still
            // tracks, with an empty event name.
            param.append("&is_profile=1&mark=" + data.identityType);
            event = "profile_like";
        } else if (type == 4) {
            param.append("&is_details=1&mark=" + data.identityType);
            event = "details_like";
        }
        Utils.getBiUtils().getUbUtils().trackUb(event, param.toString(), getIBiParamSource());
    }

    // ------ bindStickIcon ------

    private void bindStickIcon(MomentInfoModel data) {
        if (data == null) {
            return;
        }
        if ("1".equals(data.isStick)) {
            stickIcon.setVisibility(View.VISIBLE);
        } else {
            stickIcon.setVisibility(View.GONE);
        }
    }

    // ------ bindShareContent ------

    final void bindShareContent(final MomentInfoModel data) {
        // null data is ignored. Otherwise exactly one of the forwarded block and the main image
        // grid is used, and the other is hidden.
        if (data == null) {
            return;
        }
        if ("1".equals(data.isShareMoment)) {
            // is share moment
            imageGrid.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);

            // Expand state is stored in isMomentContentExpand, separate from isExpand, so the
            // forwarded text and the main text keep independent states.
            shareContentView.setContent(buildShareContentSpannable(data), !data.isMomentContentExpand);
            shareContentView.setOnExpandStateChangeListener(
                    new ExpandableTextView.OnExpandStateChangeListener() {
                        @Override
                        public void onExpandStateChange(View v, boolean expanded) {
                            data.isMomentContentExpand = expanded;
                        }
                    });

            // Column count and image ratio depend on the image count: 1 image gives 1 column at
            // 0.639, 2 give 2 columns at 0.747, and 3 or more give 3 columns at 1.0.
            if (data.imgList != null && data.imgList.size() > 0) {
                shareImageGrid.setVisibility(View.VISIBLE);
                float gridRatio;
                if (data.imgList.size() == 1) {
                    shareImageGrid.setNumColumns(1);
                    gridRatio = 0.639f;
                } else if (data.imgList.size() == 2) {
                    shareImageGrid.setNumColumns(2);
                    gridRatio = 0.747f;
                } else {
                    shareImageGrid.setNumColumns(3);
                    gridRatio = 1.0f;
                }
                imageAdapter = createImageAdapter(gridRatio, data);
                shareImageGrid.setAdapter(imageAdapter);
                shareImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                              int position, long id) {
                        // Collects the ImageView inside each laid-out RelativeLayout cell of the
                        // grid, for the image viewer. Only cells the grid currently holds as
                        // children are included.
                        if (context instanceof Activity && data != null && shareImageGrid != null) {
                            List<ImageView> imageViewList = new ArrayList<>();
                            for (int i = 0; i < shareImageGrid.getChildCount(); i++) {
                                View child = shareImageGrid.getChildAt(i);
                                if (child instanceof RelativeLayout) {
                                    View ic = ((RelativeLayout) child).getChildAt(0);
                                    if (ic instanceof ImageView) {
                                        imageViewList.add((ImageView) ic);
                                    }
                                }
                            }
                            // Types 1 and 2 share one tracking format and type 3 adds the profile
                            // mark. Type 4 passes an empty string.
                            String trackField = "";
                            if (type == 1) {
                                trackField = String.format("dynamic=%1$s&type=1&uid=%2$s",
                                        data.momentId, data.friendId);
                            } else if (type == 2) {
                                trackField = String.format("dynamic=%1$s&type=1&uid=%2$s",
                                        data.momentId, data.friendId);
                            } else if (type == 3) {
                                trackField = String.format("is_profile=1&mark=%1$s&dynamic=%2$s&type=1&uid=%3$s",
                                        data.getIdentityTypeForUb(), data.momentId, data.friendId);
                            }
                            // Opens the image viewer at the tapped position with the full image
                            // list plus card data, verifyParam and the moment type. It is started
                            // for a result.
                            ImageShowerOfFragmentActivity.startForMoment((Activity) context, type,
                                    trackField, imageViewList, data.imgList,
                                    position, true, 2, data.cardInfo,
                                    data.imgCardList, data.momentType,
                                    data.verifyParam, 7102);
                        }
                        // Picture taps are tracked only for types 1 and 2, and even when the
                        // viewer could not be opened.
                        if (type == 1) {
                            Utils.getBiUtils().getUbUtils().trackUb("feed_state_picture", null, getIBiParamSource());
                        } else if (type == 2) {
                            Utils.getBiUtils().getUbUtils().trackUb("home_state_picture", null, getIBiParamSource());
                        }
                    }
                });
            } else {
                shareImageGrid.setVisibility(View.GONE);
            }

            // Inside a forwarded post the main live view is hidden and the live info is bound to
            // the forwarded block's live view instead.
            liveView.setVisibility(View.GONE);
            shareLiveView.bindData(data.vLiveInfo, false);
            shareLiveView.setMomentId(data.momentId);

            // A forward with no own text, no images, and a card whose type is not "3" shows only
            // the forward flag. Grid and card are hidden and the block drops its background and
            // padding. Otherwise the rounded background with 8 dp padding is restored.
            if (TextUtils.isEmpty(data.shareMomentContent) && (data.imgList == null || data.imgList.isEmpty())
                    && data.cardInfo != null && !"3".equals(data.cardInfo.cardType)) {
                shareContentView.setText(getShareFlagContent());
                shareImageGrid.setVisibility(View.GONE);
                shareCardView.setVisibility(View.GONE);
                shareLayout.setBackground(null);
                shareLayout.setPadding(0, 0, 0, 0);
            } else {
                shareLayout.setBackgroundResource(R.drawable.bg_round_corner_4px_f7f9fa);
                int p = BYSystemHelper.dpToPx(8.0f);
                shareLayout.setPadding(p, p, p, p);
            }

            // Source states "2", "3" and "4" replace the content with the forward flag and hide
            // images and live. An invalid-source image is shown: state "2" gets the private image,
            // and "3" and "4" get the deleted image.
            if ("2".equals(data.sourceMomentState)
                    || "3".equals(data.sourceMomentState)
                    || "4".equals(data.sourceMomentState)) {
                shareContentView.setText(getShareFlagContent());
                shareImageGrid.setVisibility(View.GONE);
                sourceInvalidIcon.setVisibility(View.VISIBLE);
                if ("2".equals(data.sourceMomentState)) {
                    sourceInvalidIcon.setImageResource(R.drawable.image_moment_invalid_private);
                } else if ("3".equals(data.sourceMomentState)) {
                    sourceInvalidIcon.setImageResource(R.drawable.image_moment_invalid_delete);
                } else if ("4".equals(data.sourceMomentState)) {
                    sourceInvalidIcon.setImageResource(R.drawable.image_moment_invalid_delete);
                }
                shareLiveView.setVisibility(View.GONE);
            } else {
                // Any other source state hides the invalid-source image that an earlier bind of
                // this reused view may have shown.
                sourceInvalidIcon.setVisibility(View.GONE);
            }
        } else {
            // is not share moment
            shareLayout.setVisibility(View.GONE);
            // Same column and ratio rule as the forwarded grid, applied to the main grid of a
            // plain post.
            if (data.imgList != null && data.imgList.size() > 0) {
                imageGrid.setVisibility(View.VISIBLE);
                float gridRatio;
                if (data.imgList.size() == 1) {
                    imageGrid.setNumColumns(1);
                    gridRatio = 0.639f;
                } else if (data.imgList.size() == 2) {
                    imageGrid.setNumColumns(2);
                    gridRatio = 0.747f;
                } else {
                    imageGrid.setNumColumns(3);
                    gridRatio = 1.0f;
                }
                imageAdapter = createImageAdapter(gridRatio, data);
                imageGrid.setAdapter(imageAdapter);
                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                              int position, long id) {
                        // Same viewer launch as in the forwarded branch, built from this grid's
                        // laid-out cells.
                        if (context instanceof Activity && data != null && imageGrid != null) {
                            List<ImageView> imageViewList = new ArrayList<>();
                            for (int i = 0; i < imageGrid.getChildCount(); i++) {
                                View child = imageGrid.getChildAt(i);
                                if (child instanceof RelativeLayout) {
                                    View ic = ((RelativeLayout) child).getChildAt(0);
                                    if (ic instanceof ImageView) {
                                        imageViewList.add((ImageView) ic);
                                    }
                                }
                            }
                            String trackField = "";
                            if (type == 1) {
                                trackField = String.format("dynamic=%1$s&type=1&uid=%2$s",
                                        data.momentId, data.friendId);
                            } else if (type == 2) {
                                trackField = String.format("dynamic=%1$s&type=1&uid=%2$s",
                                        data.momentId, data.friendId);
                            } else if (type == 3) {
                                trackField = String.format("is_profile=1&mark=%1$s&dynamic=%2$s&type=1&uid=%3$s",
                                        data.getIdentityTypeForUb(), data.momentId, data.friendId);
                            }
                            ImageShowerOfFragmentActivity.startForMoment((Activity) context, type,
                                    trackField, imageViewList, data.imgList,
                                    position, true, 2, data.cardInfo,
                                    data.imgCardList, data.momentType,
                                    data.verifyParam, 7102);
                        }
                        if (type == 1) {
                            Utils.getBiUtils().getUbUtils().trackUb("feed_state_picture", null, getIBiParamSource());
                        } else if (type == 2) {
                            Utils.getBiUtils().getUbUtils().trackUb("home_state_picture", null, getIBiParamSource());
                        }
                    }
                });
            } else {
                imageGrid.setVisibility(View.GONE);
            }

            // Plain posts hide the forwarded live view and bind the live info to the main live
            // view.
            shareLiveView.setVisibility(View.GONE);
            liveView.bindData(data.vLiveInfo, false);
            liveView.setMomentId(data.momentId);
        }
    }

    /**
     * The adapter reads moment.imgList directly. The tag icon on each image depends on momentType,
     * so each bind builds a new adapter for the current moment.
     */
    private CommonAdapter createImageAdapter(final float imgRatio, final MomentInfoModel moment) {
        return new CommonAdapter<String>(context, R.layout.item_moment_image, moment.imgList) {
            @Override
            public void freshViews(ViewHolder holder, int position, String item) {
                FixRatioImageView imageView = (FixRatioImageView) holder.getView(R.id.ii_imgvi);
                // The ratio chosen from the image count is applied to every cell in the grid.
                imageView.setRatio(imgRatio);
                ImageLoaderUtil.displayImage(item, imageView, ImageLoaderUtil.defaultImageOptions);

                ImageView tagIcon = (ImageView) holder.getView(R.id.icon);
                // For momentType "1" or "4", each image may carry its own badge from imgCardList
                // at the same index. This is used only when imgCardList is exactly as long as
                // imgList. Example: with 3 images and 3 cards where only card 2 has isShow "1" and
                // an icon URL, only the third cell shows a badge.
                if ("1".equals(moment.momentType) || "4".equals(moment.momentType)) {
                    // Hidden first because the holder is reused; it is shown again only when the
                    // current image's card qualifies.
                    tagIcon.setVisibility(View.GONE);
                    List<MomentCardInfoModel> imgCardList = moment.imgCardList;
                    if (imgCardList != null && imgCardList.size() == moment.imgList.size()
                            && position < moment.imgCardList.size()) {
                        MomentCardInfoModel cardModel = moment.imgCardList.get(position);
                        if (cardModel != null && cardModel.timePreference != null
                                && "1".equals(cardModel.timePreference.isShow)
                                && !TextUtils.isEmpty(cardModel.timePreference.iconUrl)) {
                            tagIcon.setVisibility(View.VISIBLE);
                            GlideUtil.loadImage(MomentItemView.this.getContext(), cardModel.timePreference.iconUrl, tagIcon);
                        }
                    }
                } else {
                    // Every other type shows the same badge from the post's single card on every
                    // image, or hides it when that card has no visible time preference.
                    if (moment.cardInfo != null && moment.cardInfo.timePreference != null
                            && "1".equals(moment.cardInfo.timePreference.isShow)
                            && !TextUtils.isEmpty(moment.cardInfo.timePreference.iconUrl)) {
                        tagIcon.setVisibility(View.VISIBLE);
                        GlideUtil.loadImage(MomentItemView.this.getContext(), moment.cardInfo.timePreference.iconUrl, tagIcon);
                    } else {
                        tagIcon.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    private Spannable buildShareContentSpannable(MomentInfoModel data) {
        String content;
        // Empty forwarded text becomes a single space, so the string is never empty and still
        // gives the flag spans something to attach to.
        if (!TextUtils.isEmpty(data.shareMomentContent)) {
            content = data.shareMomentContent.replaceAll("\r", "\n");
        } else {
            content = " ";
        }

        Bitmap forwardFlag = getForwardFlag();
        TextAlignImageSpan forwardSpan = null;
        // Each flag prepends one space. Example: "hi" with both flags becomes two spaces plus
        // "hi". The forward image sits on index 0 and the new-product image on index 1; without a
        // forward image the new-product image moves to index 0.
        if (forwardFlag != null) {
            forwardSpan = new TextAlignImageSpan(context, forwardFlag, 1);
            content = " " + content;
        }

        Bitmap newProductFlag = buildShareNewProductFlag(data);
        TextAlignImageSpan newProductSpan = null;
        if (newProductFlag != null) {
            newProductSpan = new TextAlignImageSpan(context, newProductFlag, 1);
            content = " " + content;
        }

        SpannableString spannable = new SpannableString(content);
        int index = 0;
        if (forwardSpan != null) {
            // index starts at 0 and advances only when the forward span is placed. This keeps the
            // two images on the two distinct leading spaces.
            spannable.setSpan(forwardSpan, 0, index + 1, 18);
            index++;
        }
        if (newProductSpan != null) {
            spannable.setSpan(newProductSpan, index, index + 1, 18);
        }
        return spannable;
    }

    private Spannable getShareFlagContent() {
        Bitmap forwardFlag = getForwardFlag();
        TextAlignImageSpan forwardSpan = null;
        // Content made only of the forward flag: two spaces with the image on the first, or a
        // single space when no bitmap was produced.
        String text = " ";
        if (forwardFlag != null) {
            forwardSpan = new TextAlignImageSpan(context, forwardFlag, 1);
            text = " " + " ";
        }
        SpannableString spannable = new SpannableString(text);
        if (forwardSpan != null) {
            spannable.setSpan(forwardSpan, 0, 1, 18);
        }
        return spannable;
    }

    private Bitmap getForwardFlag() {
        // The forward flag layout is inflated and rendered to a bitmap on every call, so each
        // caller gets a new bitmap.
        View flagView = LayoutInflater.from(context).inflate(R.layout.view_forward_flag, null);
        return BitmapUtils.captureView(flagView);
    }

    private Bitmap buildShareNewProductFlag(MomentInfoModel data) {
        // Same rendering as the main new-product flag, but it uses the forwarded layout and the
        // share-specific text and status fields.
        if (data == null || TextUtils.isEmpty(data.shareNewProductFlagStr)) {
            return null;
        }
        View flagView = LayoutInflater.from(context).inflate(R.layout.view_forward_new_product_flag, null);
        TextView tvFlag = (TextView) flagView.findViewById(R.id.tvFlag);
        tvFlag.setText(data.shareNewProductFlagStr);
        flagView.setSelected("1".equals(data.shareNewProductFlagStatus));
        return BitmapUtils.captureView(flagView);
    }

    // ------ bindComments ------

    private void bindComments(MomentInfoModel data) {
        // No comments hides the divider, the list and the toggle, then returns. The toggle keeps
        // its old listener but is invisible.
        if (data == null || data.commentList == null || data.commentList.size() <= 0) {
            commentDivider.setVisibility(View.GONE);
            commentListLayout.setVisibility(View.GONE);
            commentCountText.setVisibility(View.GONE);
            return;
        }
        commentDivider.setVisibility(View.VISIBLE);
        commentListLayout.setVisibility(View.VISIBLE);
        // The toggle appears only with more than five comments. Example: 8 comments show a
        // collapsed label naming the 3 hidden ones.
        commentCountText.setVisibility(data.commentList.size() > 5 ? View.VISIBLE : View.GONE);

        if (data.commentList.size() > 5) {
            updateCommentToggleText(data);
        }

        commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing also collapses every individual comment, so reopening shows them
                // unexpanded. The label and list are then rebuilt.
                data.isCommentExpand = !data.isCommentExpand;
                if (!data.isCommentExpand) {
                    resetCommentExpand(data);
                }
                updateCommentToggleText(data);
                bindCommentList(data);
            }
        });
        bindCommentList(data);
    }

    private void resetCommentExpand(MomentInfoModel data) {
        // A null or empty list is ignored. Otherwise every comment's isExpanded is cleared.
        if (data == null || data.commentList == null || data.commentList.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.commentList.size(); i++) {
            data.commentList.get(i).isExpanded = false;
        }
    }

    private void updateCommentToggleText(MomentInfoModel data) {
        if (data.isCommentExpand) {
            commentCountText.setText("收起评论");
        } else {
            // The collapsed label embeds the hidden count, commentList.size() minus 5. Callers
            // only invoke this with more than five comments, so the count is positive.
            commentCountText.setText("查看剩余" + (data.commentList.size() - 5) + "条评论");
        }
    }

    private void bindCommentList(MomentInfoModel data) {
        // All rows are removed before re-adding. A cached row that was attached on the last pass
        // therefore has no parent when it is added again.
        commentListLayout.removeAllViews();
        commentListLayout.setVisibility(View.VISIBLE);

        if (data.commentList.size() > 5) {
            updateCommentToggleText(data);
        }

        for (int i = 0; i < data.commentList.size(); i++) {
            MomentCommentModel comment = data.commentList.get(i);
            MomentItemCommentView commentView = null;
            // Rows are cached by position, not by comment, so row i is rebound to whatever comment
            // now sits at index i. Soft references let the system reclaim rows that are not in
            // use.
            if (commentViewCache.containsKey(i)) {
                SoftReference<MomentItemCommentView> ref = commentViewCache.get(i);
                commentView = ref.get();
            }
            if (commentView == null) {
                commentView = new MomentItemCommentView(getContext());
                commentViewCache.put(i, new SoftReference<>(commentView));
            }
            commentView.bindData(data, comment, type);
            // Each row reports deletes, replies and user taps back to this item.
            commentView.setListener(this);
            commentListLayout.addView(commentView);

            // only the first five comments while collapsed
            if (!data.isCommentExpand && i == 4) {
                break;
            }
        }
    }

    // ------ requestShareList ------

    public void requestShareList(final String momentId, final String identityType, final String friendId) {
        // Drops the request while a previous share request, or its 300 ms cooldown, is still
        // pending. It also stops on no network (with a toast) or an empty moment id.
        if (!requestReady) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (TextUtils.isEmpty(momentId)) {
            return;
        }
        // Cleared only after every early exit has passed, so a rejected call never blocks later
        // taps.
        requestReady = false;

        TextSignParams params = new TextSignParams();
        // Scene per page: type 1 sends "1", 4 sends "2", 2 sends "3", and 3 sends "4". Any other
        // type sends no scene.
        if (2 == type) {
            params.put("scene", "3");
        } else if (3 == type) {
            params.put("scene", "4");
        } else if (4 == type) {
            params.put("scene", "2");
        } else if (1 == type) {
            params.put("scene", "1");
        }
        params.put("momentId", momentId);
        params.put("isFromPush", isFromPush);

        showLoadingBar();
        Net.postWithTag(API.momentShareList, params, new GsonCallback2<ShareListModel>(ShareListModel.class) {
            @Override
            public void onSuccess(ShareListModel result) throws Exception {
                hideLoading();
                // requestReady is restored 300 ms after the reply, so a tap landing right after
                // the dialog opens is still ignored.
                scheduleRequestReset();
                if (result == null) {
                    return;
                }
                final List<ShareSourceSyntheticImgBean> shareInfoList = result.shareInfoList;
                // Opens the channel picker, casting context to Activity. The callback returns true
                // when it started a share for the picked channel itself and false otherwise.
                // Cancelling the picker is tracked separately.
                Utils.getShareUtils().showShareListDialogWithCancel((Activity) context, shareInfoList,
                        (shareChannel, container, loader) -> {
                            // This branch covers posts with no live block on screen. The other
                            // branch below handles live posts.
                            if (shareLiveView.getVisibility() != View.VISIBLE
                                    && liveView.getVisibility() != View.VISIBLE) {
                                // The long-image channel uses the entry with shareType "8".
                                // Business type 802 becomes 8808, and 803 or 804 become 8909, with
                                // 804 also swapping its second and third image URLs. Example: 804
                                // with second A and third B becomes second B and third A. A second
                                // tap on the same entry sees 8909 and does not swap again.
                                if (shareChannel == ShareUtils.qrLongShareId) {
                                    reportCtTierStat(momentId, identityType, friendId);
                                    ShareSourceSyntheticImgBean bean = findShareBean(8, shareInfoList);
                                    if (bean != null && bean.shareBusinessType == 802) {
                                        bean.shareBusinessType = 8808;
                                    } else if (bean != null && (bean.shareBusinessType == 803
                                            || bean.shareBusinessType == 804)) {
                                        if (bean.shareBusinessType == 804) {
                                            String tmp = bean.thirdImgUrl;
                                            bean.thirdImgUrl = bean.secondImgUrl;
                                            bean.secondImgUrl = tmp;
                                        }
                                        bean.shareBusinessType = 8909;
                                    }
                                    TimelineStrategyFactory.selectTimelineStrategy(bean)
                                            .shareSyntheticImage(context, bean, shareChannel, loader, null, null);
                                    // A publish record with the constant "5" is sent for the
                                    // current model's moment after the long-image, wechatShareId
                                    // and weiboShareId shares, but not after the friend or code
                                    // channels.
                                    NetApi.publishMomentContent("5", model.momentId, "", null, "");
                                    return true;
                                }
                                if (shareChannel == ShareUtils.wechatShareId) {
                                    reportWxTierStat(momentId, identityType, friendId);
                                    ShareSourceSyntheticImgBean bean = findShareBean(2, shareInfoList);
                                    WechatStrategyFactory.selectWechatStrategy(bean)
                                            .shareSyntheticImage(context, bean, shareChannel, loader, null, null);
                                    NetApi.publishMomentContent("5", model.momentId, "", null, "");
                                    return true;
                                }
                                if (shareChannel == ShareUtils.weiboShareId) {
                                    reportWbTierStat(momentId, identityType, friendId);
                                    ShareSourceSyntheticImgBean bean = findShareBean(5, shareInfoList);
                                    // The entry with shareType "5" is used, and business types
                                    // 502, 503 and 504 are all converted to 5606 before the
                                    // strategy is chosen.
                                    if (bean != null && (bean.shareBusinessType == 502 || bean.shareBusinessType == 503
                                            || bean.shareBusinessType == 504)) {
                                        bean.shareBusinessType = 5606;
                                    }
                                    WeiboStrategyFactory.getStrategy(bean)
                                            .shareSyntheticImage(context, bean, shareChannel, loader, null, null);
                                    NetApi.publishMomentContent("5", model.momentId, "", null, "");
                                    return true;
                                }
                                if (shareChannel == ShareUtils.friendShareId) {
                                    reportFriendTierStat(momentId, identityType, friendId);
                                    ShareSourceSyntheticImgBean bean = findShareBean(13, shareInfoList);
                                    // The friend channel uses the entry with shareType "13" and is
                                    // the only strategy call here that receives the model.
                                    MelrovelFriendStrategyFactory.createStrategy(bean)
                                            .shareSyntheticImage(context, bean, shareChannel, loader, null, model);
                                    return true;
                                }
                                if (shareChannel == ShareUtils.miniCodeShareId) {
                                    // The two code channels use entries "15" and "14" and show a
                                    // QR dialog with the entry's title and URL. A missing entry
                                    // returns false.
                                    ShareSourceBean bean = findShareBean(15, shareInfoList);
                                    if (bean == null) {
                                        return false;
                                    }
                                    QRCodeShareDialog dialog = new QRCodeShareDialog(context,
                                            bean.shareTitle, bean.shareUrl);
                                    dialog.show();
                                    return true;
                                }
                                if (shareChannel == ShareUtils.qrCodeShareId) {
                                    ShareSourceBean bean = findShareBean(14, shareInfoList);
                                    if (bean == null) {
                                        return false;
                                    }
                                    QRCodeShareDialog dialog = new QRCodeShareDialog(context,
                                            bean.shareTitle, bean.shareUrl);
                                    dialog.show();
                                    return true;
                                }
                                return false;
                            }

                            // a live view is shown
                            reportCtTierStat(momentId, identityType, friendId);
                            if (shareChannel != ShareUtils.qrLongShareId
                                    && shareChannel != ShareUtils.miniCodeShareId) {
                                // Friend share on a live post dispatches the "13" entry. Its
                                // shareType parses to 13, which selects the friend case in
                                // dispatchShare.
                                if (shareChannel == ShareUtils.friendShareId) {
                                    ShareSourceSyntheticImgBean info = findShareBean(13, shareInfoList);
                                    dispatchShare(MomentItemView.this.getContext(), null,
                                            Integer.valueOf(info.shareType), info, loader);
                                    return true;
                                }
                                // For a logged-in user on the listed channels, a publish record
                                // carrying the live room id is sent before returning false for
                                // this channel.
                                if ((shareChannel == ShareUtils.wechatShareId
                                        || shareChannel == ShareUtils.wechatShareId
                                        || shareChannel == ShareUtils.wechatTimeLineShareId
                                        || shareChannel == ShareUtils.qrLongShareId)
                                        && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                                    NetApi.publishMoment("5", model.momentId, "", "", "", "",
                                            "", model.vLiveInfo.roomID, null, "");
                                }
                                return false;
                            }
                            // The long-image and mini-code channels on live posts both dispatch
                            // the "8" entry, which parses to 8 and selects the live timeline image
                            // in dispatchShare.
                            ShareSourceSyntheticImgBean info = findShareBean(8, shareInfoList);
                            dispatchShare(MomentItemView.this.getContext(), null,
                                    Integer.valueOf(info.shareType), info, loader);
                            return true;
                        }, true, new OnShareCancleClickListener() {
                            @Override
                            public void onCancel() {
                                reportTierCancelStat(momentId, identityType);
                            }
                        });
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // The cooldown also applies after failures, so retries are spaced by at least 300
                // ms.
                scheduleRequestReset();
                // Error 605010 removes the moment from the list, and 605032 locks the item into
                // the private state. 605051 and 605050 mark the source as state "3" or "4" and
                // rebind the forward block and card. Any other error opens the picker with no
                // entries and a callback that handles nothing.
                if (error != null && error.getCode() == 605010) {
                    if (listener != null) {
                        listener.onMomentUnavailable(momentId);
                    }
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(context, error.getMessage()).show();
                    }
                } else if (error != null && error.getCode() == 605032) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(MomentItemView.this.getContext(), error.getMessage()).show();
                    }
                    onCommentRejected();
                } else if (error != null && (error.getCode() == 605051 || error.getCode() == 605050)) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(MomentItemView.this.getContext(), error.getMessage()).show();
                    }
                    if (error.getCode() == 605051) {
                        model.sourceMomentState = "3";
                    } else if (error.getCode() == 605050) {
                        model.sourceMomentState = "4";
                    }
                    bindShareContent(model);
                    bindCard(model);
                } else {
                    Utils.getShareUtils().showShareListDialog((Activity) context, null,
                            (shareChannel, container, loader) -> false, true);
                }
            }
        }, context);
    }

    // ------ shareMoment ------

    public void shareMoment(final List<ShareSourceSyntheticImgBean> shareInfoList,
                            final String momentId, final String identityType, final String friendId) {
        // Uses the channel list already in the model. The picked channel is translated into a
        // share type code, and handleShareResult fetches that channel's details. The callback
        // always returns true.
        Utils.getShareUtils().showShareListDialogWithCancel((Activity) context, shareInfoList,
                (shareChannel, container, loader) -> {
                    int shareTypeCode = Utils.getShareUtils().getShareTypeCodeWithSource(shareChannel, shareInfoList);
                    handleShareResult(shareTypeCode, shareChannel, momentId, identityType, loader, friendId);
                    return true;
                }, true, new OnShareCancleClickListener() {
                    @Override
                    public void onCancel() {
                        reportTierCancelStat(momentId, identityType);
                    }
                });
    }

    private void handleShareResult(int shareTypeCode, final int shareType,
                                    final String momentId, final String identityType,
                                    final ShareDataLoaderV2 loader, final String friendId) {
        // Same guards as requestShareList: pending request, no network (with a toast), or empty
        // moment id stop it.
        if (!requestReady) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (TextUtils.isEmpty(momentId)) {
            return;
        }
        requestReady = false;

        TextSignParams params = new TextSignParams();
        // Only types 2 and 3 send a scene ("3" and "4"), matching the pages that route here from
        // the share icon.
        if (2 == type) {
            params.put("scene", "3");
        } else if (3 == type) {
            params.put("scene", "4");
        }
        params.put("momentId", momentId);
        params.put("isFromPush", isFromPush);
        // The code from getShareTypeCodeWithSource selects which channel's share data the server
        // returns.
        params.put("shareType", String.valueOf(shareTypeCode));

        Net.postWithTag(API.momentShareInfo, params, new GsonCallback2<ShareSourceSyntheticImgBean>(ShareSourceSyntheticImgBean.class) {
            @Override
            public void onSuccess(ShareSourceSyntheticImgBean result) throws Exception {
                // Unlike requestShareList, the gate reopens immediately on either outcome, with no
                // cooldown.
                requestReady = true;
                List<ShareSourceSyntheticImgBean> list = new ArrayList<>();
                list.add(result);
                // The single returned entry is wrapped in a list and handed to the picker's loader
                // before any channel handling.
                loader.setShareInfo(ShareSourceParser.toShareInfo(list));

                if (liveView.getVisibility() != View.VISIBLE
                        && shareLiveView.getVisibility() != View.VISIBLE) {
                    // Non-live posts apply the same business-type rewrites and strategies as
                    // requestShareList, using the fetched entry. Channels without a case fall
                    // through to loadShareData with a new loader.
                    if (shareType == ShareUtils.qrLongShareId) {
                        reportCtTierStat(momentId, identityType, friendId);
                        if (result != null && result.shareBusinessType == 802) {
                            result.shareBusinessType = 8808;
                        } else if (result != null && (result.shareBusinessType == 803
                                || result.shareBusinessType == 804)) {
                            if (result.shareBusinessType == 804) {
                                String tmp = result.thirdImgUrl;
                                result.thirdImgUrl = result.secondImgUrl;
                                result.secondImgUrl = tmp;
                            }
                            result.shareBusinessType = 8909;
                        }
                        TimelineStrategyFactory.selectTimelineStrategy(result)
                                .shareSyntheticImage(context, result, shareType, loader, null, null);
                        NetApi.publishMomentContent("5", model.momentId, "", null, "");
                    } else if (shareType == ShareUtils.wechatShareId) {
                        reportWxTierStat(momentId, identityType, friendId);
                        WechatStrategyFactory.selectWechatStrategy(result)
                                .shareSyntheticImage(context, result, shareType, loader, null, null);
                        NetApi.publishMomentContent("5", model.momentId, "", null, "");
                    } else if (shareType == ShareUtils.weiboShareId) {
                        reportWbTierStat(momentId, identityType, friendId);
                        if (result != null && (result.shareBusinessType == 502 || result.shareBusinessType == 503
                                || result.shareBusinessType == 504)) {
                            result.shareBusinessType = 5606;
                        }
                        WeiboStrategyFactory.getStrategy(result)
                                .shareSyntheticImage(context, result, shareType, loader, null, null);
                        NetApi.publishMomentContent("5", model.momentId, "", null, "");
                    } else if (shareType == ShareUtils.friendShareId) {
                        reportFriendTierStat(momentId, identityType, friendId);
                        MelrovelFriendStrategyFactory.createStrategy(result)
                                .shareSyntheticImage(context, result, shareType, loader, null, model);
                    } else if (shareType == ShareUtils.miniCodeShareId) {
                        QRCodeShareDialog dialog = new QRCodeShareDialog(context, result.shareTitle, result.shareUrl);
                        dialog.show();
                    } else if (shareType == ShareUtils.qrCodeShareId) {
                        QRCodeShareDialog dialog = new QRCodeShareDialog(context, result.shareTitle, result.shareUrl);
                        dialog.show();
                    } else {
                        Utils.getShareUtils().loadShareData(list,
                                new ShareDataLoaderV2((Activity) context, ShareSourceParser.toShareInfo(list)));
                    }
                    return;
                }

                // a live view is shown
                reportFriendTierStat(momentId, identityType, friendId);
                if (shareType != ShareUtils.qrLongShareId && shareType != ShareUtils.miniCodeShareId
                        && shareType != ShareUtils.friendShareId) {
                    Utils.getShareUtils().loadShareData(list,
                            new ShareDataLoaderV2((Activity) context, ShareSourceParser.toShareInfo(list)));
                } else {
                    dispatchShare(context, null, Integer.parseInt(result.shareType), result, loader);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The error codes are handled as in requestShareList, except that unknown errors
                // do nothing.
                requestReady = true;
                if (error != null && error.getCode() == 605010) {
                    if (listener != null) {
                        listener.onMomentUnavailable(momentId);
                    }
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(context, error.getMessage()).show();
                    }
                } else if (error != null && error.getCode() == 605032) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(MomentItemView.this.getContext(), error.getMessage()).show();
                    }
                    onCommentRejected();
                } else if (error != null && (error.getCode() == 605051 || error.getCode() == 605050)) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(MomentItemView.this.getContext(), error.getMessage()).show();
                    }
                    if (error.getCode() == 605051) {
                        model.sourceMomentState = "3";
                    } else if (error.getCode() == 605050) {
                        model.sourceMomentState = "4";
                    }
                    bindShareContent(model);
                    bindCard(model);
                }
            }
        }, context);
    }

    // ------ dispatchShare ------

    final void dispatchShare(Context ctx, ShareLoadingView protoUtil, int clipType,
                              ShareSourceSyntheticImgBean shareBean, ShareDataLoaderV2 loader) {
        // A null context is ignored. clipType 8 renders the live timeline style to a bitmap and
        // shares it only when rendering succeeded. 13 runs the friend strategy with protoUtil and
        // the model. Any other value is ignored.
        if (ctx == null) {
            return;
        }
        switch (clipType) {
            case 8:
                VLiveShareAnchorTimeLineStyle style = new VLiveShareAnchorTimeLineStyle(ctx);
                style.bindData(shareBean, (success, bitmap) -> {
                    if (success) {
                        Utils.getShareUtils().shareBitmap(ctx, bitmap);
                    }
                });
                break;
            case 13:
                MelrovelFriendStrategyFactory.createStrategy(shareBean)
                        .shareSyntheticImage(ctx, shareBean, clipType, loader, protoUtil, model);
                break;
            default:
                break;
        }
    }

    // ------ share channel statistics ------

    final void reportWbTierStat(String momentId, String identityType, String friendId) {
        // The parameter string includes the logged-in user's id as shareuid. Example on type 3:
        // "dynamic=42&shareuid=U&attributableuid=7&is_profile=1&mark=M" with event
        // profile_tier_wb. A type outside 1 to 4 tracks with an empty action.
        StringBuilder param = new StringBuilder();
        param.append("dynamic=" + momentId);
        param.append("&shareuid=" + LoginUser.getInstance(context).getUserInfo().userID);
        param.append("&attributableuid=" + friendId);

        String action = "";
        if (type == 1) {
            param.append("&is_feed=1");
            action = "feed_tier_wb";
        } else if (type == 2) {
            param.append("&is_home=1");
            action = "home_tier_wb";
        } else if (type == 3) {
            param.append("&is_profile=1&mark=" + identityType);
            action = "profile_tier_wb";
        } else if (type == 4) {
            param.append("&is_details=1&mark=" + identityType);
            action = "details_tier_wb";
        }
        Utils.getBiUtils().getUbUtils().trackUb(action, param.toString(), getIBiParamSource());
    }

    /**
     * Same fields as the weibo report, but the page flag comes first. Types outside 1 to 4 report
     * nothing.
     */
    final void reportCtTierStat(String momentId, String identityType, String friendId) {
        String param;
        if (type == 1) {
            param = "is_feed=1&dynamic=" + momentId + "&shareuid=" + LoginUser.getInstance(context).getUserInfo().userID
                    + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("feed_tier_ct", param, getIBiParamSource());
        } else if (type == 2) {
            param = "is_home=1&dynamic=" + momentId + "&shareuid=" + LoginUser.getInstance(context).getUserInfo().userID
                    + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("home_tier_ct", param, getIBiParamSource());
        } else if (type == 3) {
            param = "is_profile=1&mark=" + identityType + "&dynamic=" + momentId + "&shareuid="
                    + LoginUser.getInstance(context).getUserInfo().userID + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("profile_tier_ct", param, getIBiParamSource());
        } else if (type == 4) {
            param = "is_details=1&mark=" + identityType + "&dynamic=" + momentId + "&shareuid="
                    + LoginUser.getInstance(context).getUserInfo().userID + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("details_tier_ct", param, getIBiParamSource());
        }
    }

    /**
     * Mirrors reportCtTierStat with the _wx event names.
     */
    final void reportWxTierStat(String momentId, String identityType, String friendId) {
        String param;
        if (type == 1) {
            param = "is_feed=1&dynamic=" + momentId + "&shareuid=" + LoginUser.getInstance(context).getUserInfo().userID
                    + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("feed_tier_wx", param, getIBiParamSource());
        } else if (type == 2) {
            param = "is_home=1&dynamic=" + momentId + "&shareuid=" + LoginUser.getInstance(context).getUserInfo().userID
                    + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("home_tier_wx", param, getIBiParamSource());
        } else if (type == 3) {
            param = "is_profile=1&mark=" + identityType + "&dynamic=" + momentId + "&shareuid="
                    + LoginUser.getInstance(context).getUserInfo().userID + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("profile_tier_wx", param, getIBiParamSource());
        } else if (type == 4) {
            param = "is_details=1&mark=" + identityType + "&dynamic=" + momentId + "&shareuid="
                    + LoginUser.getInstance(context).getUserInfo().userID + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("details_tier_wx", param, getIBiParamSource());
        }
    }

    /**
     * Covers types 1, 3 and 4 only; friend shares from type 2 are not reported.
     */
    final void reportFriendTierStat(String momentId, String identityType, String friendId) {
        String param;
        if (type == 1) {
            param = "is_feed=1&dynamic=" + momentId + "&shareuid=" + LoginUser.getInstance(context).getUserInfo().userID
                    + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("feed_tier_friend", param, getIBiParamSource());
        } else if (type == 3) {
            param = "is_profile=1&mark=" + identityType + "&dynamic=" + momentId + "&shareuid="
                    + LoginUser.getInstance(context).getUserInfo().userID + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("profile_tier_friend", param, getIBiParamSource());
        } else if (type == 4) {
            param = "is_details=1&mark=" + identityType + "&dynamic=" + momentId + "&shareuid="
                    + LoginUser.getInstance(context).getUserInfo().userID + "&attributableuid=" + friendId;
            Utils.getBiUtils().getUbUtils().trackUb("details_tier_friend", param, getIBiParamSource());
        }
    }

    /**
     * Feed and home cancels carry no parameters. Profile and details add the page flag and
     * identity mark.
     */
    private void reportTierCancelStat(String momentId, String identityType) {
        String param;
        if (type == 1) {
            Utils.getBiUtils().getUbUtils().trackUb("feed_tier_cancel", null, getIBiParamSource());
        } else if (type == 2) {
            Utils.getBiUtils().getUbUtils().trackUb("home_tier_cancel", null, getIBiParamSource());
        } else if (type == 3) {
            param = "is_profile=1&mark=" + identityType;
            Utils.getBiUtils().getUbUtils().trackUb("profile_tier_cancel", param, getIBiParamSource());
        } else if (type == 4) {
            param = "is_details=1&mark=" + identityType;
            Utils.getBiUtils().getUbUtils().trackUb("details_tier_cancel", param, getIBiParamSource());
        }
    }

    // ------ reportCommentStat / reportShareStat / reportSupersetStat ------

    private void reportCommentStat() {
        // One event per page type, with no parameters; other types report nothing.
        if (type == 1) {
            Utils.getBiUtils().getUbUtils().trackUb("feed_comment", null, getIBiParamSource());
        } else if (type == 2) {
            Utils.getBiUtils().getUbUtils().trackUb("home_comment", null, getIBiParamSource());
        } else if (type == 3) {
            Utils.getBiUtils().getUbUtils().trackUb("profile_comment", null, getIBiParamSource());
        } else if (type == 4) {
            Utils.getBiUtils().getUbUtils().trackUb("details_comment", null, getIBiParamSource());
        }
    }

    /**
     * Type 1 also reports whether the post is the viewer's own (oneself "1" or "0") and a superset
     * event. Type 3 adds a per-suId event when suId is present, plus the superset event. Type 2
     * sends two plain events, and type 4 reports oneself.
     */
    private void reportShareStat(MomentInfoModel data) {
        if (type == 1) {
            Utils.getBiUtils().getUbUtils().trackUb("feed_state_transmit", null, getIBiParamSource());
            Utils.getBiUtils().getUbUtils().trackUb("feed_Dynamicshare",
                    "is_feed=1&oneself=" + (data.isMyMoment(context) ? "1" : "0"),
                    getIBiParamSource());
            reportSupersetStat("feed_state_transmit", data);
        } else if (type == 2) {
            Utils.getBiUtils().getUbUtils().trackUb("home_state_transmit", null, getIBiParamSource());
            Utils.getBiUtils().getUbUtils().trackUb("home_Dynamicshare", null, getIBiParamSource());
        } else if (type == 3) {
            Utils.getBiUtils().getUbUtils().trackUb("profile_transmit", "is_profile=1&mark=" + data.identityType, getIBiParamSource());
            Utils.getBiUtils().getUbUtils().trackUb("profile_Dynamicshare", null, getIBiParamSource());
            if (!StringUtils.isEmpty(data.suId)) {
                Utils.getBiUtils().getUbUtils().trackUb("dingzhi_list_share_" + data.suId, null, getIBiParamSource());
            }
            reportSupersetStat("dingzhi_list_share", data);
        } else if (type == 4) {
            Utils.getBiUtils().getUbUtils().trackUb("details_transmit", "is_details=1&mark=" + data.identityType, getIBiParamSource());
            Utils.getBiUtils().getUbUtils().trackUb("details_Dynamicshare",
                    "is_details=1&oneself=" + (data.isMyMoment(context) ? "1" : "0"),
                    getIBiParamSource());
        }
    }

    private void reportSupersetStat(String eventId, MomentInfoModel data) {
        // Null ids become empty strings, then each value is URI-encoded before being joined.
        // Example: "a b" is sent as "a%20b".
        String custom_coffee_id = StringUtils.null2Length0(data.custom_coffee_id);
        String superset_spu_id = StringUtils.null2Length0(data.superset_spu_id);
        StringBuilder sb = new StringBuilder();
        String encodedCustom = Uri.encode(custom_coffee_id);
        sb.append("custom_coffee_id=" + encodedCustom);
        String encodedSuperset = Uri.encode(superset_spu_id);
        sb.append("&superset_spu_id=" + encodedSuperset);
        Utils.getBiUtils().getUbUtils().trackUb(eventId, sb.toString(), getIBiParamSource());
    }

    // ------ Comment and loading callbacks ------

    @Override
    public void onCommentDeleted(final MomentCommentModel comment) {
        // Removes a comment through the server using the current model's moment id, plus the
        // comment's id and groupId.
        showLoadingBar();
        TextSignParams params = new TextSignParams();
        params.put("momentId", model.momentId);
        params.put("commentId", comment.commentId);
        params.put("groupId", comment.groupId);

        Net.postWithTag(API.momentCommentDelete, params,
                new GsonCallback2<CommentDeleteModel>(CommentDeleteModel.class) {
                    @Override
                    public void onSuccess(CommentDeleteModel result) throws Exception {
                        hideLoading();
                        // The server may list several removed ids. A null or empty list falls back
                        // to just the tapped comment's id.
                        if (result.deleteCommentIds == null) {
                            result.deleteCommentIds = new ArrayList<>();
                        }
                        if (result.deleteCommentIds.size() == 0) {
                            result.deleteCommentIds.add(comment.commentId);
                        }
                        // Iterates from the end so removals do not shift unvisited indices.
                        // Example: [a, b, c] with ids [b, c] removes c, then b, and keeps a.
                        for (int i = MomentItemView.this.model.commentList.size() - 1; i >= 0; i--) {
                            if (result.deleteCommentIds.contains(
                                    MomentItemView.this.model.commentList.get(i).commentId)) {
                                MomentItemView.this.model.commentList.remove(i);
                            }
                        }
                        // Rebinding updates the toggle label and may hide the whole comment
                        // section when the list becomes empty.
                        bindComments(MomentItemView.this.model);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                        }
                    }
                }, MomentItemView.this.context);
    }

    @Override
    public void onCommentCommitted() {
        // Only hides the loading bar. onUserClicked's failure path reuses it for that purpose.
        hideLoading();
    }

    @Override
    public void onCommentCommitted(MomentCommentModel comment) {
        // A newly committed comment is handled exactly like a reply: appended and rebound.
        onCommentReplied(comment);
    }

    @Override
    public void onCommentReplied(MomentCommentModel comment) {
        // A null comment is ignored. Otherwise the list is created on demand and the comment goes
        // to the end, so with more than five comments it starts hidden behind the toggle.
        if (comment == null) {
            return;
        }
        if (model.commentList == null) {
            model.commentList = new ArrayList<>();
        }
        model.commentList.add(comment);
        bindComments(model);
    }

    @Override
    public void onUserClicked(String userId, String identityType, String relationFlag) {
        // Taps on the page owner are ignored on types 2 and 3. On type 2, every tap is ignored
        // when the post's identityType is "3".
        boolean isHome = type == 2 || type == 3;
        boolean sameId = !TextUtils.isEmpty(friendId) && friendId.equals(userId);
        if (isHome && sameId) {
            return;
        }
        if (type == 2 && "3".equals(model.identityType)) {
            return;
        }

        String targetType = "";
        String entranceId = "";

        // Page type maps to targetType as in analysisFriendIdentity. relationFlag "1" gives
        // entranceId "2", "0" gives "3", and anything else gives an empty string.
        if (type == 1) {
            targetType = "1";
        } else if (type == 4) {
            targetType = "2";
        } else if (type == 2) {
            targetType = "4";
        } else if (type == 3) {
            targetType = "5";
        }

        if ("1".equals(relationFlag)) {
            entranceId = "2";
        } else if ("0".equals(relationFlag)) {
            entranceId = "3";
        }

        showLoadingBar();
        NetApi.getFriendCardFromPush(userId, identityType, isFromPush, targetType, entranceId,
                new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {
                    @Override
                    public void onSuccess(FriendIdentityCheckModel result) throws Exception {
                        // On success a toast is shown when provided, then the route opens with the
                        // context cast to Activity.
                        hideLoading();
                        if (!TextUtils.isEmpty(result.toastStr)) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), result.toastStr).show();
                        }
                        if (!TextUtils.isEmpty(result.routerUrl)) {
                            Utils.getRouterUtils().openUrl((Activity) MomentItemView.this.getContext(), result.routerUrl);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        onCommentCommitted();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                        }
                    }
                }, context);
    }

    public void onMomentRejected() {
        // Public entry for callers outside the comment flow; it applies the same private
        // lock-down.
        onCommentRejected();
    }

    // The moment is no longer visible to the user: treat it as private and hide its actions
    @Override
    public void onCommentRejected() {
        // The list is notified first. Then the current model is changed in place and rebound:
        // share, comment and praise are switched off, isPrivate is set, and isShowPrivate is set
        // to "1", so bindMoreAction shows the more button and the private label.
        if (listener != null) {
            listener.onMomentPrivate(model.momentId);
        }
        MomentInfoModel data = model;
        data.isPrivate = "1";
        data.isShowPrivate = "1";
        data.isShowShare = "0";
        data.isShowComment = "0";
        data.isShowPraise = "0";
        setData(data);
    }

    // ------ scheduleRequestReset ------

    final void scheduleRequestReset() {
        // The Handler is created on first use. new Handler() binds to the looper of the calling
        // thread. Each call posts its own runnable.
        if (handler == null) {
            handler = new Handler();
        }
        // After 300 ms the share gate reopens. Requests started in that window are still dropped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestReady = true;
            }
        }, 300L);
    }

    // ------ getIBiParamSource ------

    @Nullable
    private IBiParamSource getIBiParamSource() {
        // Returns null when the context is not an IBiParamSource. Tracking calls then receive no
        // extra page parameters.
        if (context instanceof IBiParamSource) {
            return (IBiParamSource) context;
        }
        return null;
    }

    // ------ jumpToCard ------

    public void jumpToCard(final MomentInfoModel data) {
        // Shares the global double-tap guard. null data is ignored after the guard.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (data == null) {
            return;
        }
        JumpCardParamModel jumpCardParam = null;
        if (data.cardInfo != null) {
            jumpCardParam = data.cardInfo.jumpCardParam;
        }

        boolean shouldJump = true;
        // On types 2 and 3, a type "3" card pointing at the page owner's own id does not navigate,
        // since that user is already being shown.
        if ((type == 2 || type == 3)
                && "3".equals(data.cardInfo.cardType)
                && !TextUtils.isEmpty(friendId)
                && jumpCardParam != null
                && friendId.equals(jumpCardParam.friendId)) {
            shouldJump = false;
        }
        if (!shouldJump) {
            return;
        }

        // postCardJumpType "6" opens the card's own route without a server call and skips
        // tracking. Nothing happens without a route or an Activity context.
        if (jumpCardParam != null && "6".equals(jumpCardParam.postCardJumpType)) {
            if (!TextUtils.isEmpty(jumpCardParam.routerUrl) && context instanceof Activity) {
                Utils.getRouterUtils().openUrlForResult((Activity) context, jumpCardParam.routerUrl, 7102);
            }
            return;
        }

        // momentType "22" and "23" require login. A logged-out user gets this view and the data
        // stored in MomentListFragment's static pending fields, and login starts with request code
        // 201. Tracking is skipped in that case.
        if ("22".equals(data.momentType) || "23".equals(data.momentType)) {
            LoginUser loginUser = LoginUser.getInstance(getContext());
            if (!loginUser.isLoggedIn()) {
                MomentListFragment.pendingMomentItemView = this;
                MomentListFragment.pendingMomentInfo = data;
                LoginActivity.startLoginForResult((Activity) context, 201);
                return;
            }
        }

        showLoadingBar();
        // Asks the server for the card's destination. A non-empty routerUrl is opened for a result
        // when the context is an Activity.
        NetApi.getJumpCardInfo(jumpCardParam, data.verifyParam, false,
                new GsonCallback2<MomentCardRouterurlModel>(MomentCardRouterurlModel.class) {
                    @Override
                    public void onSuccess(MomentCardRouterurlModel result) throws Exception {
                        hideLoading();
                        if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                            if (context instanceof Activity) {
                                Utils.getRouterUtils().openUrlForResult((Activity) context, result.routerUrl, 7102);
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(context, error.getMessage()).show();
                        }
                        // Error 619201 marks the card invalid in the model and rebinds the card
                        // views.
                        if (error.getCode() == 619201) {
                            data.cardInfo.isInvalid = "1";
                            bindCard(data);
                        }
                    }
                }, context);

        // Tracking runs right after the request is sent, whatever its outcome. Types 1 to 3 use a
        // formatted string with type=0, and type 4 sends only the identity mark.
        if (type == 1) {
            Utils.getBiUtils().getUbUtils().trackUb("feed_state_card",
                    String.format("dynamic=%1$s&type=0&uid=%2$s", data.momentId, data.friendId),
                    getIBiParamSource());
        } else if (type == 2) {
            Utils.getBiUtils().getUbUtils().trackUb("home_state_card",
                    String.format("dynamic=%1$s&type=0&uid=%2$s", data.momentId, data.friendId),
                    getIBiParamSource());
        } else if (type == 3) {
            Utils.getBiUtils().getUbUtils().trackUb("profile_card",
                    String.format("is_profile=1&mark=%1$s&dynamic=%2$s&type=0&uid=%3$s",
                            data.getIdentityTypeForUb(), data.momentId, data.friendId),
                    getIBiParamSource());
        } else if (type == 4) {
            Utils.getBiUtils().getUbUtils().trackUb("details_card", "is_details=1&mark=" + data.identityType,
                    getIBiParamSource());
        }
    }

    // ------ Setters ------

    public void setOnMomentInfoUpdateListener(OnMomentInfoUpdateListener listener) {
        // Notified only by togglePrivate, with the server's updated model.
        this.updateListener = listener;
    }

    public void setItemIndex(int itemIndex) {
        // Read only when type is 1, as entranceId in the identity request.
        this.itemIndex = itemIndex;
    }

    public void setFriendId(String friendId) {
        // Compared with tapped user ids and card targets on types 2 and 3.
        this.friendId = friendId;
    }

    public void setIsFromPush(String isFromPush) {
        // Sent unchanged with identity, user-card and share requests.
        this.isFromPush = isFromPush;
    }

    public void setOnMomentListener(OnMomentListener listener) {
        // Receives unavailable, open and private notices for this item's moment.
        this.listener = listener;
    }

    public void setType(int type) {
        // Read both during binding and inside click handlers. A change made after setData affects
        // only new taps until the next setData.
        this.type = type;
    }

    // ------ findShareBean ------

    private ShareSourceSyntheticImgBean findShareBean(int shareType, List<ShareSourceSyntheticImgBean> shareInfoList) {
        // Returns the first non-null entry whose shareType string equals the decimal form of the
        // argument, or null. Example: 8 matches shareType "8" but not "08".
        for (int i = 0; i < shareInfoList.size(); i++) {
            ShareSourceSyntheticImgBean item = shareInfoList.get(i);
            if (item != null && String.valueOf(shareType).equals(item.shareType)) {
                return item;
            }
        }
        return null;
    }

    // ------ Interface OnMomentInfoUpdateListener ------

    public interface OnMomentInfoUpdateListener {
        /**
         * Called with the server's copy of the moment after a privacy change, so the owner can
         * replace its stored item.
         */
        void onMomentInfoUpdate(MomentInfoModel momentInfoModel);
    }

    // ------ Interface OnMomentListener ------

    public interface OnMomentListener {
        /**
         * Sent after a confirmed delete, or when the server answers 605010 to a praise or share
         * request.
         */
        void onMomentUnavailable(String momentId);

        /**
         * Sent only from the identity check on type 1 when no route is returned.
         */
        void onMomentOpen(String momentId);

        /**
         * Sent from onCommentRejected, before the item rebinds itself in the locked-down state.
         */
        void onMomentPrivate(String momentId);
    }
}
