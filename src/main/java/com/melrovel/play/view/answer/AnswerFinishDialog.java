/*
 * Leave dialog that supplies only the finish layout; BaseAnswerLeaveDialog.setupContent wires its
 * two buttons.
 */
package com.melrovel.play.view.answer;

import android.content.Context;

import com.melrovel.play.R;

public class AnswerFinishDialog extends BaseAnswerLeaveDialog {

    public AnswerFinishDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_answer_finish;
    }
}
