/*
 * Renders one top-level comment row, filled by bind from a CommentItemModel, with avatar, name,
 * like icon and count, text and time. Taps on the like area go to onLikeClick. Taps anywhere else
 * on the row go to onReplyClick or onItemClick, depending on replyMode. Only the constructor that
 * takes a listener sets one, so rows built by the other constructors ignore taps.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.mine.CommentItemModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/*
 * 评论列表item
 */
@NBSInstrumented
public class CommentItemView extends FrameLayout implements View.OnClickListener {
    private ImageView avatarView;
    private TextView userNameView;
    private View likeView;
    private ImageView likeIconView;
    private TextView likeCountView;
    private TextView contentView;
    private TextView timeView;

    /**
     * Built once per view in initView and reused for every bind.
     */
    private DisplayImageOptions imageOptions;

    private CommentItemModel item;
    /**
     * Kept from the last bind so onItemClick can report where the row sits.
     */
    private int position;

    private CommentListener listener;
    private boolean replyMode; // true-点击条目时回调onReplyClick；false-回调onItemClick

    public CommentItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * The only constructor that sets listener and replyMode; the others leave replyMode false and
     * listener null.
     */
    public CommentItemView(@NonNull Context context, CommentListener listener, boolean replyMode) {
        super(context);
        this.listener = listener;
        this.replyMode = replyMode;
        initView(context);
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comment_item_view_indesign, this, true);

        avatarView = findViewById(R.id.avatar);
        userNameView = findViewById(R.id.userName);
        likeView = findViewById(R.id.likeView);
        likeIconView = findViewById(R.id.likeIcon);
        likeCountView = findViewById(R.id.likeCount);
        contentView = findViewById(R.id.content);
        timeView = findViewById(R.id.time);

        // A corner radius of 200 pixels rounds the avatar, and icon_person stands in while
        // loading, for an empty URI and on failure.
        imageOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .build();

        likeView.setOnClickListener(this);

        // The whole row is clickable; onClick tells the like area apart from it by view id.
        setOnClickListener(this);
    }

    /**
     * item and position are stored before the null check, so after bind(null) the previous texts
     * remain while clicks report a null item.
     */
    public void bind(CommentItemModel item, boolean like, int likeCount, int position) {
        this.item = item;
        this.position = position;

        if(item == null) {
            return ;
        }

        ImageLoaderUtil.displayImage(item.avatar, avatarView, imageOptions);

        if(!TextUtils.isEmpty(item.name)) {
            userNameView.setText(item.name);
        } else {
            // Empty values still set an empty string, so a reused row never shows the previous
            // item's name; content and time follow the same rule.
            userNameView.setText("");
        }

        if(like) {
            likeIconView.setImageResource(R.mipmap.icon_like_sel_large);
        } else {
            likeIconView.setImageResource(R.mipmap.icon_like_unsel_large);
        }

        // A count of 0 shows the "喜欢" label in place of a number; a count of 3 shows "3".
        if(likeCount == 0){
            likeCountView.setText("喜欢");
        }else {
            likeCountView.setText(String.valueOf(likeCount));
        }

        if(!TextUtils.isEmpty(item.content)) {
            contentView.setText(item.content);
        } else {
            contentView.setText("");
        }

        if(!TextUtils.isEmpty(item.time)) {
            timeView.setText(item.time);
        } else {
            timeView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The like area's id is checked first; every other click comes from the row itself.
        if(v.getId() == R.id.likeView) {
            // 点赞
            if(listener != null) {
                listener.onLikeClick(item);
            }
        } else {
            // In reply mode the row reports no item or position, only that a reply was requested.
            if(replyMode) {
                if(listener != null) {
                    listener.onReplyClick();
                }
            } else {
                if(listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 一级评论项回调
    public interface CommentItemViewListener {
        void onLikeClick(CommentItemModel item);
        void onItemClick(CommentItemModel item, int position);
    }
}
