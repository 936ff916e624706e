/*
 * Shows the question-and-answer block of a goods detail page and lets the user send a question to
 * the shop. bindData stores the two ids used later for submitting. It hides the whole view unless
 * the model's open flag is non-empty and not "0", and picks a no-question, one-question or
 * two-question layout. showAskDialog opens a dialog whose confirm callback runs submitQuestion.
 * submitQuestion posts the trimmed text with the stored ids and closes the dialog on success or
 * failure.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.AnswerBaseModel;
import com.melrovel.fu.business.answer.view.ForwardAskDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.QuestionAndAnswerInfo;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GoodsDetailAnswerView extends FrameLayout implements View.OnClickListener {

    private TextView titleText;
    private LinearLayout seeMoreLayout;
    private LinearLayout hasQuestionLayout;
    private LinearLayout noQuestionLayout;
    private TextView questionOneText;
    private TextView answerCountOne;
    private TextView questionTwoText;
    private TextView answerCountTwo;
    private TextView toAnswerButton;

    private LinearLayout hasOneQuestionLayout;
    private TextView hasOneQuestionText;
    private TextView hasOneAnswerCount;

    private GoodsDetailAnswerViewListener listener;
    /**
     * Set to 0 in the no-question branch and to 1 whenever a question list is present; it keeps
     * its previous value when the view is hidden.
     */
    public int questionState = 0;//0表示没有提问  1表示有提问

    // 向此店提问请求参数
    private String suId;
    /**
     * suId and supplierId are stored by bindData and read by submitQuestion, so bindData must run
     * before a question is sent.
     */
    private String supplierId;
    // 向此店提问dialog
    private ForwardAskDialog askDialog;

    public GoodsDetailAnswerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only looks up the child views; no click listener is registered here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_answer_view, this, true);
        titleText = (TextView) findViewById(R.id.detailAnswerTitle);
        seeMoreLayout = (LinearLayout) findViewById(R.id.detailAnswerSeeMore);
        hasQuestionLayout = (LinearLayout) findViewById(R.id.hasQuestionView);
        noQuestionLayout = (LinearLayout) findViewById(R.id.noQuestionView);
        questionOneText = (TextView) findViewById(R.id.questionContextOne);
        answerCountOne = (TextView) findViewById(R.id.answerCountOne);
        questionTwoText = (TextView) findViewById(R.id.questionContextTwo);
        answerCountTwo = (TextView) findViewById(R.id.answerCountTwo);
        toAnswerButton = (TextView) findViewById(R.id.toAnswerButton);
        hasOneQuestionLayout = (LinearLayout) findViewById(R.id.hasOneQuestionView);
        hasOneQuestionText = (TextView) findViewById(R.id.hasOneQuestionContext);
        hasOneAnswerCount = (TextView) findViewById(R.id.hasOneAnswerCount);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Only the see-more id is handled; any other view id is ignored.
        if (v.getId() == R.id.detailAnswerSeeMore) {
            if (listener != null) {
                listener.onSeeMoreClick();
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    public void setListener(GoodsDetailAnswerViewListener listener) {
        this.listener = listener;
    }

    public interface GoodsDetailAnswerViewListener {
        void onSeeMoreClick();
    }

    public void bindData(QuestionAndAnswerInfo model, String suId, String supplierId) {

        // The ids are stored even when the model then hides the view.
        this.suId = suId;
        this.supplierId = supplierId;

        // A null model, an empty open flag or "0" hides the view without touching the child
        // layouts.
        if (model == null || TextUtils.isEmpty(model.open) || "0".equals(model.open)) {
            GoodsDetailAnswerView.this.setVisibility(View.GONE);
        } else {
            GoodsDetailAnswerView.this.setVisibility(View.VISIBLE);

            // A count of exactly "0" or a null list shows the empty layout with the plain title
            // and no see-more entry.
            if ("0".equals(model.allQuestionCount) || model.questionList == null) {
                hasQuestionLayout.setVisibility(View.GONE);
                hasOneQuestionLayout.setVisibility(View.GONE);
                noQuestionLayout.setVisibility(View.VISIBLE);
                titleText.setText("问大家");
                seeMoreLayout.setVisibility(View.GONE);
                questionState = 0;

            } else {
                if (model.questionList != null) {
                    String questionCount = model.allQuestionCount;
                    // The title shows allQuestionCount as given; for example "5" gives "问大家（5）".
                    titleText.setText("问大家（" + questionCount + "）");
                    seeMoreLayout.setVisibility(View.VISIBLE);
                    noQuestionLayout.setVisibility(View.GONE);
                    // Only lists of size 1 or 2 fill views. Any other size keeps both question
                    // layouts at their previous visibility, yet questionState still becomes 1.
                    if (model.questionList.size() == 1) {
                        hasOneQuestionLayout.setVisibility(View.VISIBLE);
                        hasQuestionLayout.setVisibility(View.GONE);
                        // Empty content or count keeps whatever text the view already held.
                        if (!TextUtils.isEmpty(model.questionList.get(0).questionContent)) {
                            hasOneQuestionText.setText(model.questionList.get(0).questionContent);
                        }
                        if (!TextUtils.isEmpty(model.questionList.get(0).answerCount)) {
                            hasOneAnswerCount.setText(buildAnswerCountText(model.questionList.get(0).answerCount));
                        }

                    } else if (model.questionList.size() == 2) {
                        hasOneQuestionLayout.setVisibility(View.GONE);
                        hasQuestionLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(model.questionList.get(0).questionContent)) {
                            questionOneText.setText((model.questionList.get(0).questionContent));
                        }
                        if (!TextUtils.isEmpty(model.questionList.get(0).answerCount)) {
                            answerCountOne.setText(buildAnswerCountText(model.questionList.get(0).answerCount));
                        }
                        if (!TextUtils.isEmpty(model.questionList.get(1).questionContent)) {
                            questionTwoText.setText(model.questionList.get(1).questionContent);
                        }
                        if (!TextUtils.isEmpty(model.questionList.get(1).answerCount)) {
                            answerCountTwo.setText(buildAnswerCountText(model.questionList.get(1).answerCount));
                        }
                    }
                    questionState = 1;
                }
            }

        }

    }

    /**
     * "0" gives the no-answer text; any other value gets the count suffix, for example "3" becomes
     * "3个回答".
     */
    private String buildAnswerCountText(String answerCount) {
        StringBuilder sb = new StringBuilder();
        if ("0".equals(answerCount)) {
            sb.append("还没有回答");
        } else {
            sb.append(answerCount);
            sb.append("个回答");
        }
        return sb.toString();
    }

    private void dismissAskDialog() {
        if (null != askDialog) {
            askDialog.dismiss();
        }
    }

    /**
     * 显示提问dialog
     */
    public void showAskDialog() {
        // Each call creates a new dialog and replaces the stored one; touching outside the dialog
        // does not close it.
        askDialog = new ForwardAskDialog(getContext());
        askDialog.setCanceledOnTouchOutside(false);
        askDialog.setOnEnsureListener(new ForwardAskDialog.OnEnsureListener() {
            @Override
            public void onEnsure(String question) {
                submitQuestion(question);
            }
        });
        askDialog.show();
    }


    /**
     * 提交提问
     */
    private void submitQuestion(String question) {
        //避免输入空字符串
        if (StringUtil.normalize(question).length() == 0) {
            // Reached when the normalized question is empty. The dialog stays open so the user can
            // edit the text.
            BYMyToast.makeShortToast(getContext(), "请输入有效字符").show();
            return;
        }

        // Surrounding whitespace is trimmed from the question, and the ids come from the last
        // bindData call.
        TextSignParams params = new TextSignParams();
        params.put("questionContent", question.trim()); // 提问内容
        params.put("suId", suId);
        params.put("supplierId", supplierId);
        // Both outcomes close the dialog. A null success model closes it silently, and a non-empty
        // server message is shown as a toast.
        Net.postWithTag(API.ASK_QUESTION, params, new GsonCallback2<AnswerBaseModel>(AnswerBaseModel.class) {
            @Override
            public void onSuccess(AnswerBaseModel model) {
                dismissAskDialog();
                if (null == model) {
                    return;
                }

                if (!TextUtils.isEmpty(model.message)) {
                    BYMyToast.makeShortToast(GoodsDetailAnswerView.this.getContext(), model.message).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                dismissAskDialog();
                // The failure toast shows the error's own message.
                BYMyToast.makeShortToast(GoodsDetailAnswerView.this.getContext(), error.getMessage()).show();
            }
        }, getContext());
    }
}
