/*
 * Renders one answer card from a DetailAnswerBean: the answerer's badge, avatar, name, time and
 * text, a comment count, a praise control and an inline comment list that shows three comments
 * until expanded. A praise tap first asks the server whether asking and answering is switched on,
 * then praises when logged in or opens login for a result. In that second case praisePending and
 * this.answer let a later AnswerDetailPraise bus event finish the praise. Comment and user taps go
 * out through CommentAnswerListener, and nested comment views report back through the
 * CommentEventListener methods at the end.
 */
package com.melrovel.fu.business.answer.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.answer.activity.QuestionDetailListActivity;
import com.melrovel.fu.business.answer.model.CommentAndReplyBean;
import com.melrovel.fu.business.answer.model.DetailAnswerBean;
import com.melrovel.fu.business.answer.model.SwitchStatusModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.constants.API;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 公共的回答
 */
public class AnswerItemView extends FrameLayout implements AnswerCommentItemView.CommentEventListener{

    public RelativeLayout innerLayout;
    private CircleImageView avatarImage;
    private ImageView identityBadge;
    private TextView nameText;
    private ImageView categoryImage;
    private TextView contentText;
    private TextView timeText;
    private TextView commentCountText;
    private ImageView likeImage;
    private LinearLayout commentCountLayout;
    private AnswerPraiseView praiseView;
    private TextView likeCountText;
    private LinearLayout commentLayout;
    private View commentDivider;
    private TextView expandText;
    private View divider;
    private Context context;
    /**
     * Click handlers call this directly without a null check, so it must be set before the card
     * can be tapped.
     */
    private CommentAnswerListener answerListener;


    /**
     * Comment views keyed by their index in the comment list; a soft reference may be cleared
     * under memory pressure, and addCommentViews then builds a fresh view for that index.
     */
    private Map<Integer, SoftReference<AnswerCommentItemView>> commentViewCache = new HashMap<>();
    private BYLoadingProgressBar loadingBar;
    /**
     * The answer captured by the latest praise tap; praiseIfLoggedIn and toDetailPraise read this
     * field rather than the bean passed to setData.
     */
    private DetailAnswerBean answer;
    /**
     * Set by a praise tap and cleared when the praise request succeeds or fails, so a bus event
     * only triggers a praise after this card's own tap.
     */
    private boolean praisePending;
    /**
     * Keeps praiseAnswer from sending a second request while one is outstanding.
     */
    private boolean praiseInProgress;

    public interface CommentAnswerListener {

        void onCommentClick(DetailAnswerBean answer);
        void onCommentItemClick(DetailAnswerBean answer, CommentAndReplyBean commentComponent);
        void onUserClick(String userId, String identity);
    }

    public AnswerItemView(@NonNull Context context) {
        super(context);
        initViews(context);
        // Subscribes to the event bus so toDetailPraise can receive praise events.
        EventBusUtil.register(this);
    }

    private void initViews(Context context) {
        // Inflates into this FrameLayout; every findViewById below depends on the ids in this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.item_question_detail_layout, this, true);
        this.context = context;
        avatarImage = findViewById(R.id.question_detail_user_image);
        identityBadge = findViewById(R.id.question_detail_user_image_v);
        nameText = findViewById(R.id.question_detail_user_name);
        categoryImage = findViewById(R.id.question_detail_user_category);
        contentText = findViewById(R.id.question_detail_answer_content);
        timeText = findViewById(R.id.question_detail_time);
        commentCountText = findViewById(R.id.question_detail_comment_count);
        likeImage = findViewById(R.id.question_detail_like_image);
        commentCountLayout = findViewById(R.id.question_detail_comment_count_layout);
        praiseView = findViewById(R.id.question_detail_like_count_layout);
        likeCountText = findViewById(R.id.question_detail_like_count);
        commentLayout = findViewById(R.id.question_detail_comment_layout);
        commentDivider = findViewById(R.id.question_detail_comment_divider);
        expandText = findViewById(R.id.question_detail_comment_text);
        divider = findViewById(R.id.item_question_detail_diver);
        innerLayout = findViewById(R.id.item_question_detail_inner_layout);
    }

    public AnswerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing on detach stops a card that has left the window from receiving praise
        // events; onAttachedToWindow subscribes again when it returns.
        EventBusUtil.unregister(this);
        super.onDetachedFromWindow();
    }

    public void setCommentAnswerListener(CommentAnswerListener listener) {
        this.answerListener = listener;
    }

    public void setData(DetailAnswerBean answer) {
        // Nothing is bound when the bean or its answerer is missing, so the views keep whatever
        // the previous bind left.
        if (answer == null || answer.answerer == null) {
            return;
        }
        //标识
        if (TextUtils.isEmpty(answer.answerer.identityType)) {
            identityBadge.setVisibility(GONE);
            categoryImage.setVisibility(GONE);
        } else if ("2".equals(answer.answerer.identityType)) {
            identityBadge.setVisibility(VISIBLE);
            identityBadge.setImageResource(answer.getResIdByIdentifyType());
            categoryImage.setVisibility(GONE);
        } else if ("4".equals(answer.answerer.identityType)) {
            identityBadge.setVisibility(GONE);
            categoryImage.setVisibility(VISIBLE);
            categoryImage.setImageResource(R.drawable.answer_business);
        } else {
            identityBadge.setVisibility(GONE);
            categoryImage.setVisibility(VISIBLE);
            categoryImage.setImageResource(R.drawable.answer_buyer);
        }

        // The avatar and text fields are only overwritten when the new value is non-empty; an
        // empty value leaves the earlier content in place.
        if (!TextUtils.isEmpty(answer.answerer.avatar)) {
            GlideUtil.loadImageWithPlaceholder(context, answer.answerer.avatar, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        }
        if (!TextUtils.isEmpty(answer.answerer.nickName)) {
            nameText.setText(answer.answerer.nickName);
        }
        if (!TextUtils.isEmpty(answer.answerTime)) {
            timeText.setText(answer.answerTime);
        }
        if (!TextUtils.isEmpty(answer.answerContent)) {
            contentText.setText(answer.answerContent);
        }
        // A missing or "0" count shows the placeholder label instead of a number, e.g. "" and "0"
        // both show the label while "12" shows 12.
        if (!TextUtils.isEmpty(answer.answerCommentsCount)) {
            if ("0".equals(answer.answerCommentsCount)) {
                commentCountText.setText("评论");
            } else {
                commentCountText.setText(answer.answerCommentsCount);
            }
        } else {
            commentCountText.setText("评论");
        }

        bindPraise(answer);
        // Taps are throttled by ReClickHelper, tracked, then handed to the listener with the bean
        // bound here.
        commentCountLayout.setOnClickListener((v)->{
            if (!ReClickHelper.canClick()){
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUbUrgent(
                    "answers_answer_comment_icon"
                    , null
                    , context instanceof IBiParamSource ? (IBiParamSource) context : null);
            answerListener.onCommentClick(answer);
        });

        avatarImage.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()){
                return;
            }
            // User taps pass through only when both userId and identityType are present.
            if (!TextUtils.isEmpty(answer.answerer.userId)
                    && !TextUtils.isEmpty(answer.answerer.identityType)) {
                answerListener.onUserClick(answer.answerer.userId, answer.answerer.identityType);
            }

        });
        nameText.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()){
                return;
            }
            if (!TextUtils.isEmpty(answer.answerer.userId)
                    && !TextUtils.isEmpty(answer.answerer.identityType)) {
                answerListener.onUserClick(answer.answerer.userId, answer.answerer.identityType);
            }
        });
        // The comment list is rebuilt on every setData call.
        bindComments(answer);

    }

    /**
     * Binds the count and liked state ("1" means liked) to praiseView and wires the tap that
     * starts the praise flow.
     */
    private void bindPraise(DetailAnswerBean answer) {
        if (answer == null) {
            return;
        }
        //点赞
        praiseView.setVisibility(VISIBLE);
        praiseView.setPraiseData(answer.answerLikesCount, "1".equals(answer.liked));
        praiseView.setOnPraiseClickListener((View v) -> {
            if (!ReClickHelper.canClick()){
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUbUrgent(
                    "answers_answer_useful_icon"
                    , null
                    , context instanceof IBiParamSource ? (IBiParamSource) context : null);
            // The switch request is sent before answer and praisePending are stored here; its
            // callback and the bus handler read those fields.
            checkAskAnswerSwitch();
            this.answer = answer;
            praisePending = true;
        });
    }

    private void bindComments(DetailAnswerBean answer) {
        // A non-empty list shows the comment area, with the expand label only past three comments;
        // a null or empty list hides the divider, list and label.
        if (answer != null && answer.commentsAndReplysList != null && answer.commentsAndReplysList.size() > 0) {
            commentDivider.setVisibility(VISIBLE);
            commentLayout.setVisibility(VISIBLE);
            expandText.setVisibility(answer.commentsAndReplysList.size() > 3 ? VISIBLE : GONE);
            if (answer.commentsAndReplysList.size() > 3) {
                updateExpandText(answer);
            }

            expandText.setOnClickListener(v -> {
                // The expanded flag lives on the bean, so it follows the data rather than the
                // view; collapsing also clears each comment's isExpanded before the list is
                // rebuilt.
                answer.isCommentExpand = !answer.isCommentExpand;

                if (!answer.isCommentExpand) {
                    collapseComments(answer);
                }

                updateExpandText(answer);

                addCommentViews(answer);
            });
            addCommentViews(answer);
        } else {
            commentDivider.setVisibility(GONE);
            commentLayout.setVisibility(GONE);
            expandText.setVisibility(GONE);
        }
    }

    /**
     * Clears isExpanded on every comment of the bean; used when the whole list is collapsed.
     */
    private void collapseComments(DetailAnswerBean answer) {
        if (answer != null && answer.commentsAndReplysList != null && !answer.commentsAndReplysList.isEmpty()) {
            CommentAndReplyBean commentAndReplyBean = null;
            for (int i = 0; i < answer.commentsAndReplysList.size(); i++) {
                commentAndReplyBean = answer.commentsAndReplysList.get(i);
                commentAndReplyBean.isExpanded = false;
            }
        }
    }

    private void updateExpandText(DetailAnswerBean answerBean) {
        if (answerBean.isCommentExpand) {
            expandText.setText("收起所有评论");
        } else {
            // The collapsed label counts hidden comments as size minus the three shown, e.g. 5
            // comments gives "查看剩余2条评论".
            expandText.setText("查看剩余" + (answerBean.commentsAndReplysList.size() - 3) + "条评论");
        }
    }

    /**
     * Rebuilds the comment list: every comment when expanded, otherwise only indices 0 to 2.
     */
    private void addCommentViews(DetailAnswerBean answerBean) {
        // Clearing first matters because cached views are added again, and a view still attached
        // to this layout could not be re-added.
        commentLayout.removeAllViews();
        commentLayout.setVisibility(VISIBLE);

        if (answerBean.commentsAndReplysList.size() > 3) {
            updateExpandText(answerBean);
        }

        AnswerCommentItemView commentItemView = null;
        for (int i = 0; i < answerBean.commentsAndReplysList.size(); i++) {
            CommentAndReplyBean commentAndReplyBean = answerBean.commentsAndReplysList.get(i);
            // A cached view is reused when its soft reference still holds one; otherwise a new
            // view is made and cached under index i.
            commentItemView = commentViewCache.containsKey(i) ? commentViewCache.get(i).get() : null;
            if (commentItemView == null) {
                commentItemView = new AnswerCommentItemView(this.getContext());
                commentViewCache.put(i, new SoftReference<>(commentItemView));
            }
            commentItemView.bind(answerBean, commentAndReplyBean);
            commentItemView.setListener(this);

            commentLayout.addView(commentItemView);
            // Stopping after index 2 shows exactly three comments when collapsed; with 5 comments
            // only indices 0, 1 and 2 are added.
            if (!answerBean.isCommentExpand && i == 2) {
                break;
            }
        }
    }

    public void setDiverView(boolean show) {
        if (show) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * Optional shared progress bar; showLoading and hideLoading do nothing while it is null.
     */
    public void setmLoadingBar(BYLoadingProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDetailPraise(QuestionDetailListActivity.AnswerDetailPraise praise) {
        if (praisePending) {
            praiseAnswer(answer);
        }
    }

    private void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisible(false);
        }
    }

    private void showLoading() {
        if (loadingBar != null) {
            loadingBar.setVisible(true);
        }
    }

    /**
     * Shows loading, asks the server for the switch and hides loading on either outcome; "1"
     * continues to praiseIfLoggedIn, any other value shows the server message if there is one, and
     * a null model or switch just stops.
     */
    public void checkAskAnswerSwitch() {
        showLoading();
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.ASK_ANSWER_SWITCH, params, new GsonCallback2<SwitchStatusModel>(SwitchStatusModel.class) {

            @Override
            public void onSuccess(SwitchStatusModel model) {
                hideLoading();
                if(model != null && model.askAnswerSwitch != null){

                    if(model.askAnswerSwitch.equals("1")){
                        praiseIfLoggedIn();
                    }else{
                        if (!TextUtils.isEmpty(model.message)) {
                            BYMyToast.makeShortToast(context, model.message).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError e) {
                hideLoading();
                BYMyToast.makeShortToast(context, e.getMessage()).show();
            }
        }, context);
    }

    /**
     * Logged-in users praise at once; otherwise context must be an Activity, since it is cast to
     * start login for a result, and praisePending stays as the tap set it.
     */
    public void praiseIfLoggedIn() {
        if (LoginUser.getInstance(context).isLoggedIn()) {
            praiseAnswer(answer);
        } else {
            Activity activity = (Activity) context;
            AnswerCheckUtils.getInstance();
            LoginActivity.startLoginForResult(activity, 108);
        }
    }

    /**
     * Toggles the like: liked "1" sends praise "2", anything else sends "1"; e.g. liked "1" with
     * count "10" sends "2", then stores count "9" and liked "2".
     */
    public void praiseAnswer(DetailAnswerBean answer) {
        if (answer == null) {
            return;
        }
        if (praiseInProgress) {
            return;
        }
        praiseInProgress = true;
        final String newPraise = "1".equals(answer.liked) ? "2" : "1";

        TextSignParams params = new TextSignParams();
        params.put("answerId", answer.answerId);
        params.put("praise", newPraise);
        showLoading();
        Net.postWithTag(API.ANSWER_PRAISE, params, new GsonCallback2<JSONObject>(JSONObject.class) {

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                praisePending = false;
                hideLoading();
                praiseInProgress = false;
                // parseCount turns a missing or non-numeric count into 0 before it is moved by
                // one.
                int count = parseCount(answer.answerLikesCount);
                if ("1".equals(newPraise)) {
                    count += 1;
                } else {
                    count -= 1;
                }
                answer.answerLikesCount = String.valueOf(count);
                answer.liked = newPraise;
                if (praiseView != null) {
                    // animateLike gets true when the answer was just un-liked, which makes
                    // praiseView count down and show the unliked icon.
                    praiseView.animateLike(!"1".equals(newPraise));
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // Both flags are cleared on failure too, so a later tap can retry.
                praisePending = false;
                praiseInProgress = false;
                hideLoading();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(context, e.getMessage()).show();
                }
            }

        }, context);
    }

    /**
     * Returns 0 for null or non-numeric text, since Integer.parseInt throws NumberFormatException
     * for both; e.g. "12" gives 12 and "abc" gives 0.
     */
    private int parseCount(String countText) {
        int count = 0;
        try {
            count = Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void onCommentClick(DetailAnswerBean answerBean, CommentAndReplyBean commentAndReplyBean) {
        answerListener.onCommentItemClick(answerBean, commentAndReplyBean);
    }

    @Override
    public void onUserClick(String userId, String identityType) {
        answerListener.onUserClick(userId, identityType);
    }
}
