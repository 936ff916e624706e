package com.melrovel.play.model.answer;

import com.melrovel.play.model.AnswerModel;

/**
 * The player's record for the current question and game: whether they answered (and got it
 * right), only watch, may use a resurgence card, and how far they got.
 */
public class AnswerRecord extends AnswerModel.AnswerResult {
    public boolean answered;
    public boolean isWatching;
    public boolean needsText;
    public boolean canResurrect;
    public boolean showHint;
    // 是否打破个人最高纪录
    public boolean best;
    // 当前题目序号（从0开始）
    public int currentQuestion;
    // 距离大奖剩余题数
    public int leftCount;
}
