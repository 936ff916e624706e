/*
 * Missed-answer state dialog. It supplies its layout and a share action with share type 2, while
 * continue and sound handling come from BaseAnswerStateDialog.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.play.R;
import com.melrovel.play.activity.PlayActivity;
import com.melrovel.play.utils.ShareUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AnswerMissDialog extends BaseAnswerStateDialog {
    /**
     * Use this Activity factory: the Context constructor leaves activity null, and the share click
     * dereferences it.
     */
    public static AnswerMissDialog create(final Activity context) {
        AnswerMissDialog dialog = new AnswerMissDialog(context);
        dialog.bindBackClick();
        return dialog;
    }
    public AnswerMissDialog(Activity context) {
        super(context);
    }

    public AnswerMissDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_answer_miss;
    }

    @Override
    protected View.OnClickListener getShareClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Casts activity to PlayActivity at click time, so the dialog must belong to a
                // PlayActivity.
                ShareUtils.getInstance().share(activity, SharedPrefInfo.getInstance(activity).getUserId(), 2, ((PlayActivity)activity));
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }
}
