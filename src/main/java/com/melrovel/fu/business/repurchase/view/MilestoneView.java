/*
 * Shows one milestone card: the type picks the background and the head and unit labels, and the
 * bean fills the tip, the progress and the counters. When finishNum is non-empty and not "0", a
 * chain of ActionChain steps runs one after another. It rolls the achieve counter down, rolls the
 * sub-count up, slides the pocket and card in, and asks the host for a dialog. The chain then
 * pauses, and only showAchieveDialog() lets the last step roll the current count up and hide the
 * pocket and card. Otherwise the final values are shown at once and the pocket and card stay
 * hidden.
 */
package com.melrovel.fu.business.repurchase.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.action.PublicDoNextActionChain;
import com.melrovel.fu.business.repurchase.bean.MilestonePageBean;
import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;
import com.melrovel.fu.view.NumUpRollTextView;
import com.melrovel.helper.BYSystemHelper;

/**
 * 里程碑view
 *
 */
public class MilestoneView extends FrameLayout {

    /**
     * Called when the animation chain reaches its dialog step; the last step runs only after the
     * host later calls showAchieveDialog().
     */
    public interface IOnShowAchieveDialogListener {
        void onShowAchieveDialog();
    }

    // 背景图
    private ImageView backgroundImage;

    // 内容
    private TextView contentText;

    // 子内容头部
    private TextView subContentHeadText;

    // 子内容里的有变化部分
    private NumUpRollTextView subContentNum;
    // 子内容单位
    private TextView subContentUnitText;

    // 当前里程碑
    private NumUpRollTextView currentNum;
    // 里程碑进度
    private TextView progressText;


    // 卡片view
    private View cardView;

    // 口袋view
    private View pocketView;

    /**
     * The dialog step of the latest animated showMilestone call, kept so showAchieveDialog() can
     * resume the chain from it; it stays null until the first animated call, so
     * showAchieveDialog() does nothing before that.
     */
    private PublicDoNextActionChain nextActionChain;

    private IOnShowAchieveDialogListener achieveDialogListener;

    public void setShowAchieveDialogListener(IOnShowAchieveDialogListener listener) {
        this.achieveDialogListener = listener;
    }

    public MilestoneView(@NonNull Context context) {
        this(context, null);
    }

    public MilestoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilestoneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews fills every view field, so it must run before showMilestone uses them.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_milestone, this);
        backgroundImage = (ImageView) findViewById(R.id.iv_milestone_background);
        contentText = findViewById(R.id.tv_milestone_content);
        subContentHeadText = findViewById(R.id.tv_milestone_sub_content_head);
        subContentNum = findViewById(R.id.tv_milestone_sub_content);
        subContentUnitText = findViewById(R.id.tv_milestone_sub_content_unit);
        currentNum = findViewById(R.id.tv_milestone_current);
        progressText = findViewById(R.id.tv_milestone_progress);

        cardView = (View) findViewById(R.id.iv_milestone_card);
        pocketView = (View) findViewById(R.id.iv_milestone_pocket);
    }

    /**
     * 展示里程碑
     *
     * @param milestoneType 里程碑类型
     * @param milestone 里程碑数据
     */
    public void showMilestone(final int milestoneType, final MilestonePageBean.MilestoneBean milestone) {
        // A type other than 1, 2 or 3 leaves the background and both labels as they were.
        switch (milestoneType) {
            case 1: {
                //活跃里程
                backgroundImage.setImageResource(R.mipmap.bg_milestone_active);
                subContentHeadText.setText("已达成里程碑：活跃 ");
                subContentUnitText.setText(" 天");
            }
            break;

            case 2: {
                //用户下单里程
                backgroundImage.setImageResource(R.mipmap.bg_milestone_order);
                subContentHeadText.setText("已达成里程碑：下单 ");
                subContentUnitText.setText(" 单");
            }
            break;

            case 3: {
                //互动里程
                backgroundImage.setImageResource(R.mipmap.bg_milestone_interaction);
                subContentHeadText.setText("已达成里程碑：互动 ");
                subContentUnitText.setText(" 次");
            }
            break;
        }


        contentText.setText(milestone.tip);

        // Progress reads "/" plus the target, next to currentNum, e.g. "3" and "/10".
        progressText.setText("/" + milestone.achieveNum);
        //展示达标动画
        if (!TextUtils.isEmpty(milestone.finishNum) && !"0".equals(milestone.finishNum)) {

            // A just-reached milestone starts from its earlier values (beforePoint, and the full
            // achieveNum) so the animations can roll them to the new ones.
            subContentNum.setText(milestone.beforePoint.num);

            currentNum.setText(milestone.achieveNum);
            startNumberAnimations(milestone);//播放动画
        } else {
            // Without a new achievement there is no animation, so the pocket and card are hidden
            // and the final counts are set directly.
            pocketView.setVisibility(GONE);
            cardView.setVisibility(GONE);

            subContentNum.setText(milestone.currentPoint.num);

            currentNum.setText(milestone.currentNum);
        }
    }

    /**
     * 动画
     */
    private void startNumberAnimations(MilestonePageBean.MilestoneBean milestone) {
        final ActionChain achieveNumChain = new ActionChain() {
            @Override
            public void execute() {
                //该里程碑之前达标次数
                currentNum.setStartNumber("10".equals(milestone.achieveNum)? 9 : Integer.valueOf(milestone.achieveNum));
                // Rolls currentNum from achieveNum down to 0, but starts at 9 when achieveNum is
                // "10"; e.g. achieveNum "5" rolls 5 → 0. Integer.valueOf throws on a non-numeric
                // achieveNum.
                currentNum.setEndNumber(0);
                // proceed() runs when the roll ends, so the next step starts only after this one
                // finishes.
                currentNum.startRoll(1, () -> proceed());
            }
        };


        final ActionChain subNumChain = new ActionChain() {
            @Override
            public void execute() {
                // Both nums must parse as integers; e.g. beforePoint "3" and currentPoint "4" roll
                // the sub-count 3 → 4.
                subContentNum.setStartNumber(Integer.valueOf(milestone.beforePoint.num));
                subContentNum.setEndNumber(Integer.valueOf(milestone.currentPoint.num));
                subContentNum.startRoll(0, () -> proceed());
            }
        };

        achieveNumChain.setNext(subNumChain);

        // 口袋和卡片进入动画：
        final ActionChain animChain = new ActionChain() {
            @Override
            public void execute() {
                // The listener is attached to the card animation, which starts 200 ms later and
                // ends at about 600 ms, after the pocket's 400 ms, so proceed() waits for both
                // views.
                playCardAndPocketAnimation(new AbsAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        proceed();
                    }
                });
            }
        };
        subNumChain.setNext(animChain);

        // 显示达成弹框
        this.nextActionChain = new PublicDoNextActionChain() {
            @Override
            public void execute() {
                // This step does not call proceed(); the chain stops here until
                // showAchieveDialog() is called, even when no listener is set.
                if (achieveDialogListener != null) {
                    achieveDialogListener.onShowAchieveDialog();
                }
            }
        };

        animChain.setNext(this.nextActionChain);

        final ActionChain finalNumChain = new ActionChain() {
            @Override
            public void execute() {
                // Last step: rolls currentNum from 0 up to the new currentNum, then hides the
                // pocket and card once the roll ends.
                currentNum.setStartNumber(0);
                currentNum.setEndNumber(Integer.valueOf(milestone.currentNum));
                currentNum.startRoll(1, () -> {
                    proceed();
                    pocketView.setVisibility(GONE);
                    cardView.setVisibility(GONE);
                });
            }
        };

        this.nextActionChain.setNext(finalNumChain);

        // Starts the first step. Order: achieve roll, sub-count roll, pocket/card entry, dialog,
        // final roll.
        achieveNumChain.execute();
    }

    /**
     * 卡片和口袋动画
     */
    private void playCardAndPocketAnimation(AbsAnimatorListener absAnimatorListener) {
        pocketView.setVisibility(VISIBLE);
        cardView.setVisibility(VISIBLE);

        // 200 dp in pixels. The pocket slides in from the left by this distance while the card
        // drops from above by the same amount.
        float endX = BYSystemHelper.dpToPx(200.0f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(pocketView, View.TRANSLATION_X,  -endX, 0).setDuration(400);
        ObjectAnimator pocketAlpha = ObjectAnimator.ofFloat(pocketView, View.ALPHA, 0f ,1f).setDuration(400);
        AnimatorSet pocketAnimatorSet = new AnimatorSet();
        pocketAnimatorSet.play(pocketAlpha).with(translationX);
        pocketAnimatorSet.start();


        float endY = BYSystemHelper.dpToPx(200.0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(cardView, View.TRANSLATION_Y,  -endY, 0).setDuration(400);
        // The card also shrinks from twice its size to normal and fades in, all over the same 400
        // ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardView, View.SCALE_X,  2.0f, 1.0f).setDuration(400);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardView, View.SCALE_Y,  2.0f, 1.0f).setDuration(400);
        ObjectAnimator cardAlpha  = ObjectAnimator.ofFloat(cardView, View.ALPHA, 0f ,1f).setDuration(400);
        AnimatorSet cardAnimatorSet = new AnimatorSet();
        cardAnimatorSet.play(translationY).with(scaleX).with(scaleY).with(cardAlpha);
        // The card starts 200 ms after the pocket, so the two entries overlap.
        cardAnimatorSet.setStartDelay(200);
        cardAnimatorSet.start();
        cardAnimatorSet.addListener(absAnimatorListener);
    }

    /**
     * 继续执行达标弹框之后的动画
     */
    public void showAchieveDialog() {
        // Continues from the paused dialog step, which runs the final count roll.
        if (this.nextActionChain != null) {
            this.nextActionChain.proceed();
        }
    }
}
