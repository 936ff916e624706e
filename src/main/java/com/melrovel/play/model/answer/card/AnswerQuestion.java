package com.melrovel.play.model.answer.card;

import com.melrovel.play.model.answer.AnswerRecord;

/**
 * The closed question on the answer card, with the player's record for it.
 */
public class AnswerQuestion {
    public String title;
    public String hint;
    public String answerText;
    public boolean notAnswerVisible;
    public AnswerRecord record;
}
