/*
 * Renders one comment row (avatar, name, content, time, and a like icon with count) and turns taps
 * into listener callbacks. initViews inflates the row and installs this view as click listener for
 * both the like area and the whole row. bindData fills the fields and keeps the item and position
 * that the callbacks later pass back. Only the three-argument constructor sets the listener and
 * subMode; with the other constructors, taps reach no listener.
 */
package com.melrovel.fu.activity.mine.design;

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
import com.melrovel.fu.R;
import com.melrovel.fu.model.mine.CommentItemModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@Deprecated
@NBSInstrumented
public class CommentItemView extends FrameLayout implements View.OnClickListener {

    private TextView userNameView;
    private ImageView avatarView;
    private TextView timeView;
    private CommentListener listener;
    /**
     * Row index handed back in onReplyClick; set by bindData.
     */
    private int position;
    private TextView contentView;
    private View likeView;
    private ImageView likeIconView;
    private TextView likeCountView;
    private CommentItemModel item;
    private DisplayImageOptions imageOptions;

    /**
     * When true, a row tap calls onContentClick instead of onReplyClick.
     */
    private boolean subMode;

    public CommentItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommentItemView(@NonNull Context context, CommentListener listener, boolean subMode) {
        super(context);
        this.listener = listener;
        this.subMode = subMode;
        initViews(context);
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.comment_item_view,this,true);
        avatarView = (ImageView)findViewById(R.id.avatar);
        userNameView = (TextView)findViewById(R.id.userName);
        likeView = findViewById(R.id.likeView);
        likeIconView = (ImageView)findViewById(R.id.likeIcon);
        likeCountView = (TextView)findViewById(R.id.likeCount);
        contentView = (TextView)findViewById(R.id.content);
        timeView = (TextView)findViewById(R.id.time);

        // The loading, empty-uri and failure states all show the same person icon; the displayer
        // rounds the avatar's corners with a 200 px radius.
        imageOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .build();

        likeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * item and position are stored before the null check, so a null item clears the stored item
     * while the views keep their previous content. A likeCount of 0 shows a fixed label instead of
     * a number, so 0 gives the label and 3 gives "3". Null or empty strings become empty text.
     */
    public void bindData(CommentItemModel item, boolean like, int likeCount, int position) {
        this.item = item;
        this.position = position;
        if (item == null) {
            return;
        }
        ImageLoaderUtil.displayImage(item.avatar, avatarView, imageOptions);
        userNameView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        likeIconView.setImageResource(like ? R.mipmap.icon_like_sel_large : R.mipmap.icon_like_unsel_large);
        likeCountView.setText(likeCount == 0 ? "喜欢" : String.valueOf(likeCount));
        contentView.setText(TextUtils.isEmpty(item.content) ? "" : item.content);
        timeView.setText(TextUtils.isEmpty(item.time) ? "" : item.time);
    }

    /**
     * Taps on likeView send onLikeClick with the bound item. Any other tap reaching this listener
     * is a row tap and goes to onContentClick in subMode or onReplyClick otherwise. Nothing
     * happens when listener is null.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId() == R.id.likeView){
            if(listener != null){
                listener.onLikeClick(item);
            }
        }else{
            if(subMode) {
                if(listener != null){
                    listener.onContentClick();
                }
            }else if(listener != null){
                listener.onReplyClick(item,position);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Row callbacks; CommentListener extends this with the sub-comment and content-click
     * callbacks.
     */
    public interface CommentItemViewListener{
        void onReplyClick(CommentItemModel item, int position);
        void onLikeClick(CommentItemModel item);
    }

}
