/*
 * Shows one comment or reply as a single spannable line: commenter name, an optional identity
 * icon, an optional reply marker with the replied-to name and icon, then the content. bindData
 * stores the moment and comment, builds the text with "|icon|" placeholder tokens, then replaces
 * those tokens with centered image spans and adds click and style spans on the names. Clicking the
 * content offers to delete the user's own comment, or opens a reply dialog whose results come back
 * through the CommentCommitListener methods this view implements. All events reach the owner
 * through CommentEventListener, and bindData must run before any click, because the handlers read
 * the stored comment and moment.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MomentCommentModel;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.custom.ClickAtUserSpan;
import com.melrovel.fu.business.friends.custom.CustomLinkMovementMethod;
import com.melrovel.fu.business.friends.custom.ShowAllTextView;
import com.melrovel.fu.business.friends.dialog.MomentAddCommentDialog;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论与回复view
 *
 */
public class MomentItemCommentView extends LinearLayout implements MomentAddCommentDialog.CommentCommitListener {

    private ShowAllTextView contentView;
    /**
     * Set by bindData; read when a click decides between reply and nothing for private moments.
     */
    private MomentInfoModel momentInfo;
    private MomentCommentModel comment;
    private CommentEventListener listener;

    /**
     * Page source passed on to the reply dialog; set by both setType and bindData.
     */
    private int type;


    public MomentItemCommentView(Context context) {
        super(context);
        initView();
    }

    public MomentItemCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MomentItemCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_moment_comment, this, true);
        contentView = findViewById(R.id.tvCommentContent);
        contentView.setOnClickListener(v -> onContentClick());

    }

    /**
     * A rejected comment is forwarded to the owner as onCommentCommitted, with no model attached.
     */
    @Override
    public void onCommentRejected() {
        if (listener != null) {
            listener.onCommentCommitted();
        }
    }

    public void setListener(CommentEventListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 点击内容区域：自己的评论弹出删除，否则触发回复
     */
    private void onContentClick() {
        // Repeated taps are dropped while ReClickHelper reports that a click is not allowed.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if ("1".equals(comment.isMePublish)) {
            List<String> lists = new ArrayList<>();
            // "Reply" wording is used only when the replied-to user has a nickname, friendId and
            // identityType all non-empty; otherwise the option reads as deleting a comment.
            if (comment.beReplyUser != null && !TextUtils.isEmpty(comment.beReplyUser.nickName)
                    && !TextUtils.isEmpty(comment.beReplyUser.friendId)
                    && !TextUtils.isEmpty(comment.beReplyUser.identityType)) {
                lists.add("删除我的回复");
            } else {
                lists.add("删除我的评论");
            }
            PromptManager.showBottomListDialog(getContext(), lists, "", v -> {
                // The list has one entry, so tag 0 is that delete option.
                if ((Integer) v.getTag() == 0) {
                    if (listener != null) {
                        listener.onCommentDeleted(comment);
                    }
                }
            }).show();
        } else {
            // Private moments take no replies from other users; the click does nothing.
            if (momentInfo.isPrivate()) {
                return;
            }
            MomentAddCommentDialog commentDialog = new MomentAddCommentDialog(getContext());
            // The dialog gets the moment, the parent comment and its group, and the commenter's
            // name and id, plus the moment owner's friendId.
            commentDialog.setCommentTarget(momentInfo.momentId, comment.commentId, comment.commentUser.nickName, comment.groupId, comment.commentUser.friendId, momentInfo.friendId);
            // This view receives the dialog's commit and reject callbacks.
            commentDialog.setCommitListener(MomentItemCommentView.this);
            commentDialog.setPageSource(type);
            commentDialog.show();
        }
    }

    /**
     * 当前是否是样式二identityType
     */
    private boolean isIconIdentity(String identityType) {
        // Types "2", "3", "4" and "6" get an icon; empty or any other type gets none.
        if (TextUtils.isEmpty(identityType)) {
            return false;
        }
        switch (identityType) {
            case "2":
            case "3":
            case "6":
            case "4":
                return true;

        }
        return false;
    }

    /**
     * 获取身份信息样式二的图标
     *
     * @param identityType 身份类型
     */
    private int getIdentityIconRes(String identityType) {
        // Returns -1 when there is no icon; bindData only calls this after isIconIdentity is true,
        // so -1 never reaches getDrawable there.
        int identityIconRes = -1;
        if (TextUtils.isEmpty(identityType)) {
            return identityIconRes;
        }
        switch (identityType) {
            case "2":
                identityIconRes = R.mipmap.icon_moment_list_friend_v;
                break;
            case "3":
            case "6":
                identityIconRes = R.mipmap.icon_friend_official;
                break;
            case "4":
                //店主
                identityIconRes = R.mipmap.icon_friend_shop;
                break;
        }
        return identityIconRes;
    }

    @Override
    public void onCommentCommitted(MomentCommentModel comment) {
        // A commit from the reply dialog is reported to the owner as a reply.
        if (listener != null) {
            listener.onCommentReplied(comment);
        }
    }

    public void bindData(MomentInfoModel momentInfo, MomentCommentModel comment, int type) {
        this.momentInfo = momentInfo;
        this.comment = comment;
        this.type = type;

        contentView.setVisibility(VISIBLE);
        // For example, a commenter "Amy" with an icon type, replying to "Bob" with an icon type,
        // gives "Amy|icon| 回复 Bob|icon|：hi".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(comment.commentUser.nickName);
        if (isIconIdentity(comment.commentUser.identityType)) {
            stringBuilder.append("|icon|");
        }
        if (comment.beReplyUser != null && !TextUtils.isEmpty(comment.beReplyUser.nickName)) {
            stringBuilder.append(" 回复 ").append(comment.beReplyUser.nickName);
            if (isIconIdentity(comment.beReplyUser.identityType)) {
                stringBuilder.append("|icon|");
            }
        }
        stringBuilder.append("：").append(comment.content);

        SpannableString spannableString = new SpannableString(stringBuilder.toString());

        String spanStr = spannableString.toString();
        // The first token belongs to the commenter when the commenter has an icon type; otherwise
        // it can only be the replied-to user's.
        int index = spanStr.indexOf("|icon|");
        if (index != -1) {
            if (isIconIdentity(comment.commentUser.identityType)) {
                Drawable drawable = getContext().getDrawable(getIdentityIconRes(comment.commentUser.identityType));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                // The span covers the six characters of "|icon|", so the image is drawn in their
                // place.
                spannableString.setSpan(imageSpan, index, index + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The search starts after the first token, so it finds the replied-to user's
                // token.
                int secondIndex = spanStr.indexOf("|icon|", index + 6);
                if (secondIndex != -1 && isIconIdentity(comment.beReplyUser.identityType)) {
                    drawable = getContext().getDrawable(getIdentityIconRes(comment.beReplyUser.identityType));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    imageSpan = new CenterAlignImageSpan(drawable);
                    spannableString.setSpan(imageSpan, secondIndex, secondIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if (isIconIdentity(comment.beReplyUser.identityType)) {
                Drawable drawable = getContext().getDrawable(getIdentityIconRes(comment.beReplyUser.identityType));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                spannableString.setSpan(imageSpan, index, index + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }


        // 评论人点击事件
        if (!TextUtils.isEmpty(comment.commentUser.nickName)) {
            // The clickable range is the first occurrence of the commenter's nickname in the built
            // text; every exit path pairs onClickEventEnter with onClickEventExit.
            spannableString.setSpan(new ClickAtUserSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (!ReClickHelper.canClick()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (listener != null) {
                        listener.onUserClicked(comment.commentUser.friendId, comment.commentUser.identityType, comment.isMePublish);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, spanStr.indexOf(comment.commentUser.nickName), spanStr.indexOf(comment.commentUser.nickName) + comment.commentUser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 被回复人点击事件
        if (comment.beReplyUser != null && !TextUtils.isEmpty(comment.beReplyUser.nickName)) {
            // Offset = name length, plus 6 if the commenter has an icon, plus 4 for " 回复 ". In the
            // example, 3 + 6 + 4 = 13, which is where "Bob" starts.
            int replyStart = String.valueOf(comment.commentUser.nickName).length() + (isIconIdentity(comment.commentUser.identityType) ? 6 : 0) + 4;
            spannableString.setSpan(new ClickAtUserSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (!ReClickHelper.canClick()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (listener != null) {
                        listener.onUserClicked(comment.beReplyUser.friendId, comment.beReplyUser.identityType, comment.isMePublish);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, replyStart, replyStart + comment.beReplyUser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Commenter name gets medium weight and the 333333 colour, over the same range as its
        // click span.
        if (comment.commentUser != null && !TextUtils.isEmpty(comment.commentUser.nickName)) {
            //获取昵称的下标
            int start = spanStr.indexOf(comment.commentUser.nickName);
            if (start != -1) {
                spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), start, start + comment.commentUser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_333333)), start, start + comment.commentUser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if (comment.beReplyUser != null && !TextUtils.isEmpty(comment.beReplyUser.nickName)) {
            // The search starts past the commenter name and reply marker, and the offset is added
            // back afterwards. Without icons, "Amy 回复 Bob：hi" cut at 7 gives "Bob：hi", so the
            // start is 0 + 7 = 7; with the commenter's icon, the cut at 7 falls inside the token
            // and "Bob" is found at 6, so the start is 6 + 7 = 13.
            String secondSpanStr = spanStr.substring(comment.commentUser.nickName.length() + 4);
            int secondStart = secondSpanStr.indexOf(comment.beReplyUser.nickName);
            if (secondStart != -1) {
                secondStart = secondStart + comment.commentUser.nickName.length() + 4;
                spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), secondStart, secondStart + comment.beReplyUser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_333333)), secondStart, secondStart + comment.beReplyUser.nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Text longer than five lines starts collapsed unless comment.isExpanded is set.
        contentView.setMaxShowLines(5);

        contentView.setOnAllSpanClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The expanded state is stored on the model, so binding the same model again restores
            // it.
            comment.isExpanded = !comment.isExpanded;
            contentView.setExpandableText(spannableString, comment.isExpanded);
            // The custom movement method is set again after every setExpandableText call, here and
            // in the initial bind below.
            contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        });
        contentView.setExpandableText(spannableString, comment.isExpanded);
        contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    /**
     * Image span that centers the icon on the text line rather than sitting it on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {


        public CenterAlignImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            // The midpoint of baseline+ascent and baseline+descent, minus half the icon height.
            // For example, y=40, ascent=-30, descent=8 gives (48 + 10) / 2 = 29; a 20 px icon is
            // drawn from 19 to 39, centered on 29.
            int transY = (y + metricsInt.descent + y + metricsInt.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 跟评论交互的事件
     */
    public interface CommentEventListener {
        //评论删除
        void onCommentDeleted(MomentCommentModel comment);

        //提交评论
        void onCommentCommitted();

        //回复评论
        void onCommentReplied(MomentCommentModel comment);

        //点击了某个用户
        void onUserClicked(String friendId, String identityType, String isMePublish);
    }


}
