/*
 * Renders one comment under an answer as a single styled string: "commentator[badge] 回复
 * responder[badge]：text", where the reply part appears only when there is a responder name. bind
 * first builds the plain string, using "|icon|" as a placeholder for each badge. It then wraps the
 * string in a SpannableString and layers on image, click, bold and colour spans, finding their
 * positions with placeholder and name searches. The result goes into an ExpandableTextView, and
 * the collapse state is stored on the comment bean so a re-bound row restores it. Taps on the
 * expand text report onCommentClick; taps on a name report onUserClick to the listener.
 */
package com.melrovel.fu.business.answer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.CommentAndReplyBean;
import com.melrovel.fu.business.answer.model.DetailAnswerBean;
import com.melrovel.fu.business.friends.custom.ClickAtUserSpan;
import com.melrovel.fu.business.friends.view.ExpandableTextView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 详情页回答的下方评论列表
 */
public class AnswerCommentItemView extends LinearLayout {

    /**
     * bind captures answer and comment so that later taps report the pair currently shown.
     */
    private ExpandableTextView contentView;
    private TextView           expandButton;
    private DetailAnswerBean   answer;
    private CommentAndReplyBean comment;

    public AnswerCommentItemView(Context context) {
        super(context);
        initView();
    }

    public AnswerCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswerCommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_answer_comment, this, true);
        contentView = (ExpandableTextView) findViewById(R.id.tvCommentContent);
        expandButton = (TextView) findViewById(R.id.expandable_text);
        expandButton.setOnClickListener(v -> onContentClick());
    }

    private void onContentClick() {
        // ReClickHelper throttles rapid repeat taps, so only the first of a quick series is
        // reported.
        if (!ReClickHelper.canClick()) {
            return;
        }
        listener.onCommentClick(answer, comment);
    }

    /**
     * Only identity type "2" has a badge; null, empty and every other value return false.
     */
    private boolean hasIdentityIcon(String identityType) {
        if (TextUtils.isEmpty(identityType)) {
            return false;
        }

        switch (identityType) {
            case "2":
                return true;
        }
        return false;
    }

    /**
     * Returns the badge drawable for "2"; every other value, including "3", "4" and "6", falls
     * through to -1. bind calls this only after hasIdentityIcon returns true, so -1 never reaches
     * getDrawable there.
     */
    private int getIdentityIconRes(String identityType) {
        if (TextUtils.isEmpty(identityType)) {
            return -1;
        }
        switch (identityType) {
            case "2":
                return R.mipmap.icon_moment_list_friend_v;

            case "3":

            case "4":

            case "6":

        }
        return -1;
    }

    /**
     * Draws the badge centred on the text line instead of sitting on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the midpoint between ascent and descent. For example,
            // baseline y=40, ascent -30 and descent 8 give a midpoint of (48+10)/2=29. A 20px-tall
            // drawable is shifted to 29-10=19, so it spans 19 to 39.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2);
            //平移
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

    }


    /**
     * comment must be non-null, since its fields are read directly. answer may be null, in which
     * case the content is not updated.
     */
    public void bind(DetailAnswerBean answer, CommentAndReplyBean comment) {


        this.answer = answer;
        this.comment = comment;

        contentView.setVisibility(VISIBLE);
        // The plain string is built first because every span offset below is computed on it.
        StringBuilder builder = new StringBuilder();

        if (comment.commentator != null) {


            if (comment.commentator.nickName != null) {
                builder.append(comment.commentator.nickName);
            }
        }


        if (comment.commentator != null) {
            if (comment.commentator.identityType != null) {
                if (hasIdentityIcon(comment.commentator.identityType)) {
                    // The six-character placeholder stays in the text and is covered by an image
                    // span later.
                    builder.append("|icon|");
                }
            }
        }

        // Stays -1 when there is no responder name; it is then unused, because the responder click
        // span is skipped too.
        int responderStart = -1;
        if (comment.responder != null
                && !TextUtils.isEmpty(comment.responder.nickName)) {

            builder.append(" 回复 ");
            // Recorded before the name is appended, so it is the exact start of the responder's
            // name.
            responderStart = builder.length();
            builder.append(comment.responder.nickName);
            if (comment.responder.identityType != null) {
                if (hasIdentityIcon(comment.responder.identityType)) {
                    builder.append("|icon|");
                }
            }
        }
        // The full-width colon is always appended, separating the names from the comment text.
        builder.append("：");
        if (comment.comment != null) {
            builder.append(comment.comment);
        }

        SpannableString ss = new SpannableString(builder.toString());

        String string = ss.toString();

        // The first placeholder belongs to the commentator if the commentator has a badge,
        // otherwise to the responder.
        int index = string.indexOf("|icon|");

        if (index != -1) {
            if (comment.commentator != null && comment.commentator.identityType != null &&
                    hasIdentityIcon(comment.commentator.identityType)) {
                Drawable drawable = getContext().getDrawable(getIdentityIconRes(comment.commentator.identityType));


                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//必要设置，否则无效

                // 替换
                String aString =  "|icon|";
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                ss.setSpan(imageSpan, index, index+
                        aString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                // The search starts after the first placeholder, so a second placeholder found
                // here is given the responder's badge.
                int indexTwo = string.indexOf(aString,index+aString.length());




                if (indexTwo != -1 && hasIdentityIcon(comment.responder.identityType)) {
                    Drawable drawableTwo = getContext().getDrawable(getIdentityIconRes(comment.responder.identityType));

                    drawableTwo.setBounds(0,0, drawableTwo.getIntrinsicWidth(), drawableTwo.getIntrinsicHeight());
                    // 替换
                    CenterAlignImageSpan imageSpanTwo = new CenterAlignImageSpan(drawableTwo);
                    ss.setSpan(imageSpanTwo, indexTwo, indexTwo+
                            aString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            } else {

                // The commentator has no badge here, so the first placeholder must be the
                // responder's.
                if (comment.responder != null && comment.responder.identityType != null &&
                        hasIdentityIcon(comment.responder.identityType)) {
                    Drawable drawable = getContext().getDrawable(getIdentityIconRes(comment.responder.identityType));


                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//必要设置，否则无效
                    // 替换
                    String aString =  "|icon|";
                    CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                    ss.setSpan(imageSpan, index, index+
                            aString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }

        }


        // The commentator's name is appended first, so indexOf finds it at offset 0.
        if (comment.commentator != null) {
            if (!TextUtils.isEmpty(comment.commentator.nickName)) {
                ss.setSpan(new ClickAtUserSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Every exit path, including the throttled return, closes the
                        // instrumentation bracket opened here.
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        if (!ReClickHelper.canClick()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (listener != null) {
                            listener.onUserClick(comment.commentator.userId, comment.commentator.identityType);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }


                }, string.indexOf(comment.commentator.nickName),
                        string.indexOf(comment.commentator.nickName) + comment.commentator.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }


        // The range comes from responderStart rather than a search, so it still lands on the
        // responder when both names are equal.
        if (comment.responder != null && comment.responder != null) {
            if (!TextUtils.isEmpty(comment.responder.nickName)) {
                ss.setSpan(new ClickAtUserSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        if (!ReClickHelper.canClick()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (listener != null) {
                            listener.onUserClick(comment.responder.userId, comment.responder.identityType);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, responderStart,
                        responderStart + comment.responder.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }


        // Bold plus the color_333333 resource make the commentator's name stand out from the
        // comment text.
        if (comment.commentator != null && !TextUtils.isEmpty(comment.commentator.nickName)) {
            int start = string.indexOf(comment.commentator.nickName);

            if (start != -1) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + comment.commentator.nickName.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getContext()
                        .getResources()
                        .getColor(R.color.color_333333)), start, start + comment.commentator.nickName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }



        if (comment.responder != null && !TextUtils.isEmpty(comment.responder.nickName)) {


            if (comment.commentator != null && !TextUtils.isEmpty(comment.commentator.nickName)) {

                // Skips the commentator's name plus the four characters of " 回复 ", so a responder
                // name contained in the commentator's name is not matched there. For example, "ab
                // 回复 cd：hi" gives offset 6, and "cd" is found at 0, so totalIndex is 6. This step
                // needs a commentator name to work out the offset.
                String responderBody = string.substring((comment.commentator.nickName.length() + 4));
                int responderIndex = responderBody.indexOf(comment.responder.nickName);


                if (responderIndex != -1) {
                    int totalIndex = responderIndex + comment.commentator.nickName.length() + 4;
                    ss.setSpan(new StyleSpan(Typeface.BOLD), totalIndex, totalIndex + comment.responder.nickName.length(), Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getContext()
                            .getResources()
                            .getColor(R.color.color_333333)), totalIndex, totalIndex + comment.responder.nickName.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // When answer is null, the content view keeps whatever it showed before.
        if (answer != null) {
            //评论列表
            if (!TextUtils.isEmpty(ss)) {
                contentView.setVisibility(VISIBLE);
                // Collapsed unless the bean says it is expanded; the listener writes each toggle
                // back onto the bean, so a later bind restores the state.
                contentView.setContent(ss, !comment.isExpanded);//折叠
                contentView.setOnExpandStateChangeListener((textView, isExpanded) -> {
                    comment.isExpanded = isExpanded;
                });
            } else {
                contentView.setVisibility(GONE);
            }
        }
    }


    private CommentEventListener listener;

    public void setListener(CommentEventListener listener) {
        this.listener = listener;
    }

    /**
     * onCommentClick asks to reply to the shown comment; onUserClick passes the tapped person's id
     * and identity type.
     */
    public interface CommentEventListener {
        void onCommentClick(DetailAnswerBean answer, CommentAndReplyBean comment);//回复该条评论
        void onUserClick(String id, String type);

    }


}
