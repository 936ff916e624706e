/*
 * Backs a product comment list: each row shows the author's avatar, identity and level marks, the
 * comment text, images, replies, a praise control and a share button. getView recycles rows
 * through ViewHolder, whose bind fills every view from one CommentBean.CommentList and wires its
 * click handlers. A praise click runs praiseComment, which flips the praise flag on the server,
 * then updates the comment and, while it still shows that comment, the clicked holder. A
 * logged-out click parks the comment in pendingComment so praisePendingComment can replay it after
 * login. A share click fetches share info, opens a share dialog and renders a bitmap for two
 * channels.
 */
package com.melrovel.fu.activity.product;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.comment.share.CommentLongImageStyle;
import com.melrovel.fu.activity.comment.share.CommentShareCardStyle;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.activity.product.view.CommentAdditionView;
import com.melrovel.fu.activity.product.view.CommentReplyView;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.business.coffee.CoffeeGoodsDetailActivity;
import com.melrovel.fu.business.friends.view.FriendsPraiseView;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentBean;
import com.melrovel.fu.domain.CommentJumpCheckRespBean;
import com.melrovel.fu.domain.CommentReplyBean;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.model.comment.CommentPraiseModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.RoundImageView;
import com.melrovel.fu.view.SatisfiedTypeView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for comment rows. Paging numbers are only stored here for hasMore, and new pages
 * are appended by addComments.
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Created empty and never reassigned, so getCount sees null only if a subclass changes that.
     */
    private List<CommentBean.CommentList> comments = new ArrayList<>();
    /**
     * Set together with totalPages by setPaging; nothing in the adapter advances it.
     */
    private int currentPage = 0;
    private int totalPages = 0;
    private Activity activity;
    /**
     * Held per adapter instance; the constructor or a setBaseView call sets it for this
     * adapter's holders and callbacks.
     */
    private IBaseView baseView;
    /**
     * Static, so it is shared by every CommentAdapter instance, and each constructor overwrites it
     * with its own activity's screen width. The image grid and cell sizes in bindImages are
     * computed from it.
     */
    private static int screenWidth;
    /**
     * Comment whose praise waits for login. The praise click sets it only when the user is logged
     * out, and praiseComment clears it only after a successful replay with withCallback true.
     */
    private CommentBean.CommentList pendingComment;
    /**
     * Holder that received the last praise click. praiseComment's success path updates its praise
     * view only while boundComment is still the praised comment.
     */
    private ViewHolder pendingHolder;
    /**
     * Sent as "spuid" in the share-info request made by shareComment.
     */
    private String spuId;

    /**
     * screenWidth must be set before any row is bound, because bindImages sizes the grid from it.
     */
    public CommentAdapter(Activity activity, IBaseView iBaseView, String spuId) {
        this.activity = activity;
        setBaseView(iBaseView);
        screenWidth = BYScreenHelper.getScreenWidth(this.activity);
        this.spuId = spuId;
    }

    /**
     * False once the stored page reaches the stored total, and also while both are still 0 before
     * the first setPaging call.
     */
    public boolean hasMore() {
        return currentPage < totalPages;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across clearComments or
        // addComments.
        return position;
    }

    /**
     * Inflates and looks up the views only for a new row, then stores the holder as the view's
     * tag. Recycled rows reuse that holder. Every call rebinds the holder, so all state a row
     * shows must be reset in bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_goods_detail_comment, parent, false);
            holder = new ViewHolder(activity);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads from the list with no bounds check, so position must be below getCount.
        CommentBean.CommentList comment = (CommentBean.CommentList) getItem(position);
        holder.bind(comment);
        return convertView;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setBaseView(IBaseView iBaseView) {
        baseView = iBaseView;
    }

    /**
     * Stores both values as given; hasMore compares them, for example page 2 of total 3 still has
     * more.
     */
    public void setPaging(int page, int total) {
        this.currentPage = page;
        this.totalPages = total;
    }

    /**
     * Appends after existing rows without deduplication. Neither this nor clearComments notifies
     * the list, so the caller refreshes it.
     */
    public void addComments(List<CommentBean.CommentList> list) {
        comments.addAll(list);
    }

    public void clearComments() {
        comments.clear();
    }

    /**
     * Per-row view cache. It is an inner class, so its click handlers reach the adapter's
     * baseView, pending fields and praiseComment.
     */
    public class ViewHolder {
        BYCircleImageView avatar;
        ImageView avatarMark;
        ImageView userLevelIcon;
        TextView userName;
        TextView contentText;
        TextView timeAndSpec;
        TextView socialRelation;
        BYNoScrollGridView imageGrid;
        LinearLayout replyContainer;
        SatisfiedTypeView satisfiedType;
        FriendsPraiseView praiseView;
        ImageView shareButton;
        /**
         * One list per holder, reused across binds: bindImages clears and refills it, and the
         * grid's adapter and click handler read it.
         */
        ArrayList<String> imageUrls = new ArrayList<>();
        CommonAdapter<String> imageAdapter;
        /**
         * The comment shown by this holder right now. Because rows are recycled, praiseComment
         * compares it by reference before touching praiseView.
         */
        CommentBean.CommentList boundComment;

        Activity activity;

        public ViewHolder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Must run once before bind, since bind writes to every view found here.
         */
        public void initViews(View convertView) {
            avatar = (BYCircleImageView) convertView.findViewById(R.id.ivGoodsCommentListItemAvatar);
            avatarMark = (ImageView) convertView.findViewById(R.id.ivGoodsCommentListItemAvatarMark);
            userLevelIcon = (ImageView) convertView.findViewById(R.id.ivGoodsCommentListItemUserLevel);
            userName = (TextView) convertView.findViewById(R.id.tvGoodsCommentListItemUserName);
            contentText = (TextView) convertView.findViewById(R.id.tvGoodsDetailCommentListItemContent);
            imageGrid = (BYNoScrollGridView) convertView.findViewById(R.id.grvGoodsDetailCommentListItemImages);
            timeAndSpec = (TextView) convertView.findViewById(R.id.tvGoodsCommentListItemTimeAndSpecification);
            socialRelation = (TextView) convertView.findViewById(R.id.tvGoodsCommentSocialRelation);
            replyContainer = (LinearLayout) convertView.findViewById(R.id.llGoodsDetailCommentListItemReplyContainer);
            satisfiedType = (SatisfiedTypeView) convertView.findViewById(R.id.satisfiedTypeViewGoodsDetailCommentItem);
            praiseView = (FriendsPraiseView) convertView.findViewById(R.id.friendsPraiseView);
            shareButton = (ImageView) convertView.findViewById(R.id.imgShare);
        }

        /**
         * Returns early on a null comment, leaving the row showing whatever it had before.
         * Otherwise it resets each part of the row, because the holder may still show another
         * comment.
         */
        public void bind(CommentBean.CommentList comment) {
            if (comment == null) {
                return;
            }
            // Recorded first, so a praise reply that arrives later can tell whether this row still
            // shows the same comment.
            boundComment = comment;
            // 加载用户头像
            BYImageLoaderUtil.loadImageWithPlaceholder(this.activity, comment.userAvatar, this.avatar, R.mipmap.icon_personal_center_avatar_default);
            // Avatar and user name share one handler, which acts only for comments where
            // isUserFriendOrBigV is true.
            avatar.setOnClickListener(v -> {
                onAvatarClick(comment);
            });
            this.userName.setOnClickListener(v -> {
                onAvatarClick(comment);
            });

            setIdentityIcon(comment.userIdentity);
            setUserLevelIcon(comment.userLevel);

            // 设置用户名
            this.userName.setText(comment.userName);

            // Hidden when the relation text is null or empty, so a recycled row never keeps an old
            // relation.
            if (!TextUtils.isEmpty(comment.socialRelation)) {
                socialRelation.setVisibility(View.VISIBLE);
                socialRelation.setText(comment.socialRelation);
            } else {
                socialRelation.setVisibility(View.GONE);
            }

            // 设置评论文本
            contentText.setText(comment.comment);

            // 根据评论标签设置文字颜色
            if ("1".equals(comment.commentTextTag)) {
                // Only commentTextTag "1" gets #333333; any other tag, including null, gets
                // #666666.
                contentText.setTextColor(Color.parseColor("#333333"));
            } else {
                contentText.setTextColor(Color.parseColor("#666666"));
            }

            // 设置评论满意类型
            satisfiedType.setType(comment.tagCmt);

            // 设置评论图片
            bindImages(comment);

            // 设置评价时间和规格
            StringBuilder sb = new StringBuilder();
            // Joins time and size description with two spaces, for example "time  spec"; either
            // one alone shows without the separator, and both empty gives an empty line.
            if (!TextUtils.isEmpty(comment.time)) {
                sb.append(comment.time);
            }
            if (!TextUtils.isEmpty(comment.sizeDes)) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(comment.sizeDes);
            }
            timeAndSpec.setText(sb.toString());

            // Replies, praise and share are bound last and each handles its own visibility.
            bindReplies(comment);
            bindPraise(comment);
            bindShare(comment);
        }

        /**
         * Shows the praise control only when isShowPraise is "1"; otherwise it is hidden and its
         * listener is left as set by an earlier bind.
         */
        private void bindPraise(CommentBean.CommentList comment) {
            if ("1".equals(comment.isShowPraise)) {
                praiseView.setVisibility(View.VISIBLE);
                // The count is passed as a string, and the praised state is true only for
                // praiseFlag "1".
                praiseView.setPraiseState("" + comment.praiseNumber, "1".equals(comment.praiseFlag), true);
                praiseView.setOnPraiseClickListener(v -> {
                    // Debounces rapid taps so a double tap does not send two opposite praise
                    // requests.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }

                    // The holder is recorded before the login check, so the praise result (direct
                    // or replayed after login) updates whichever holder was clicked last. Holders
                    // are recycled, so the result is applied only while it still shows this comment.
                    pendingHolder = this;

                    // Logged in: praises at once with withCallback false. Logged out: parks the
                    // comment and starts login; the caller later uses praisePendingComment to
                    // replay it.
                    LoginUser loginUser = LoginUser.getInstance(activity);
                    if (!loginUser.isLoggedIn()) {
                        pendingComment = comment;
                        LoginActivity.startLoginForResult(activity, 2);
                    } else {
                        praiseComment(comment, false);
                    }
                });
            } else {
                praiseView.setVisibility(View.GONE);
            }
        }

        /**
         * The listener is attached even when the button is hidden, since visibility alone keeps it
         * from being tapped.
         */
        private void bindShare(CommentBean.CommentList comment) {
            if (comment == null) {
                return;
            }

            if ("1".equals(comment.isShowShare)) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

            // A debounced tap starts the share request and reports the share event at once,
            // without waiting for the request's result.
            shareButton.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    shareComment(comment);
                    UBReportUtils.reportEvent(
                            "listing_comments_share_button",
                            buildBiParams(comment.commentId),
                            CommentAdapter.this.activity instanceof IBiParamSource ? (IBiParamSource) CommentAdapter.this.activity : null);
                }
            });
        }

        /**
         * With no replies the container is only hidden, not emptied; with replies it is rebuilt
         * from scratch, so recycled rows never show another comment's replies.
         */
        private void bindReplies(CommentBean.CommentList comment) {
            if (comment.reply == null || comment.reply.isEmpty()) {
                replyContainer.setVisibility(View.GONE);
                return;
            }

            replyContainer.removeAllViews();
            replyContainer.setVisibility(View.VISIBLE);

            List<View> views = new ArrayList<>();

            for (CommentReplyBean reply : comment.reply) {
                // Role "10" becomes a CommentAdditionView, roles "20" and "30" become a
                // CommentReplyView, and any other role is skipped.
                if ("10".equals(reply.role)) {
                    CommentAdditionView commentView = new CommentAdditionView(activity);
                    // A freshly built view normally has no layout params yet, so match-parent
                    // width by wrap-content height params are created. The 12dp top margin spaces
                    // each entry from the one above.
                    ViewGroup.LayoutParams layoutParams = commentView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    ((LinearLayout.LayoutParams) layoutParams).topMargin = BYSystemHelper.dp2px(activity, 12);
                    commentView.setLayoutParams(layoutParams);
                    commentView.setShowType(30);
                    commentView.bindData(reply, reply.label, reply.comment, reply.imageList);

                    views.add(commentView);
                } else if ("20".equals(reply.role) || "30".equals(reply.role)) {
                    CommentReplyView commentView = new CommentReplyView(activity);
                    ViewGroup.LayoutParams layoutParams = commentView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    ((LinearLayout.LayoutParams) layoutParams).topMargin = BYSystemHelper.dp2px(activity, 12);
                    commentView.setLayoutParams(layoutParams);
                    // Label and comment are joined as HTML: the label in bold on its own line,
                    // then the comment text. Both are inserted as raw strings, so markup inside
                    // them is parsed too.
                    String text = "<font color=\"#333333\"><b>" + reply.label + "</b><br></font>" + reply.comment;
                    commentView.setText(Html.fromHtml(text));

                    views.add(commentView);
                }
            }

            // Views are collected first and then added in reply order.
            for (int i = 0; i < views.size(); i++) {
                replyContainer.addView(views.get(i));
            }
        }


        /**
         * Only friend or big-V authors react to a tap. An identity of "2" or "1" reports its own
         * click event, and every tap that passes the check calls checkUserJump.
         */
        private void onAvatarClick(CommentBean.CommentList comment) {
            if (!comment.isUserFriendOrBigV()) {
                return;
            }

            if ("2".equals(comment.userIdentity)) {
                UBReportUtils.reportEvent("reviews_detail_click_friendhead", null, (IBiParamSource) activity);
            } else if ("1".equals(comment.userIdentity)) {
                UBReportUtils.reportEvent("reviews_detail_click_daVhead", null, (IBiParamSource) activity);
            }

            checkUserJump(comment);
        }

        /**
         * Asks the server whether the author's page may be opened, showing a loading state until
         * the answer arrives.
         */
        private void checkUserJump(CommentBean.CommentList comment) {
            if (baseView != null) {
                baseView.showLoading3();
            }

            GsonCallback2<CommentJumpCheckRespBean> listener = new GsonCallback2<CommentJumpCheckRespBean>(CommentJumpCheckRespBean.class) {
                @Override
                public void onSuccess(CommentJumpCheckRespBean jumpCheckRespBean) throws Exception {
                    if (baseView != null) {
                        baseView.hideLoading();
                    }
                    // Toast and route are independent: a reply can show a message, open a page, do
                    // both or do neither.
                    if (!TextUtils.isEmpty(jumpCheckRespBean.toastStr)) {
                        BYMyToast.makeShortToast(activity, jumpCheckRespBean.toastStr).show();
                    }
                    if (!TextUtils.isEmpty(jumpCheckRespBean.routerUrl)) {
                        Utils.getRouterUtils().openUrl(activity, jumpCheckRespBean.routerUrl);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Failure hides the loading state and shows the error message as a toast.
                    if (baseView != null) {
                        baseView.hideLoading();
                    }
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            };

            // The request is tagged with the activity's net tag when it is a BYBaseActivity,
            // otherwise with the activity itself.
            NetApi.getFriendX8(comment.userId, listener, activity instanceof BYBaseActivity ? ((BYBaseActivity) activity).getNetTag() : activity);
        }

        /**
         * Identity "1" and "2" each show their own mark; "0", null and any other value hide it.
         */
        private void setIdentityIcon(String userIdentity) {
            if ("0".equals(userIdentity)) {
                this.avatarMark.setVisibility(View.GONE);
            } else if ("1".equals(userIdentity)) {
                this.avatarMark.setVisibility(View.VISIBLE);
                this.avatarMark.setImageResource(R.mipmap.icon_friend_identity_bigv);
            } else if ("2".equals(userIdentity)) {
                this.avatarMark.setVisibility(View.VISIBLE);
                this.avatarMark.setImageResource(R.mipmap.icon_friend_identity_friend);
            } else {
                this.avatarMark.setVisibility(View.GONE);
            }
        }

        /**
         * Levels "0" to "5" map to their drawables. Any other value leaves res at -1, and since
         * Android resource ids are positive, the res > 0 check hides the icon.
         */
        private void setUserLevelIcon(String userLevel) {
            int res = -1;
            if ("1".equals(userLevel)) {
                res = R.drawable.icon_user_level_v1;
            } else if ("2".equals(userLevel)) {
                res = R.drawable.icon_user_level_v2;
            } else if ("3".equals(userLevel)) {
                res = R.drawable.icon_user_level_v3;
            } else if ("4".equals(userLevel)) {
                res = R.drawable.icon_user_level_v4;
            } else if ("5".equals(userLevel)) {
                res = R.drawable.icon_user_level_v5;
            } else if ("0".equals(userLevel)) {
                res = R.drawable.icon_user_level_v;
            }

            if (res > 0) {
                this.userLevelIcon.setVisibility(View.VISIBLE);
                this.userLevelIcon.setImageResource(res);
            } else {
                this.userLevelIcon.setVisibility(View.GONE);
            }
        }

        /**
         * 评论晒图
         */
        private void bindImages(final CommentBean.CommentList comment) {
            // Cleared first, so no earlier comment's URLs remain even when this comment has no
            // images.
            this.imageUrls.clear();

            if (!comment.hasImages()) {
                this.imageGrid.setVisibility(View.GONE);
                return;
            }

            this.imageUrls.addAll(comment.imageList);

            this.imageGrid.setVisibility(View.VISIBLE);

            //根据图片数量设置grid的column数量
            if (imageUrls.size() == 2 || imageUrls.size() == 3 || imageUrls.size() >= 5) {
                // Two, three or five-plus images use three columns, with the grid width at 0.85 of
                // the screen plus 10dp. With screenWidth 1080 that is 918 plus dp2px(10), which
                // holds three 297-pixel cells (891).
                this.imageGrid.setNumColumns(3);
                this.imageGrid.getLayoutParams().width = (int) (screenWidth * .85) + ConvertUtils.dp2px(10);
            } else if (imageUrls.size() == 1) {
                // A single image gets one full-width column. Zero never reaches here because of
                // the hasImages check above.
                this.imageGrid.setNumColumns(1);
                this.imageGrid.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (imageUrls.size() == 4) {
                // Four images get a 2x2 grid. With screenWidth 1080 the width is 648 plus
                // ConvertUtils.dp2px(5), which holds two 297 cells (594).
                this.imageGrid.setNumColumns(2);
                this.imageGrid.getLayoutParams().width = (int) (screenWidth * .6) + ConvertUtils.dp2px(5);
            }

            // A new CommonAdapter is built on every bind over the holder's shared imageUrls list.
            this.imageAdapter = new CommonAdapter<String>(this.activity, R.layout.item_image, this.imageUrls) {
                @Override
                public void freshViews(com.melrovel.fu.adapter.ViewHolder helper, int position, String item) {
                    RoundImageView roundImageView = (RoundImageView) helper.getView(R.id.ii_imgvi);

                    //设置长宽等比为1:1
                    ViewGroup.LayoutParams layoutParams = roundImageView.getLayoutParams();
                    roundImageView.setRatio(1f);
                    roundImageView.setRadius(ConvertUtils.dp2px(6));
                    // One image is drawn as a 212dp square. Otherwise each cell is a square 0.275
                    // of the screen wide, for example 297 pixels at width 1080.
                    if (ViewHolder.this.imageUrls.size() == 1) {
                        layoutParams.width = BYSystemHelper.dp2px(ViewHolder.this.activity, 212);
                        layoutParams.height = BYSystemHelper.dp2px(ViewHolder.this.activity, 212);
                    } else {
                        layoutParams.width = (int) (screenWidth * 0.275);
                        layoutParams.height = (int) (screenWidth * 0.275);
                    }

                    roundImageView.setLayoutParams(layoutParams);

                    ImageLoaderUtil.displayImage(item, roundImageView, ImageLoaderUtil.defaultImageOptions);
                }
            };

            this.imageGrid.setAdapter(this.imageAdapter);
            // Opens the image viewer at the tapped position, then reports the tapped URL to the
            // hosting activity.
            this.imageGrid.setOnItemClickListener((parent, view1, position, id) -> {
                ImageShowerOfFragmentActivity.startWithGrid(activity, imageGrid, imageUrls, position, false, 1);
                // The modulo keeps the index inside the list, for example position 3 with three
                // URLs reads index 0.
                this.jumpToGoods(imageUrls.get(position % imageUrls.size()));
            });
        }

        /**
         * Forwards the tapped image URL to whichever of the three known detail activities hosts
         * the list; any other host is not told.
         */
        private void jumpToGoods(String url) {
            if (activity instanceof GoodsDetailActivity) {
                ((GoodsDetailActivity) activity).reportBigImage(url);
            }
            if (activity instanceof GroupProductActivity) {
                ((GroupProductActivity) activity).trackBigImage(url);
            }
            if (activity instanceof CoffeeGoodsDetailActivity) {
                ((CoffeeGoodsDetailActivity) activity).trackBigImage(url);
            }
        }

    }

    /**
     * Toggles the current user's praise on one comment. withCallback is true when the praise is
     * replayed after login, and it changes the request's scene and how a sameAsBefore reply is
     * handled.
     */
    public void praiseComment(CommentBean.CommentList comment, boolean withCallback) {
        // The praise event is reported before the request, so it is counted even when the request
        // fails.
        UBReportUtils.reportEvent("listing_comments_praise_button", buildBiParams(comment.commentId),
                activity instanceof IBiParamSource ? (IBiParamSource) activity : null);

        if (baseView != null) {
            baseView.showLoading3();
        }
        TextSignParams params = new TextSignParams();
        params.put("commentId", comment.commentId);
        // The requested state is the opposite of the current flag: "1" becomes "0", and "0" or
        // null becomes "1".
        final String finalPraise = "1".equals(comment.praiseFlag) ? "0" : "1";
        params.put("praise", finalPraise);
        // scene is "1" for a praise replayed after login and "0" for a direct click.
        params.put("scene", withCallback ? "1" : "0");
        // commentTextTag "3" is sent as commentType "2", tags "1" and "2" as "1", and any other
        // tag omits commentType.
        if ("3".equals(comment.commentTextTag)) {
            params.put("commentType", "2");
        } else if ("1".equals(comment.commentTextTag) || "2".equals(comment.commentTextTag)) {
            params.put("commentType", "1");
        }

        Net.postWithTag(API.COMMENT_PRAISE, params,
                new GsonCallback2<CommentPraiseModel>(CommentPraiseModel.class) {
                    @Override
                    public void onSuccess(CommentPraiseModel data) throws Exception {
                        if (baseView != null) {
                            baseView.hideLoading();
                        }

                        // The flag is stored before the branches below, so they read the new
                        // state.
                        comment.praiseFlag = finalPraise;
                        // A replay that the server reports as sameAsBefore leaves the count
                        // unchanged and only refreshes the praise view.
                        if (withCallback && "1".equals(data.sameAsBefore)) {
                            if (pendingHolder != null && pendingHolder.praiseView != null && pendingHolder.boundComment == comment) {
                                pendingHolder.praiseView.setPraised(!"1".equals(comment.praiseFlag), true);
                            }
                        } else {
                            // Otherwise the count follows the new state: flag "1" with count 5
                            // becomes "0" and 4. A decrement from 0 is clamped back to 0.
                            if ("1".equals(finalPraise)) {
                                comment.praiseNumber++;
                            } else {
                                comment.praiseNumber--;
                                if (comment.praiseNumber < 0) {
                                    comment.praiseNumber = 0;
                                }
                            }
                            // The view is refreshed only when pendingHolder still shows this
                            // comment, because a recycled holder may show another comment by now.
                            if (pendingHolder != null && pendingHolder.praiseView != null && pendingHolder.boundComment == comment) {
                                pendingHolder.praiseView.setPraised(!"1".equals(comment.praiseFlag), true);
                            }
                        }

                        // Only a successful replay clears the parked comment. A failed replay, or
                        // a direct praise, leaves pendingComment as it was.
                        if (withCallback) {
                            pendingComment = null;
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // On failure the comment's flag and count are left unchanged, and only a
                        // non-empty error message is shown.
                        if (baseView != null) {
                            baseView.hideLoading();
                        }
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                        }
                    }
                }, activity instanceof BYBaseActivity ? ((BYBaseActivity) activity).getNetTag() : activity);
    }

    /**
     * Builds the query-style string passed with the report events, for example
     * "comment_id=c1&uid=u9" for comment c1 and user u9.
     */
    private String buildBiParams(String commentId) {
        return "comment_id=" + commentId + "&uid=" + LoginUser.getInstance(activity).getUserInfo().userID;
    }

    /**
     * Does nothing when no praise is parked; otherwise it praises the parked comment with the
     * given withCallback.
     */
    public void praisePendingComment(boolean withCallback) {
        if (pendingComment != null) {
            praiseComment(pendingComment, withCallback);
        }
    }

    /**
     * Requests share material for one comment, then opens the share dialog. The handler passed to
     * the dialog takes over the long-image and mini-card channels; for the other channels it
     * returns false.
     */
    private void shareComment(CommentBean.CommentList comment) {
        if (comment == null) {
            return;
        }
        // Unlike the praise and jump paths, this method calls baseView with no null check, so it
        // relies on baseView being set.
        baseView.showLoading3();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("commentId", comment.commentId);
        textSignParams.put("scene", "1");
        textSignParams.put("spuid", spuId);
        textSignParams.put("commentType", comment.commentType);

        Net.postWithTag(API.COMMENT_SHARE_INFO, textSignParams,
                new GsonCallback2<ShareSourceListBean>(ShareSourceListBean.class) {
                    @Override
                    public void onSuccess(ShareSourceListBean shareSourceListBean) throws Exception {
                        baseView.hideLoading();
                        // The dialog calls the lambda with the chosen channel. reportCommentTask
                        // runs first, so every channel choice reports the share task.
                        Utils.getShareUtils().showShareListDialogWithTop(activity, shareSourceListBean.shareInfoList,
                                shareSourceListBean, (shareType, shareContainer, shareDataLoaderV2) -> {
                                    reportCommentTask(comment.orderDetailId, shareSourceListBean.isSelf);
                                    // Long-image channel: the loading state stays up until the
                                    // render callback hides it, or until the lookup below finds no
                                    // entry.
                                    if (shareType == ShareUtils.qrLongShareId) {
                                        baseView.showLoading3();

                                        // Uses the entry with shareType "8"; without one the
                                        // channel is left to the dialog.
                                        ShareSourceSyntheticImgBean shareSourceSyntheticImgBean = findShareInfoByType(8, shareSourceListBean.shareInfoList);
                                        if (shareSourceSyntheticImgBean == null) {
                                            baseView.hideLoading();
                                            return false;
                                        }
                                        // Renders from the entry's content fields and image URLs.
                                        // On success the bitmap is shared; on failure a
                                        // network-error toast is shown.
                                        CommentLongImageStyle commentLongImageStyle = new CommentLongImageStyle(activity);
                                        commentLongImageStyle.renderLongImage(shareSourceSyntheticImgBean.firstImgUrl,
                                                shareSourceSyntheticImgBean.firstContent,
                                                shareSourceSyntheticImgBean.secondContent,
                                                shareSourceSyntheticImgBean.thirdContent,
                                                shareSourceSyntheticImgBean.secondImgUrl,
                                                shareSourceSyntheticImgBean.fourthContent,
                                                shareSourceSyntheticImgBean.sevenContent,
                                                shareSourceSyntheticImgBean.fiveContent,
                                                shareSourceSyntheticImgBean.sixContent,
                                                shareSourceSyntheticImgBean.thirdImgUrl,
                                                (success, bitmap) -> {
                                                    baseView.hideLoading();
                                                    if (success && bitmap != null) {
                                                        Utils.getShareUtils().shareBitmap(activity, bitmap);
                                                    } else {
                                                        BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_msg)).show();
                                                    }
                                                });

                                        // Reported as soon as rendering starts, so it is counted
                                        // even if rendering fails.
                                        UBReportUtils.reportEvent("listing_comments_moments_button",
                                                buildBiParams(comment.commentId),
                                                activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                                        return true;
                                    } else if (shareType == ShareUtils.wechatMiniShareId) {
                                        // Uses the entry with shareType "2", in the same way as
                                        // the long-image branch.
                                        ShareSourceSyntheticImgBean shareSourceSyntheticImgBean = findShareInfoByType(2, shareSourceListBean.shareInfoList);
                                        if (shareSourceSyntheticImgBean == null) {
                                            return false;
                                        }
                                        // Mini-card channel: no loading state is shown here. The
                                        // rendered card is handed back to the dialog's loader.
                                        CommentShareCardStyle style = new CommentShareCardStyle(activity);
                                        style.renderCard(shareSourceSyntheticImgBean.secondImgUrl,
                                                shareSourceSyntheticImgBean.firstImgUrl,
                                                shareSourceSyntheticImgBean.firstContent,
                                                shareSourceSyntheticImgBean.sixContent,
                                                shareSourceSyntheticImgBean.fiveContent,
                                                shareSourceSyntheticImgBean.fourthContent,
                                                shareSourceSyntheticImgBean.secondContent,
                                                shareSourceSyntheticImgBean.thirdContent,
                                                (success, bitmap) -> {
                                                    if (success && bitmap != null) {
                                                        shareDataLoaderV2.shareWithBitmap(shareType, bitmap);
                                                    } else {
                                                        // If the render fails, a bundled drawable is shared
                                                        // instead, so this channel still shares a picture.
                                                        shareDataLoaderV2.shareWithBitmap(shareType, NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.img_biyaofriends_v_minicard));
                                                    }
                                                }
                                        );

                                        UBReportUtils.reportEvent("listing_comments_friend_button",
                                                buildBiParams(comment.commentId),
                                                activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                                        return true;
                                    } else {
                                        // Any other channel returns false.
                                        return false;
                                    }
                                }, null, false);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // Failure before the dialog opens only hides the loading state and shows a
                        // non-empty error message.
                        baseView.hideLoading();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                        }
                    }
                },
                activity instanceof BYBaseActivity ? ((BYBaseActivity) activity).getNetTag() : activity);
    }

    /**
     * Scans for the first non-null entry whose shareType string equals the number as text. Type 8
     * matches "8" but not "08". An empty list, or no match, returns null.
     */
    private ShareSourceSyntheticImgBean findShareInfoByType(int type, List<ShareSourceSyntheticImgBean> shareInfoList) {
        ShareSourceSyntheticImgBean shareSourceSyntheticImgBean;
        for (int i = 0; i < shareInfoList.size(); i++) {
            shareSourceSyntheticImgBean = shareInfoList.get(i);
            if (shareSourceSyntheticImgBean == null) {
                continue;
            }
            if (String.valueOf(type).equals(shareSourceSyntheticImgBean.shareType)) {
                return shareSourceSyntheticImgBean;
            }
        }
        return null;
    }

    /**
     * Reports that the share task was done for the given order detail. Failures are ignored.
     */
    public void reportCommentTask(String orderDetailId, String isSelf) {
        TextSignParams params = new TextSignParams();
        params.put("orderDetailId", orderDetailId);
        params.put("isSelf", isSelf);
        // Posted without a net tag, unlike the other requests in this adapter.
        Net.post(API.COMMENT_SHARE_TASK,
                params,
                new GsonCallback2<TaskCompleteBean>(TaskCompleteBean.class) {
                    @Override
                    public void onSuccess(TaskCompleteBean taskCompleteBean) throws Exception {
                        // The result is handed on only when baseView is a GoodsCommentFragment, by
                        // storing it in that fragment's taskCompleteBean field; any other baseView
                        // drops it.
                        if (baseView instanceof GoodsCommentFragment) {
                            ((GoodsCommentFragment) baseView).taskCompleteBean = taskCompleteBean;
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {

                    }
                });
    }

}
