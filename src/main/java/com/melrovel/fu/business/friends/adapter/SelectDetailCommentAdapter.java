/*
 * Drives a RecyclerView that shows one detail page: a header with an image pager, page dots, a
 * goods card and favorite icons, followed by comment rows and placeholder rows. setDetail must run
 * first, since the item count stays zero until it marks data as loaded; comments then arrive
 * through updateComments or replaceComments. Every comment list passes through wrapComments, which
 * adds a blank entry at each end, so index 0 stands for the header and the last index for a footer
 * row, and adapter positions equal list indices. getItemViewType picks the row kind from that
 * wrapped list and the commentEnabled flag, and onBindViewHolder fills each kind. Taps on names,
 * avatars, comments, the goods card and the favorite icons go out through the AdapterCallBack when
 * one is set.
 */
package com.melrovel.fu.business.friends.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MomentSelectCommentModel;
import com.melrovel.fu.business.friends.bean.MomentSelectDetailModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectDetailCommentAdapter extends RecyclerView.Adapter {

    /**
     * May stay null; each dispatch helper checks it, so taps do nothing until setCallBack is
     * called.
     */
    private AdapterCallBack callBack;

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; noCommentType covers the
     * footer, the empty-list prompt and the comments-disabled row alike.
     */
    private int normalCommentType = 0;
    private int headerType = 1;
    private int normalCommentAgainType = 2;
    private int noCommentType = 3;

    /**
     * Both are assigned only when the header holder is created, so they are null before the first
     * header bind; the page listener returns early while dotsContainer is null.
     */
    private LinearLayout dotsContainer;
    private ViewPager viewPager;

    private SelectDetailPagerAdapter pagerAdapter;

    private MyPageOnScollListener pageListener ;
    /**
     * Read once when the header is created, to size the dots and feed the pager; setDetail
     * replaces it only when the detail carries a non-null list.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Starts empty, which the item count hides until setDetail runs; after that it always holds
     * the wrapped form, with at least two entries.
     */
    private List<MomentSelectCommentModel.CommentListBean> commentList = new ArrayList<>();

    private boolean commentEnabled = true;
    private Context context;

    /**
     * Empty defaults let the header bind call getters before real data arrives, and remain in
     * place if setDetail gets a detail without a goods card.
     */
    private MomentSelectDetailModel.GoodsCardBean goodsCard = new MomentSelectDetailModel.GoodsCardBean();
    private MomentSelectDetailModel detailModel = new MomentSelectDetailModel();
    private boolean hasMore = false;
    /**
     * Keeps getItemCount at zero until setDetail, so no row binds against default models.
     */
    private boolean dataLoaded = false;

    /**
     * The context is cast to Activity for the pager adapter, so passing any other kind of Context
     * throws ClassCastException here.
     */
    public SelectDetailCommentAdapter(Context context) {
        pageListener = new MyPageOnScollListener();
        pagerAdapter = new SelectDetailPagerAdapter((Activity) context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Once loaded, the count is the wrapped list size: three comments wrap to five entries,
        // giving header, three comment rows and footer. With comments disabled it is fixed at 2,
        // the header plus one placeholder row.
        if(!dataLoaded)
            return 0;
        if (!commentEnabled) {
            return 2;
        }
        if (commentList.size() == 0) {
            return 2;
        }
        return commentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so any position beyond the wrapped list becomes a placeholder and
        // commentList.get below never goes out of range.
        if(position >= commentList.size())
            return noCommentType;
        if (position == 0) {
            return this.headerType;
        } else {
            // With comments disabled, the second row is always the placeholder, whatever the list
            // holds.
            if(!commentEnabled && position == 1){
                return this.noCommentType;
            }

            if(commentList.size() == 0)
                return this.noCommentType;
            // For the wrapped empty list of two entries, position 1 is also the last one, so it
            // becomes the empty-list prompt row.
            if(position == commentList.size() - 1){
                //最后一个位置是底部占位
                return this.noCommentType;
            }
            // Type "2" selects the second comment layout; "1", any other value and null (which
            // equals handles) fall back to the normal layout.
            if("1".equals(commentList.get(position).getCommentType())){
                return normalCommentType;
            }else if("2".equals(commentList.get(position).getCommentType())){
                return normalCommentAgainType;
            }
            return normalCommentType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders are matched by class, and the comment is read at the adapter position itself,
        // because the wrapped list keeps the header placeholder at index 0.
        if (holder instanceof NormalViewCommentAgainHolder) {
            NormalViewCommentAgainHolder commentHolder = (NormalViewCommentAgainHolder)holder;
            final MomentSelectCommentModel.CommentListBean comment = commentList.get(position);
            GlideUtil.loadImageWithPlaceholder(context, comment.getUserAvatar(), commentHolder.avatarImage,R.mipmap.icon_personal_center_avatar_default);
            commentHolder.userNameText.setText(comment.getUserName());
            commentHolder.commentText.setText(comment.getComment());
            commentHolder.timeText.setText(comment.getTime());
            // INVISIBLE rather than GONE keeps the flag's space, so the layout does not shift
            // between friend and non-friend rows.
            if("1".equals(comment.getFriendTag())){
                commentHolder.friendFlag.setVisibility(View.VISIBLE);
            }else{
                commentHolder.friendFlag.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind, replacing those of the recycled holder's
            // previous item; each captures this binding's comment and position.
            commentHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchUserClick(comment.getUserId(), false);
                }
            });

            commentHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the adapter position; onCommentClick shifts it to an index in the
                    // unwrapped list.
                    onCommentClick(position);
                }
            });
            commentHolder.userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is true for a name tap and false for an avatar tap, so the callback
                    // can tell the two apart.
                    dispatchUserClick(comment.getUserId(), true);
                }
            });

        } else if (holder instanceof NormalViewCommentHolder) {
            NormalViewCommentHolder commentHolder = (NormalViewCommentHolder) holder;
            final MomentSelectCommentModel.CommentListBean comment = commentList.get(position);
            GlideUtil.loadImageWithPlaceholder(context, comment.getUserAvatar(), commentHolder.avatarImage, R.mipmap.icon_personal_center_avatar_default);
            commentHolder.userNameText.setText(comment.getUserName());
            commentHolder.commentText.setText(comment.getComment());
            commentHolder.timeText.setText(comment.getTime());
            // Position 1 is the first real comment and draws the long top line; every later row
            // draws the short one.
            if(position != 1){
                commentHolder.shortTopLine.setVisibility(View.VISIBLE);
                commentHolder.longTopLine.setVisibility(View.INVISIBLE);
            }else{
                commentHolder.longTopLine.setVisibility(View.VISIBLE);
                commentHolder.shortTopLine.setVisibility(View.INVISIBLE);
            }
            if("1".equals(comment.getFriendTag())){
                commentHolder.friendFlag.setVisibility(View.VISIBLE);
            }else{
                commentHolder.friendFlag.setVisibility(View.INVISIBLE);
            }
            commentHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchUserClick(comment.getUserId(), false);
                }
            });

            commentHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCommentClick(position);
                }
            });
            commentHolder.userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchUserClick(comment.getUserId(), true);
                }
            });

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Only when the status bar is at least the helper's threshold is the top spacer
            // resized to match it; otherwise the layout's own height stays.
            int heightPx= BYSystemHelper.getStatusBarHeight(context);
            if(heightPx >= HuaWeiDisplayHelper.topHeightThreshold){
                FrameLayout topView = (FrameLayout) headerHolder.itemView.findViewById(R.id.topView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                layoutParams.height = heightPx;
                topView.setLayoutParams(layoutParams);
            }
            GlideUtil.loadImageWithPlaceholder(context, goodsCard.getGoodsImage(),
                    headerHolder.productImage, R.drawable.base_bg_default_image);
            // The goods card is hidden only when both ids are empty; this bind never sets it back
            // to visible.
            if(TextUtils.isEmpty(goodsCard.getCoffeeId()) && TextUtils.isEmpty(goodsCard.getSuId())){
                headerHolder.goodsCard.setVisibility(View.GONE);
            }
            headerHolder.productTitle.setText(goodsCard.getGoodsTitle());
            headerHolder.supplierText.setText(goodsCard.getSupplierInfo());//供应商名字
            // Content is set only when non-empty, and trimmed, so a blank detail leaves the
            // layout's text in place.
            if(!TextUtils.isEmpty(detailModel.getContent()))
                headerHolder.contentText.setText(detailModel.getContent().trim());
            if(TextUtils.isEmpty(goodsCard.getSupplierInfo())){
                headerHolder.supplierText.setVisibility(View.INVISIBLE);
            }
            // Favorite status "1" shows the collected icon, and any other value shows the
            // uncollected one.
            if("1".equals(goodsCard.getFavoriteStatus())){
                headerHolder.collectIcon.setVisibility(View.VISIBLE);
                headerHolder.uncollectIcon.setVisibility(View.INVISIBLE);
            }else{
                headerHolder.collectIcon.setVisibility(View.INVISIBLE);
                headerHolder.uncollectIcon.setVisibility(View.VISIBLE);
            }
            // showFavorite "0" overrides the status above and hides both icons.
            if("0".equals(goodsCard.getShowFavorite())){
                headerHolder.collectIcon.setVisibility(View.INVISIBLE);
                headerHolder.uncollectIcon.setVisibility(View.INVISIBLE);
            }
        } else if(holder instanceof  HasNoCommentHolder){
            HasNoCommentHolder hasNoComment = (HasNoCommentHolder) holder;
            hasNoComment.messageText.setVisibility(View.VISIBLE);
            // A size of 2 with comments enabled can only be the wrapped empty list, so this row
            // shows the prompt inviting the first comment, capped at 116 dp.
            if(commentList.size() == 2 && commentEnabled){
                //还没有评论的时候
                ((ConstraintLayout) hasNoComment.itemView).setMaxHeight(BYSystemHelper.dpToPx(116.0f));
                hasNoComment.shortTopLine.setVisibility(View.INVISIBLE);
                hasNoComment.longTopLine.setVisibility(View.VISIBLE);
                hasNoComment.messageText.setText("抢到沙发了，快来评论吧");
            }else if(!commentEnabled){
                hasNoComment.shortTopLine.setVisibility(View.INVISIBLE);
                hasNoComment.longTopLine.setVisibility(View.VISIBLE);
                hasNoComment.messageText.setVisibility(View.GONE);
            }else if(commentList.size() == position+1 && hasMore){
                ((ConstraintLayout) hasNoComment.itemView).setMaxHeight(BYSystemHelper.dpToPx(116.0f));
                hasNoComment.messageText.setText("没有更多了");
                hasNoComment.shortTopLine.setVisibility(View.VISIBLE);
                hasNoComment.longTopLine.setVisibility(View.INVISIBLE);
            }else{
                hasNoComment.shortTopLine.setVisibility(View.VISIBLE);
                hasNoComment.longTopLine.setVisibility(View.INVISIBLE);
                hasNoComment.messageText.setVisibility(View.GONE);
            }


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The header holder wires the pager. viewPager is assigned before addDots so the dot of
        // the current page starts highlighted, and the dots are built from imageList as it is at
        // creation time.
        if(i == headerType) {
            View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_detail_header_view, viewGroup, false);
            viewPager = header.findViewById(R.id.viewPager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageListener);
            pagerAdapter.setViewPager(viewPager);
            dotsContainer = header.findViewById(R.id.dotsContainer);
            addDots(dotsContainer, imageList.size());
            pagerAdapter.setImageUrls(imageList);

            final HeaderViewHolder headerHolder = new HeaderViewHolder(header);
            // A tap on the collected icon dispatches addFavorite true without animation; a tap on
            // the uncollected icon dispatches false with animation. Both read the goods card's
            // suId at tap time.
            headerHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite(headerHolder.collectIcon,
                            headerHolder.uncollectIcon, true);
                }
            });

            headerHolder.uncollectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite(headerHolder.collectIcon,
                            headerHolder.uncollectIcon, false);
                }
            });
            headerHolder.goodsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderAction();
                }
            });
            return headerHolder;
        }
        else if(i == normalCommentType) {
            View normalComment = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_detail_comment, viewGroup, false);
            return new NormalViewCommentHolder(normalComment);
        }else if(i==normalCommentAgainType){
            View normalCommentAgain = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_detail_comment_again, viewGroup, false);
            return new NormalViewCommentAgainHolder(normalCommentAgain);
        }
        // Every other type, noCommentType included, falls through to the placeholder layout.
        View noComment = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_detail_has_no_comment, viewGroup, false);
        return new HasNoCommentHolder(noComment);
    }


    /**
     * Static helper the callback can use. For a user action it swaps straight to favoriteIcon,
     * fading normalIcon out and favoriteIcon in. Otherwise it shows normalIcon with a pop: scale
     * up to 1.3, shrink back after a 300 ms delay, and fade in, all under a linear interpolator.
     */
    public static void animateFavorite(final ImageView normalIcon,
                                       final ImageView favoriteIcon, final boolean userAction) {
        if (userAction) {
            favoriteIcon.setVisibility(View.VISIBLE);
            normalIcon.setVisibility(View.INVISIBLE);
            ObjectAnimator a =
                    ObjectAnimator.ofFloat(normalIcon, "alpha", 1.f, 0.0f);
            a.setDuration(400);
            a.start();

            ObjectAnimator b = ObjectAnimator
					.ofFloat(favoriteIcon, "alpha", 0f, 1f);
            b.setDuration(200);
            b.start();
        }else{
            favoriteIcon.setVisibility(View.INVISIBLE);
            normalIcon.setVisibility(View.VISIBLE);
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator a =
                    ObjectAnimator.ofFloat(normalIcon, "scaleX", 1.f, 1.30f);
            ObjectAnimator b =
                    ObjectAnimator.ofFloat(normalIcon, "scaleY", 1.f, 1.30f);
            a.setDuration(300);
            b.setDuration(300);
            ObjectAnimator c =
                    ObjectAnimator.ofFloat(normalIcon, "scaleX", 1.30f, 1.f);
            ObjectAnimator d =
                    ObjectAnimator.ofFloat(normalIcon, "scaleY", 1.30f, 1.f);
            c.setDuration(100);
            d.setDuration(100);
            c.setStartDelay(300);
            d.setStartDelay(300);

            ObjectAnimator e = ObjectAnimator
                    .ofFloat(normalIcon, "alpha", 0f, 1f);
            e.setDuration(300);
            animSet.setDuration(300+100);
            animSet.setInterpolator(new LinearInterpolator());
            animSet.playTogether(a,
                    b,
                    c,
                    d,
                    e
                    );
            animSet.start();
        }
    }

    /**
     * Wraps the new list and redraws everything, so the count and types are recomputed from the
     * wrapped form.
     */
    public void updateComments(List<MomentSelectCommentModel.CommentListBean> commentList){
         this.commentList = wrapComments(commentList);
        notifyDataSetChanged();
    }

    public void setCallBack(AdapterCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Converts the adapter position to an index in the unwrapped comments: adapter position 3
     * becomes index 2, because position 0 is the header.
     */
    private void onCommentClick(int position){
        if(callBack != null)
            callBack.onCommentSelected(position-1);
    }

    /**
     * Returns the wrapped list, so real comments sit at indices 1 to size minus 2, with blank
     * entries at both ends.
     */
    public List<MomentSelectCommentModel.CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * Maps which icon was tapped to the add flag and the animation flag before forwarding; both
     * cases pass the current goods card's suId.
     */
    private void toggleFavorite(final ImageView normalIcon, final ImageView favoriteIcon,
                                boolean addFavorite) {
        if (addFavorite) {
            dispatchFavoriteClick(normalIcon, favoriteIcon, goodsCard.getSuId(), addFavorite, false);
        } else {
            dispatchFavoriteClick(normalIcon, favoriteIcon, goodsCard.getSuId(), addFavorite, true);
        }
    }

    private void dispatchFavoriteClick(final ImageView normalIcon, final ImageView favoriteIcon,
                                       String suId,
                                       boolean addFavorite,boolean needAnimate) {
        if (callBack != null) {
            callBack.onFavoriteToggle(normalIcon, favoriteIcon, suId, addFavorite, needAnimate);
        }
    }

    private void dispatchUserClick(String userId, boolean name) {
        if (callBack != null) {
            callBack.onUserClick(userId, name);
        }
    }

    @NBSInstrumented
    private class MyPageOnScollListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if(dotsContainer == null)
                return;
            // Dot i stands for page i. The selected dot gets the selected drawable at full alpha
            // 255, and the others the plain drawable at alpha 153.
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                TextView textView = (TextView)dotsContainer.getChildAt(i);
                if(i == position){
                    textView.setBackground(context.getDrawable(R.drawable.bg_circle_selected_f7d795));
                    textView.getBackground().setAlpha(255);
                }else{
                    textView.setBackground(context.getDrawable(R.drawable.bg_circle_f7d795));
                    textView.getBackground().setAlpha(153);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }


    /**
     * A null detail is ignored and leaves the adapter unchanged. Otherwise the adapter is marked
     * loaded, the comments are reset to the wrapped empty list, and the count becomes 2 (header
     * plus empty-list prompt) until comments arrive.
     */
    public void setDetail(MomentSelectDetailModel detail) {
        if(detail == null)
            return;
        dataLoaded = true;
        this.detailModel = detail;
        if(detail.getImageList() != null)
            this.imageList = detail.getImageList();
        if(detail.getGoodsCard() != null)
            this.goodsCard = detail.getGoodsCard();
        // 重置为空的评论列表
        commentList = wrapComments(new ArrayList<MomentSelectCommentModel.CommentListBean>());

        notifyDataSetChanged();
    }

    /**
     * Builds a new list and leaves the argument untouched: an empty input yields two blank
     * entries, and n comments yield n + 2, with a blank at each end. A null argument throws
     * NullPointerException at size().
     */
    public List<MomentSelectCommentModel.CommentListBean> wrapComments(List<MomentSelectCommentModel.CommentListBean> commentList){
        List<MomentSelectCommentModel.CommentListBean> comments = new ArrayList<>();
        if (commentList.size() == 0) {
            comments.add(new MomentSelectCommentModel.CommentListBean());
            comments.add(new MomentSelectCommentModel.CommentListBean());
        } else {
            comments.add(new MomentSelectCommentModel.CommentListBean());
            for (int i = 0; i < commentList.size(); i++) {
                comments.add(commentList.get(i));
            }
            comments.add(new MomentSelectCommentModel.CommentListBean());
        }
        return comments;

    }
	
	
	/**
	 * Forwards a goods card tap, set up in onCreateViewHolder, to the callback when one is set.
	 */
	private void onHeaderAction(){
		if(callBack != null)
			callBack.onHeaderAction();
	}

    /**
     * Looks up the header's views once per inflated header; onBindViewHolder fills them from
     * goodsCard and detailModel.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productTitle;
        public TextView supplierText;
        public ImageView collectIcon;
        public ImageView uncollectIcon;
        public TextView contentText;
        public View goodsCard;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productPic);
            productTitle = itemView.findViewById(R.id.prodecutTitle);
            supplierText = itemView.findViewById(R.id.prodecutManuf);
            collectIcon = itemView.findViewById(R.id.collect);
            uncollectIcon = itemView.findViewById(R.id.uncollect);
            contentText = itemView.findViewById(R.id.selectDetailContent);
            goodsCard = itemView.findViewById(R.id.goodsCard);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Holds the normal comment row, including the two top-line variants that onBindViewHolder
     * switches by position.
     */
    public static class NormalViewCommentHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView userNameText;
        public TextView commentText;
        public TextView timeText;
        public View shortTopLine;
        public View longTopLine;
        public ImageView friendFlag;
        public NormalViewCommentHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.imageHeader);
            userNameText = itemView.findViewById(R.id.avatar_name);
            commentText = itemView.findViewById(R.id.comment_content);
            timeText = itemView.findViewById(R.id.comment_time);
            shortTopLine = itemView.findViewById(R.id.topLineShort);
            longTopLine = itemView.findViewById(R.id.topLineLong);
            friendFlag = itemView.findViewById(R.id.friendFlag);
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }
    /**
     * Has no top-line views, so binding for this layout skips the line switching.
     */
    public static class NormalViewCommentAgainHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView userNameText;
        public TextView commentText;
        public TextView timeText;
        public ImageView friendFlag;
        public NormalViewCommentAgainHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.imageHeader);
            userNameText = itemView.findViewById(R.id.avatar_name);
            commentText = itemView.findViewById(R.id.comment_content);
            timeText = itemView.findViewById(R.id.comment_time);
            friendFlag = itemView.findViewById(R.id.friendFlag);
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }
    /**
     * The item root must be a ConstraintLayout, because onBindViewHolder casts it to set a max
     * height.
     */
    public static class HasNoCommentHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public View shortTopLine;
        public View longTopLine;
        public HasNoCommentHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message);
            shortTopLine = itemView.findViewById(R.id.topLineShort);
            longTopLine = itemView.findViewById(R.id.topLineLong);
        }
    }

    /**
     * Appends one 6 dp dot per image with a 5 dp right margin, and only when there are at least
     * two images. Nothing is cleared first, so it relies on the freshly inflated container it gets
     * from header creation.
     */
    private void addDots(LinearLayout dotsContainer, int size){
        if(size < 2)
            return;
       for(int i = 0; i<size; i++){
           TextView textView = new TextView(context);
           textView.setBackground(context.getDrawable(R.drawable.bg_circle_f7d795));
           textView.getBackground().setAlpha(153);
           LinearLayout.LayoutParams params =
                   new LinearLayout.LayoutParams(BYSystemHelper.dpToPx(6.0f), BYSystemHelper.dpToPx(6.0f));
           params.rightMargin = BYSystemHelper.dpToPx(5.0f);
           if(viewPager!=null && i == viewPager.getCurrentItem()){
               textView.setBackground(context.getDrawable(R.drawable.bg_circle_selected_f7d795));
               textView.getBackground().setAlpha(255);
           }
           dotsContainer.addView(textView, params);
       }
    }

    /**
     * Wraps the list but does not notify, so the caller must trigger a refresh for rows to change.
     */
    public void replaceComments(List<MomentSelectCommentModel.CommentListBean> comments) {
        commentList = wrapComments(comments);
    }

    /**
     * Redraws at once, because both the count and the row types depend on this flag.
     */
    public void setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered; the footer reads the flag only on its next bind.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Implemented by the host to act on taps; the adapter makes no calls while no callback is set.
     */
    public interface AdapterCallBack {
        void onFavoriteToggle(final ImageView normalIcon,
                              final ImageView favoriteIcon, String suId,
                              boolean addFavorite,boolean needAnimate);

        void onUserClick(String userId, boolean name);
		void onHeaderAction();
        /**
         * Receives an index into the unwrapped comment list, already shifted by one from the
         * adapter position.
         */
        void onCommentSelected(int position);
    }
}
