/*
 * Binds one list row per CommentInfo for an order, showing the product, the first review (or a
 * placeholder tip while the review is hidden), any replies, an input for add-on text with a
 * character count, a photo-picking grid, and praise and share actions. Which parts appear depends
 * on the adapter-wide mode passed to the constructor and on each comment's visibleType,
 * commentType, reply list and share flags. Text typed into a row is written straight back into its
 * CommentInfo, while photo taps go to an OnBitmapChangeListener the host sets. Praise and share
 * post to the network, change fields of the CommentInfo, then refresh views.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.share.CommentLongImageStyle;
import com.melrovel.fu.activity.comment.share.CommentShareCardStyle;
import com.melrovel.fu.activity.product.view.CommentAdditionView;
import com.melrovel.fu.activity.product.view.CommentReplyView;
import com.melrovel.fu.business.friends.bean.ShareListModel;
import com.melrovel.fu.business.friends.view.FriendsPraiseView;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.CommentReplyBean;
import com.melrovel.fu.domain.comment.CommentInfo;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.model.comment.CommentPraiseModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.EditTextWithScrollView;
import com.melrovel.fu.view.RoundImageView;
import com.melrovel.fu.view.SatisfiedTypeView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BYAddCommentAdapter extends RecyclerView.Adapter<BYAddCommentAdapter.ViewHolder> {

    /**
     * Used as the Context for image loading, dialogs and views built here. It is also checked with
     * instanceof to show loading, to pick the request tag and to store share-task results.
     */
    private Activity activity;
    /**
     * Fixed at construction; every row branches on this mode, not on the view type RecyclerView
     * passes to onCreateViewHolder.
     */
    private int viewType;//10:添加评论；20：查看评论
    /**
     * Held by reference, not copied: getItemCount reads its size, and bind and network callbacks
     * mutate its CommentInfo objects (addContent, praiseNumber, praiseFlag, showShareType).
     */
    private List<CommentInfo> comments;
    /**
     * Read once in the constructor; a later rotation or resize is not picked up, so image grid
     * sizes keep using this width.
     */
    private int screenWidth;
    /**
     * Sent as "orderId" with the share-list request in shareComment.
     */
    private String orderId;


    /**
     * Callers must pass a non-null list, because getItemCount dereferences it without a check.
     */
    public BYAddCommentAdapter(Activity activity, List<CommentInfo> comments, int viewType,String orderId) {
        this.activity = activity;
        this.comments = comments;
        this.viewType = viewType;
        screenWidth = BYScreenHelper.getScreenWidth(activity);
        this.orderId = orderId;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout; the differences between modes come only from
        // visibility changes in onBindViewHolder.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_coment_context, parent, false);
        return new ViewHolder(inflate);
    }




    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only the first row hides its divider, so dividers appear between rows but not above the
        // list.
        if(position == 0){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if(viewType == 20) {
            holder.lineBelowProduct.setVisibility(View.VISIBLE);
        }else{
            holder.lineBelowProduct.setVisibility(View.GONE);
        }

        // Captured as final so the text watcher below writes into this exact comment even after
        // the holder is rebound.
        final CommentInfo info = comments.get(position);
        //设置商品相关信息
        holder.productTitle.setText(info.product_desc);
        BYImageLoaderUtil.loadImage(activity, info.product_img, holder.productImage);

        //影藏第一次评价和回复,只展示审核标签
        if("2".equals(info.visibleType) && viewType == 10){
            holder.satisfiedType.setVisibility(View.GONE);
            holder.firstCommentLayout.setVisibility(View.GONE);
            holder.replyDividerTop.setVisibility(View.GONE);
            holder.firstCommentTime.setVisibility(View.GONE);
            holder.bottomActionLayout.setVisibility(View.GONE);
            holder.topActionLayout.setVisibility(View.GONE);
            bindReplies(info,holder.addCommentEditLayout,holder.replyLayout,holder.replyDividerTop,holder);
        }else {
            holder.satisfiedType.setVisibility(View.VISIBLE);
            holder.firstCommentTime.setVisibility(View.VISIBLE);
            holder.satisfiedType.setType(info.tagCmt);
            holder.satisfiedType.setOrientation("vertical");
            // commentType "2" hides the first review only in add mode; in view mode the review
            // block stays visible.
            if ("2".equals(info.commentType) && viewType == 10) {//追评入口且不是审核状态都不展示初评
                holder.firstCommentLayout.setVisibility(View.GONE);
            } else {
                holder.firstCommentLayout.setVisibility(View.VISIBLE);
            }
            // Reached for visibleType "2" only outside add mode here, since add mode was handled
            // above. The tip text and image replace the review text and photos.
            if ("2".equals(info.visibleType)) {
                //影藏初评，展示默认图片、提示语
                holder.tipLayout.setVisibility(View.VISIBLE);
                holder.addPhotoGrid.setVisibility(View.GONE);
                holder.firstComment.setVisibility(View.GONE);
                holder.tipText.setText(info.tipText);
                // An empty tipImage skips the network load and shows the bundled image directly. A
                // non-empty one uses the same image as placeholder and error fallback.
                if (!TextUtils.isEmpty(info.tipImage)) {
                    GlideUtil.loadImageWithPlaceholderAndError(activity, info.tipImage, holder.tipImage, R.mipmap.image_comment_invalid, R.mipmap.image_comment_invalid);
                } else {
                    holder.tipImage.setImageResource(R.mipmap.image_comment_invalid);
                }
            } else {
                holder.firstComment.setVisibility(View.VISIBLE);
                holder.addPhotoGrid.setVisibility(View.VISIBLE);
                holder.tipLayout.setVisibility(View.GONE);
                // An empty review body hides the text view but still shows the photo grid, so a
                // photo-only review renders without a blank line.
                if (TextUtils.isEmpty(info.content)) {
                    holder.firstComment.setVisibility(View.GONE);
                } else {
                    holder.firstComment.setVisibility(View.VISIBLE);
                    holder.firstComment.setText(info.content);
                }
                bindImages(info, holder.addPhotoGrid);
            }
            // The time and replies are bound for both hidden and visible reviews in this branch;
            // only the body swaps between tip and content.
            holder.firstCommentTime.setText(info.create_time);
            bindReplies(info,holder.addCommentEditLayout,holder.replyLayout,holder.replyDividerTop,holder);

        }

        //设置追加点评的若隐若现文字
        ImageSpan imageSpan = new ImageSpan(activity, R.mipmap.icon_evaluate_input_nomal3x);
        SpannableString spannableString = new SpannableString("  追加下你的使用体验吧~");
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.editContent.setHint(spannableString);
        holder.editContent.setFocusable(true);
        holder.editContent.setFocusableInTouchMode(true);
        // A recycled holder still carries the watcher of the row it showed before; removing it
        // stops that row's CommentInfo from receiving text typed here.
        if (holder.contentWatcher != null) {
            holder.editContent.removeTextChangedListener(holder.contentWatcher);
        }
        holder.contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is stored on the model at once, so it survives scrolling. For
                // example, 12 characters show "12/500".
                info.addContent = s.toString();
                holder.editCount.setText(String.format("%d/500", s.length()));
            }
        };
        // The watcher is attached before setText, so restoring addContent fires afterTextChanged
        // once and sets the count for the restored text, not an old value.
        holder.editContent.addTextChangedListener(holder.contentWatcher);
        holder.editContent.setText(info.addContent);


        bindPhotos(holder, info, position);


        // Tapping anywhere on the row outside child views that consume the tap dismisses the
        // keyboard.
        holder.itemView.setOnClickListener(v -> {
            BYSystemHelper.hideSoftInput(activity);
        });

    }




    /**
     * img is a comma-separated list of URLs. A null or empty value hides the grid; otherwise one
     * cell per split part. For example, "a,b" gives two cells in three columns.
     */
    private void bindImages(final CommentInfo data, final BYNoScrollGridView imageGrid) {
        if(data.img == null || data.img.length() == 0){
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            // Arrays.asList returns a fixed-size list backed by the split array; the cell adapter
            // and the viewer both read this same list.
            final List<String> images = Arrays.asList(data.img.split(","));
            // Columns and width depend on the image count. On a 1080 px screen each cell is 0.3 ×
            // 1080 = 324 px, so three columns take 972 px (the 0.9 factor) plus
            // ConvertUtils.dp2px(10). Four images use two columns: 0.6 × 1080 = 648 px plus
            // ConvertUtils.dp2px(5). Counts of five or more use three columns too.
            if (images.size() == 2 || images.size() == 3 || images.size() >= 5) {
                imageGrid.setNumColumns(3);
                imageGrid.getLayoutParams().width = (int) (screenWidth * 0.9) + ConvertUtils.dp2px(10);
            } else if (images.size() == 1) {
                imageGrid.setNumColumns(1);
                imageGrid.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (images.size() == 4) {
                imageGrid.setNumColumns(2);
                imageGrid.getLayoutParams().width = (int) (screenWidth * 0.6) + ConvertUtils.dp2px(5);
            }

            // A new cell adapter is built on every bind, so the grid never shows images from the
            // row this holder displayed before.
            imageGrid.setAdapter(new CommonAdapter<String>(activity, R.layout.item_image, images) {
                @Override
                public void freshViews(com.melrovel.fu.adapter.ViewHolder viewHolder,
                                       int position, String item) {
                    RoundImageView imageView = (RoundImageView) viewHolder.getView(R.id.ii_imgvi);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Ratio 1 and an explicit equal width and height keep every cell square with 4
                    // dp rounded corners.
                    imageView.setRatio(1);
                    imageView.setRadius(ConvertUtils.dp2px(4));
                    if (images.size() == 1 && viewType == 20) {
                        layoutParams.width = BYSystemHelper.dp2px(activity, 232);
                        layoutParams.height = BYSystemHelper.dp2px(activity, 232);
                    } else {
                        layoutParams.width = (int) (screenWidth * 0.3);
                        layoutParams.height = (int) (screenWidth * 0.3);
                    }
                    imageView.setLayoutParams(layoutParams);
                    ImageLoaderUtil.displayImage(item, imageView, ImageLoaderUtil.defaultImageOptions);
                }
            });
            // ReClickHelper.canClick gates repeated taps. The viewer gets the grid, the full list
            // and the tapped index so it can open on that image.
            imageGrid.setOnItemClickListener((parent, view, position, id) -> {
                if(!ReClickHelper.canClick()){
                    return;
                }
                ImageShowerOfFragmentActivity.startWithGrid(activity, imageGrid, images, position, false, 1);
            });
        }
        // Set even when the grid is hidden. Returning false lets the grid still handle the touch,
        // so item clicks keep working after the keyboard closes.
        imageGrid.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                BYSystemHelper.hideSoftInput(activity);
            }
            return false;
        });
    }

    /**
     * Shows the add-on input only in add mode, then builds one child view per reply and chooses
     * where praise and share sit. With no replies the actions go to the top bar; with any replies
     * they go to the bottom bar.
     */
    private void bindReplies(final CommentInfo data,final LinearLayout addCommentEditLayout, final LinearLayout replyLayout, final LinearLayout dividerTop,final BYAddCommentAdapter.ViewHolder holder) {
        //追评编辑去默认影藏
        if(viewType == 10){
            addCommentEditLayout.setVisibility(View.VISIBLE);
        }else {
            addCommentEditLayout.setVisibility(View.GONE);
        }
        // On the empty path the old child views are not removed, but the container is hidden, so
        // stale replies from a recycled row stay out of sight.
        if (data.reply == null || data.reply.isEmpty()) {
            replyLayout.setVisibility(View.GONE);
            dividerTop.setVisibility(View.GONE);
            bindPraiseAndShare(false,holder,data);
            return;
        }
        bindPraiseAndShare(true,holder,data);
        // Clearing before adding prevents a recycled holder from stacking the new replies under
        // the previous row's.
        replyLayout.removeAllViews();
        replyLayout.setVisibility(View.VISIBLE);
        dividerTop.setVisibility(View.VISIBLE);

        List<View> views = new ArrayList<>();
        // Replies are handled in list order. Role "10" becomes an addition view; roles "20" and
        // "30" become reply views. Any other role is skipped without a view.
        for (CommentReplyBean reply : data.reply) {
            //生成追评内容View
            if ("10".equals(reply.role)) {
                CommentAdditionView commentAdditionView = new CommentAdditionView(activity);
                // Mode 20 asks the addition view to enlarge a lone image, matching the 232 dp
                // single-image rule in bindImages.
                commentAdditionView.setOneImageBig(viewType == 20);
                commentAdditionView.setShowType(viewType == 10 ? 10 : 20);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = BYSystemHelper.dp2px(activity, 12);
                commentAdditionView.setLayoutParams(layoutParams);
                commentAdditionView.bindData(reply, reply.label, reply.content, reply.images);
                views.add(commentAdditionView);
                //如果有追评内容，直接展示追评内容,不展示输入框
                addCommentEditLayout.setVisibility(View.GONE);
            } else if ("20".equals(reply.role) || "30".equals(reply.role)) {
                //只看审核状态不展示官方回复
                if("2".equals(data.visibleType) && viewType == 10){
                    continue;
                }
                CommentReplyView commentReplyView = new CommentReplyView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = BYSystemHelper.dp2px(activity, 12);
                commentReplyView.setLayoutParams(layoutParams);
                String content = "[" + reply.label + "]：" + reply.content;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                // The color covers the bracketed label. For label "Shop" the text is "[Shop]：…"
                // and the span runs from 0 to 4 + 2 = 6, exactly "[Shop]". The full-width colon
                // after it stays uncolored.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF333333), 0, reply.label.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentReplyView.setContent(spannableStringBuilder, false);
                views.add(commentReplyView);
            }
        }

        // Views are added only after the loop, in the same order as data.reply.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            replyLayout.addView(view);
        }

    }

    /**
     * Binds the grid where the user picks photos for the add-on comment. It reuses the grid's
     * adapter when it still belongs to this comment's paths list and forwards taps to
     * bitmapChangeListener with the row position.
     */
    private void bindPhotos(ViewHolder holder, final CommentInfo data, final int position) {
        BYCommentImgAdapter imageAdapter = (BYCommentImgAdapter) holder.photoGrid.getAdapter();
        // An empty path list shows one column, and any photos switch it to four.
        holder.photoGrid.setNumColumns(data.paths.size() == 0 ? 1 : 4);
        // A recycled row keeps its image adapter and only refreshes it. A new adapter is created
        // when the grid has none or the row now shows another comment's photos.
        if (imageAdapter == null || holder.photoGrid.getTag(R.id.gv_photo_show) != data.paths) {
            imageAdapter = new BYCommentImgAdapter(activity, data.paths);
            holder.photoGrid.setAdapter(imageAdapter);
            holder.photoGrid.setTag(imageAdapter);
            holder.photoGrid.setTag(R.id.gv_photo_show, data.paths);
        } else {
            imageAdapter.notifyDataSetChanged();
        }

        // Re-registered on every bind so the callback reports the current row position, not the
        // one captured when the adapter was first created.
        imageAdapter.setOnBitmapChangeListener(pos -> {
            if(!ReClickHelper.canClick()){
                return;
            }
            if(bitmapChangeListener != null) {
                bitmapChangeListener.onPhotoClick(pos, position);
            }
        });

        holder.photoGrid.setOnItemClickListener((parent, view, pos, id) -> {
            if(!ReClickHelper.canClick()){
                return;
            }
            // With fewer than five paths, position 0 is routed to the add-photo callback and every
            // other position to the photo-list callback. At five or more, position 0 is treated as
            // a photo too.
            if (data.paths.size() < 5 && pos == 0) {
                bitmapChangeListener.onAddPhotoClick(position, holder.addPhotoGrid);
            } else {
                bitmapChangeListener.onPhotoListClick(pos, data.paths, position, holder.addPhotoGrid);
            }
        });
    }
    //设置点赞和分享的，在评论的顶部或者底部的相关样式
    private void bindPraiseAndShare(boolean isBottom, BYAddCommentAdapter.ViewHolder holder, CommentInfo comment) {
        // Praise and share appear only in view mode (20). In any other mode both bars are hidden
        // through the else branch.
        if (holder != null && comment != null && viewType == 20) {
            if (isBottom) {
                if (holder != null) {
                    holder.bottomActionLayout.setVisibility(View.VISIBLE);
                    holder.topActionLayout.setVisibility(View.GONE);
                    // showPraise "1" shows the praise control. Its count and state come from
                    // praiseNumber and praiseFlag each bind, so a change made in praise shows
                    // after the next rebind.
                    holder.bottomPraiseView.setVisibility("1".equals(comment.showPraise) ? View.VISIBLE : View.GONE);
                    holder.bottomPraiseView.setPraiseState(comment.praiseNumber + "", "1".equals(comment.praiseFlag), false);
                    holder.bottomPraiseView.setOnPraiseClickListener(v -> {
                        if(!ReClickHelper.canClick()){
                            return;
                        }
                        praise(comment, holder, isBottom);
                    });

                    // showShareType "0" hides sharing entirely, "2" shows the share button and the
                    // gift badge, and any other value shows the button alone.
                    if ("0".equals(comment.showShareType)) {
                        holder.bottomShareText.setVisibility(View.GONE);
                        holder.bottomShareGift.setVisibility(View.GONE);
                    } else {
                        holder.bottomShareGift.setVisibility("2".equals(comment.showShareType) ? View.VISIBLE : View.GONE);
                        holder.bottomShareText.setVisibility(View.VISIBLE);
                        // Listeners are replaced on each bind and capture the current comment, so
                        // a recycled holder never shares the previous row's comment.
                        holder.bottomShareText.setOnClickListener(v -> {
                            if(!ReClickHelper.canClick()){
                                return;
                            }
                            shareComment(comment);
                        });
                    }
                }
            } else {
                holder.bottomActionLayout.setVisibility(View.GONE);
                holder.topActionLayout.setVisibility(View.VISIBLE);

                holder.topPraiseView.setVisibility("1".equals(comment.showPraise) ? View.VISIBLE : View.GONE);
                holder.topPraiseView.setPraiseState(comment.praiseNumber + "", "1".equals(comment.praiseFlag), false);
                holder.topPraiseView.setOnPraiseClickListener(v -> {
                    if(!ReClickHelper.canClick()){
                        return;
                    }
                    praise(comment, holder, isBottom);
                });

                if ("0".equals(comment.showShareType)) {
                    holder.topShareText.setVisibility(View.GONE);
                    holder.topShareGift.setVisibility(View.GONE);
                } else {
                    holder.topShareGift.setVisibility("2".equals(comment.showShareType) ? View.VISIBLE : View.GONE);
                    holder.topShareText.setVisibility(View.VISIBLE);
                    holder.topShareText.setOnClickListener(v -> {
                        if(!ReClickHelper.canClick()){
                            return;
                        }
                        shareComment(comment);
                    });
                }
            }
        } else {
            holder.topActionLayout.setVisibility(View.GONE);
            holder.bottomActionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Logs the share tap, then asks the server for this order item's share options and opens the
     * share dialog with them. Picking the long image or mini card target renders a bitmap locally
     * before sharing, and any pick reports task completion.
     */
    public void shareComment(CommentInfo comment) {

        BiUbUtils biUtils = Utils.getBiUtils().getUbUtils();
        // The activity is passed as a stats source only when it implements IBiParamSource;
        // otherwise null is passed.
        biUtils.trackUbUrgent("look_comments_share_button",buildCommentStatsParam(comment.pid),activity instanceof IBiParamSource ? (IBiParamSource) activity : null);

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("orderId",orderId);
        textSignParams.put("orderDetailId", comment.detailid);
        if(activity != null && activity instanceof TitleBarActivity){
            ((TitleBarActivity)activity).showLoading3();
        }
        // The request is tagged with the activity's own net tag when it is a BYBaseActivity,
        // otherwise with the activity itself.
        Net.postWithTag(API.commentShareList, textSignParams, new GsonCallback2<ShareListModel>(ShareListModel.class) {
                    @Override
                    public void onSuccess(ShareListModel shareListModel) throws Exception {
                        // The loading indicator is hidden before the dialog opens, on success here
                        // and on failure below, so it is never left showing.
                        if(activity != null && activity instanceof TitleBarActivity){
                            ((TitleBarActivity)activity).hideLoading();
                        }
                        Utils.getShareUtils().showShareListDialog(activity, shareListModel.shareInfoList, (shareId, shareItem, shareContainer) -> {
                            //调分享任务接口
                            completeShareTask(comment, shareListModel.isSelf);
                            if (shareId == ShareUtils.qrLongShareId) {
                                // Picks the first non-null entry whose shareType is "8". If none
                                // exists the callback returns false and nothing is rendered here.
                                ShareSourceSyntheticImgBean shareBean = findShareBean(8, shareListModel.shareInfoList);
                                if (shareBean == null) {
                                    return false;
                                }
                                new CommentLongImageStyle(activity).renderLongImage(shareBean.firstImgUrl, shareBean.firstContent,
                                        shareBean.secondContent, shareBean.thirdContent, shareBean.secondImgUrl,
                                        shareBean.fourthContent, shareBean.sevenContent, shareBean.fiveContent,
                                        shareBean.sixContent, shareBean.thirdImgUrl, (isSuccess, bitmap) -> {
                                            // Rendering is asynchronous. A failed render or a null
                                            // bitmap shows the network error toast instead of
                                            // sharing.
                                            if (isSuccess && bitmap != null) {
                                                Utils.getShareUtils().shareBitmap(activity, bitmap);
                                            } else {
                                                BYMyToast.makeShortToast(activity,
                                                        StringUtil.getString(R.string.net_error_msg)).show();
                                            }
                                        });

                                Utils.getBiUtils().getUbUtils().trackUbUrgent("look_comments_moments_button", buildCommentStatsParam(comment.pid),activity instanceof IBiParamSource ? (IBiParamSource) activity : null);

                                // Returning true marks the pick as handled here; other ids, or a
                                // missing matching entry, return false.
                                return true;
                            } else if (shareId == ShareUtils.wechatMiniShareId) {
                                // Uses the entry whose shareType is "2". The card image is then
                                // shared through the dialog's container for this same share id.
                                ShareSourceSyntheticImgBean shareBean = findShareBean(2, shareListModel.shareInfoList);
                                if (shareBean == null) {
                                    return false;
                                }
                                new CommentShareCardStyle(activity).renderCard(shareBean.secondImgUrl, shareBean.firstImgUrl,
                                        shareBean.firstContent, shareBean.sixContent, shareBean.fiveContent, shareBean.fourthContent,
                                        shareBean.secondContent, shareBean.thirdContent,(isSuccess, bitmap) -> {
                                            if (isSuccess && bitmap != null) {
                                                shareContainer.shareWithBitmap(shareId,bitmap);
                                            } else {
                                                // On a failed render the bundled default image is
                                                // decoded and shared instead, so this target still
                                                // shares an image.
                                                shareContainer.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.mipmap.img_comment_share_mini_default));
                                            }
                                        });

                                Utils.getBiUtils().getUbUtils().trackUbUrgent("look_comments_friend_button", buildCommentStatsParam(comment.pid),activity instanceof IBiParamSource ? (IBiParamSource) activity : null);

                                return true;
                            }
                            return false;
                        }, true);

                    }

                    @Override
                    public void onFail(BYError e) throws Exception {
                        if(activity != null && activity instanceof TitleBarActivity){
                            ((TitleBarActivity)activity).hideLoading();
                        }

                        // Failure shows a toast only when the error carries a non-empty message;
                        // otherwise it fails silently after hiding the loader.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), e.getMessage()).show();
                        }
                    }
                }
                , activity instanceof BYBaseActivity ? ((BYBaseActivity) activity).getNetTag(): activity);

    }

    /**
     * Compares the int as a string against each entry's shareType and returns the first match. For
     * example, 8 matches "8". Null entries are skipped, and no match returns null.
     */
    private ShareSourceSyntheticImgBean findShareBean(int shareType, List<ShareSourceSyntheticImgBean> shareListBean) {
        for (int i = 0; i < shareListBean.size(); i++) {
            ShareSourceSyntheticImgBean shareBean = shareListBean.get(i);
            if (shareBean != null) {
                String targetShareType = String.valueOf(shareType);
                if (targetShareType.equals(shareBean.shareType)) {
                    return shareBean;
                }
            }
        }
        return null;
    }

    /**
     * Builds a query-style stats string. For comment "123" and user "45" the result is
     * "comment_id=123&uid=45". The user ID comes from the login singleton for this activity.
     */
    private String buildCommentStatsParam(String commentId) {
        StringBuilder builder = new StringBuilder();
        builder.append("comment_id=");
        builder.append(commentId);
        builder.append("&uid=");

        LoginUser curUser = LoginUser.getInstance(activity);
        builder.append(curUser.getUserInfo().userID);

        return builder.toString();
    }

    /**
     * Reports the completed share for this order item. isSelf is passed through from the
     * share-list response.
     */
    public void completeShareTask(CommentInfo comment, String isSelf) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("orderDetailId", comment.detailid);
        textSignParams.put("isSelf", isSelf);

        Net.post(API.commentShareComplete, textSignParams, new GsonCallback2<TaskCompleteBean>(TaskCompleteBean.class) {
            @Override
            public void onSuccess(TaskCompleteBean newTaskCompleteInfo) throws Exception {
                // Setting "1" keeps the share button but drops the gift badge on the next bind.
                // notifyDataSetChanged then rebinds every row so the change shows.
                comment.showShareType = "1";
                BYAddCommentAdapter.this.notifyDataSetChanged();

                // Stores the task result on the add-comment screen and clears its shown flag, so
                // that screen can show the reward tip again.
                if(activity instanceof BYAddCommentActivity) {
                    ((BYAddCommentActivity) activity).taskCompleteInfo = newTaskCompleteInfo;
                    ((BYAddCommentActivity)activity).rewardTipShown = false;
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
            }
        });
    }

    /**
     * Toggles the praise on the server. The local count and flag change only after success, so a
     * failed request leaves the model as it was.
     */
    public void praise(CommentInfo comment,ViewHolder holder, boolean isBottom) {
        BiUbUtils biUtils = Utils.getBiUtils().getUbUtils();
        biUtils.trackUbUrgent("look_comments_praise_button", buildCommentStatsParam(comment.pid),activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("commentId", comment.pid);
        // The requested state is the opposite of the current flag. Anything other than "1" counts
        // as not praised and requests "1".
        final String targetFlag = "1".equals(comment.praiseFlag) ? "0" : "1";
        textSignParams.put("praise", targetFlag);
        textSignParams.put("scene", "0");
        textSignParams.put("commentType", comment.commentType);
        if(activity != null && activity instanceof TitleBarActivity){
            ((TitleBarActivity)activity).showLoading3();
        }
        Net.postWithTag(API.commentPraise, textSignParams,
                new GsonCallback2<CommentPraiseModel>(CommentPraiseModel.class) {
                    @Override
                    public void onSuccess(CommentPraiseModel praiseModel) throws Exception {
                        if(activity != null && activity instanceof TitleBarActivity){
                            ((TitleBarActivity)activity).hideLoading();
                        }

                        if("1".equals(targetFlag)){
                            comment.praiseNumber += 1;
                        }else{
                            // Decreasing is floored at zero. For example, praiseNumber 0 with an
                            // unpraise gives -1, which is clamped back to 0.
                            comment.praiseNumber -= 1;
                            if(comment.praiseNumber < 0){
                                comment.praiseNumber = 0;
                            }
                        }
                        comment.praiseFlag = targetFlag;

                        // Only the bar that was tapped, chosen by isBottom, gets the new state.
                        // The count shown there updates on the next bind from praiseNumber.
                        if(holder != null) {
                            if (isBottom && holder.bottomPraiseView != null) {
                                holder.bottomPraiseView.setPraised(!"1".equals(comment.praiseFlag), false);
                            } else {
                                if (!isBottom && holder.topPraiseView != null) {
                                    holder.topPraiseView.setPraised(!"1".equals(comment.praiseFlag), false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError e) throws Exception {
                        if(activity != null && activity instanceof TitleBarActivity){
                            ((TitleBarActivity)activity).hideLoading();
                        }

                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), e.getMessage()).show();
                        }
                    }
                }, activity instanceof BYBaseActivity ? ((BYBaseActivity)activity).getNetTag() : activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Set by the host through setOnBitmapChangeListener and used only by the photo-picking grid in
     * bindPhotos.
     */
    private OnBitmapChangeListener bitmapChangeListener;

    public void setOnBitmapChangeListener(OnBitmapChangeListener bitmapChangeListener) {
        this.bitmapChangeListener = bitmapChangeListener;
    }

    /**
     * Photo-grid callbacks. commentPosition is the row index in this adapter. addPhotoGrid is that
     * row's first-review image grid, passed as it stands.
     */
    public interface OnBitmapChangeListener {
        void onPhotoClick(int position,int commentPosition);
        void onAddPhotoClick(int position,BYNoScrollGridView addPhotoGrid);
        void onPhotoListClick(int position, List<String> imgs,int commentPosition,BYNoScrollGridView addPhotoGrid);
    }
    /**
     * Holds the row's views, looked up once per inflation. contentWatcher stores the watcher
     * currently attached to editContent so the next bind can detach it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView productTitle;
        public ImageView productImage;
        public SatisfiedTypeView satisfiedType;
        public View lineBelowProduct;
        public LinearLayout firstCommentLayout;
        public TextView firstComment;
        public BYNoScrollGridView addPhotoGrid;
        public TextView firstCommentTime;
        public LinearLayout replyDividerTop;
        public LinearLayout replyLayout;
        public LinearLayout addCommentEditLayout;
        public TextView editCount;
        public EditTextWithScrollView editContent;
        public BYNoScrollGridView photoGrid;
        public View topActionLayout;
        public View bottomActionLayout;
        public ImageView topShareText;
        public ImageView topShareGift;
        public ImageView bottomShareText;
        public ImageView bottomShareGift;
        public FriendsPraiseView topPraiseView;
        public FriendsPraiseView bottomPraiseView;
        //审核中的占位图和文字
        public View tipLayout;
        public ImageView tipImage;
        public TextView tipText;
        public TextWatcher contentWatcher;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.viewDivider);
            productTitle = (TextView) itemView.findViewById(R.id.tv_comment_product_title);
            productImage = (ImageView) itemView.findViewById(R.id.iv_comment_product_image);
            satisfiedType = (SatisfiedTypeView) itemView.findViewById(R.id.satisfiedTypeViewCommentAdd);
            lineBelowProduct = itemView.findViewById(R.id.viewLineCommentAddBlowProduct);
            firstCommentLayout = itemView.findViewById(R.id.llCommentAddFirstComment);
            firstComment = (TextView) itemView.findViewById(R.id.tv_first_comment);
            addPhotoGrid = (BYNoScrollGridView) itemView.findViewById(R.id.gv_add_photo_show);
            firstCommentTime = (TextView) itemView.findViewById(R.id.tv_first_comment_time);
            replyDividerTop = (LinearLayout) itemView.findViewById(R.id.llCommentAddReplyDividerTop);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_reply1);
            addCommentEditLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_comment_edit);
            editCount = (TextView) itemView.findViewById(R.id.tv_add_edit_count);
            editContent = itemView.findViewById(R.id.et_add_comment_content);
            photoGrid = (BYNoScrollGridView) itemView.findViewById(R.id.gv_photo_show);
            topActionLayout=itemView.findViewById(R.id.top_action_layout);
            bottomActionLayout=itemView.findViewById(R.id.bottom_action_layout);
            // The top and bottom bars contain children with the same IDs, so each lookup is scoped
            // to its own bar to get two separate instances.
            topShareText=topActionLayout.findViewById(R.id.share_text);
            topShareGift=topActionLayout.findViewById(R.id.share_gift);
            bottomShareText=bottomActionLayout.findViewById(R.id.share_text);
            bottomShareGift=bottomActionLayout.findViewById(R.id.share_gift);
            topPraiseView=topActionLayout.findViewById(R.id.friendsPraiseView);
            bottomPraiseView=bottomActionLayout.findViewById(R.id.friendsPraiseView);
            tipLayout = itemView.findViewById(R.id.tip_layout);
            tipImage = itemView.findViewById(R.id.tip_image);
            tipText = itemView.findViewById(R.id.tip_text);
        }
    }
}
